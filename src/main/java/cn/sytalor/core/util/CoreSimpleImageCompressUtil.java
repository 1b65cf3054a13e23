/*
 * Shrinks photo files. Files of at least 200 KB are decoded at a reduced sample size chosen
 * against reqWidth and reqHeight. The decoded bitmap is rotated by its EXIF orientation angle and
 * rewritten as JPEG, either under the folder set by init or beside the source. compress returns
 * the new file's path, or the original path when the file is small or any step fails. isImage,
 * getBitmapDegree and rotateBitmapByDegree can also be used on their own.
 */
package cn.sytalor.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CoreSimpleImageCompressUtil {

    /**
     * Folder for compressed output; empty or null means the source file's folder.
     */
    private static String sImgCachePath;


    @SuppressWarnings("WeakerAccess")
    public static void init(String imgCachePath) {
        sImgCachePath = imgCachePath;
    }

    /**
     * 压缩照片
     */
    @SuppressWarnings("WeakerAccess")
    public static String compressImage(String path) {
        return compress(path);
    }

    /**
     * 压缩照片
     */
    public static String compress(String path) {
        File imgFile = new File(path);
        long size = imgFile.length();

        // 压缩图片大小200k  200 * 1024
        if (size < 200 * 1024) {
            // Below 200 * 1024 = 204800 bytes the file is left alone; a missing file has length 0
            // and also returns its own path.
            return path;
        }
        File newFile;
        if (!TextUtils.isEmpty(sImgCachePath)) {
            // The output gets a new name from the current time in milliseconds plus _tmp.jpg.
            newFile = new File(sImgCachePath, System.currentTimeMillis() + "_tmp.jpg");
        } else {
            newFile = new File(imgFile.getParentFile(), System.currentTimeMillis() + "_tmp.jpg");
        }
        String newFilePath = newFile.getAbsolutePath();

        int degree = getBitmapDegree(path);
        // 1.读取原图片的大小
        BitmapFactory.Options opts = new BitmapFactory.Options();
        //读取图片大小
        opts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decoding only fills opts.outWidth and opts.outHeight and
        // allocates no pixels; calculateInSampleSize reads those.
        Bitmap bitmapSize = BitmapFactory.decodeFile(path, opts);
        // 2.计算采样比率
        opts.inSampleSize = calculateInSampleSize(opts, reqWidth, reqHeight);

        //加载完整的图片
        opts.inJustDecodeBounds = false;
        // This second decode loads pixels at 1/inSampleSize of each side; it returns null if the
        // file cannot be decoded.
        bitmapSize = BitmapFactory.decodeFile(path, opts);

        // 3.生成拥有新尺寸的新位图
        if (degree > 0 && bitmapSize != null) {
            // The rotated copy replaces bitmapSize; rotateBitmapByDegree recycles the unrotated
            // one when it makes a new bitmap.
            bitmapSize = rotateBitmapByDegree(bitmapSize, degree);
        }

        // 4.保存
        FileOutputStream fos = null;
        try {
            newFile.getParentFile().mkdirs();
            newFile.createNewFile();
            fos = new FileOutputStream(newFile);
            //压缩方式和压缩质量
            bitmapSize.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            bitmapSize.recycle();
            return newFilePath;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null bitmap from decoding, falls back to the original path.
            return path;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            if (bitmapSize != null) {
                bitmapSize.recycle();
            }
        }
    }

    /**
     * Public and mutable, so changing them alters every later compress call.
     */
    public static int reqWidth = 720;// 压缩图片宽度
    public static int reqHeight = 1200;// 压缩图片高度

    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        Log.i("--->", "原尺寸:" + width + "*" + height);

        // Example with a 3000x4000 photo and a 720x1200 target: the loop tries 2 (1500x2000), 3
        // (1000x1333) and 4 (750x1000), where the height falls below 1200, so 4 is returned. A
        // 1000x800 image exceeds only the width, so the loop condition fails at once and 1 is
        // returned.
        if (height > reqHeight || width > reqWidth) {
            int originHeight = height;
            int originWidth = width;
            // 每次都按原尺寸除以采样比率计算新尺寸
            while (height >= reqHeight && width >= reqWidth) {
                inSampleSize++;
                height = originHeight / inSampleSize;
                width = originWidth / inSampleSize;
            }
        }
        Log.i("--->", "最终压缩比例:" + inSampleSize + "倍/新尺寸:"
                + width + "*" + height);
        return inSampleSize;
    }

    /**
     * 根据文件类型判断文件是否是图片格式
     */
    public static boolean isImage(String filePath) {
        String fileFormat = getFileType(filePath);
        // Extension test only; e.g. photo.JPG gives true and a name without a dot gives false.
        return !TextUtils.isEmpty(fileFormat)
                && (fileFormat.equals("jpg") || fileFormat.equals("gif") || fileFormat
                .equals("png") || fileFormat.equals("jpeg")
                || fileFormat.equals("bmp") || fileFormat.equals("wbmp")
                || fileFormat.equals("ico") || fileFormat.equals("jpe"));
    }

    /**
     * 获取文件类型
     */
    private static String getFileType(String path) {
        String type = "";
        if (!TextUtils.isEmpty(path)) {
            int index = path.lastIndexOf(".");
            if (index != -1) {
                type = path.substring(index + 1).toLowerCase();
            }
        }
        return type;
    }

    //获取图片的旋转度数,0代表没有旋转
    @SuppressWarnings("WeakerAccess")
    public static int getBitmapDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int i = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the four plain orientations map to a degree; flipped or transposed values and
            // read errors leave 0.
            switch (i) {
                case ExifInterface.ORIENTATION_NORMAL:
                    degree = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    //旋转照片
    @SuppressWarnings("WeakerAccess")
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Bitmap returnBm = null;

        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // After an OutOfMemoryError the copy is retried once, after requesting garbage
            // collection.
            System.gc();
            System.runFinalization();
            try {
                returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
            } catch (OutOfMemoryError e2) {
                e2.printStackTrace();
            }
        }
        // If both attempts fail, the unrotated input is returned; otherwise the input is recycled,
        // so callers must use only the returned bitmap.
        if (returnBm == null) {
            returnBm = bm;
        }
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }

}
