/*
 * Hosts a MyReserveOrderFragment under the title 我的预约 and adds a full-screen filter popup opened
 * from the right toolbar button. The popup is built once in initView, before the button listener
 * that shows it is installed. Each of its three options leaves exactly one label selected, passes
 * a status code to t and closes the popup.
 */
package com.jalnerex.ehealth.user.ui.registration;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnerex.ehealth.commonlib.widget.LimitHeightPopupWindow;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.base.SingleFragmentActivity;

public class MyReserveOrderActivity extends SingleFragmentActivity<MyReserveOrderFragment> {

    /**
     * Created once in initPopupWindow and reused for every opening, so the selected label persists
     * between openings.
     */
    private LimitHeightPopupWindow mPopupWindow;


    private void initPopupWindow() {
        View root = LayoutInflater.from(this).inflate(R.layout.popup_window_my_reserve_order, null);
        FrameLayout flBg = root.findViewById(R.id.flFloat);
        TextView tvReserving = root.findViewById(R.id.tvReserving);
        TextView tvReserveSuccess = root.findViewById(R.id.tvReserveSuccess);
        TextView tvReserveFailure = root.findViewById(R.id.tvReserveFailure);

        // The first option starts selected, matching MyReserveOrderFragment's default status of
        // "1".
        tvReserving.setSelected(true);

        tvReserving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvReserving.setSelected(true);
                tvReserveSuccess.setSelected(false);
                tvReserveFailure.setSelected(false);

                // Sends status "1" to t; the other two options send "2" and "4" the same way.
                t.setStatus("1");
                mPopupWindow.dismiss();
            }
        });

        flBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Touching the flFloat area closes the popup without changing the selection or the
                // status.
                mPopupWindow.dismiss();
            }
        });

        tvReserveSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvReserving.setSelected(false);
                tvReserveSuccess.setSelected(true);
                tvReserveFailure.setSelected(false);

                t.setStatus("2");
                mPopupWindow.dismiss();
            }
        });

        tvReserveFailure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvReserving.setSelected(false);
                tvReserveSuccess.setSelected(false);
                tvReserveFailure.setSelected(true);

                t.setStatus("4");
                mPopupWindow.dismiss();
            }
        });


        mPopupWindow = new LimitHeightPopupWindow(root,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setFocusable(true);
        // PopupWindow needs a background drawable for outside touches to dismiss it on older
        // Android versions. Together with setFocusable and setOutsideTouchable, this lets a touch
        // outside or the back key close the popup.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        initPopupWindow();

        showBtnRightTwo(R.drawable.icon_filter, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Anchored to btnRightTwo with no offset. mPopupWindow is non-null here because
                // initPopupWindow runs before this listener is set.
                mPopupWindow.showAsDropDown(btnRightTwo, 0, 0);
            }
        });
    }

    @Override
    protected String setTitle() {
        return "我的预约";
    }

    @Override
    protected MyReserveOrderFragment obtainFragment() {
        return new MyReserveOrderFragment();
    }
}
