/*
 * Field-less marker object; its presence alone is the signal, carrying no data.
 */
package com.jalnerex.ehealth.user.events;

/**
 * 切换医院
 */

public class ChangeHospitalEvent {

    public ChangeHospitalEvent() {
    }
}
