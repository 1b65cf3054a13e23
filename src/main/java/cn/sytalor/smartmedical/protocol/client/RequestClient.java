package cn.sytalor.smartmedical.protocol.client;

import android.content.Context;

/**
 * The name some screens give the platform client: the same {@link ProtocolClient}.
 */
public class RequestClient extends ProtocolClient {

    public RequestClient(Context context) {
        super(context);
    }

    public RequestClient(Context context, boolean showProgress) {
        super(context, showProgress);
    }
}
