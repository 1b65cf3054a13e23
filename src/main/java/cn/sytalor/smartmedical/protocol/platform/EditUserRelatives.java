/*
 * Builds the edit-family-member request by passing its eight arguments, in the same order, to a
 * new request body.
 */
package cn.sytalor.smartmedical.protocol.platform;

/**
 * 修改用户家庭成员接口
 */
public class EditUserRelatives extends BaseMessage {
    public static final String ADDRESS = "/chims/servlet/editRelatives";
    private Object body;

    public EditUserRelatives(String id, String xm, String nickname, String sex, String birthday, String mobile, String sfzh, int isDefaultMember) {
        this.body = new EditUserRelatives$Requestbody(id, xm, nickname, sex, birthday, mobile, sfzh, isDefaultMember);
    }

    /**
     * Declares no members of its own, so callers get only what ResponseBase provides.
     */
    public static class EditUserRelativesResponse extends ResponseBase {
    }
}
