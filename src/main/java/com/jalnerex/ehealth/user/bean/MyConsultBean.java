package com.jalnerex.ehealth.user.bean;

/**
 * 我的问诊下面的电子处方详情
 */

public class MyConsultBean {
}
