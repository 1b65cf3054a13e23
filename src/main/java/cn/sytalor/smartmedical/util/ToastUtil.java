package cn.sytalor.smartmedical.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cn.sytalor.smartmedical.protocol.client.ProtocolClient;

import java.io.File;
import java.net.URLEncoder;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Short messages, screen sizes, and the platform's full URLs.
 */
public class ToastUtil {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /** A platform path (e.g. "/mms/servlet/payRequest") under the base URL of the HTTP_* settings. */
    public static String getFullUrl(String path) {
        return ProtocolClient.getBaseUrl() + path;
    }

    /** The URL with the keys and values as its query, in order. */
    public static String appendParams(String url, String[] keys, String[] values) {
        StringBuilder sb = new StringBuilder(url);
        for (int i = 0; i < keys.length; i++) {
            sb.append(i == 0 && url.indexOf('?') < 0 ? '?' : '&').append(keys[i]).append('=');
            try {
                sb.append(URLEncoder.encode(values[i], "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                sb.append(values[i]);
            }
        }
        return sb.toString();
    }

    /** The folder recordings are kept in. */
    public static File getRecordDir(Context context) {
        File dir = new File(context.getFilesDir(), "record");
        dir.mkdirs();
        return dir;
    }

    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}
