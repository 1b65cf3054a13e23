/*
 * Opens the RxGalleryFinal image picker in single, single-with-crop or multiple selection mode,
 * with Glide loading the thumbnails, and hands the result to a caller-supplied callback. Plain
 * results arrive through the subscriber given to subscribe. The cropped path and the over-limit
 * notice come through listeners set on the shared RxGalleryListener singleton, so each call
 * replaces any listener that an earlier call set. A null callback is skipped.
 */
package cn.sytalor.photo.util;

import android.app.Activity;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.RxGalleryListener;
import cn.finalteam.rxgalleryfinal.ui.base.IMultiImageCheckedListener;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;
import cn.sytalor.core.util.CoreLogUtil;
import cn.sytalor.core.util.CoreToastUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class PhotoChooseUtil {
    private static final String TAG = "PhotoChooseUtil";

    /**
     * Common builder for all modes, picking images only and using the Glide loader. The weak
     * reference is dereferenced at once, so the builder receives the activity itself.
     */
    private static RxGalleryFinal getApi(Activity activity) {
        final WeakReference<Activity> weakReference = new WeakReference<>(activity);
        return RxGalleryFinal.with(weakReference.get()).image().imageLoader(ImageLoaderType.GLIDE);
    }


    public static void chooseOnePhotoAndCrop(Activity activity, IChoosePhoto result) {
        // This subscriber only logs; the cropped result is delivered by cropAfter below.
        getApi(activity).radio().crop().subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
            @Override
            protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                CoreLogUtil.i(TAG, "单选图片回调");
            }
        }).openGallery();

        RxGalleryListener.getInstance().setRadioImageCheckedListener(new IRadioImageCheckedListener() {
            @Override
            public void cropAfter(Object o) {
                //当需要裁剪的时候，拿到的是裁剪后的图片
                if (result != null) {
                    // The cropped image comes as an Object and is passed on as its toString()
                    // text.
                    result.onResult(o.toString());
                }
                CoreLogUtil.i("PhotoKit", "裁剪的回调");
            }

            @Override
            public boolean isActivityFinish() {
                //true的时候直接关闭
                return true;
            }
        });
    }


    public static void chooseOnePhoto(Activity activity, IChoosePhotoNoCrop result) {
        getApi(activity).radio().subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
            @Override
            protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                //当单选图片时在这里获取选中的图片
                if (result != null) {
                    // Without cropping, the single selection is delivered as the ImageCropBean
                    // carried by the event.
                    result.onResult(imageRadioResultEvent.getResult());
                }
                CoreLogUtil.i(TAG, "单选图片回调");
            }
        }).openGallery();
    }

    public static void chooseMorePhoto(Activity activity, int maxSize, IChooseMorePhoto result) {
        // maxSize caps how many images can be picked; the chosen MediaBean list goes to the
        // callback.
        getApi(activity).maxSize(maxSize).subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
            @Override
            protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                if (result != null) {
                    result.onResult(imageMultipleResultEvent.getResult());
                }
                CoreLogUtil.i(TAG, "多选图片回调");
            }
        }).openGallery();

        RxGalleryListener.getInstance().setMultiImageCheckedListener(new IMultiImageCheckedListener() {
            @Override
            public void selectedImg(Object o, boolean isChecked) {
                //图片选中的监听方法
            }

            @Override
            public void selectedImgMax(Object o, boolean isChecked, int maxSize) {
                // Shown when the user tries to pick more than maxSize, with the limit filled into
                // the message.
                CoreToastUtil.showShort(String.format("最多只能选择 %s 张图片", maxSize));
                //图片选中超过最大值的监听方法
            }
        });
    }


    /**
     * Callback for the crop mode, receiving the cropped image as text.
     */
    public interface IChoosePhoto {
        void onResult(String path);
    }


    public interface IChoosePhotoNoCrop {
        void onResult(ImageCropBean imageCropBean);
    }


    /**
     * Callback for multiple selection, receiving the full list of picked media.
     */
    public interface IChooseMorePhoto {
        void onResult(List<MediaBean> results);
    }

}
