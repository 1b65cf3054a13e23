package cn.sytalor.smartmedical.protocol.client;

import android.content.Context;

/**
 * The name some screens give the platform client: the same {@link ProtocolClient}.
 */
public class HttpRequest extends ProtocolClient {

    public HttpRequest(Context context) {
        super(context);
    }

    public HttpRequest(Context context, boolean showProgress) {
        super(context, showProgress);
    }
}
