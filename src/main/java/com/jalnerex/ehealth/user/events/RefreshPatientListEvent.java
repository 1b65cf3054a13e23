/*
 * Stateless signal object built by a no-argument constructor.
 */
package com.jalnerex.ehealth.user.events;

/**
 * 刷新就诊人列表
 */
public class RefreshPatientListEvent
{
    public RefreshPatientListEvent()
    {

    }
}
