/*
 * Wraps a list of self-exam items for the saveHealthExamInfoWithList command. The constructor
 * hands the list to an inner holder, and that holder is the only payload.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.bean.SelfExamDataItem;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;

import java.util.ArrayList;

/**
 * 添加多个自测数据接口
 */
public class AddMultipleSelfExamDatasMessage extends BaseAspReq {
    public static String ADDRESS = "/ehr.appservice/HealthExam.aspx?command=saveHealthExamInfoWithList";

    private SelfExamDataList body;

    public AddMultipleSelfExamDatasMessage(ArrayList<SelfExamDataItem> selfExamList) {
        this.body = new SelfExamDataList(selfExamList);
    }


    private class SelfExamDataList {
        private ArrayList<SelfExamDataItem> list;

        public SelfExamDataList(ArrayList<SelfExamDataItem> list) {
            // The caller's list object itself is kept, not a copy, so items added or removed after
            // construction belong to this request. A null list is stored as null.
            this.list = list;
        }

        public ArrayList<SelfExamDataItem> getList() {
            return list;
        }

        public void setList(ArrayList<SelfExamDataItem> list) {
            this.list = list;
        }
    }
}
