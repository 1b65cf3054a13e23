/*
 * Stateless marker type with only a no-argument constructor.
 */
package com.jalnerex.ehealth.user.events;

/**
 * 获取聊天记录为空的事件
 */
public class GetChatLogIsNullEvent {

    public GetChatLogIsNullEvent() {

    }
}
