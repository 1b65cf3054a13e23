/*
 * Carries the user name and the already-hashed password. The values are fixed when the object is
 * built, and the serializer reads them through the getters.
 */
package com.ralmenix.vdoortr.models.request;

/**
 * 鉴权第二步: the account and MD5(MD5(password) + ":" + safeCode).
 */
public class AuthenticationRequest extends BaseRequestModel {

    private String userName;
    private String password;

    public AuthenticationRequest(String userName, String password) {
        super("AuthenticationRequest");
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Removing this getter would drop the password element from the written message, because only
     * fields that have getters are written.
     */
    public String getPassword() {
        return password;
    }
}
