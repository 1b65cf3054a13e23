/*
 * An edit text that rejects any inserted text containing a character from the listed ranges. All
 * three constructors install the same static filter. setFilters replaces the whole filter array,
 * so after construction this filter is the only one the view holds.
 */
package com.sytalor.common.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description: 输入框不允许输入表情
 */

public class CommExcludeEmojiEditText extends AppCompatEditText {

    public CommExcludeEmojiEditText(Context context) {
        super(context);
        addEmojiInputFilter();
    }

    public CommExcludeEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addEmojiInputFilter();
    }

    public CommExcludeEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addEmojiInputFilter();
    }

    private void addEmojiInputFilter() {
        setFilters(new InputFilter[]{emojiFilter});
    }

    /**
     * 不支持输入emoji 表情
     */
    private static InputFilter emojiFilter = new InputFilter() {
        // The first two alternatives match a high surrogate followed by a low surrogate, so they
        // cover characters outside the basic plane. The third covers one block inside the basic
        // plane.
        Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The matcher scans all of source rather than only start to end. If anything matches,
            // the whole insertion is replaced by an empty string, so pasting "hi" together with a
            // matching character inserts nothing. Returning null accepts the input unchanged.
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                return "";
            }
            return null;
        }
    };
}
