/*
 * Static helpers for chat and XMPP text. They validate a Jabber ID by throwing
 * XXAdressMalformedException, parse an int with a fallback, look up the theme's edit text colour,
 * and strip the server part from a JID. They also build spannable text: one method covers the
 * whole string with a single image, and the other swaps known bracketed face codes for emoji
 * bitmaps, optionally scaled to 30 pixels.
 */
package com.jalnerex.ehealth.user.xmpp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Editable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.TypedValue;

import com.jalnerex.ehealth.user.ui.chat.FaceAdapter;
import com.sytalor.common.utils.CommBitmapUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XMPPHelper {
    /**
     * Matches the shortest run of non-whitespace characters between square brackets, such as
     * "[smile]".
     */
    private final static Pattern EMOTION_URL = Pattern.compile("\\[(\\S+?)\\]");

    /**
     * 功能描述：验证是否是JID（jabber id）
     *
     * @param jabberID
     * @throws XXAdressMalformedException
     */
    public static void verifyJabberID(String jabberID) throws XXAdressMalformedException {
        if (jabberID == null) {
            throw new XXAdressMalformedException("Jabber-ID wasn't set!");
        }
        Pattern usernamePattern = Pattern.compile("(?i)[a-z0-9\\-_\\.]++@[a-z0-9\\-_]++(\\.[a-z0-9\\-_]++)++");
        if (!usernamePattern.matcher(jabberID).matches()) {
            throw new XXAdressMalformedException("Configured Jabber-ID is incorrect!");
        }
    }

    /**
     * 功能描述：同上
     *
     * @param editable
     * @throws XXAdressMalformedException
     */
    public static void verifyJabberID(Editable editable) throws XXAdressMalformedException {
        // The editable must not be null.
        verifyJabberID(editable.toString());
    }

    /**
     * 功能描述：判断是否是正常整型
     *
     * @param str
     * @param defValue
     * @return
     */
    public static int tryToParseInt(final String str, final int defValue) {
        try {
            // A null or non-numeric string throws NumberFormatException, which is caught, so
            // defValue is returned.
            return Integer.parseInt(str);
        } catch (NumberFormatException nfe) {
            return defValue;
        }
    }

    public static int getEditTextColor(final Context context) {
        final TypedValue value = new TypedValue ();
        // When the theme does not define editTextColor, primary_text_light is used instead.
        if (context.getTheme ().resolveAttribute (android.R.attr.editTextColor, value, true)) {
            return context.getResources().getColor(value.resourceId);
        }else{
            return context.getResources().getColor(android.R.color.primary_text_light);
        }
    }

    public static String splitJidAndServer(String JID) {

        // A JID without '@' is returned unchanged. Otherwise the text before the first '@' is
        // returned, so "bob@host" gives "bob".
        if (!JID.contains("@"))
            return JID;

        return JID.split("@")[0];
    }

    public static CharSequence convertNormalStringToPictureString(Context context, String normalString, boolean faceIconSize) {
        // Passes the whole string to CommBitmapUtil.getSmallBitmap with 300 and 400, and spans the
        // full text with the resulting image.
        SpannableString value = SpannableString.valueOf(normalString);
        Bitmap bitmap = CommBitmapUtil.getSmallBitmap(normalString, 300, 400);
        ImageSpan span = new ImageSpan(context, bitmap, ImageSpan.ALIGN_BASELINE);
        value.setSpan(span, 0, normalString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return value;
    }

    /**
     * 功能描述：将普通字符串变为文法突出的字符串
     *
     * @param context
     * @param normalString
     * @param faceIconSize
     * @return
     */
    public static CharSequence convertNormalStringToSpannableString(Context context, String normalString, boolean faceIconSize) {
        String str = normalString;
        // A string that is entirely one bracketed code gets a trailing space, so "[smile]" becomes
        // "[smile] " and the image span does not cover the whole text.
        String sss = str.startsWith("[") && str.endsWith("]") ? str + " " : str;
        SpannableString value = SpannableString.valueOf(sss);
        Matcher matcher = EMOTION_URL.matcher(value);
        while (matcher.find()) {
            String faceCode = matcher.group(0);
            int start = matcher.start();
            int end = matcher.end();
            // Only matches shorter than 10 characters that are keys in FaceAdapter's face map are
            // replaced. "[smile]" (7 characters) qualifies, and longer bracketed text stays as
            // plain text.
            if (end - start < 10 && FaceAdapter.getFaceMap().containsKey(faceCode)) {
                int face = FaceAdapter.getFaceMap().get(faceCode);
                int scalingLength = 30;

                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), face);
                // If the resource does not decode, the code stays as plain text.
                if (bitmap != null) {
                    if (faceIconSize) {
                        // 按高度缩放到固定尺寸
                        int height = bitmap.getHeight();
                        int width = bitmap.getWidth();
                        Matrix matrix = new Matrix();
                        // Width and height are each scaled to exactly 30 pixels, so a 60×40 bitmap
                        // becomes 30×30.
                        matrix.postScale(scalingLength / (float) width, scalingLength / (float) height);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                    }
                    ImageSpan span = new ImageSpan(context, bitmap, ImageSpan.ALIGN_BASELINE);
                    value.setSpan(span, start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return value;
    }
}
