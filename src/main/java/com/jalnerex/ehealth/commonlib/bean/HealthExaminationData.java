package com.jalnerex.ehealth.commonlib.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One examination (e.g. 血压) with its type code and measured items. show tells whether its
 * detail rows are expanded in a list; it starts collapsed.
 */
public class HealthExaminationData implements Serializable {

    private String examName;
    private String type;
    private List<HealthExamUnitData> items;
    private boolean show;

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<HealthExamUnitData> getItems() {
        return items;
    }

    public void setItems(List<HealthExamUnitData> items) {
        this.items = items;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
