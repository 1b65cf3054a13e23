/*
 * Gson-mapped drug search reply on the BaseAspResp base. Matches sit under body.list as app-wide
 * DrugItem entries.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net.resp;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.user.bean.DrugItem;
import java.util.List;

/**
 * 药品搜索结果(也用于用药历史)
 */
public class SearchDrugResp extends BaseAspResp {
    private Body body;

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public static class Body {
        /**
         * The list is null when the reply has no "list" key. Check body and list before reading
         * results.
         */
        private List<DrugItem> list;

        public List<DrugItem> getList() {
            return list;
        }

        public void setList(List<DrugItem> list) {
            this.list = list;
        }
    }
}
