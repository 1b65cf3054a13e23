/*
 * Requests one page of drugstores near a map position from the ApiRequest GetDrugStoreList path,
 * optionally filtered by keyword. The four-argument constructor chains to the five-argument one
 * with an empty keyword, and that constructor builds the body. The page size is fixed at 30. The
 * reply is modelled as Response, which wraps a ResponseBody holding the store list and paging
 * counts.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.user.bean.DrugStoreBean;

import java.util.List;

public class GetDrugStoreListReq extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalapi/api/ApiRequest/GetDrugStoreList";

    private RequestBody body;

    public GetDrugStoreListReq(int pageNum,String mapLng,String mapLat,String portalId){
        // Passes "" rather than null, so the body always holds a keyword string.
        this(pageNum, mapLng, mapLat, portalId, "");
    }

    public GetDrugStoreListReq(int pageNum, String mapLng, String mapLat, String portalID, String keyWord) {
        body = new RequestBody(pageNum,mapLng,mapLat,portalID,keyWord);
    }

    private class RequestBody{
        private int pageNum;	//当前页码
        private int pageSize;	//页码条数
        private String mapLng;	//经度
        private String mapLat;	//纬度
        private String PortalId;//用户id
        private String keyWord;	//关键字

        public RequestBody(int pageNum, String mapLng, String mapLat, String portalID, String keyWord) {
            super();
            this.pageNum = pageNum;
            // The page size is fixed at 30 for every request, and callers cannot choose another
            // size. If numbering starts at 1, page 3 covers items 61 to 90.
            this.pageSize = 30;
            this.mapLng = mapLng;
            this.mapLat = mapLat;
            this.PortalId = portalID;
            this.keyWord = keyWord;
        }
    }

    /**
     * Only the list has a getter; totalCount, pageNum, pageSize and pageCount are private with no
     * accessor here.
     */
    public class ResponseBody{
        private List<DrugStoreBean> list;
        private int totalCount;	//	Int	4		总记录条数
        private int pageNum;	//	Int	4		当前页
        private int pageSize; //	Int	4		页码条数
        private int pageCount; //	Int	4		总页数

        public List<DrugStoreBean> getList() {
            return list;
        }
    }

    public static class Response extends BaseAspResp{
        private ResponseBody body;
        /**
         * Returns the wrapper, and callers then call getList on it to reach the stores.
         */
        public ResponseBody getBody() {
            return body;
        }
    }
}
