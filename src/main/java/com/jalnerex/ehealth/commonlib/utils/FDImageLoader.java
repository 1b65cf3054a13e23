/*
 * Loads a bitmap for a local path or an http(s) URL off the main thread and hands it back on the
 * main thread. displayImage first checks a memory cache keyed by path, size limit and radius. On a
 * miss, a pool task fetches the file (download keeps it on disk), decode samples and scales it,
 * roundCorner optionally clips it, and the result is cached. deliver then sets it on the view and
 * notifies the listener. The setters change shared state; the round radius and size limit are read
 * when a task runs, not when it was queued, so settings belong before displayImage.
 */
package com.jalnerex.ehealth.commonlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from a local path or an http(s) URL into ImageViews.
 * <p>Remote images are cached as files under the app's external files dir in the configured sub
 * directory (named by the MD5 of the URL); decoded bitmaps are kept in a memory cache. Images are
 * scaled down so neither side exceeds the upper limit in pixels, corners are rounded when a round
 * radius is set, and the bitmap is shown in the view when bitmapShow is on. The listener then
 * receives the bitmap (null on failure) both by view and by URL, on the main thread.
 */
public class FDImageLoader {

    /**
     * Single shared loader; double-checked locking on a volatile field builds one instance and
     * publishes it fully to other threads.
     */
    private static volatile FDImageLoader sInstance;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * At most three images load at once; further requests wait in the executor's queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private final LruCache<String, Bitmap> mMemoryCache;
    private String mSubDir = "images";
    /**
     * 0 means no size limit; decode samples and scales only when this is positive.
     */
    private int mUpperLimitPix = 0;
    private boolean mBitmapShow = true;
    /**
     * Corner radius in px; 0 leaves the corners square.
     */
    private int mRound = 0;
    private FDImageLoaderListener mListener;

    public static FDImageLoader getInstance(Context context) {
        if (sInstance == null) {
            synchronized (FDImageLoader.class) {
                if (sInstance == null) {
                    // Keeps the application context so the long-lived singleton does not hold on
                    // to an Activity.
                    sInstance = new FDImageLoader(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private FDImageLoader(Context context) {
        mContext = context;
        // The budget is an eighth of the heap in bytes, matched by sizeOf returning each bitmap's
        // byte count; e.g. a 256 MB heap allows 32 MB of bitmaps.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public void setImageSubDirInSDCard(String subDir) {
        mSubDir = subDir;
    }

    public void setImageUpperLimitPix(int upperLimitPix) {
        mUpperLimitPix = upperLimitPix;
    }

    public void setBitmapShow(boolean bitmapShow) {
        mBitmapShow = bitmapShow;
    }

    public void setRound(int round) {
        mRound = round;
    }

    public void setFDImageLoaderListener(FDImageLoaderListener listener) {
        mListener = listener;
    }

    public void displayImage(final String path, final ImageView imageView) {
        // An empty path clears the view's tag so a pending load for that view is dropped, and
        // still reports null through deliver on the main thread.
        if (TextUtils.isEmpty(path)) {
            if (imageView != null) {
                imageView.setTag(null);
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(null, path, imageView);
                }
            });
            return;
        }
        // Settings are part of the key, so the same path at another limit or radius is a separate
        // entry, e.g. "a.jpg#200#10".
        final String key = path + "#" + mUpperLimitPix + "#" + mRound;
        if (imageView != null) {
            // The tag records the latest request for this view; results of older requests are
            // dropped when they arrive.
            imageView.setTag(key);
        }
        Bitmap cached = mMemoryCache.get(key);
        if (cached != null) {
            final Bitmap hit = cached;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(hit, path, imageView);
                }
            });
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // Remote paths go through the disk cache; anything else is read as a local
                    // file.
                    File file = isRemote(path) ? download(path) : new File(path);
                    if (file != null && file.exists()) {
                        bitmap = decode(file.getAbsolutePath());
                        if (bitmap != null && mRound > 0) {
                            bitmap = roundCorner(bitmap, mRound);
                        }
                    }
                } catch (Exception e) {
                    // Any failure leaves bitmap null, which is not cached and is delivered as
                    // null.
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    mMemoryCache.put(key, bitmap);
                }
                final Bitmap result = bitmap;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips delivery when the view was given another request since this one
                        // started, so a slow older image cannot overwrite a newer one.
                        if (imageView != null && !key.equals(imageView.getTag())) {
                            return;
                        }
                        deliver(result, path, imageView);
                    }
                });
            }
        });
    }

    /**
     * Shows only non-null bitmaps and only when bitmapShow is on; the listener is called even for
     * null, first with the view and then with the path.
     */
    private void deliver(Bitmap bitmap, String path, ImageView imageView) {
        if (bitmap != null && mBitmapShow && imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
        if (mListener != null) {
            mListener.bitmap(bitmap, imageView);
            mListener.bitmap(bitmap, path);
        }
    }

    private static boolean isRemote(String path) {
        String p = path.toLowerCase();
        return p.startsWith("http://") || p.startsWith("https://");
    }

    private File cacheDir() {
        File base = mContext.getExternalFilesDir(null);
        // Falls back to the internal cache dir when external storage is not available.
        if (base == null) {
            base = mContext.getCacheDir();
        }
        File dir = new File(base, mSubDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private File download(String url) throws Exception {
        // The name is the MD5 of the URL, so each URL maps to one fixed file in the sub directory.
        File file = new File(cacheDir(), EnCoderUtil.string2MD5(url));
        // A non-empty file is taken as a finished download and reused without a network request.
        if (file.exists() && file.length() > 0) {
            return file;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        // Writing to a temp file in the same directory and renaming it afterwards keeps an
        // interrupted download from appearing under the final name, where the length check above
        // would accept it.
        File tmp = File.createTempFile(file.getName(), ".tmp", file.getParentFile());
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            conn.disconnect();
        }
        // If the rename fails, the temp file is returned anyway so this load still succeeds.
        if (!tmp.renameTo(file)) {
            return tmp;
        }
        return file;
    }

    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (mUpperLimitPix > 0) {
            // Doubles the sample while the halved size still reaches the limit on either side;
            // e.g. 3000x2000 with limit 1000 stops at 2, giving 1500x1000.
            while (options.outWidth / (sample * 2) >= mUpperLimitPix || options.outHeight / (sample * 2) >= mUpperLimitPix) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null && mUpperLimitPix > 0) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int longest = Math.max(w, h);
            // Sampling only works in powers of two, so an exact scale finishes the job: 1500x1000
            // scales by 1000/1500 to 1000x667.
            if (longest > mUpperLimitPix) {
                float scale = mUpperLimitPix / (float) longest;
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
                        Math.max(1, Math.round(h * scale)), true);
                // createScaledBitmap can return the same object when no scaling is needed;
                // recycling only a replaced bitmap keeps the returned one usable.
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaled;
            }
        }
        return bitmap;
    }

    private static Bitmap roundCorner(Bitmap source, int radius) {
        // Draws the source through a clamped shader into a round rect on a new ARGB_8888 bitmap,
        // so pixels outside the corners stay transparent; the source is then recycled.
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        if (output != source) {
            source.recycle();
        }
        return output;
    }
}
