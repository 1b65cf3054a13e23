package cn.sytalor.smartmedical.protocol.platform;

import java.util.List;

/**
 * 商品评价列表: a good's evaluations one page at a time, all of them (empty key) or the good
 * ("1"), middling ("2") or bad ("3") ones.
 */
public class GetCommodityEvalutionList extends BaseMessage {
    public static final String ADDRESS = "/mms/servlet/getCommodityEvalutionList";
    private RequestBody body;
    /** The answer's evaluations, read into this type by the protocol client. */
    transient List<EvaluateBean> data;

    public GetCommodityEvalutionList(String searchKey, String commodityId, int pageSize, int pageNum) {
        body = new RequestBody();
        body.searchKey = searchKey;
        body.commodityId = commodityId;
        body.pageSize = pageSize;
        body.pageNum = pageNum;
    }

    static class RequestBody extends BaseBody {
        String searchKey;
        String commodityId;
    }

    /** One evaluation: its score, words, time, who wrote it and their picture. */
    public static class EvaluateBean {
        private String score;
        private String remark;
        private String createTime;
        private String userName;
        private String imgPath;

        public String getScore() {
            return score;
        }

        public String getRemark() {
            return remark;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUserName() {
            return userName;
        }

        public String getImgPath() {
            return imgPath;
        }
    }
}
