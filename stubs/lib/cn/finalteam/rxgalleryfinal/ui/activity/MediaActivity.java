/*
 * Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): a window-less activity that opens the system image picker, copies the
 * picked images into the app cache and reports them (needs a manifest entry).
 */
package cn.finalteam.rxgalleryfinal.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.RxGalleryListener;
import cn.finalteam.rxgalleryfinal.ui.base.IMultiImageCheckedListener;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

public class MediaActivity extends Activity {

    private static final int REQUEST_PICK = 0x5A1;
    private RxGalleryFinal mSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSession = RxGalleryFinal.takeCurrent();
        if (mSession == null) {
            finish();
            return;
        }
        // This stub hands picking to the system content picker, unlike RxGalleryFinal, whose
        // MediaActivity shows its own grid of the device's pictures.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !mSession.isRadio());
        try {
            startActivityForResult(Intent.createChooser(intent, null), REQUEST_PICK);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null || mSession == null) {
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        if (mSession.isRadio()) {
            String path = uris.isEmpty() ? null : copyToCache(uris.get(0));
            if (path != null) {
                ImageCropBean bean = new ImageCropBean();
                bean.setOriginalPath(path);
                bean.setMimeType(getContentResolver().getType(uris.get(0)));
                // No cropping happens in this stub: the uncropped cache copy is reported as the
                // crop path, while RxGalleryFinal reports the file its crop screen wrote.
                bean.setCropPath(path);
                if (mSession.getSubscriber() != null) {
                    mSession.getSubscriber().deliver(new ImageRadioResultEvent(bean));
                }
                IRadioImageCheckedListener listener = RxGalleryListener.getInstance().getRadioImageCheckedListener();
                if (mSession.isCrop() && listener != null) {
                    // cropAfter gets that same uncropped copy, right after the pick rather than
                    // after a crop screen.
                    listener.cropAfter(path);
                }
            }
        } else {
            IMultiImageCheckedListener listener = RxGalleryListener.getInstance().getMultiImageCheckedListener();
            List<MediaBean> beans = new ArrayList<>();
            for (Uri uri : uris) {
                // The system picker does not cap the count, so pictures past maxSize are dropped
                // after picking. selectedImgMax fires once, for the first dropped one.
                if (beans.size() >= mSession.getMaxSize()) {
                    if (listener != null) {
                        listener.selectedImgMax(uri, true, mSession.getMaxSize());
                    }
                    break;
                }
                String path = copyToCache(uri);
                if (path != null) {
                    MediaBean bean = new MediaBean();
                    bean.setOriginalPath(path);
                    bean.setMimeType(getContentResolver().getType(uri));
                    beans.add(bean);
                    if (listener != null) {
                        listener.selectedImg(bean, true);
                    }
                }
            }
            if (mSession.getSubscriber() != null) {
                mSession.getSubscriber().deliver(new ImageMultipleResultEvent(beans));
            }
        }
        finish();
    }

    /**
     * Copies the picked content into the cache folder; null when it cannot be read.
     */
    private String copyToCache(Uri uri) {
        File dir = new File(getCacheDir(), "rxgallery");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File out = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
