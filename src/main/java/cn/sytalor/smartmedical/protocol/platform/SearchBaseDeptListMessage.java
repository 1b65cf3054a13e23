/*
 * Requests the base department list from ADDRESS. The body is a bare Object with no fields, so the
 * request carries no parameters of its own. The reply type holds a list of DeptGroupInfo.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.DeptGroupInfo;

import java.util.List;

public class SearchBaseDeptListMessage extends BaseMessage {
    
    public static final String ADDRESS = "/hrs/servlet/searchBaseDeptList";
    
    Object body;
    
    public SearchBaseDeptListMessage(){
        body = new Object();
    }

    public static class BaseDeptListResponse extends ResponseBase {

        private java.util.List<DeptGroupInfo> list;

        public List<DeptGroupInfo> getList() {
            return list;
        }

        public void setList(java.util.List<DeptGroupInfo> list) {
            this.list = list;
        }
    }
}
