package com.jalnerex.ehealth.user.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.jalnerex.ehealth.user.UserApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 文件缓存: the app's folders for chat voice files, chat/camera images and avatars, under the
 * app's external files directory (internal files directory when no external storage is mounted).
 */
public class FileCache {

    private static final String TAG = "FileCache";
    private static final String DIR_VOICE = "voice";
    private static final String DIR_IMAGE = "image";
    private static final String DIR_AVATAR = "avatar";

    private static volatile FileCache sInstance;

    private final File root;

    private FileCache(Context context) {
        File base = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = context.getExternalFilesDir(null);
        }
        if (base == null) {
            base = context.getFilesDir();
        }
        root = base;
    }

    public static FileCache getInstance() {
        if (sInstance == null) {
            synchronized (FileCache.class) {
                if (sInstance == null) {
                    sInstance = new FileCache(UserApp.getInstance());
                }
            }
        }
        return sInstance;
    }

    private File dir(String name) {
        File dir = new File(root, name);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "can't create " + dir.getAbsolutePath());
        }
        return dir;
    }

    /**
     * A file in the voice folder; a null or empty name gives a new unique ".amr" name.
     */
    public File GenerateVoiceFile(String fileName) {
        if (fileName == null || fileName.length() == 0) {
            fileName = UUID.randomUUID().toString() + ".amr";
        }
        return new File(dir(DIR_VOICE), fileName);
    }

    /**
     * A file in the image folder; a null or empty name gives a new unique ".jpg" name.
     */
    public File GenerateImageFile(String fileName) {
        if (fileName == null || fileName.length() == 0) {
            fileName = UUID.randomUUID().toString() + ".jpg";
        }
        return new File(dir(DIR_IMAGE), fileName);
    }

    /**
     * The image file of this name (which may not exist yet).
     */
    public File getImageFile(String fileName) {
        return GenerateImageFile(fileName);
    }

    /**
     * The cached avatar of this name, or null when there is none.
     */
    public File getAvatarFile(String fileName) {
        File file = new File(dir(DIR_AVATAR), fileName);
        return file.exists() ? file : null;
    }

    /**
     * Writes the bitmap as JPEG into the avatar folder, replacing a file of the same name.
     */
    public File putAvatar(String fileName, Bitmap bitmap) {
        return write(new File(dir(DIR_AVATAR), fileName), bitmap);
    }

    /**
     * Writes the bitmap as JPEG into the image folder, replacing a file of the same name.
     */
    public File putImage(String fileName, Bitmap bitmap) {
        return write(new File(dir(DIR_IMAGE), fileName), bitmap);
    }

    private File write(File file, Bitmap bitmap) {
        if (bitmap == null) {
            return file;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            Log.e(TAG, "write " + file.getAbsolutePath() + ": " + e.getMessage());
            if (file.exists() && !file.delete()) {
                Log.e(TAG, "can't delete " + file.getAbsolutePath());
            }
            return null;
        }
        return file;
    }
}
