/*
 * Maps a medical-history type key to its display title and to a new fragment instance for that
 * history type. Both methods recognise the same nine case-sensitive keys, so adding a type means
 * extending both chains in step to keep titles and screens matched.
 */
package com.jalnerex.ehealth.user.utils;

import android.text.TextUtils;

import com.jalnerex.ehealth.user.ui.archives.BaseMedicalFragment;
import com.jalnerex.ehealth.user.ui.archives.BloodFragment;
import com.jalnerex.ehealth.user.ui.archives.DisabilityFragment;
import com.jalnerex.ehealth.user.ui.archives.DiseaseFragment;
import com.jalnerex.ehealth.user.ui.archives.DrugAllergyFragment;
import com.jalnerex.ehealth.user.ui.archives.ExposureFragment;
import com.jalnerex.ehealth.user.ui.archives.FamilyFragment;
import com.jalnerex.ehealth.user.ui.archives.GeneticFragment;
import com.jalnerex.ehealth.user.ui.archives.SurgeryFragment;
import com.jalnerex.ehealth.user.ui.archives.WoundFragment;

public class MedicalHistoryUtil {

    /**
     * 病史类型对应的标题
     */
    public static String getTitleType(String type) {
        // An empty or null key, or any unrecognised key such as the lowercase "drugallergy",
        // yields an empty title rather than null.
        String title = "";
        if (TextUtils.isEmpty(type)) {
            return title;
        }
        if ("DrugAllergy".equals(type)) {
            title = "药物过敏史";
        } else if ("Exposure".equals(type)) {
            title = "暴露史";
        } else if ("Disease".equals(type)) {
            title = "疾病史";
        } else if ("Surgery".equals(type)) {
            title = "手术史";
        } else if ("Wound".equals(type)) {
            title = "外伤史";
        } else if ("Blood".equals(type)) {
            title = "输血史";
        } else if ("Family".equals(type)) {
            title = "家族史";
        } else if ("Genetic".equals(type)) {
            title = "遗传疾病史";
        } else if ("Disability".equals(type)) {
            title = "残疾情况";
        }

        return title;
    }

    /**
     * 不同类型的病史对应不同的Fragment
     */
    public static BaseMedicalFragment getFragmentType(String type) {
        // Unlike getTitleType, an empty, null or unknown key yields null, so callers must handle a
        // missing fragment.
        BaseMedicalFragment fragment = null;
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        if ("DrugAllergy".equals(type)) {
            // Each call builds a fresh fragment; no instance is cached or reused between calls.
            fragment = new DrugAllergyFragment();
        } else if ("Exposure".equals(type)) {
            fragment = new ExposureFragment();
        } else if ("Disease".equals(type)) {
            fragment = new DiseaseFragment();
        } else if ("Surgery".equals(type)) {
            fragment = new SurgeryFragment();
        } else if ("Wound".equals(type)) {
            fragment = new WoundFragment();
        } else if ("Blood".equals(type)) {
            fragment = new BloodFragment();
        } else if ("Family".equals(type)) {
            fragment = new FamilyFragment();
        } else if ("Genetic".equals(type)) {
            fragment = new GeneticFragment();
        } else if ("Disability".equals(type)) {
            fragment = new DisabilityFragment();
        }
        return fragment;
    }

}
