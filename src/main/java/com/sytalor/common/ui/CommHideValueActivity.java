/*
 * Displays a list of key/value beans handed over in the launching intent. startCurrentAty stores
 * the list as a serializable extra under a private key, and onCreate reads it back. onCreate then
 * builds a white scroll view around a padded vertical layout and adds one selectable text row per
 * non-null bean. A missing or non-list extra yields an empty screen rather than an error.
 */
package com.sytalor.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sytalor.common.bean.CommHideValueBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Hidden screen (reached by repeated taps) that lists key/value pairs such as version details.
 * The rows are built in code, one "key：value" line per item, in the given order.
 */
public class CommHideValueActivity extends Activity {

    /**
     * Shared by startCurrentAty and onCreate; both must use the same key or the screen shows
     * nothing.
     */
    private static final String EXTRA_HIDE_VALUES = "extra_hide_values";

    public static void startCurrentAty(Context context, ArrayList<CommHideValueBean> hideValues) {
        Intent intent = new Intent(context, CommHideValueActivity.class);
        intent.putExtra(EXTRA_HIDE_VALUES, hideValues);
        if (!(context instanceof Activity)) {
            // Android requires the new-task flag when an activity is started from a non-Activity
            // context such as the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 15 dp in pixels, e.g. 30 px at density 2.0; each row then gets half of it, 15 px, above
        // and below.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                getResources().getDisplayMetrics());

        ScrollView scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(Color.WHITE);
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(padding, padding, padding, padding);
        scrollView.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Serializable extra = getIntent().getSerializableExtra(EXTRA_HIDE_VALUES);
        List<CommHideValueBean> values = extra instanceof List ? (List<CommHideValueBean>) extra
                : new ArrayList<CommHideValueBean>();
        for (CommHideValueBean bean : values) {
            if (bean == null) {
                continue;
            }
            TextView tv = new TextView(this);
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setPadding(0, padding / 2, 0, padding / 2);
            tv.setTextIsSelectable(true);
            // Null parts print as empty, e.g. key "Version" with a null value gives "Version：".
            tv.setText(String.format("%s：%s", bean.getKeyName() == null ? "" : bean.getKeyName(),
                    bean.getValue() == null ? "" : bean.getValue()));
            container.addView(tv);
        }
        setContentView(scrollView);
    }
}
