/*
 * Carries the previous inquiry's condition items as DiagnoseItem entries together with the chief
 * complaint text, adding getter and setter pairs to BaseAspResp. getList hands back the stored
 * list itself, not a copy.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net.resp;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.user.bean.DiagnoseItem;

import java.util.List;

public class GetLastInquiryInfoResp extends BaseAspResp {

    private List<DiagnoseItem> list;//病情项集合
    private String ChiefComplaint;//主诉

    public List<DiagnoseItem> getList() {
        return list;
    }

    public void setList(List<DiagnoseItem> list) {
        this.list = list;
    }

    public String getChiefComplaint() {
        return ChiefComplaint;
    }

    public void setChiefComplaint(String chiefComplaint) {
        ChiefComplaint = chiefComplaint;
    }
}
