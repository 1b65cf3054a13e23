/*
 * Holds reserve orders as a list of DataBean, each with two order identifiers, the hospital,
 * department, doctor name and title, the clinic date and time interval, a reservation success time
 * and a status string. All values are Strings passed through unchanged, with no validation.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java.response;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaResp;
import java.io.Serializable;
import java.util.List;

/**
 * 预约订单列表/详情
 */
public class ReserveOrderInfoResp extends BaseJavaResp implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A list type, so reading the first order means checking for null and emptiness before calling
     * get(0).
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One order entry; any of its fields may be null when not set.
     */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * orderid and orderNo are two separate identifiers with different capitals, and orderid
         * does not match the orderId property of QueryReserveStatusResp.DataBean by name.
         */
        private String orderid;
        private String orderNo;
        private String hospitalname;
        private String deptname;
        private String doctorname;
        private String doctortitle;
        /**
         * Same outpdate and timeinterval property names as GetRegistrationListResp.DataBean.
         */
        private String outpdate;
        private String timeinterval;
        /**
         * Time as text; no format is enforced.
         */
        private String reservesuccesstime;
        /**
         * The property name is orderstatusorderstatus exactly, so its getter and setter repeat the
         * word as well, and any code reading the status must use that name.
         */
        private String orderstatusorderstatus;

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getHospitalname() {
            return hospitalname;
        }

        public void setHospitalname(String hospitalname) {
            this.hospitalname = hospitalname;
        }

        public String getDeptname() {
            return deptname;
        }

        public void setDeptname(String deptname) {
            this.deptname = deptname;
        }

        public String getDoctorname() {
            return doctorname;
        }

        public void setDoctorname(String doctorname) {
            this.doctorname = doctorname;
        }

        public String getDoctortitle() {
            return doctortitle;
        }

        public void setDoctortitle(String doctortitle) {
            this.doctortitle = doctortitle;
        }

        public String getOutpdate() {
            return outpdate;
        }

        public void setOutpdate(String outpdate) {
            this.outpdate = outpdate;
        }

        public String getTimeinterval() {
            return timeinterval;
        }

        public void setTimeinterval(String timeinterval) {
            this.timeinterval = timeinterval;
        }

        public String getReservesuccesstime() {
            return reservesuccesstime;
        }

        public void setReservesuccesstime(String reservesuccesstime) {
            this.reservesuccesstime = reservesuccesstime;
        }

        public String getOrderstatusorderstatus() {
            return orderstatusorderstatus;
        }

        public void setOrderstatusorderstatus(String orderstatusorderstatus) {
            this.orderstatusorderstatus = orderstatusorderstatus;
        }
    }
}
