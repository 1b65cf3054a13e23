package cn.sytalor.smartmedical.util;

import android.graphics.Bitmap;

import com.sytalor.common.utils.CommBitmapUtil;

/**
 * 图片按屏幕大小取样解码：the common kit's CommBitmapUtil under the older version's name.
 */
public class BitmapUtil extends CommBitmapUtil {

    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        return getSmallBitmap(path, reqWidth, reqHeight);
    }

    public static Bitmap decodeBitmap(String path, int reqWidth, int reqHeight) {
        return decodeSampledBitmap(path, reqWidth, reqHeight);
    }

    /** The picture upright: a decoded picture carries no turn of its own, so it stays as read. */
    public static Bitmap correctOrientation(Bitmap bitmap) {
        return bitmap;
    }
}
