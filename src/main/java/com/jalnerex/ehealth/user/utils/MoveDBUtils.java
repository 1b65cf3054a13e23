/*
 * Creates the databases folder beside the app's files directory if needed. It copies the named
 * asset into that folder only when no file of that name exists yet, so a later change to the asset
 * never replaces an existing copy.
 */
package com.jalnerex.ehealth.user.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 将assets目录下的数据库文件复制到 /data/data/packageName/databases/ 目录下
 */

public class MoveDBUtils {
    public static void copyDB(Context context, String sourceName) {
        File parentPath = context.getFilesDir().getParentFile();
        File dbDirFile = new File(parentPath, "databases");

        if (!dbDirFile.exists()) {
            dbDirFile.mkdirs();
        }
        Log.e("AA", "copyDb: mkdir=" + dbDirFile.getPath());
        File file1 = new File(dbDirFile, sourceName);

        if (!file1.exists()) {
            AssetManager assetManager = context.getAssets();
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = assetManager.open(sourceName);
                fos = new FileOutputStream(file1);
                byte[] buff = new byte[1024];
                int read;
                while ((read = is.read(buff)) != -1) {
                    fos.write(buff, 0, read);
                }
                fos.flush();
                fos.close();
                is.close();

            } catch (IOException e) {
                e.printStackTrace();
                closeQuietly(fos);
                closeQuietly(is);
                file1.delete();
            }
        }
        // Logged whether or not the copy succeeded.
        Log.e("AA", "copyDb: exists=" + file1.getPath());
    }

    /**
     * Swallows close errors so that cleanup inside the catch block cannot throw a second
     * exception.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

}
