/*
 * Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): builder for one picking session. openGallery() starts MediaActivity, which lets the
 * user pick with the system picker and hands the result to the subscriber. Cropping is not done: the
 * picked file itself is reported as the crop result.
 */
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.ui.activity.MediaActivity;

public class RxGalleryFinal {

    private final Context context;
    private boolean radio = false;
    private boolean crop = false;
    private int maxSize = 9;
    private RxBusResultDisposable<?> subscriber;

    private static RxGalleryFinal sCurrent;

    private RxGalleryFinal(Context context) {
        this.context = context;
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    public RxGalleryFinal image() {
        return this;
    }

    public RxGalleryFinal imageLoader(ImageLoaderType type) {
        return this;
    }

    public RxGalleryFinal radio() {
        radio = true;
        return this;
    }

    public RxGalleryFinal multiple() {
        radio = false;
        return this;
    }

    public RxGalleryFinal crop() {
        crop = true;
        return this;
    }

    public RxGalleryFinal maxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultDisposable<?> subscriber) {
        this.subscriber = subscriber;
        return this;
    }

    public void openGallery() {
        if (context == null) {
            return;
        }
        sCurrent = this;
        Intent intent = new Intent(context, MediaActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The session that MediaActivity serves; cleared when taken. */
    public static RxGalleryFinal takeCurrent() {
        RxGalleryFinal current = sCurrent;
        sCurrent = null;
        return current;
    }

    public boolean isRadio() {
        return radio;
    }

    public boolean isCrop() {
        return crop;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public RxBusResultDisposable<?> getSubscriber() {
        return subscriber;
    }
}
