/*
 * Ordered array of dosage unit labels, mixing count, weight, volume and package units.
 */
package com.jalnerex.ehealth.user.constants;

public interface DrugUnitConst {
    String[] DRUG_UNIT =
    new String[]{"粒", "颗", "片", "mg", "g", "ml", "袋", "瓶", "支", "滴", "喷", "贴",
            "盒", "IU", "丸", "吸", "揿", "喷", "适量"};
}
