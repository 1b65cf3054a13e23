/*
 * A LinearLayout row for a personal-center screen that reads its icon, main text, right text and
 * right text color from XML attributes. It inflates item_personal_center into a child container
 * and copies those values into the child views. The constructor must run initAttr before initView,
 * because setData, called from initView, reads the fields that initAttr fills. After construction,
 * only the right text and the visibility of the red-point view can be changed.
 */
package com.jalnerex.ehealth.user.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnerex.ehealth.user.R;

public class PersonCenterItemLayout extends LinearLayout {

    private LinearLayout liContainer;
    private String mainText;
    private String rightText;
    private TextView tvMainText;
    private TextView tvRightText;
    private ImageView mainIcon;
    /**
     * Black with full alpha. initAttr overwrites it with the XML value, or with the same black
     * when the attribute is absent.
     */
    private int rightTextColor = 0xff000000;
    private Drawable icImage;
    private Context mContext;
    private TextView tvRedPoint;
    private static final int DEFAULT_RIGHT_TEXT_COLOR = 0xff000000;

    /**
     * Both constructors take an AttributeSet, so the layout is meant to be inflated from XML.
     */
    public PersonCenterItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PersonCenterItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = getContext();
        initAttr(attrs, context);
        initView(context);
    }

    private void initAttr(AttributeSet attrs, Context context) {
        // The TypedArray is recycled right after the four reads, so every attribute value must be
        // copied into a field before that.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.PersonalCenterItemLayout);
        // 属性下标：0 图标，1 主文字，2 右侧文字，3 右侧文字颜色
        mainText = typedArray.getString(1);
        rightText = typedArray.getString(2);
        rightTextColor = typedArray.getColor(3,
                DEFAULT_RIGHT_TEXT_COLOR);
        icImage = typedArray.getDrawable(0);
        typedArray.recycle();
    }

    private void initView(Context context) {
        // Inflates with attachToRoot false so the layout params come from the item layout's root;
        // addView then attaches it once setData has filled it.
        liContainer = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_personal_center, this, false);
        tvMainText = (TextView) liContainer.findViewById(R.id.tv_personal_center_main_text);
        tvRightText = (TextView) liContainer.findViewById(R.id.tv_personal_center_right_text);
        tvRedPoint = (TextView) liContainer.findViewById(R.id.tv_personal_center_red_point);
        mainIcon = (ImageView) liContainer.findViewById(R.id.iv_personal_center_ic);
        setData();
        addView(liContainer);
    }

    private void setData() {
        tvMainText.setText(mainText);
        tvRightText.setText(rightText);
        tvRightText.setTextColor(rightTextColor);
        mainIcon.setImageDrawable(icImage);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setRedPointVisibility(int visibility) {
        tvRedPoint.setVisibility(visibility);
    }

    public void setRightText(String rightText) {
        tvRightText.setText(rightText);
    }
}
