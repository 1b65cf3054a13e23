/*
 * Builds the identity request; because its body is an IdentityAuthentication$RequestObj, the four
 * fields end up at body.obj, not at body.
 */
package cn.sytalor.smartmedical.protocol.platform;

/***
 * 用户身份认证接口
 */
public class IdentityAuthentication extends BaseMessage {
    public static final String ADDRESS = "/chims/servlet/saveOrUpdateUserAuthInfo";
    private Object body;

    public IdentityAuthentication(String sfzImgPaths, String userId, String sfzh, int type) {

        this.body = new IdentityAuthentication$RequestObj(sfzImgPaths, userId, sfzh, type);
    }
}
