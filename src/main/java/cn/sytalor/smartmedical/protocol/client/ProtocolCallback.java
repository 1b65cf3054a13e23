package cn.sytalor.smartmedical.protocol.client;

/**
 * Callbacks that get the answer as an object.
 */
public abstract class ProtocolCallback extends HttpCallback {

    /**
     * Gets the answer read into T (the type argument the callback is declared with), and null, or
     * null and an exception holding the reason when the server refused or did not answer.
     */
    public static abstract class UnitCallback<T> extends ProtocolCallback {

        public abstract void callback(T response, Exception exception);

        @Override
        public final void onSuccess(String packet) {
            callback(ProtocolClient.<T>parse(packet, ProtocolClient.typeArgument(getClass())), null);
        }

        @Override
        public void onFailure(String code, String msg) {
            callback(null, new Exception(msg));
        }
    }
}
