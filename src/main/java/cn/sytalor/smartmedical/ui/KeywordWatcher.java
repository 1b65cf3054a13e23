/*
 * Toggles the goods search clear button: it shows while the keyword box holds any text and is gone
 * once the box is empty.
 */
package cn.sytalor.smartmedical.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The goods search words: the clear button shows while there are words.
 */
public class KeywordWatcher implements TextWatcher {

    private final HealthyMallGoodsMoreActivity activity;

    public KeywordWatcher(HealthyMallGoodsMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Checked after every edit, so text cleared in code also hides the button; GONE rather
        // than INVISIBLE frees its space.
        activity.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
