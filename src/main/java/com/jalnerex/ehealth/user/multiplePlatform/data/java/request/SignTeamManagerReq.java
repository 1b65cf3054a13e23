/*
 * Request to sign with a team manager, carrying the stored "PORTAL_ID" as the user id plus the
 * given team manager id.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java.request;

import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaReq;

@SuppressWarnings("SpellCheckingInspection")
public class SignTeamManagerReq extends BaseJavaReq {

  private Body body;

  public SignTeamManagerReq(String teamManagerId) {
    body = new Body(teamManagerId);
  }

  private static class Body {
    /**
     * The field initializer runs before the constructor body. So userId is read from preferences
     * first, with no default passed, and teamManagerId is set afterwards.
     */
    private String userId = SharedPreferenceUtil.getString("PORTAL_ID");
    private String teamManagerId;

    public Body(String teamManagerId) {
      this.teamManagerId = teamManagerId;
    }
  }
}
