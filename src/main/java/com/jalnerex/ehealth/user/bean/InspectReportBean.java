/*
 * One report row with a name, a detail text and an expand flag; plain Serializable data with no
 * logic.
 */
package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;

/**
 * 检查报告: one report row; the detail shows when the row is expanded.
 */
public class InspectReportBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String reportName;
    private String reportDetail;
    /**
     * Starts false, so a new row is collapsed until setExpand(true) is called.
     */
    private boolean expand;

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getReportDetail() {
        return reportDetail;
    }

    public void setReportDetail(String reportDetail) {
        this.reportDetail = reportDetail;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
