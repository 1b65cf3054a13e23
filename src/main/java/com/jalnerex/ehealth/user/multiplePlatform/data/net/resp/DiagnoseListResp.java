/*
 * Gson-mapped diagnose dictionary reply on the BaseAspResp base. The entries sit under body.list.
 * Unlike the java/response classes, this one does not implement Serializable.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net.resp;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.user.bean.DiagnoseItem;
import java.util.List;

/**
 * 诊断字典: body.list is the whole list that replaces the local diagnose table.
 */
public class DiagnoseListResp extends BaseAspResp {
    /**
     * Read from the JSON key "body". It is null when the reply has none, and in that case there is
     * no list to take over.
     */
    private Body body;

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public static class Body {
        /**
         * The list is null, not empty, when "list" is missing. Whether an empty list should clear
         * the local data is up to the caller.
         */
        private List<DiagnoseItem> list;

        public List<DiagnoseItem> getList() {
            return list;
        }

        public void setList(List<DiagnoseItem> list) {
            this.list = list;
        }
    }
}
