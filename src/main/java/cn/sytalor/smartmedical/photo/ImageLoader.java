package cn.sytalor.smartmedical.photo;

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
import android.util.LruCache;
import android.widget.AbsListView;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from the network in ImageViews: fetched on background threads, kept in a memory
 * cache, set on the main thread if the view still waits for the same URL.
 */
public class ImageLoader {

    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "ImageLoader");
        t.setDaemon(true);
        return t;
    });
    private static Handler mainHandler;
    private static volatile boolean paused;

    public static void init(Context context) {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void display(ImageView view, String url) {
        display(view, url, 0);
    }

    /** defaultRes shows until the image is there, and stays when it can't be had. */
    public static void display(final ImageView view, final String url, int defaultRes) {
        view.setTag(url);
        Bitmap cached = url == null ? null : CACHE.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        if (defaultRes != 0) {
            view.setImageResource(defaultRes);
        }
        if (url != null && url.startsWith(DRAWABLE)) {
            view.setImageResource(Integer.parseInt(url.substring(DRAWABLE.length())));
            return;
        }
        if (url == null || url.isEmpty() || paused) {
            return;
        }
        POOL.execute(() -> {
            final Bitmap bitmap = url.startsWith("file://") ? BitmapFactory.decodeFile(url.substring(7)) : fetch(url);
            if (bitmap == null) {
                return;
            }
            CACHE.put(url, bitmap);
            mainHandler.post(() -> {
                if (url.equals(view.getTag())) {
                    view.setImageBitmap(bitmap);
                }
            });
        });
    }

    private static final String DRAWABLE = "drawable://";

    /** The camera takes a picture into the file given (answering request 1001). */
    public static void takePhoto(android.app.Activity activity, java.io.File file) {
        android.content.Intent intent = new android.content.Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, android.net.Uri.fromFile(file));
        activity.startActivityForResult(intent, 1001);
    }

    /** A file as an address display takes. */
    public static String fileUri(java.io.File file) {
        return "file://" + file.getAbsolutePath();
    }

    /** The path of the picture a picker answered (its content address or file), or null. */
    public static String getPathFromResult(Context context, android.content.Intent data) {
        android.net.Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        try (android.database.Cursor cursor = context.getContentResolver().query(uri,
                new String[] {android.provider.MediaStore.Images.Media.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A drawable of the app as an address display takes. */
    public static String getDrawableUri(int res) {
        return DRAWABLE + res;
    }

    public static void displayImage(ImageView view, String url) {
        display(view, url, 0);
    }

    public static void displayImage(ImageView view, String url, int defaultRes) {
        display(view, url, defaultRes);
    }

    /** Lets go of a picture no longer shown. */
    public static void recycle(android.graphics.Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static void load(ImageView view, String url) {
        display(view, url, 0);
    }

    public static void loadImage(ImageView view, String url) {
        display(view, url, 0);
    }

    /** While the list flings no new images are fetched; listener (may be null) still gets the scroll. */
    public static void bindListView(AbsListView listView, final AbsListView.OnScrollListener listener) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                boolean wasPaused = paused;
                paused = scrollState == SCROLL_STATE_FLING;
                if (wasPaused && !paused) {
                    view.invalidateViews();
                }
                if (listener != null) {
                    listener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (listener != null) {
                    listener.onScroll(view, first, visible, total);
                }
            }
        });
    }

    /** As display, then tells the listener on the main thread what came (null: nothing). */
    public static void displayImageWithListener(final ImageView view, final String url, final LoadListener listener) {
        view.setTag(url);
        Bitmap cached = url == null ? null : CACHE.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            listener.onLoaded(view, cached);
            return;
        }
        POOL.execute(() -> {
            final Bitmap bitmap = fetch(url);
            if (bitmap != null) {
                CACHE.put(url, bitmap);
            }
            mainHandler.post(() -> {
                if (bitmap != null && url.equals(view.getTag())) {
                    view.setImageBitmap(bitmap);
                }
                listener.onLoaded(view, bitmap);
            });
        });
    }

    public static void setImage(ImageView view, Bitmap bitmap) {
        view.setTag(null);
        view.setImageBitmap(bitmap);
    }

    public static void setImageBitmap(ImageView view, Bitmap bitmap) {
        setImage(view, bitmap);
    }

    public static void displayImage(ImageView view, Bitmap bitmap) {
        setImage(view, bitmap);
    }

    public static void recycleBitmap(Bitmap bitmap) {
        recycle(bitmap);
    }

    /** Lets go of the picture the view shows, which is then empty. */
    public static void recycleImageView(ImageView view) {
        android.graphics.drawable.Drawable d = view.getDrawable();
        clearImage(view);
        if (d instanceof android.graphics.drawable.BitmapDrawable) {
            Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) d).getBitmap();
            for (java.util.Map.Entry<String, Bitmap> e : CACHE.snapshot().entrySet()) {
                if (e.getValue() == bitmap) {
                    CACHE.remove(e.getKey());
                }
            }
            recycle(bitmap);
        }
    }

    /** The picture of a local file, or null. */
    public static Bitmap loadBitmap(java.io.File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /** A fetch still running for the view shows nothing there. */
    public static void cancelDisplay(ImageView view) {
        view.setTag(null);
    }

    public static void clearImage(ImageView view) {
        cancelDisplay(view);
        view.setImageDrawable(null);
    }

    private static Bitmap fetch(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    // ---- the loader as one instance (the friend profile's avatar): settings, rounded corners and a
    // listener told when an image came (or could not be had)

    /** Told on the main thread when display(url, view) is done; bitmap null when none came. */
    public interface LoadListener {
        void onLoaded(ImageView view, Bitmap bitmap);
    }

    private static final ImageLoader INSTANCE = new ImageLoader();
    private String cacheDirectory;
    private int cacheSize;
    private boolean cacheEnabled = true;
    private int cornerRadius;
    private LoadListener loadListener;

    public static ImageLoader getInstance(Context context) {
        init(context);
        return INSTANCE;
    }

    public void setCacheDirectory(String cacheDirectory) {
        this.cacheDirectory = cacheDirectory;
    }

    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    /** Off: every display fetches anew (images are kept in memory only, whatever the directory). */
    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void display(final String url, final ImageView view) {
        final LoadListener listener = loadListener;
        final int radius = cornerRadius;
        final boolean cached = cacheEnabled;
        POOL.execute(() -> {
            Bitmap bitmap = cached && url != null ? CACHE.get(url) : null;
            if (bitmap == null && url != null) {
                bitmap = fetch(url);
                if (bitmap != null && cached) {
                    CACHE.put(url, bitmap);
                }
            }
            final Bitmap shown = bitmap == null || radius <= 0 ? bitmap : rounded(bitmap, radius);
            mainHandler.post(() -> {
                if (shown != null) {
                    view.setImageBitmap(shown);
                }
                if (listener != null) {
                    listener.onLoaded(view, shown);
                }
            });
        });
    }

    private static Bitmap rounded(Bitmap bitmap, int radius) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return out;
    }
}
