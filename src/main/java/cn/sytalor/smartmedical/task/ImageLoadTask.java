/*
 * Downloads the image at url into the cache file that AvatarLoader picks for it, then decodes that
 * file and, if a view was given, sets the bitmap on the main thread. The constructor sets the
 * placeholder at once on the calling thread, so with a view it has to be built on the UI thread.
 * run() does the network and file work.
 */
package cn.sytalor.smartmedical.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import cn.sytalor.smartmedical.util.AvatarLoader;
import cn.sytalor.smartmedical.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Fetches an image (e.g. a chat partner's avatar) into the avatar cache on its own thread, and
 * shows it in the view when one is given (the default picture while it loads).
 */
public class ImageLoadTask extends Thread {

    private final ImageView view;
    private final String url;
    private final Context context;
    private final String type;

    public ImageLoadTask(ImageView view, String url, int defaultRes, Context context, String type) {
        this.view = view;
        this.url = url;
        this.context = context;
        this.type = type;
        if (view != null && defaultRes != 0) {
            view.setImageResource(defaultRes);
        }
    }

    @Override
    public void run() {
        File file = AvatarLoader.getCacheFile(context, url);
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read reports the end of the stream with -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            LogUtil.error("ImageLoadTask", type + " " + url + ": " + e);
            // A failed download deletes the partly written file so no broken image is left in the
            // cache, and nothing is decoded or shown.
            file.delete();
            return;
        }
        final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (view != null && bitmap != null) {
            new Handler(Looper.getMainLooper()).post(() -> view.setImageBitmap(bitmap));
        }
    }
}
