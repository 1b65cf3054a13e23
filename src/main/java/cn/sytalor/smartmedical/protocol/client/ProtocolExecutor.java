package cn.sytalor.smartmedical.protocol.client;

/**
 * Gets the answer as a {@link Result}: its data and total.
 */
public abstract class ProtocolExecutor extends HttpCallback {

    public abstract void onResult(Object result);

    @Override
    public final void onSuccess(String packet) {
        onResult(Result.of(packet, task.getMessage()));
    }
}
