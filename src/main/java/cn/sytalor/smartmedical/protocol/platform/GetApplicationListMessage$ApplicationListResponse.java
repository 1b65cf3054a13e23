/*
 * Response for the application list request; list holds MyApplicationBean items, which setList
 * stores and getList returns unchanged.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.MyApplicationBean;

import java.util.List;

public class GetApplicationListMessage$ApplicationListResponse extends ResponseBase {
    private List<MyApplicationBean> list;

   public List<MyApplicationBean> getList() {
       return list;
   }

   public void setList(List<MyApplicationBean> list) {
       this.list = list;
   }
}
