/*
 * Response variant whose obj holds a UserBlInfoFromUserBean; setObj stores it and getObj returns
 * it unchanged.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.UserBlInfoFromUserBean;

public class GetUserBlInfo$GetUserBlInfoFromUserResponse extends ResponseBase {

    private UserBlInfoFromUserBean obj;

   public UserBlInfoFromUserBean getObj() {
       return obj;
   }

   public void setObj(UserBlInfoFromUserBean obj) {
       this.obj = obj;
   }
}
