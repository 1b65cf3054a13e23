/*
 * Captures the screen by binding a separate screenshot service, sending it a request through a
 * Messenger and receiving the Bitmap back on a Handler tied to the constructing thread's looper,
 * and can store a Bitmap as a PNG in the shared media store. mScreenshotLock guards
 * mScreenshotConnection, which is non-null while a request is outstanding; takeScreenshot sets it,
 * and either the reply handler or the timeout runnable clears it and unbinds, so only the first of
 * them acts. saveBitmap does not touch the connection state.
 */
package com.ralmenix.iit.base;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.MediaColumns;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScreenShot {
	
	public static final String TAG = "ScreenShotUtils";
	/**
	 * Used to bind and unbind the service and to reach the ContentResolver.
	 */
	Context mContext;
	/**
	 * Runs the timeout and supplies the looper for the reply handler, so reply, timeout and
	 * callback all run on the constructing thread.
	 */
	Handler mHandler;
	
	/**
	 * Relative to the external storage root, giving paths like <root>/hori/img/img_<stamp>.png
	 * through the two templates below.
	 */
	private static final String SCREENSHOTS_DIR_NAME = "hori/img";
    private static final String SCREENSHOT_FILE_NAME_TEMPLATE = "img_%s.png";
    private static final String SCREENSHOT_FILE_PATH_TEMPLATE = "%s/%s/%s";
    
    /**
     * Guards mScreenshotConnection across binder callbacks, the reply handler and the timeout.
     */
    final Object mScreenshotLock = new Object();
    /**
     * Its identity marks the current request, letting stale callbacks detect they no longer own
     * it.
     */
    ServiceConnection mScreenshotConnection = null;
    /**
     * If no reply arrived within the delay, unbinds and clears the state; the callback is then
     * never invoked.
     */
    final Runnable mScreenshotTimeout = new Runnable() {
		@Override 
		public void run() {
			synchronized (mScreenshotLock) {
				if (mScreenshotConnection != null) {
					mContext.unbindService(mScreenshotConnection);
					mScreenshotConnection = null;
				}
			}
		}
	};
	
	public interface ScreenShotCallback {
		void onScreenshotCompleted(Bitmap bm);
	}
	
	/**
	 * new Handler() binds to the calling thread's Looper, so construction must happen on a thread
	 * that has one.
	 */
	public ScreenShot(Context ctx) {
		this.mContext = ctx;
		mHandler = new Handler();
	}
	
	// Binds the external screenshot service and requests a capture; the binding is dropped after a 10 s timeout
	public void takeScreenshot(final ScreenShotCallback callback) {
		synchronized (mScreenshotLock) {
			// A request is already pending; this call is dropped without invoking its callback.
			if (mScreenshotConnection != null) {
				return;
			}
			final ComponentName cn = new ComponentName("com.ralmenix.iit.screenshot",
                    "com.ralmenix.iit.screenshot.TakeScreenshotService");
			final Intent intent = new Intent();
			intent.setComponent(cn);
			final ServiceConnection myconn = new ServiceConnection() {
				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					synchronized (mScreenshotLock) {
						// The timeout may have cleared the connection, or a newer request replaced
						// it, before binding finished.
						if (mScreenshotConnection != this) {
							return;
						}
						final ServiceConnection myConn = this;
						Messenger messenger = new Messenger(service);
						// Request message with what set to 1; replyTo below lets the service
						// answer through h.
						Message msg = Message.obtain(null, 1);
						final Handler h = new Handler(mHandler.getLooper()) {
							@Override
							public void handleMessage(Message msg) {
								synchronized (mScreenshotLock) {
									if (mScreenshotConnection == myConn) {
										mContext.unbindService(mScreenshotConnection);
										mScreenshotConnection = null;
										// Without this, the old timeout could later unbind a newer
										// request's connection.
										mHandler.removeCallbacks(mScreenshotTimeout);
										Bitmap bm = (Bitmap) msg.obj;
										// Invoked while mScreenshotLock is held, on mHandler's
										// looper thread.
										callback.onScreenshotCompleted(bm);
										Log.d(TAG, "抓拍完成");
									}
								}
							}
						};
						msg.replyTo = new Messenger(h);
						try {
							// A failed send is ignored; the timeout then unbinds after 10 s.
							messenger.send(msg);
						} catch (android.os.RemoteException e) {
						}
					}
				}
				@Override public void onServiceDisconnected(ComponentName name) {}
			};
			// If binding fails nothing is stored, so a later call can retry, and this callback is
			// never invoked.
			if (mContext.bindService(intent, myconn, Context.BIND_AUTO_CREATE)) {
				mScreenshotConnection = myconn;
				mHandler.postDelayed(mScreenshotTimeout, 10000);
			}
		}
	}
	
	public void saveBitmap(Bitmap bitmap) {
		// One timestamp feeds the file name and all three date columns so they agree.
		long mImageTime = System.currentTimeMillis();;
        String imageDate = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date(mImageTime));
        // Save the screenshot to the MediaStore
        final ContentValues values = new ContentValues();
        final ContentResolver resolver = mContext.getContentResolver();
        final String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String mImageFilePath = String.format(SCREENSHOT_FILE_PATH_TEMPLATE, storagePath, SCREENSHOTS_DIR_NAME,
                String.format(SCREENSHOT_FILE_NAME_TEMPLATE, imageDate));
        String mImageFileName = String.format(SCREENSHOT_FILE_NAME_TEMPLATE, imageDate);
        
        values.put(MediaColumns.DATA, mImageFilePath);
        values.put(MediaColumns.TITLE, mImageFileName);
        values.put(MediaColumns.DISPLAY_NAME, mImageFileName);
        values.put(Images.ImageColumns.DATE_TAKEN, mImageTime);
        values.put(MediaColumns.DATE_ADDED, mImageTime);
        values.put(MediaColumns.DATE_MODIFIED, mImageTime);
        values.put(MediaColumns.MIME_TYPE, "image/png");
        
        // A null result means nothing was created, so the method logs and stops before writing.
        final Uri uriTarget = resolver.insert(Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uriTarget == null) {
            Log.e(TAG, "insert failed");
            return;
        }
        
        // Build a share intent for the captured image; it is not started
        final Intent saveIntent = new Intent(Intent.ACTION_SEND);
        saveIntent.setType("image/png");
        saveIntent.putExtra(Intent.EXTRA_STREAM, uriTarget);
        Intent intent = Intent.createChooser(saveIntent, null);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        
        // Write the image to the media store
        OutputStream outStream = null;
        File file = null;
        try {
            outStream = resolver.openOutputStream(uriTarget);
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            Log.d(TAG, "保存抓拍图片成功");
        } catch (Exception e) {
            e.printStackTrace();
            // Removes the inserted row so no entry without image data remains.
            resolver.delete(uriTarget, null, null);
            return;
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        // Cleared so the update below changes only SIZE.
        values.clear();
        file = new File(mImageFilePath);
        // File.length returns 0 if nothing exists at that path.
        values.put(Images.ImageColumns.SIZE, file.length());
        resolver.update(uriTarget, values, null, null);
	}

}
