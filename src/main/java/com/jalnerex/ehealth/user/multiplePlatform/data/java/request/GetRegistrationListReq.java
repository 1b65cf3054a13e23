/*
 * Requests the registration list by department and date, paged, with a refresh marker. The
 * constructor copies its arguments into a nested body.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java.request;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaReq;

@SuppressWarnings({"unused", "WeakerAccess"})
public class GetRegistrationListReq extends BaseJavaReq {

    private Body body = new Body();

    /**
     * @param deptcode      科室代码，不填则代表取全院所有科室信息
     * @param outpdateStart 挂号日期，同时用作开始和结束日期
     */
    public GetRegistrationListReq(String deptcode, String outpdateStart, int pageSize, int pageNum, String pageaction) {
        body.setDeptcode(deptcode);
        // Start and end receive the identical caller string, unchanged, with no time of day added.
        body.setOutpdatEnd(outpdateStart);
        body.setOutpdateStart(outpdateStart);
        body.setPageNum(pageNum);
        body.setPageSize(pageSize);
        body.setPageaction(pageaction);
    }

    private static class Body {

        String outpdateStart;//挂号开始日期，格式：2016-01-14 00:00:00

        String outpdatEnd;//挂号结束日期，格式：2016-01-14 23:59:59

        String deptcode;//科室代码，不填则代表取全院所有科室信息

        /**
         * Both paging ints stay 0 until the constructor sets them.
         */
        int pageSize;//每页几条记录

        int pageNum;//第几页

        /**
         * This is a string, not a boolean or int, so callers pass the text value.
         */
        private String pageaction;//是否刷新，0为首次请求(无刷新)，1为刷新

        public String getPageaction() {
            return pageaction;
        }

        public void setPageaction(String pageaction) {
            this.pageaction = pageaction;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public String getOutpdateStart() {
            return outpdateStart;
        }

        public void setOutpdateStart(String outpdateStart) {
            this.outpdateStart = outpdateStart;
        }

        public String getOutpdatEnd() {
            return outpdatEnd;
        }

        public void setOutpdatEnd(String outpdatEnd) {
            this.outpdatEnd = outpdatEnd;
        }

        public String getDeptcode() {
            return deptcode;
        }

        public void setDeptcode(String deptcode) {
            this.deptcode = deptcode;
        }
    }
}
