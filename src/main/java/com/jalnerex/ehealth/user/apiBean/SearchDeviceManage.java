/*
 * Builds the request for a portal user's bound equipment and models its reply. The constructor
 * wraps the portal id in a one-field body, and the nested response carries the returned equipment
 * list.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.user.bean.BindingEquipment;

import java.util.List;

public class SearchDeviceManage extends BaseAspReq {

    public static final String ADDRESS = "/ehealth.portalapi/api/PersonInfo/GetEquipmentList";

    /**
     * Typed as Object but only ever assigned a Requestbody. The portal id is fixed at
     * construction, because nothing else writes this field.
     */
    private Object body;

    public SearchDeviceManage(String portalId) {

        body = new Requestbody(portalId);
    }

    private class Requestbody {
        String PortalId;

        public Requestbody(String portalId) {
            PortalId = portalId;
        }
    }

    public static class SearchDeviceManageResponse extends BaseAspResp {
        private List<BindingEquipment> Equipmentlist;

        public List<BindingEquipment> getEquipmentlist() {
            return Equipmentlist;
        }

        public void setEquipmentlist(List<BindingEquipment> list) {
            Equipmentlist = list;
        }
    }
}
