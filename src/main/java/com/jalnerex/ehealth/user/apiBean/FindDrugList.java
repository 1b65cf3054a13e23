/*
 * Searches one drugstore's goods by keyword through the GetDrugList path. The constructor stores
 * the drugstore id and search key in a private RequestBody. The reply is modelled as Resp, which
 * holds a private Body wrapping a list of DrugBean items. Resp.getList reaches through that Body,
 * so callers never touch it.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

import java.util.List;

public class FindDrugList extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalapi/api/ApiRequest/GetDrugList";
    private RequestBody body;

    /**
     * Neither argument is checked, so a null or empty search key is stored as given.
     */
    public FindDrugList(String drugstoreId,String searchKey) {
        body = new RequestBody(drugstoreId,searchKey);
    }

    /**
     * Unlike most request bodies here, its field names start in lower case, as drugStoreId and
     * searchKey.
     */
    private static class RequestBody {
        private String drugStoreId; //药店ID
        private String searchKey; //搜索关键字

        public RequestBody(String drugstoreId, String searchKey) {
            this.drugStoreId = drugstoreId;
            this.searchKey = searchKey;
        }
    }

     /**
      * Each of the ten fields has a getter and none has a setter, so values come only from
      * whatever builds the object from the reply.
      */
     public static class DrugBean{
        private String id;  //	String	x	商品Id
        private String norms; // 	String		规格
        private String price;	//String		价格
        private String drugName; //	String		商品名
        private String dosage;	//String		剂型
        private String unit;	//String		单位
        private String useage;	//String		用法
        private String universalName;	//String		通用名
        private String manufacturer;	//String		生产厂家
        private String ecjsbFlag;	//String		医保标志

         public String getDosage() {
             return dosage;
         }

         public String getUnit() {
             return unit;
         }

         public String getUseage() {
             return useage;
         }

         public String getNorms() {
             return norms;
         }

         /**
          * Price is kept as a String, so any sum or comparison must parse it first.
          */
         public String getPrice() {
             return price;
         }

         public String getDrugName() {
             return drugName;
         }

         public String getId() {
             return id;
         }

         public String getUniversalName() {
             return universalName;
         }

         public String getManufacturer() {
             return manufacturer;
         }

         public String getEcjsbFlag() {
             return ecjsbFlag;
         }
     }

    /**
     * Private, so only Resp reads the list it wraps.
     */
    private static class Body {
        private List<DrugBean> list;

        public List<DrugBean> getList() {
            return list;
        }
    }

    public static class Resp extends BaseAspResp {
        private Body body;

        /**
         * Reads body.list directly instead of calling Body.getList. The caller gets the same list
         * instance that Body holds.
         */
        public List<DrugBean> getList() {
            return body.list;
        }
    }
}
