package cn.sytalor.smartmedical.protocol.client;

/**
 * One request of a ProtocolClient: its path, its message and the callback its answer goes to.
 * A cancelled task delivers nothing.
 */
public class RequestTask {

    private final String path;
    private final Object message;
    HttpCallback callback;
    volatile boolean cancelled;
    boolean delivered;

    RequestTask(String path, Object message) {
        this.path = path;
        this.message = message;
    }

    public String getPath() {
        return path;
    }

    public Object getMessage() {
        return message;
    }

    public void cancel() {
        cancelled = true;
    }
}
