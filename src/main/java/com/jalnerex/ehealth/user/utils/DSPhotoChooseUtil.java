/*
 * Starts the system camera and hands out file paths for its pictures, kept in a folder named
 * yxjPicture. obtainDefaultPath picks and creates that folder once per process and gives each call
 * a new file name from the current time in milliseconds. takePhoto passes that file to the camera
 * and returns its path so the caller can read the picture after the activity result. clearCache
 * empties the folder through an Observable.
 */
package com.jalnerex.ehealth.user.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.core.util.CoreLogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;

public class DSPhotoChooseUtil {
    private static final String TAG = DSPhotoChooseUtil.class.getSimpleName();
    private static final String ROOT_NAME = "yxjPicture";
    private static final String IMG_FORMAT = ".jpeg";
    private static String DEFAULT_IMG_ROOT;

    /**
     * 获取默认路径
     *
     * @param activity 上下文
     * @return string，默认值为根目录/ROOT_NAME/时间戳IMG_FORMAT; null if the directory cannot be created
     */
    private static synchronized String obtainDefaultPath(Activity activity) {
        // The root is chosen and cached once its folder exists: external storage when it is mounted,
        // otherwise the app cache directory.
        if (TextUtils.isEmpty(DEFAULT_IMG_ROOT)) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                //有SD卡
                DEFAULT_IMG_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ROOT_NAME;
            } else {
                //没有SD卡
                DEFAULT_IMG_ROOT = activity.getCacheDir().getAbsolutePath() + File.separator + ROOT_NAME;
            }
            // 创建文件夹
            File root = new File(DEFAULT_IMG_ROOT);
            if (!root.exists()) {
                if (!root.mkdirs()) {
                    // The root is cleared on failure so a later call tries again instead of
                    // keeping a folder that does not exist.
                    DEFAULT_IMG_ROOT = null;
                    return null;
                }
            }
        }
        // For example, root ".../yxjPicture" at time 123 gives ".../yxjPicture/123.jpeg". Two
        // calls in the same millisecond get the same path.
        return DEFAULT_IMG_ROOT + File.separator + System.currentTimeMillis() + IMG_FORMAT;
    }

    /**
     * 清理缓存目录
     */
    public static void clearCache() {
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            // Nothing is deleted until a path has been obtained in this process, because the root
            // is null before that. Only direct entries are deleted. A non-empty subfolder fails to
            // delete, and the false result is only logged.
            if (!TextUtils.isEmpty(DEFAULT_IMG_ROOT)) {
                File file = new File(DEFAULT_IMG_ROOT);
                File[] files = file.listFiles();
                if (file.exists() && file.isDirectory() && files != null) {
                    for (File file1 : files) {
                        CoreLogUtil.i(TAG, "file.delete() = " + file1.delete());
                    }
                }
            }
        }).compose(RxScheduler.ioIoScheduler()).subscribe();
    }

    /**
     * With no EXTRA_OUTPUT, the camera app chooses where to store the picture and normally returns
     * only a small thumbnail in the result Intent's "data" extra.
     */
    public static void takePhotoNoSpecificPath(Activity activity, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 拍照
     *
     * @param activity    上下文
     * @param requestCode 请求号
     * @return 文件路径
     */
    public static String takePhoto(Activity activity, int requestCode) {
        String path = obtainDefaultPath(activity);
        // A null return means the folder could not be created and no camera was started.
        if (TextUtils.isEmpty(path)) {
            return null;
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File image = new File(path);
            // android7.0版本需要使用FileProvider的方式处理uri(避免拍照出现FileUriExposedException错误
            Uri uriForFile = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", image)
                    : Uri.fromFile(image);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
            activity.startActivityForResult(intent, requestCode);
            return path;
        }
    }
}
