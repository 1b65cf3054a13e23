/*
 * Builds a paged drug-store search request and models its paged reply. Each constructor packs its
 * arguments into a RequestBody whose field names mirror the parameters in the table below. The
 * page size is fixed at 30, and the query flag is either supplied or defaulted. The reply nests a
 * ResponseBody inside Response, and of its paging fields only the store list has a getter.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.user.bean.DrugStoreBean;

import java.util.List;

public class SearchDrugStoreList extends BaseAspReq{
    /**
     * command	是	String	GetDrugStoreList
     * Body: {
     *          pageNum	是	Int32	页码
     *          pageSize	是	Int32	每页多少条
     *          mapLng	是	string	经度
     *          mapLat	是	string	纬度
     *          queryFlag	否	string	查询标识：1 附近。2 当前位置
     *          searchKey	否	string	关键字查询
     *          PortalId	是	String	个人熊猫号,游客登录该字段为固定字符串
     *      }
     *
     */
    public static final String GetDrugStoreList = "/ehealth.portalapi/api/ApiRequest/GetDrugStores";
    private RequestBody body;
    public SearchDrugStoreList(int pageNum,String mapLng,String mapLat,String PortalId){
        // Forwards with an empty search key. For example, new SearchDrugStoreList(2, lng, lat, id)
        // yields pageNum 2, pageSize 30, searchKey "" and queryFlag "1".
        this(pageNum, mapLng, mapLat, PortalId,"");
    }
    public SearchDrugStoreList(int pageNum,String mapLng,String mapLat,String PortalId,String searchKey){
        body = new RequestBody(pageNum, mapLng, mapLat, PortalId, searchKey);
    }


    public SearchDrugStoreList(int pageNum,String mapLng,String mapLat,String PortalId,String searchKey,String queryFlag){
        body = new RequestBody(pageNum, mapLng, mapLat, PortalId, searchKey,queryFlag);
    }

    private class RequestBody{
        public RequestBody(int pageNum, String mapLng, String mapLat,  String PortalId,String searchKey,String queryFlag) {
            this.pageNum = pageNum;
            this.mapLng = mapLng;
            this.mapLat = mapLat;
            this.PortalId = PortalId;
            this.searchKey = searchKey;
            this.queryFlag=queryFlag;
            // Page size is not a constructor argument, and both body constructors hard-code 30.
            // Callers can therefore only choose which page to fetch.
            pageSize =30;
        }
        public RequestBody(int pageNum, String mapLng, String mapLat,  String PortalId,String searchKey) {
            this.pageNum = pageNum;
            pageSize =30;
            this.mapLng = mapLng;
            this.mapLat = mapLat;
            this.PortalId = PortalId;
            this.searchKey = searchKey;
            // The five-argument form defaults the flag to "1", the nearby value in the table
            // above. Only the six-argument constructor can send another flag.
            this.queryFlag="1";
        }

        private int pageNum;
        private int pageSize;
        private String mapLng;
        private String mapLat;
        private String queryFlag;
        private String PortalId;
        private String searchKey;
    }

    public static class Response extends BaseAspResp{
        private ResponseBody body;

        public ResponseBody getBody() {
            return body;
        }

    }

    public class ResponseBody{

        private int totalCount;
        private int pageCount;
        private int pageNum;
        private int pageSize;
        private List<DrugStoreBean> list;

        public List<DrugStoreBean> getList() {
            return list;
        }
    }
}
