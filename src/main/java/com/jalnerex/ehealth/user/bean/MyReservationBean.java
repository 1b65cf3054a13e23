package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;

/**
 * 我的门诊预约信息
 */

public class MyReservationBean implements Serializable{
}
