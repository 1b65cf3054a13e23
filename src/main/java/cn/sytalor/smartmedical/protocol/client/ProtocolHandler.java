package cn.sytalor.smartmedical.protocol.client;

import cn.sytalor.smartmedical.protocol.Message;

/**
 * Gets the answer read into an object of the request message's own class.
 */
public abstract class ProtocolHandler extends HttpCallback {

    public abstract void onSuccess(Message message);

    @Override
    public final void onSuccess(String packet) {
        onSuccess((Message) ProtocolClient.parse(packet, task.getMessage().getClass()));
    }
}
