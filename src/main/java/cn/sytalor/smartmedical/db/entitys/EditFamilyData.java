package cn.sytalor.smartmedical.db.entitys;

/**
 * A family member being edited (EditInformationActivity holds one; nothing fills it).
 */
public class EditFamilyData {
}
