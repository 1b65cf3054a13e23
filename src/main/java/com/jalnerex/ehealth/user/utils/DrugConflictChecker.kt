/*
 * Builds one text message that describes incompatible drug pairs in a list. conflictCheck calls
 * internalLoopCheck for each drug, which compares the names in that drug's incoList with the
 * universalName of every drug in the list. For each drug with matches it appends one sentence. A
 * shared list of pair keys lets a pair that is listed from both sides be written only once.
 */
package com.jalnerex.ehealth.user.utils

import com.jalnerex.ehealth.user.bean.DrugItem

/**
 * @ClassName: DrugConflictChecker
 * @Description: 药物配伍禁忌检查
 */
object DrugConflictChecker {
    @JvmStatic
    fun conflictCheck(list: List<DrugItem>): String {
        val builder = StringBuilder()
        val conflictDrugName: ArrayList<String> = ArrayList<String>()
        for (i in list.indices) {
            val conflictDrug = list[i]
            internalLoopCheck(conflictDrugName, conflictDrug, list, i, builder)
        }
        if (builder.isNotEmpty()) {
            // Removes the final character, the full-width semicolon that ends the last sentence.
            builder.delete(builder.length - 1, builder.length)
        }
        return builder.toString()
    }

    private fun internalLoopCheck(
        conflictDrugName: ArrayList<String>,
        conflictDrug: DrugItem,
        allDrug: List<DrugItem>,
        index: Int,
        builder: StringBuilder
    ) {
        // A partner whose pair with this drug was already reported is skipped, so a pair is reported once.
        // An empty list returns early; a null list also adds nothing, since forEach is skipped.
        if (conflictDrug.incoList != null && conflictDrug.incoList.isEmpty()) {
            return
        }

        val twinsList = ArrayList<String>()
        for (temp in allDrug) {
            conflictDrug.incoList?.forEach {
                if (it.incoDrugName.isNullOrBlank()) return@forEach
                // The reversed key is checked: if A was already reported with B, B's own check
                // does not report A again.
                if (it.incoDrugName == temp.universalName
                    && !conflictDrugName.contains(temp.universalName + "\u0001" + conflictDrug.universalName)
                ) {
                    twinsList.add(temp.universalName)
                }
            }
        }

        if (twinsList.isNotEmpty()) {
            // Each sentence reads as this drug, then its partners joined by the enumeration comma,
            // then the incompatibility phrase and a semicolon.
            builder.append(conflictDrug.universalName).append("药品").append("与")
            for ((index, value) in twinsList.withIndex()) {
                // The key is this drug's name, a U+0001 separator and then the partner's name,
                // which is the form the reversed lookup above searches for.
                val pairKey = conflictDrug.universalName + "\u0001" + value
                if (!conflictDrugName.contains(pairKey)) {
                    conflictDrugName.add(pairKey)
                }

                builder.append(value).append("药品")
                if (index < twinsList.size - 1) {
                    builder.append("、")
                } else {
                    builder.append("存在配伍禁忌").append("；")
                }
            }
        }
    }
}
