/*
 * Wraps a protocol object chosen from the server URL's scheme. It turns request models into XML
 * message bodies and forwards them, with their callbacks, to that protocol, and delegates
 * disconnect and cookie calls to it as well.
 */
package com.ralmenix.vdoortr.core.network;

import com.ralmenix.vdoortr.VdoorTRKit;
import com.ralmenix.vdoortr.interfaces.IConnectRequestCallback;
import com.ralmenix.vdoortr.interfaces.IProtocol;
import com.ralmenix.vdoortr.models.request.BaseRequestModel;
import com.ralmenix.vdoortr.utils.XmlTools;

/**
 *  连接服务器接口
 */
public class TRHttpClient {

    private IProtocol iProtocol;

    private String url;

    public TRHttpClient() {
        this(VdoorTRKit.getServerURL());
    }

    public TRHttpClient(String url) {
        this.url = url;
        initNetWork();
    }

    public void initNetWork() {

        // The https test must come first because every https URL also contains http. A URL
        // containing neither leaves iProtocol unset.
        if (url.contains("https")) {
            iProtocol = new HttpsClient(url);
        } else if (url.contains("http")) {
            iProtocol = new HttpClient(url);
        }
    }

    public void connect(BaseRequestModel model, IConnectRequestCallback callback) {
        // The model's XML is wrapped in a message root element before it is sent.
        String xmlData = "<message>" + XmlTools.modelToXml(model) + "</message>";
        iProtocol.conn(null, xmlData, callback);
    }

    public void connect(String data, IConnectRequestCallback callback) {
        iProtocol.conn(null, data, callback);
    }

    public boolean disConnect() {
        return iProtocol.disconnect();
    }

    public String getCookie(){
        return iProtocol.getSetCookie();
    }

    public void setCookie(String cookie){

        iProtocol.getSetCookie();
    }
}
