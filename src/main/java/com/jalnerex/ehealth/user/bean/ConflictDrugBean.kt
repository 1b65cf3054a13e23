/*
 * Serializable data holder for a drug entry; all fields are nullable and default to empty strings.
 */
package com.jalnerex.ehealth.user.bean

import java.io.Serializable

data class ConflictDrugBean(
    var id: String? = "",
    var incoDrugName: String? = "",  // 不良反应的药品名
    var universalName: String? = ""
) : Serializable
