package cn.sytalor.smartmedical.protocol.client;

import android.content.Context;

/**
 * The name some screens give the platform client: the same {@link ProtocolClient}.
 */
public class HospitalListRequest extends ProtocolClient {

    public HospitalListRequest(Context context) {
        super(context);
    }

    public HospitalListRequest(Context context, boolean showProgress) {
        super(context, showProgress);
    }
}
