/*
 * Marker with no state; each instance is interchangeable with any other.
 */
package com.jalnerex.ehealth.user.events;

/**
 * 登录成功事件
 */
public class LoginSuccessEvent
{
    public LoginSuccessEvent()
    {

    }
}
