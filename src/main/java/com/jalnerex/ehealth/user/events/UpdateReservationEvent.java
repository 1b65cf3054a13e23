/*
 * Empty signal type with a no-argument constructor and no state.
 */
package com.jalnerex.ehealth.user.events;

/**
 * 预约管理页，手机渠道正在预约时间段编辑
 */
public class UpdateReservationEvent
{
    public UpdateReservationEvent()
    {
    }
}
