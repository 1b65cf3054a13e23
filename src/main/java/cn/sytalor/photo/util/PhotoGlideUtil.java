package cn.sytalor.photo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import cn.sytalor.photo.R;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * 图片加载工具类，这里默认加载的方式是asBitmap()
 */
public class PhotoGlideUtil {
    /**
     * 图片缓存策略
     * 全部都缓存：ALL
     * 只缓存源图像文件：SOURCE
     * 只缓存压缩后的文件：RESULT
     * 禁止缓存：NONE
     */
    private static DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.RESULT;

    /**
     * 是否允许跳过内存缓存
     * 如果是true，则禁止内存缓存。
     */
    private static boolean skipMemoryCache = false;

    /**
     * 是否支持缩略图
     */
    private static boolean supportThumb = false;
    /**
     * Fraction of full size used for the thumbnail request, so 0.1 loads a tenth-scale preview
     * first. It is read only when supportThumb is true.
     */
    private static float sizeMultiplier = 0.1f;


    /**
     * Changes the passed builder in place and returns the same object for chaining. centerCrop
     * applies to every load, so the round and circle shapes work on an already cropped bitmap.
     */
    private static BitmapRequestBuilder getGlobalOption(BitmapRequestBuilder builder) {
        /* 全局配置，缓存策略什么的 */
        builder
                .centerCrop()
                .skipMemoryCache(skipMemoryCache)
                .diskCacheStrategy(diskCacheStrategy);
        // supportThumb is false by default, so no thumbnail request is added unless it is changed.
        if (supportThumb) {
            builder.thumbnail(sizeMultiplier);
        }
        return builder;
    }

    /* 使用默认的占位 */
    private static GenericRequestBuilder defPlaceholderOptions(GenericRequestBuilder builder) {
        // Uses one drawable for all three cases: while loading, on error, and when the model is
        // null.
        return builder
                .error(R.drawable.default_no_photo)
                .placeholder(R.drawable.default_no_photo)
                .fallback(R.drawable.default_no_photo);
    }

    /* 使用自定义的占位图片 */
    private static GenericRequestBuilder customPlaceholderOptions(GenericRequestBuilder builder, @DrawableRes int placeId) {
        // Same as the default helper, but with a drawable id chosen by the caller.
        return builder
                .error(placeId)
                .placeholder(placeId)
                .fallback(placeId);
    }

    /**
     * Doctor-avatar placeholders, used by the round and circle doctor avatar loaders.
     */
    private static GenericRequestBuilder doctorAvatarPlaceholderOptions(GenericRequestBuilder builder) {
        return builder
                .error(R.drawable.default_avatar_doctor)
                .placeholder(R.drawable.default_avatar_doctor)
                .fallback(R.drawable.default_avatar_doctor);
    }

    /**
     * Patient-avatar variant, used by loadCirclePatientAvatar.
     */
    private static GenericRequestBuilder patientAvatarPlaceholderOptions(GenericRequestBuilder builder) {
        return builder
                .error(R.drawable.default_avatar_patient)
                .placeholder(R.drawable.default_avatar_patient)
                .fallback(R.drawable.default_avatar_patient);
    }

    /**
     * Returns a target that replaces the decoded bitmap with a rounded-corner drawable. The radius
     * is in pixels; the round loaders pass 15.
     */
    public static BitmapImageViewTarget roundShape(final ImageView imageView, final int radius) {
        return new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                // The superclass sets the plain bitmap first, and the lines below then swap in the
                // rounded drawable.
                super.setResource(resource);
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                circularBitmapDrawable.setCornerRadius(radius);
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        };
    }

    /**
     * Like roundShape, but setCircular turns the drawable into a circle instead of rounding the
     * corners by a fixed radius.
     */
    public static BitmapImageViewTarget circleShape(final ImageView imageView) {
        return new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                super.setResource(resource);
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        };
    }

    /**
     * Every loader follows this chain: load the model, switch to bitmap, apply the global options,
     * apply placeholders, then call into with the view or a shaping target. This one uses the
     * default placeholder and no shaping.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        defPlaceholderOptions(getGlobalOption(Glide.with(context).load(url).asBitmap())).into(imageView);
    }

    public static void loadImage(Context context, String url, @DrawableRes int placeholderId, ImageView imageView) {
        customPlaceholderOptions(getGlobalOption(Glide.with(context).load(url).asBitmap()), placeholderId).into(imageView);
    }

    /**
     * Loads a local drawable by id instead of a URL, with the default placeholder.
     */
    public static void loadImage(Context context, @DrawableRes Integer resId, ImageView imageView) {
        defPlaceholderOptions(getGlobalOption(Glide.with(context).load(resId).asBitmap())).into(imageView);
    }

    /**
     * Rounded corners of 15 pixels with the default placeholder; the overloads below change only
     * the model or the placeholder.
     */
    public static void loadRoundImage(Context context, String url, ImageView imageView) {
        defPlaceholderOptions(getGlobalOption(Glide.with(context).load(url).asBitmap())).into(roundShape(imageView, 15));
    }

    public static void loadRoundImage(Context context, @DrawableRes Integer resId, ImageView imageView) {
        defPlaceholderOptions(getGlobalOption(Glide.with(context).load(resId).asBitmap())).into(roundShape(imageView, 15));
    }

    public static void loadRoundImage(Context context, String url, @DrawableRes int placeholderId, ImageView imageView) {
        customPlaceholderOptions(getGlobalOption(Glide.with(context).load(url).asBitmap()), placeholderId).into(roundShape(imageView, 15));
    }

    public static void loadRoundDoctorAvatar(Context context, String url, ImageView imageView) {
        doctorAvatarPlaceholderOptions(getGlobalOption(Glide.with(context).load(url).asBitmap())).into(roundShape(imageView, 15));
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        defPlaceholderOptions(getGlobalOption(Glide.with(context).load(url).asBitmap())).into(circleShape(imageView));
    }

    public static void loadCircleImage(Context context, String url, @DrawableRes int placeholderId, ImageView imageView) {
        customPlaceholderOptions(getGlobalOption(Glide.with(context).load(url).asBitmap()), placeholderId).into(circleShape(imageView));
    }

    /**
     * Boxes the id explicitly so Glide loads it as a resource id.
     */
    public static void loadCircleImage(Context context, @DrawableRes int resId, ImageView imageView) {
        defPlaceholderOptions(getGlobalOption(Glide.with(context).load(Integer.valueOf(resId)).asBitmap())).into(circleShape(imageView));
    }

    /**
     * Circle-cropped doctor avatar; loadRoundDoctorAvatar uses the same placeholder with rounded
     * corners.
     */
    public static void loadCircleDoctorAvatar(Context context, String url, ImageView imageView) {
        doctorAvatarPlaceholderOptions(getGlobalOption(Glide.with(context).load(url).asBitmap())).into(circleShape(imageView));
    }

    public static void loadCirclePatientAvatar(Context context, String url, ImageView imageView) {
        patientAvatarPlaceholderOptions(getGlobalOption(Glide.with(context).load(url).asBitmap())).into(circleShape(imageView));
    }

    /**
     * 删除所有缓存
     */
    public static void clearDiskCacheAndMemory(Context context) {
        //clearDiskCache 必须在子线程中执行，clearMemory 必须在主线程中执行
        new Thread(() -> Glide.get(context).clearDiskCache()).start();
        // Posting to the main looper lets this method be called from any thread while clearMemory
        // still runs on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> Glide.get(context).clearMemory());
    }

}
