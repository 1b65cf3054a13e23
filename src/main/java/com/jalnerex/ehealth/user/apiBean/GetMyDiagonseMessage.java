/*
 * Builds the consultation list request from seven string inputs. The constructor passes them
 * unchanged and in the same order into a private body. The reply gives the matching DiagnoseBean
 * entries through a read-only getter.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.user.bean.DiagnoseBean;

import java.util.List;

//获取会诊单列表
public class GetMyDiagonseMessage extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalapi/api/Visit/GetMyHealthVisitList";
    private RequestBody body;

    /**
     * Every parameter, including PageNumber and the two time bounds, is a String, so the caller
     * does any formatting. The arguments are positional, so swapping BeginTime and EndTime still
     * compiles and sends them reversed.
     */
    public GetMyDiagonseMessage(String PageNumber, String PortalId, String OrderStateFilter, String OrderDayFilter, String VisitType, String BeginTime, String EndTime) {
        this.body = new RequestBody(PageNumber, PortalId, OrderStateFilter, OrderDayFilter, VisitType, BeginTime, EndTime);
    }

    private class RequestBody {

        String PageNumber;
        String PortalId;
        String OrderStateFilter;
        String OrderDayFilter;
        String VisitType;
        String BeginTime;
        String EndTime;

        public RequestBody(String PageNumber, String PortalId, String OrderStateFilter, String OrderDayFilter, String VisitType, String BeginTime, String EndTime) {
            this.PageNumber = PageNumber;
            this.PortalId = PortalId;
            this.OrderStateFilter = OrderStateFilter;
            this.OrderDayFilter = OrderDayFilter;
            this.VisitType = VisitType;
            this.BeginTime = BeginTime;
            this.EndTime = EndTime;
        }
    }


    /**
     * Non-static, so an instance needs an enclosing GetMyDiagonseMessage. The list has a getter
     * but no setter and stays null until something writes the field.
     */
    public class Response extends BaseAspResp {

        private List<DiagnoseBean> listVisitOrder;

        public List<DiagnoseBean> getListVisitOrder() {
            return listVisitOrder;
        }
    }
}
