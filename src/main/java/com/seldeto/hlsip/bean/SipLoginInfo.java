package com.seldeto.hlsip.bean;

/**
 * Plain holder with no checks; unset ints stay 0 and strings stay null.
 */
public class SipLoginInfo {
    //账号
    public String num;
    //密码
    public String password;
    //域
    public String domain;
    //IP
    public String proxy;
    //端口
    public int port;
    //备用端口
    public int bakport;
}
