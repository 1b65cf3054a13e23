/*
 * Response variant whose obj holds a UserBlInfoFromHospitalBean; setObj stores it and getObj
 * returns it unchanged.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.UserBlInfoFromHospitalBean;

public class GetUserBlInfo$GetUserBlInfoFromHospitalResponse extends ResponseBase {

    private UserBlInfoFromHospitalBean obj;

   public UserBlInfoFromHospitalBean getObj() {
       return obj;
   }

   public void setObj(UserBlInfoFromHospitalBean obj) {
       this.obj = obj;
   }
}
