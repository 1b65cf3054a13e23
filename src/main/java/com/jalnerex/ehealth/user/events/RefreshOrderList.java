/*
 * Implements Serializable but holds no fields, so instances carry no state.
 */
package com.jalnerex.ehealth.user.events;

import java.io.Serializable;

/**
 * 刷新订单列表
 */
public class RefreshOrderList implements Serializable
{
    public RefreshOrderList()
    {

    }
}
