/*
 * Field-less marker; any instance is equivalent to any other.
 */
package com.jalnerex.ehealth.user.events;

public class UpdateReserveOrderListEvent
{
    public UpdateReserveOrderListEvent(){
    }
}
