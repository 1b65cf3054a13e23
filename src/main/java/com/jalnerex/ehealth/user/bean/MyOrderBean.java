/*
 * Describes one of the user's orders and serves both shop orders and prescription orders. It holds
 * header fields for the order, the doctor and hospital, money totals and, for shop orders, a list
 * of MallOrder line items. Values are exposed only through getters. The class is Serializable and
 * so is its nested MallOrder, so a whole order with its items can be written as one object graph.
 * isExpertTeamInquiry turns the string flag into a boolean.
 */
package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订单
 */

public class MyOrderBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps the version check on the serialized form stable when members
     * are added or removed.
     */
    private static final long serialVersionUID = 1L;

    private String OrderId;// 订单号
    private String OrderDate;//订单日期
    private String OrderStateName; //订单状态
    private String OrderState; //订单状态 电子处方专用
    private String DoctorId;
    private String DoctorName;//姓名
    private String DoctorImageUrl;//头像
    private String HospitalName;
    private String WorkingDepartment;
    private int OrderType;//1为商城，2为电子处方
    private String OrderTypeName;// 订单类型名称，一般处方，加急处方
    /**
     * Money and quantity totals are kept as strings, and no arithmetic is done on them here.
     */
    private String FSumEntryMoney;//排队费
    private String FAllMoney;//总费用
    private String FAllqty;//商品的数量总和
    /**
     * The item list has no initializer, so it is null until filled from outside. getListEntryOrder
     * returns this same list object, so changes made through it alter the order.
     */
    private List<MallOrder> listEntryOrder;

    private String DrugStoreOrderNo;//医院处方单订单号
    private String FGetDrugWay;//医院处方单配送方式
    /**
     * Under normal construction, the initializer makes an order report 1 even when no pay type was
     * ever written.
     */
    private int PayType = 1;//型：int 1：默认微信支付 2：支付宝支付


    private int PrescriptionType;//电子处方类型 1普通处方、2急诊处方
    private String PrescriptionTypeName;//电子处方名称

    private String IsThreeLion;//是否是三甲团队问诊和专家团队问诊 判断方式：该字段为1的时候

    /**
     * Putting the constant first means a null flag gives false instead of throwing. Only the exact
     * string "1" gives true, so "01" or " 1" give false.
     */
    public boolean isExpertTeamInquiry() {
        return "1".equals(IsThreeLion);
    }


    public String getFGetDrugWay() {
        return FGetDrugWay;
    }

    public String getDrugStoreOrderNo() {
        return DrugStoreOrderNo;
    }

    public int getPayType() {
        return PayType;
    }

    public int getPrescriptionType() {
        return PrescriptionType;
    }

    public String getPrescriptionTypeName() {
        return PrescriptionTypeName;
    }

    public String getOrderId() {
        return OrderId;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public String getOrderStateName() {
        return OrderStateName;
    }

    public String getOrderState() {
        return OrderState;
    }

    public String getDoctorId() {
        return DoctorId;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public String getDoctorImageUrl() {
        return DoctorImageUrl;
    }

    public String getHospitalName() {
        return HospitalName;
    }

    public String getWorkingDepartment() {
        return WorkingDepartment;
    }

    public int getOrderType() {
        return OrderType;
    }

    public String getOrderTypeName() {
        return OrderTypeName;
    }

    public String getFSumEntryMoney() {
        return FSumEntryMoney;
    }

    public String getFAllMoney() {
        return FAllMoney;
    }

    public String getFAllqty() {
        return FAllqty;
    }

    public List<MallOrder> getListEntryOrder() {
        return listEntryOrder;
    }
    /**
     * The class is static, so an item carries no hidden reference to an enclosing order. It is
     * Serializable because the outer order's list holds it; otherwise writing an order that has
     * items would fail with NotSerializableException.
     */
    public static class MallOrder implements Serializable {

        private String PresPackageUnit;//商品的规格
        /**
         * The refund state is a string code, so compare it as text, not as a number.
         */
        private String RefundState;//退货状态：1 申请 2 审核通过 3 已退货 99 已取消 100 已完成
        private String RefundStateName;//退货状态名称

        private String StuffId;//商品ID
        private String StuffName;//商品名称

        private String Price;//售价
        private String Fqty;//数量

        private String AmountFor;//售价总价
        private String StuffImagePath;//商品的图片

        public String getPresPackageUnit() {
            return PresPackageUnit;
        }

        public String getRefundState() {
            return RefundState;
        }

        public String getRefundStateName() {
            return RefundStateName;
        }

        public String getStuffId() {
            return StuffId;
        }

        public String getStuffName() {
            return StuffName;
        }

        public String getPrice() {
            return Price;
        }

        public String getFqty() {
            return Fqty;
        }

        public String getAmountFor() {
            return AmountFor;
        }

        public String getStuffImagePath() {
            return StuffImagePath;
        }
    }


}
