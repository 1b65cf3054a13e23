/*
 * Data-free marker type; receivers act on its class, not on any contents.
 */
package com.jalnerex.ehealth.user.events;

/**
 * 关闭掉登录页面
 */
public class CloseLoginPage
{
    public CloseLoginPage()
    {

    }
}
