package hc.mhis.paic.com.essclibrary.listener;

/**
 * Results the card web pages send back to the host app, as JSON text.
 */
public interface ESSCCallBack {

    void onResult(String result);

    void onSceneResult(String result);
}
