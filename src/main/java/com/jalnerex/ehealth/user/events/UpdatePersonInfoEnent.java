/*
 * Marker object without fields; receivers react to its class alone.
 */
package com.jalnerex.ehealth.user.events;

/**
 * 通知医生信息修改
 */
public class UpdatePersonInfoEnent
{
    public UpdatePersonInfoEnent(){

    }
}
