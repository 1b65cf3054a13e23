/*
 * Holds one dose record returned for a pill box: an id, the content text, the creation date as a
 * string, and a Flag string.
 */
package com.jalnerex.ehealth.user.ui.personal.BrainPowerDrugBox;

public class BrainPowerDrugBoxBean {

    private String Id;
    private String DContent;
    private String CreatedDate;
    private String Flag;

    /**
     * 是否为应急药箱（Flag 为 "1"）
     */
    public boolean isUrgencyBox() {
        return "1".equals(this.Flag);
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getDContent() {
        return DContent;
    }

    public void setDContent(String DContent) {
        this.DContent = DContent;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String CreatedDate) {
        this.CreatedDate = CreatedDate;
    }

    /**
     * Returns the raw Flag, which may be null, whereas isUrgencyBox is true only for exactly "1";
     * the adapter checks this value for null first.
     */
    public String getIsUrgencyBox() {
        return Flag;
    }

    public void setIsUrgencyBox(String FlAG) {
        this.Flag = FlAG;
    }
}
