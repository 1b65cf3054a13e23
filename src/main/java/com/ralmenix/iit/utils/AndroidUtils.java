/*
 * Static helpers for an Android app: regex checks on typed text, phone numbers, email and IPv4
 * strings; conversion of epoch-millisecond values and durations to date or clock strings; bitmap
 * decoding, scaling, saving and drawing effects; zip extraction limited to a target directory; and
 * reads and writes of a private preferences file named "hori". Most methods stand alone. The
 * exceptions are saveImage and saveBigImage, which go through saveFileBitmap and getSdCardDir, and
 * Unzip, which checks each entry with isInsideDirectory. The SimpleDateFormat helpers use the
 * device's default time zone, except the mm:ss formatter, which uses UTC, and most parse their
 * string input with Long.valueOf. File helpers join directory and file name by plain string
 * concatenation, so directory arguments need a trailing separator.
 */
package com.ralmenix.iit.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * All methods are static except resizeImage(String, int, int), which needs an instance.
 */
public class AndroidUtils {
    private static WindowManager mWindowManager = null;

    private static LayoutInflater mLayoutInflater;

    /**
     * Holds the preferences object last fetched from the "hori" file; every preference method
     * reassigns it before reading or writing, so no call depends on an earlier one.
     */
    private static SharedPreferences mShareConfig;

    /** 判断输入框输入数字=1，字母=2，汉字=3 */
    public static int decideEditText(String str) {
        // Returns 1 when the whole string is digits, and also for the empty string because [0-9]*
        // matches zero characters. Otherwise only the first character decides: 2 for an ASCII
        // letter, 3 for a CJK ideograph in U+4E00–U+9FA5, else 0. For example "a1" gives 2 and
        // "#abc" gives 0; null throws.
        int kind = 0;
        if (Pattern.compile("[0-9]*").matcher(str).matches()) {
            // 输入的是否是数字
            kind = 1;
        } else {
            String c = String.valueOf(str.charAt(0));
            if (Pattern.compile("[a-zA-Z]").matcher(c).matches()) {
                // 输入的是否是英文字母
                kind = 2;

            } else if (Pattern.compile("[\u4e00-\u9fa5]").matcher(c).matches()) {
                // 输入的是否是文字
                kind = 3;

            }
        }
        return kind;
    }

    /** 判断是不是电话号码 */
    public static boolean isTel(String tel) {
        // After trimming, it accepts an area code of 010, 02 plus one digit, or 0 then 3–9 then
        // two digits, followed by 6 to 8 more digits. For example "01012345678" passes as 010 plus
        // eight digits, while a string without the leading 0 fails.
        Pattern p = Pattern.compile("^(010|02\\d|0[3-9]\\d{2})\\d{6,8}$");
        Matcher m = p.matcher(tel.trim());
        return m.matches();
    }

    /** 判断是不是以8开头的16位号码 */
    public static boolean isHoriNumber(String phone) {
        // matches() must consume the whole trimmed string, so exactly 16 digits are needed with 8
        // first; 15 or 17 digits fail.
        Pattern p = Pattern.compile("([8]{1})([0-9]{15})");
        Matcher m = p.matcher(phone.trim());
        return m.matches();
    }

    /** 判断是不是电话号码 */
    public static boolean isPhone(String phone) {
        // After trimming, the string must be exactly 1 followed by ten digits; spaces, dashes or a
        // country prefix make it fail.
        Pattern p = Pattern.compile("([1]{1})([0-9]{10})");
        Matcher m = p.matcher(phone.trim());
        return m.matches();
    }

    /** 判断是不是邮箱 */
    public static boolean isEmail(String email) {
        // Both the local part and each domain part must start and end with a letter or digit, so
        // each is at least two characters. The final label after the last dot needs at least two
        // letters; surrounding spaces are trimmed first.
        Pattern p = Pattern.compile("^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$");
        Matcher m = p.matcher(email.trim());
        return m.matches();
    }

    /** 判断字符长度是否大于等于某个数 */
    public static boolean isLength(String value, int length) {
        int valueLength = 0;
        // Weighs each char above 255 as two and every other char as one, then compares with
        // length. "ab中" weighs 4, so isLength("ab中", 4) is true and isLength("ab中", 5) is false.
        for (int i = 0; i < value.toCharArray().length; i++) {
            if (value.toCharArray()[i] > 255)
                valueLength += 2;
            else
                valueLength += 1;
        }
        if (valueLength >= length)
            return true;

        return false;
    }

    /**
     * 中文字符作为2byte字节
     */
    public static int getLength(String value) {
        int valueLength = 0;
        // The range U+0391–U+FFE5 covers Greek, CJK and fullwidth forms, and also the surrogate
        // halves, so a character outside the BMP counts 4. Its threshold differs from isLength:
        // "Ā" (U+0100) counts 1 here but 2 there.
        String Regex = "[\u0391-\uFFE5]";
        for (int i = 0; i < value.length(); i++) {
            final String temp = value.substring(i, i + 1);
            if (temp.matches(Regex))
                valueLength += 2;
            else
                valueLength += 1;
        }
        return valueLength;
    }

    /** 判断服务器返回数据是否为同一条数据 */
    public static boolean isSameType(String type1, String type2) {
        // Compares only the first nine characters. A non-null string shorter than nine throws
        // StringIndexOutOfBoundsException, and null on either side returns false.
        if (type1 != null && type2 != null) {
            String mark1 = type1.substring(0, 9);
            String mark2 = type2.substring(0, 9);
            return mark1.equals(mark2);
        } else
            return false;
    }

    public static String getDate(String us) {
        // Parses the string as epoch milliseconds and formats it in the default time zone, with
        // three spaces between date and time. For example "0" in a UTC+8 zone gives "1970-01-01
        // 08:00:00"; non-numeric input throws NumberFormatException.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");
        long time = Long.valueOf(us).longValue();
        Date date = new Date(time);
        String format = formatter.format(date);
        return format;
    }

    /**
     * Keeps only the time of day in the default zone, so two instants on different days can format
     * the same.
     */
    public static String getDate(long us) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        long time = us;
        Date date = new Date(time);
        String format = formatter.format(date);
        return format;
    }

    /**
     * Splits a millisecond duration into hours and minutes and drops leftover seconds: 5,400,000
     * ms gives hour 1 with remainder 1,800,000, which is minute 30, so the result is "01:30".
     * Hours above 99 print with more digits.
     */
    public static String getTime(long t) {
        DecimalFormat df = new DecimalFormat("00");
        StringBuilder time = new StringBuilder();
        int hour = (int) (t / (60 * 60 * 1000));
        t = t % (60 * 60 * 1000);
        // After the modulo, t is below 3,600,000, so casting it to int before dividing cannot
        // overflow.
        int minute = (int) t / (60 * 1000);
        time.append(df.format(hour)).append(":").append(df.format(minute));
        return time.toString();
    }

    /**
     * Same split as getTime with seconds added: 3,725,000 ms gives 1 hour, then 125,000 ms left is
     * 2 minutes, then 5,000 ms is 5 seconds, so the result is "01:02:05".
     */
    public static String getDurationTime(long t) {
        DecimalFormat df = new DecimalFormat("00");
        StringBuilder time = new StringBuilder();
        int hour = (int) (t / (60 * 60 * 1000));
        t = t % (60 * 60 * 1000);
        int minute = (int) t / (60 * 1000);
        t = t % (60 * 1000);
        int second = (int) t / 1000;
        time.append(df.format(hour)).append(":").append(df.format(minute)).append(":").append(df.format(second));
        return time.toString();
    }


    /** 01-01 08:30 */
    public static String getCallDate(String us) {
        // Null input returns null instead of throwing; other values are epoch milliseconds shown
        // as "MM-dd HH:mm" in the default zone.
        if (us != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
            long time = Long.valueOf(us).longValue();
            Date date = new Date(time);
            String format = formatter.format(date);
            return format;
        }
        return null;
    }

    /**
     * Formats the year in the default zone and parses it back, so an instant near New Year can
     * yield different years in different zones; 0 in UTC gives 1970.
     */
    public static int getCallYear(long us) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
        Date date = new Date(us);
        String format = formatter.format(date);
        return Integer.valueOf(format);
    }

    /**
     * Returns 1 to 12, because Integer.valueOf drops the leading zero of "MM", so "03" becomes 3.
     */
    public static int getCallMonth(long us) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM");
        Date date = new Date(us);
        String format = formatter.format(date);
        return Integer.valueOf(format);
    }

    /**
     * Null-tolerant variant of the clock-time formatter; null returns null.
     */
    public static String getMessageDate1(String us) {
        if (us != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            long time = Long.valueOf(us).longValue();
            Date date = new Date(time);
            String format = formatter.format(date);
            return format;
        }
        return null;
    }

    /** 显示消息日期 */
    public static String getMessageDate(String us) {

        // Has no null check, so null or non-numeric input throws NumberFormatException from
        // Long.valueOf.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        long time = Long.valueOf(us).longValue();
        Date date = new Date(time);
        String format = formatter.format(date);
        return format;
    }

    /** 显示消息时间 */
    public static String getHourDate(String us) {

        // Hour and minute only, in the default zone; seconds are truncated, not rounded.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        long time = Long.valueOf(us).longValue();
        Date date = new Date(time);
        String format = formatter.format(date);
        return format;
    }

    public static String getMessageTime(String us) {
        if (us != null) {
            // Unlike getDate(String), this pattern puts two spaces between date and time, and null
            // input returns null.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            long time = Long.valueOf(us).longValue();
            Date date = new Date(time);
            String format = formatter.format(date);
            return format;
        }
        return null;
    }

    /**
     * 将毫秒格式化为 mm:ss
     */
    public static String getMessageTime(long us) {

        // Formats the value as a point in time in UTC, so only minute and second
        // fields appear and whole hours drop out.
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        // 125,000 ms gives "02:05", and 3,725,000 ms also gives "02:05" because the hour is
        // discarded.
        Date date = new Date(us);
        String format = formatter.format(date);
        return format;
    }

    /**
     * 获取锁屏的时间
     */
    public static String getTimeCompare(SharedPreferences sharedPreferences){

        // Reads a daily window stored as "HH:mm~HH:mm" and answers relative to now. It returns the
        // milliseconds left in the window as a decimal string, "before" or "after" when now is
        // outside the window, or "" when nothing is left.
        long al_time = 0;
        String str_startTime = null;
        String str_endTime = null;
        String str_time = sharedPreferences.getString("SCREENSAVER_TIME_BUCKET", "");
        // The "~" in the pattern lets the formatted current time split into today's date and a
        // clock part, and lets the date rejoin each stored clock time for parsing.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy~HH:mm");

        if (!str_time.equals("")) {
            String[] strs = str_time.split("~");
            // A stored value that does not split into exactly two parts leaves both bounds null.
            if(strs.length == 2){
                str_startTime = strs[0];
                str_endTime = strs[1];
            }
        }

        long currentTimeMillis = System.currentTimeMillis();    //手机当前时间，格式为 日期~时间
        String[] split = simpleDateFormat.format(new Date(currentTimeMillis)).split("~");
        long startMillis = 0, endMillis = 0;
        if(split.length == 2) {

            String str_today = split[0];

            try {
                // If a bound is null, the text "date~null" fails to parse. The exception is caught
                // and both millis stay 0 (the end parse is skipped), so an empty or malformed
                // setting ends up returning "after".
                startMillis = simpleDateFormat.parse(str_today + "~" + str_startTime).getTime();
                endMillis = simpleDateFormat.parse(str_today + "~" + str_endTime).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A window such as 22:00~06:00 crosses midnight, so the end is moved to tomorrow by
            // adding 86,400,000 ms, or the start to yesterday when now is before today's end.
            if(endMillis < startMillis){    //结束时间在次日凌晨
                if (currentTimeMillis < endMillis) {
                    startMillis = startMillis - 24 * 60 * 60 * 1000;
                } else {
                    endMillis = endMillis + 24 * 60 * 60 * 1000;
                }
            }
        }

        // For a window of 09:00~18:00 with now at 17:30, the end is 30 minutes away, so the result
        // is "1800000".
        if(currentTimeMillis < endMillis && startMillis < currentTimeMillis) {  //当前时间比结束时间早，同时比开始时间晚
            al_time = endMillis - currentTimeMillis;

        } else if(currentTimeMillis < startMillis){ //当前时间比开始时间早
            return "before";

        } else if(currentTimeMillis > endMillis) {
            return "after";

        }

        // Now landing exactly on a bound matches none of the branches, so al_time stays 0 and ""
        // is returned.
        return al_time > 0 ? String.valueOf(al_time) : "";
    }

    /**
     * 根据文件的绝对路径获取Bitmap
     */
    public static Bitmap getBitmap(String filePath) {
        // BitmapFactory returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(filePath);
    }

    public static Bitmap getSDBitmap(String filePath) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // RGB_565 stores two bytes per pixel and no alpha, so transparent areas lose their
        // transparency.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        FileInputStream fileInputStream = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            fileInputStream = new FileInputStream(filePath);
            bufferedInputStream = new BufferedInputStream(fileInputStream);
            // A missing file is caught above and the method returns null instead of throwing.
            bitmap = BitmapFactory.decodeStream(bufferedInputStream, null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * 将图片缩放到指定宽高
     */
    public static Bitmap resizeImage(Bitmap src_bitmap, int w, int h) {
        // Scale factors come from target over source size: a 200x100 bitmap resized to 100x100
        // uses 0.5 horizontally and 1.0 vertically.
        int width = src_bitmap.getWidth();
        int height = src_bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = (float) w / width;
        float scaleHeight = (float) h / height;
        matrix.postScale(scaleWidth, scaleHeight);
        // Filtering is on for smoother scaling. A new bitmap is returned and the source is left
        // for the caller to manage.
        Bitmap resizedBitmap = Bitmap.createBitmap(src_bitmap, 0, 0, width, height, matrix, true);
        return resizedBitmap;
    }

    /**
     * 处理图片
     * @param folderPath 图片路径
     * @param x 宽
     * @param y 高
     */
    public Bitmap resizeImage(String folderPath, int x, int y) {

        BitmapFactory.Options op = new BitmapFactory.Options();

        // With inJustDecodeBounds set, only outWidth and outHeight are filled and decodeFile
        // returns null.
        op.inJustDecodeBounds = true;
        Bitmap myBitmap = BitmapFactory.decodeFile(folderPath, op);

        // The sample size is the integer height ratio, for example 1000 / 300 = 3. The decoder
        // rounds a non-power of two down to one, so 3 acts as 2. With y 0 or an unreadable file,
        // inSampleSize keeps its default.
        if (op.outHeight != 0 && y != 0) {
            // be表示缩放的倍数
            int be = (int) (op.outHeight / y);

            Log.d("suofang", "sampleSize = " + be);

            if (be >= 0) {
                op.inSampleSize = be;
            } else {
                op.inSampleSize = 1;
            }
        }
        // 设置为不需要像素

        op.inJustDecodeBounds = false;
        // 重新读入图片

        myBitmap = BitmapFactory.decodeFile(folderPath, op);
        // Null when the file cannot be decoded.
        return myBitmap;
    }

    public static String getStringFromSd(String fileName) {
        FileInputStream fileInputStream = null;
        BufferedReader reader = null;
        StringBuilder stringBuilder = new StringBuilder("");
        try {
            // Decodes with the platform default charset.
            fileInputStream = new FileInputStream(fileName);
            reader = new BufferedReader(new InputStreamReader(fileInputStream));
            String line = null;
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators and none are added back, so "a\nb" in the file
                // becomes "ab"; a missing file yields "".
                stringBuilder.append(line);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 保存bitmap到文件夹
     */
    public static File saveFileBitmap(Bitmap bitmap, String path, String name) {
        BufferedOutputStream bufferedOutputStream = null;
        // mkdirs also creates missing parents; its result is ignored and a failure shows up when
        // the stream opens.
        File path_file = new File(path);
        if (!path_file.exists()) {
            // mkdirs also creates any missing parent directories.
            path_file.mkdirs();
        }
        // Name and directory are joined without a separator, so path must end with one, as the
        // HEAD_IMAGE constants do.
        File file = new File(path + name);
        try {
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bufferedOutputStream);
            bufferedOutputStream.flush();
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns the written file on success, or null if opening or writing failed.
        return file;
    }

    /**
     * 保存bitmap到文件夹
     */
    public static File saveFileBitmapJPEG(Bitmap bitmap, String path, String name) {
        BufferedOutputStream bufferedOutputStream = null;
        Log.i("ScreenCopyImage", "------abc------ ALBUM_PATH:" + path);
        File path_file = new File(path);
        if (!path_file.exists()) {
            // mkdir creates only the last directory level, so this succeeds only when the parent
            // already exists.
            path_file.mkdir();
        }

        String fileName = path + name;

        Log.i("ScreenCopyImage", "------abc------ ALBUM_PATH + fileName:" + fileName);
        File file = new File(fileName);
        try {
            // createNewFile returns false for an existing file, and the stream opened next
            // truncates it, so an existing image is overwritten.
            file.createNewFile();
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
            bufferedOutputStream.flush();
        } catch (FileNotFoundException e) {
            Log.i("ScreenCopyImage", "------abc------ FileNotFoundException");
            return null;
        } catch (IOException e) {
            Log.i("ScreenCopyImage", "------abc------ IOException");
            return null;
        } finally {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * 判断sd卡里面那的文件夹是否是空的
     */
    public static boolean isFileEmpty(String path) {
        // Returns false only for an existing directory with at least one entry, hidden ones
        // included. A missing path, a regular file, an empty directory or any exception all give
        // true.
        try {
            File parent = new File(path);
            File f[] = parent.listFiles();
            if (parent.isDirectory() && f.length > 0) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 判断sd卡里面那的文件夹是否是空的
     */
    public static boolean isFileEmpty(File parent) {
        // Same rule as the String overload; a null argument throws inside the try and is caught,
        // so it also yields true.
        try {
            File f[] = parent.listFiles();
            if (parent.isDirectory() && f.length > 0) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 保存图片到本地
     */
    public static void saveImage(String uri, Bitmap bitmap) {
        // uri is used as the file name inside the small-head folder; a null bitmap is a no-op and
        // the returned File is discarded.
        if (bitmap != null) {
            AndroidUtils.saveFileBitmap(bitmap, AndroidUtils.getSdCardDir() + HEAD_IMAGE, uri);
        }
    }

    public static void saveBigImage(String uri, Bitmap bitmap) {
        if (bitmap != null) {
            // Same as saveImage but writes under BIG_HEAD_IMAGE.
            AndroidUtils.saveFileBitmap(bitmap, AndroidUtils.getSdCardDir() + BIG_HEAD_IMAGE, uri);
        }
    }

    public final static String SCREEN_IMAGE = "/hori/screen/";

    /**
     * The leading slash joins onto getSdCardDir, which returns a path without a trailing
     * separator, and the trailing slash lets saveFileBitmap append the file name directly.
     */
    public final static String HEAD_IMAGE = "/hori/head/image/.small/";

    public final static String BIG_HEAD_IMAGE = "/hori/head/image/.big/";

    public static String getSdCardDir() {
        // Path of the primary external storage root, used as the base for the image folders above.
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static boolean checkSDcard() {
        // MEDIA_MOUNTED means the storage is mounted with read and write access; read-only media
        // returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 水面效果
     * @param deviation 倒影高度占缩放后图片高度的比例
     * @param up 缩放比例
     */
    public static Bitmap createReflectedImage(Bitmap originalImage, float deviation, float up) {

        // For a 100x100 image with up 1.0 and deviation 0.5, the canvas is 100x150. The scaled
        // image fills rows 0–99, rows 100–123 stay transparent as the gap, and the flipped copy
        // begins at row 124, so only its top 26 rows fit.
        final int reflectionGap = 24;
        int width = (int) (originalImage.getWidth() * up);
        int height = (int) (originalImage.getHeight() * up);

        Rect src = new Rect(0, 0, originalImage.getWidth(), originalImage.getHeight());
        Rect dst = new Rect(0, 0, width, height);

        Bitmap reflectionImage = Bitmap.createBitmap(width, (int) (height + height * deviation), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(reflectionImage);
        canvas.drawBitmap(originalImage, src, dst, null);

        Matrix matrix = new Matrix();
        // preScale runs before the translation, so a source point (x, y) lands at (up·x, 2·height
        // + gap − up·y). The flipped image therefore spans height + gap to 2·height + gap.
        matrix.setTranslate(0, height + height + reflectionGap);
        matrix.preScale(up, -up);

        canvas.drawBitmap(originalImage, matrix, null);

        Paint shaderPaint = new Paint();
        // DST_IN keeps existing pixels scaled by the gradient's alpha, fading the reflection from
        // about half opacity at row height to nearly transparent at the bottom.
        LinearGradient shader = new LinearGradient(0,
                height, 0, reflectionImage.getHeight() + reflectionGap,
                0x80ffffff, 0x01ffffff, Shader.TileMode.CLAMP);
        shaderPaint.setShader(shader);
        shaderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0,
                height, width, reflectionImage.getHeight()
                        + reflectionGap, shaderPaint);

        // The input bitmap is recycled here, so callers must not draw or reuse it after this call.
        originalImage.recycle();
        return reflectionImage;
    }

    /**
     * 把图片变成圆角
     * @param bitmap 需要修改的图片
     * @param scale 缩小倍数
     * @param pixels 圆角的弧度
     * @return 圆角图片
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float scale, float pixels, Bitmap.Config newBitmapConfig) {
        // The output is scaled by scale: a 200x100 bitmap with scale 0.5 produces 100x50 in the
        // given config; the input is not recycled.
        int width = (int) (bitmap.getWidth() * scale);
        int height = (int) (bitmap.getHeight() * scale);
        Bitmap output = Bitmap.createBitmap(width, height, newBitmapConfig);
        Canvas canvas = new Canvas(output);

        final int color = Color.BLACK;
        final Paint paint = new Paint();
        final Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF dst = new RectF(0, 0, width, height);

        paint.setAntiAlias(true);
        // Clears the new canvas to fully transparent so only the rounded shape drawn next is
        // opaque.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        canvas.drawRoundRect(dst, pixels, pixels, paint);
        // SRC_IN draws the bitmap only where the black rounded rectangle already has alpha, so
        // corners outside the radius stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    /**
     * 計算剩餘時間
     */
    public static String getRemainingTime(long startTime, long endTime) {
        String str_remain_time = null;
        DecimalFormat df = new DecimalFormat("00");
        StringBuilder time = new StringBuilder();

        // The hours are truncated, but the minutes are rounded. For 7,170,000 ms the hour is 1 and
        // the remainder 3,570,000 is 59.5 minutes, which rounds to 60 and carries into hour 2,
        // giving "02:00".
        long l_time = (endTime - startTime);
        if (l_time > 0) {
            int hour = (int) (l_time / (60 * 60 * 1000));
            int minute = Math.round((l_time % (60 * 60 * 1000)) / (60 * 1e3f));
            if (minute == 60) {
                hour += 1;
                minute = 0;
            }
            // Returns null when end is not after start, or when the span rounds to 00:00, for
            // example 20,000 ms.
            if (hour != 0 || minute != 0) {
                str_remain_time = time.append(df.format(hour)).append(":").append(df.format(minute)).toString();
            }

        }

        return str_remain_time;
    }

    public static int getResolutionPos(String tp) {
        // Maps the two labels to 1 and 2 and anything else to 0; null throws.
        int pos = 0;
        if (tp.equals("清晰"))
            pos = 1;
        else if (tp.equals("普通")) {
            pos = 2;
        }
        return pos;
    }

    /**
     * 根據码率的选择类型来显示码率数值
     */
    public static int getBitRate(int type) {
        int bit_rate = 0;
        // Type 0, 1 and 2 map to 768, 128 and 384, and any other type gives 0.
        switch (type) {
            case 0:
                bit_rate = 768;
                break;
            case 1:
                bit_rate = 128;
                break;
            case 2:
                bit_rate = 384;
                break;
            default:
                break;
        }
        return bit_rate;
    }

    /**
     * 解压文件
     * @param zipFilePath 需要解压的zip文件路径
     * @param outputDirectory 解压后的文件存储目录
     * @return 最后一个解压出的条目名
     */
    public static String Unzip(String zipFilePath, String outputDirectory) {
        // Streams each entry into outputDirectory, skipping entries that resolve outside it. An
        // error on one entry is logged and extraction continues with the next entry.
        Log.e("AndroidUtils", "------abc--------  开始解压zip文件");
        String str_fileName = null;
        FileInputStream fileInputStream = null;
        ZipInputStream zipInputStream = null;
        try {
            fileInputStream = new FileInputStream(zipFilePath);
            zipInputStream = new ZipInputStream(new BufferedInputStream(fileInputStream));
            ZipEntry zipEntry = null;

            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                try {
                    byte[] buf = new byte[4 * 1024];
                    int num;
                    // The name is recorded before the containment check, so the returned value is
                    // the last entry read, even if it was skipped or failed to write; an empty
                    // archive returns null.
                    str_fileName = zipEntry.getName();
                    File file = new File(outputDirectory + str_fileName);
                    // An entry name with ".." segments or an absolute form that resolves outside
                    // the target is skipped, not written.
                    if (!isInsideDirectory(outputDirectory, file)) {
                        continue;
                    }
                    if (zipEntry.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }
                    // Entries may arrive without their directory entries first, so missing parent
                    // folders are created here.
                    File parentFile = new File(file.getParent());
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }

                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    BufferedOutputStream bufWriter = new BufferedOutputStream(fileOutputStream, 4 * 1024);
                    try {
                        // read returns -1 at the end of the current entry, not the whole archive;
                        // getNextEntry then moves on.
                        while ((num = zipInputStream.read(buf, 0, buf.length)) != -1) {
                            bufWriter.write(buf, 0, num);
                        }
                        bufWriter.flush();
                    } finally {
                        bufWriter.close();
                    }

                } catch (Exception e) {
                    // This also catches an IOException from isInsideDirectory, which skips just
                    // that entry.
                    e.printStackTrace();
                }
            }

            Log.e("AndroidUtils", "------abc--------  完成解压zip文件");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (zipInputStream != null) {
                    zipInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return str_fileName;
    }

    private static boolean isInsideDirectory(String directory, File file) throws IOException {
        // When directory lacks a trailing separator, Unzip's plain concatenation puts files beside
        // it rather than inside it, so the parent becomes the base. For example "/data/out" with
        // entry "x.txt" gives "/data/outx.txt", checked against "/data".
        File base = new File(directory).getAbsoluteFile();
        if (!directory.isEmpty() && !directory.endsWith(File.separator) && base.getParentFile() != null) {
            base = base.getParentFile();
        }
        String basePath = base.getCanonicalPath();
        // getCanonicalPath resolves "." , ".." and symbolic links, so the comparison uses real
        // locations rather than the raw text.
        String targetPath = file.getAbsoluteFile().getCanonicalPath();
        // Appending the separator stops a sibling that shares the prefix, such as "/data/outer"
        // against base "/data/out", from passing.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.startsWith(prefix);
    }

    /**
     * 獲取當前版本號
     */
    public static String getCurrentVersion(Context context) {

        // Returns the versionName of this app's own package, or null if the lookup fails; the code
        // is only logged.
        String str_new_versionName = null;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            int int_code = info.versionCode;
            str_new_versionName = info.versionName;
            Log.e("", "-------abc--------- 当前软件版本号：  " + int_code);
            Log.e("", "-------abc--------- 当前软件版本名：  " + str_new_versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return str_new_versionName;
    }

    /**
     * 獲取當前版本號
     */
    public static int getCurrentVersionCode(Context context) {

        String str_new_versionName = null;
        // Returns the versionCode, or 0 when the package lookup throws NameNotFoundException.
        int versionCode = 0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
            str_new_versionName = info.versionName;
            Log.e("", "-------abc--------- 当前软件版本号：  " + versionCode);
            Log.e("", "-------abc--------- 当前软件版本名：  " + str_new_versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 獲取當前版本號
     */
    public static String getCurrentVersionName(Context context) {

        // Same result as getCurrentVersion: the version name, or null on lookup failure.
        String str_new_versionName = null;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            int int_code = info.versionCode;
            str_new_versionName = info.versionName;
            Log.e("", "-------abc--------- 当前软件版本号：  " + int_code);
            Log.e("", "-------abc--------- 当前软件版本名：  " + str_new_versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return str_new_versionName;
    }

    public static boolean getBooleanByKey(Context context, String key) {
        // An empty or null key returns false, while a key missing from the file returns true, the
        // default given to getBoolean.
        boolean value = false;
        if (key != null && !key.equals("")) {
            mShareConfig = context.getSharedPreferences("hori", Context.MODE_PRIVATE);
            if (mShareConfig != null) {
                value = mShareConfig.getBoolean(key, true);
            }
        }
        return value;
    }

    public static String getStringByKey(Context context, String key) {
        // Returns null for an empty or null key, and "" for a key that is not stored.
        String value = null;
        if (key != null && !key.equals("")) {
            mShareConfig = context.getSharedPreferences("hori", Context.MODE_PRIVATE);
            if (mShareConfig != null) {
                value = mShareConfig.getString(key, "");
            }
        }
        return value;
    }

    public static void addConfigInfo(Context mContext, String key, boolean value) {
        // commit writes synchronously; its success flag is ignored. An empty or null key makes
        // this a no-op.
        if (key != null && !key.equals("")) {
            mShareConfig = mContext.getSharedPreferences("hori", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = mShareConfig.edit();
            edit.putBoolean(key, value);
            edit.commit();

        }
    }

    public static void addConfigInfo(Context mContext, String key, String value) {
        // Same as the boolean overload but stores a string value.
        if (key != null && !key.equals("")) {
            mShareConfig = mContext.getSharedPreferences("hori", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = mShareConfig.edit();
            edit.putString(key, value);
            edit.commit();

        }
    }

    /**
     * 获取text的最后一个字符
     */
    public static String getLastChar(String text) {
        // Returns the last UTF-16 unit; an empty string throws StringIndexOutOfBoundsException.
        String lastChar = String.valueOf(text.charAt(text.length() - 1));
        return lastChar;
    }

    /**
     * 判断ip地址的格式是否正确
     * @param ip 需要判断的字符串
     * @return 格式是否正确
     */
    public static boolean isIp(String ip) {
        final Pattern p = Pattern.compile("\\b((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\."
                + "((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\."
                + "((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\."
                + "((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\b");
        final Matcher m = p.matcher(ip);
        return m.matches();
    }

    /**
     * Function to get android sdk version
     * @return sdk version retrieved
     */
    public static int getAndroidSDKVersion() {
        int version = 0;
        try {
            // Build.VERSION.SDK is a string; if it does not parse as an integer, 0 is returned.
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            Log.e("", e.toString());
        }
        return version;
    }
}
