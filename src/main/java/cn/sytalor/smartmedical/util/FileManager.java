package cn.sytalor.smartmedical.util;

import android.content.Context;

import cn.sytalor.smartmedical.SmartMedicalApplication;

import java.io.File;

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

    public void removeCachedFile(String name) {
        getFile(name).delete();
    }
}
