package cn.sytalor.smartmedical.util;

import android.content.Context;
import android.graphics.Bitmap;

import cn.sytalor.smartmedical.SmartMedicalApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's files: its cache folder and the files cached in it.
 */
public class FileManager {

    private static FileManager instance;

    private final File cacheDir;

    private FileManager(Context context) {
        cacheDir = context.getCacheDir();
    }

    public static void init() {
        instance = new FileManager(SmartMedicalApplication.getInstance());
    }

    public static FileManager getInstance() {
        if (instance == null) {
            init();
        }
        return instance;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public File getFile(String name) {
        return new File(cacheDir, name);
    }

    /** The file the camera writes a picture to (read back with getImageFile). */
    public File getOutputFile(String name) {
        return getImageFile(name);
    }

    public File getImageFile(String name) {
        return getFile(name);
    }

    public void removeCachedFile(String name) {
        getFile(name).delete();
    }

    /** Keeps the bitmap as the JPEG file name in the cache folder (an avatar, a picture). */
    public File saveBitmap(String name, Bitmap bitmap) {
        File file = getFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogUtil.error("FileManager", "save " + name + ": " + e.getMessage());
        }
        return file;
    }

    /** The picture turned by degrees (clockwise); unturned for 0. */
    public Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        if (degrees % 360 == 0 || bitmap == null) {
            return bitmap;
        }
        android.graphics.Matrix m = new android.graphics.Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /** The picture as it reads back from JPEG of that quality (0 to 100). */
    public Bitmap compressBitmap(int quality, Bitmap bitmap) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        byte[] jpeg = out.toByteArray();
        return android.graphics.BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    /** A new file for a voice recording (AMR), named name or, without one, by the time. */
    /** The avatar picture, as JPEG, under that name in the cache. */
    public File saveAvatarBitmap(String name, Bitmap bitmap) {
        return saveBitmap(name, bitmap);
    }

    /** A new file for a camera picture (JPEG), named name or, without one, by the time. */
    public File createImageFile(String name) {
        return getFile((name != null ? name : "IMG_" + System.currentTimeMillis()) + ".jpg");
    }

    public File createRecordFile(String name) {
        File dir = new File(cacheDir, "record");
        dir.mkdirs();
        return new File(dir, (name != null ? name : "record_" + System.currentTimeMillis()) + ".amr");
    }
}
