/*
 * Holds one action string in an interface, which makes it implicitly public static final.
 */
package com.jalnerex.ehealth.commonlib.conast;

public interface LoginActionConst{
    String LOGINACTION = "com.jalnerex.ehealth.login11";
}
