/*
 * Builds a popup from a LinearLayout track and adds one TextView per ActionItem, in the order the
 * items are added. Each view's click listener holds the item's index from when it was added, which
 * matches mItems and getActionItem. show measures the track itself to place the window relative to
 * the anchor.
 */
package com.jalnerex.ehealth.commonlib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Small popup menu of {@link ActionItem}s shown above (or, without room, below) an anchor view.
 * orientation 0 lays the items out in a row, any other value in a column. Clicking an item
 * dismisses the popup and reports (source, position, actionId).
 */
public class QuickAction {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final Context mContext;
    private final PopupWindow mWindow;
    private final LinearLayout mTrack;
    private final List<ActionItem> mItems = new ArrayList<>();
    private OnActionItemClickListener mItemClickListener;

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    public QuickAction(Context context, int orientation) {
        mContext = context;
        mTrack = new LinearLayout(context);
        // Any value other than HORIZONTAL, not only VERTICAL, gives a column.
        mTrack.setOrientation(orientation == HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#E6333333"));
        bg.setCornerRadius(dp(4));
        mTrack.setBackground(bg);
        // The window is focusable, and setOutsideTouchable with a non-null background lets a tap
        // outside close it.
        mWindow = new PopupWindow(mTrack, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mWindow.setOutsideTouchable(true);
        mWindow.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        mItemClickListener = listener;
    }

    public ActionItem getActionItem(int index) {
        return mItems.get(index);
    }

    public void addActionItem(final ActionItem action) {
        mItems.add(action);
        // The index is captured now, so the listener always reports the position at which this
        // item was added.
        final int pos = mItems.size() - 1;
        TextView tv = new TextView(mContext);
        tv.setText(action.getTitle());
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(14), dp(8), dp(14), dp(8));
        if (action.getIcon() != null) {
            // The icon is placed above the title.
            tv.setCompoundDrawablesWithIntrinsicBounds(null, action.getIcon(), null, null);
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the listener runs, so the listener may show it
                // again or open something else.
                mWindow.dismiss();
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(QuickAction.this, pos, action.getActionId());
                }
            }
        });
        mTrack.addView(tv);
    }

    public void show(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The track is measured before the window is shown, so its size is known in advance to
        // compute the position.
        mTrack.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = mTrack.getMeasuredWidth();
        int h = mTrack.getMeasuredHeight();
        // Centres the popup on the anchor, e.g. anchor at x=100, width 80, popup width 120 gives x
        // = 100 + (80 − 120) / 2 = 80.
        int x = location[0] + (anchor.getWidth() - w) / 2;
        int y = location[1] - h;
        // When there is no room above the anchor, the popup goes just below the anchor's bottom
        // edge instead.
        if (y < 0) {
            y = location[1] + anchor.getHeight();
        }
        mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), y);
    }

    public void dismiss() {
        mWindow.dismiss();
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, mContext.getResources().getDisplayMetrics());
    }
}
