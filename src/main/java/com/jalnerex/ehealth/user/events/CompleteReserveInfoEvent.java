/*
 * Carries nothing; constructing an instance needs no arguments and stores no state.
 */
package com.jalnerex.ehealth.user.events;

/**
 * 完善用户信息的事件
 */
public class CompleteReserveInfoEvent
{

    public CompleteReserveInfoEvent()
    {
    }
}
