/*
 * Stores each key as its own file under one directory, as UTF-8 text or as Java-serialized bytes,
 * and returns null for a missing or unreadable entry. get hands out one shared instance per
 * absolute directory path, so all users of a directory lock the same object. write, read, remove
 * and clear are synchronized on that object, so within the process one key's file is not written
 * and read at once. Passing null to put deletes the key instead of storing anything.
 */
package com.jalnerex.ehealth.user.cache;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Small file cache: each key is one file under the app's cache directory ("ACache"), holding a
 * string (UTF-8) or a Java-serialized object. One instance per directory.
 */
public class ACache {
    private static final String TAG = "ACache";
    private static final String DIR_NAME = "ACache";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Keyed by absolute path, so two File objects naming the same directory share one instance.
     */
    private static final Map<String, ACache> INSTANCES = new HashMap<>();

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        // A failed mkdirs is only logged; write tries to create the directory again before each
        // write.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            Log.e(TAG, "can't make dirs in " + cacheDir.getAbsolutePath());
        }
    }

    public static ACache get(Context context) {
        return get(new File(context.getCacheDir(), DIR_NAME));
    }

    /**
     * Synchronized on the class, so two threads asking for the same new path cannot create two
     * instances.
     */
    public static synchronized ACache get(File cacheDir) {
        String path = cacheDir.getAbsolutePath();
        ACache cache = INSTANCES.get(path);
        if (cache == null) {
            cache = new ACache(cacheDir);
            INSTANCES.put(path, cache);
        }
        return cache;
    }

    private File file(String key) {
        // Every character outside letters, digits, underscore, dot and dash becomes an underscore,
        // and the key's hex hashCode is appended. For example, "a/b" and "a:b" both clean to
        // "a_b", but they get different suffixes unless their hash codes collide.
        return new File(cacheDir, key.replaceAll("[^A-Za-z0-9_.-]", "_") + "_" + Integer.toHexString(key.hashCode()));
    }

    public void put(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        write(key, value.getBytes(UTF_8));
    }

    public String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, UTF_8);
    }

    /**
     * If serialization throws, the error is logged and the old file for the key is left as it was.
     */
    public void put(String key, Serializable value) {
        if (value == null) {
            remove(key);
            return;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ObjectOutputStream oos = new ObjectOutputStream(bos)) {
            oos.writeObject(value);
        } catch (IOException e) {
            Log.e(TAG, "put " + key + ": " + e.getMessage());
            return;
        }
        write(key, bos.toByteArray());
    }

    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        // Any failure, from a text entry to a class that no longer matches, is logged and returned
        // as null.
        try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return ois.readObject();
        } catch (Exception e) {
            // Not an object (a string entry) or an outdated class: treated as absent.
            Log.e(TAG, "getAsObject " + key + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns false when no file existed for the key or it could not be deleted.
     */
    public synchronized boolean remove(String key) {
        return file(key).delete();
    }

    public synchronized void clear() {
        // listFiles gives null if the directory is missing or unreadable; then nothing is deleted.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private synchronized void write(String key, byte[] data) {
        // Recreates the directory in case it was removed after construction.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(data);
        } catch (IOException e) {
            Log.e(TAG, "write " + key + ": " + e.getMessage());
        }
    }

    private synchronized byte[] read(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(f)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Reads in 4 KB chunks until end of stream, so entries of any size are returned whole.
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            Log.e(TAG, "read " + key + ": " + e.getMessage());
            return null;
        }
    }
}
