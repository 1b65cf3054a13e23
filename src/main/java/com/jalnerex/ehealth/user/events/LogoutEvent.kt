package com.jalnerex.ehealth.user.events

/**
 * 注销事件
 *
 */
class LogoutEvent
