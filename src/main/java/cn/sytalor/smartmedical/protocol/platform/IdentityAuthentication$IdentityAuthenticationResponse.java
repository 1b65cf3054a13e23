/*
 * Reads the identity check outcome from code. isIdentityOk is true only when code is "0";
 * getIdentityResult returns the ID-number-already-verified message only when code is "1", and an
 * empty string otherwise.
 */
package cn.sytalor.smartmedical.protocol.platform;

public class IdentityAuthentication$IdentityAuthenticationResponse extends ResponseBase {

    private String code;

    public boolean isIdentityOk() {
        // Calling equals on the literal means a null code gives false instead of throwing.
        return "0".equals(code);
    }

    public String getIdentityResult() {
        if ("1".equals(code)) return "身份证号码已经被验证";
        return "";
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
