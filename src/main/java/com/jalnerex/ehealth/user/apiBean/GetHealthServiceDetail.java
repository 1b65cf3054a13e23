/*
 * Builds the product detail request from a stuff id and portal id, and defines a Response that
 * also implements Parcelable. Besides the product fields, Response holds order inputs such as pay
 * way, count, remark and address, so the whole object can pass between Android components through
 * a Parcel. writeToParcel and the Parcel constructor must stay in step, field by field.
 */
package com.jalnerex.ehealth.user.apiBean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

import java.util.List;

/**
 * 获取商品详情
 */
public class GetHealthServiceDetail extends BaseAspReq {

    public static final String ADDRESS = "/ehealth.portalapi/api/OrderPay/GetHealthServiceDetail";

    private RequestBody body;

    //<editor-fold desc="构造">
    public GetHealthServiceDetail(String StuffId, String PortalId) {
        this.body = new RequestBody(StuffId, PortalId);
    }
    //</editor-fold>

    // 请求类
    private static class RequestBody {
        String StuffId;
        String PortalId;

        public RequestBody(String StuffId, String PortalId) {
            this.StuffId = StuffId;
            this.PortalId = PortalId;
        }
    }

    public static class Response extends BaseAspResp implements Parcelable {
        public String StuffId;     //商品ID
        public String StuffName;    // 商品名称
        public String RetailPrice;  // 商品现价
        public String StuffImagePath; // 图片url
        public String Description;  // 商品描述

        public int StockUpLimit;      // 库存
        /**
         * payWay and buyCount start at 1 for an object built with the no-argument constructor, and
         * the Parcel constructor overwrites both.
         */
        public int payWay = 1;       // 支付方式
        public int buyCount = 1;     // 购买数量
        public String remark;       // 订单备注
        public String OrderId;          // 订单Id
        public String AddressId;        // 地址Id
        public String ContactMan;       // 地址上的联系人
        public String PhoneNumber;
        public String DetailAddress;

        public List<String> ListImageUrl; // 商品描述图片集合

        /**
         * Android needs this to rebuild a Response from a Parcel; newArray returns an array of the
         * given size filled with nulls.
         */
        public static final Creator<Response> CREATOR = new Creator<Response>() {
            @Override
            public Response createFromParcel(Parcel in) {
                return new Response(in);
            }

            @Override
            public Response[] newArray(int size) {
                return new Response[size];
            }
        };

        /**
         * Needed because declaring the Parcel constructor removes Java's implicit default
         * constructor.
         */
        public Response() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. StockUpLimit comes last in
         * both, even though it is declared earlier, and reordering only one side shifts every
         * later value.
         */
        protected Response(Parcel in) {
            StuffId = in.readString();
            StuffName = in.readString();
            RetailPrice = in.readString();
            StuffImagePath = in.readString();
            Description = in.readString();
            payWay = in.readInt();
            buyCount = in.readInt();
            remark = in.readString();
            OrderId = in.readString();
            AddressId = in.readString();
            ContactMan = in.readString();
            PhoneNumber = in.readString();
            DetailAddress = in.readString();
            // Pairs with writeStringList; a null list written there comes back as null.
            ListImageUrl = in.createStringArrayList();
            StockUpLimit = in.readInt();
        }

        /**
         * Writes only the fields declared in this class, so anything kept by BaseAspResp is not
         * written here and is not restored by the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(StuffId);
            dest.writeString(StuffName);
            dest.writeString(RetailPrice);
            dest.writeString(StuffImagePath);
            dest.writeString(Description);
            dest.writeInt(payWay);
            dest.writeInt(buyCount);
            dest.writeString(remark);
            dest.writeString(OrderId);
            dest.writeString(AddressId);
            dest.writeString(ContactMan);
            dest.writeString(PhoneNumber);
            dest.writeString(DetailAddress);
            dest.writeStringList(ListImageUrl);
            dest.writeInt(StockUpLimit);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
