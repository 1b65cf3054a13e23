package cn.sytalor.smartmedical.protocol.client;

/**
 * The answer to one platform request, delivered on the main thread. Every callback of the
 * ProtocolClient's callers is one of these.
 */
public abstract class HttpCallback {

    /** The request this callback answers; set by the client before delivery. */
    RequestTask task;

    /** An answer whose result is "0": the JSON object the server sent, as it came. */
    public abstract void onSuccess(String packet);

    /**
     * Any other answer: code is its result and msg its reason; with no answer at all (no network,
     * no server, an HTTP error) code is "-1" and msg says so.
     */
    public void onFailure(String code, String msg) {
    }
}
