package com.jalnerex.ehealth.user.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps an input at most maxLength characters: anything typed or pasted past the limit is cut
 * off the end.
 */
public class FixTextLengthTextWatch implements TextWatcher {

    private final int maxLength;

    public FixTextLengthTextWatch(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null && s.length() > maxLength) {
            s.delete(maxLength, s.length());
        }
    }
}
