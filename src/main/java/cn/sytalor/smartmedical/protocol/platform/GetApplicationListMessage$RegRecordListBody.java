/*
 * Request body for the application list. The paging fields inherited from BaseBody are not set
 * here; the enclosing message sets them after construction.
 */
package cn.sytalor.smartmedical.protocol.platform;

class GetApplicationListMessage$RegRecordListBody extends BaseBody{
        private String sortType;
        private String createTime;
        private int status;
        private String type;

        /**
         * The second argument (record) is stored as createTime and the fourth (registerStartTime)
         * as type, so parameter names differ from the fields that hold them.
         */
        public GetApplicationListMessage$RegRecordListBody(String sortType, String record,
                                 int status, String registerStartTime) {
            this.sortType = sortType;
            this.createTime = record;
            this.status = status;
            this.type = registerStartTime;
        }
    }
