/*
 * Builds a list row with a left icon and text, right text, a red dot and a right arrow. initAttr
 * first copies XML attributes into fields, then initView inflates the layout and pushes each field
 * through its chained setter. Each setter checks its child view for null, and most skip unset
 * values (ids of 0 or less, empty text) so the layout's defaults stay. Text sizes are plain
 * numbers used as sp, and paddings are numbers in dp.
 */
package cn.sytalor.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import cn.sytalor.core.util.CoreViewUtil;
import cn.sytalor.widget.R;

public class WtMineItemTypeView extends RelativeLayout {
    private Context mContext;
    private LinearLayout llRootMine;
    private ImageView ivLeft;
    private TextView tvLeftText;
    private TextView tvRightText;
    private ImageView ivRedPoint;
    private ImageView ivRightArrow;

    /**
     * 左侧图片
     */
    @DrawableRes
    private int mIvLeftResId;
    /**
     * 左侧文案
     */
    private String mTvLeftText;
    /**
     * 右侧文案
     */
    private String mTvRightText;
    /**
     * 左侧文案size
     */
    private int mTvLeftTextSize;
    /**
     * 右侧文案size
     */
    private int mTvRightTextSize;
    /**
     * 左侧文案颜色
     */
    @ColorRes
    private int mTvLeftColor;
    /**
     * 右侧文案颜色
     */
    @ColorRes
    private int mTvRightColor;
    /**
     * 是否需要显示小红点
     */
    private boolean mIsNeedRedPoint;
    /**
     * 是否需要显示箭头
     */
    private boolean mIsNeedArrow;
    /**
     * layout左侧空间
     */
    private int mLayoutLeftPadding;
    /**
     * layout右侧空间
     */
    private int mLayoutRightPadding;
    /**
     * 箭头资源id
     */
    @DrawableRes
    private int mIvArrowResId;

    public WtMineItemTypeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // initAttr must come first because the setter chain in initView reads the fields it fills.
        initAttr(attrs);
        initView();
    }

    private void initView() {
        inflate(mContext, R.layout.wt_layout_mine_item, this);
        llRootMine = CoreViewUtil.getView(this, R.id.llRootMine);
        ivLeft = CoreViewUtil.getView(this, R.id.ivLeft);
        tvLeftText = CoreViewUtil.getView(this, R.id.tvLeftText);
        tvRightText = CoreViewUtil.getView(this, R.id.tvRightText);
        ivRedPoint = CoreViewUtil.getView(this, R.id.ivRedPoint);
        ivRightArrow = CoreViewUtil.getView(this, R.id.ivRightArrow);
        // With null attrs the id fields stay 0 and the booleans false, so this chain hides the
        // left icon, skips colours and the arrow image, makes the red dot invisible, hides the
        // arrow and sets zero side padding.
        setIvLeft(mIvLeftResId).setTvLeftText(mTvLeftText)
                .setTvRightText(mTvRightText).setTvLeftColor(mTvLeftColor)
                .setTvRightColor(mTvRightColor).setTvLeftTextSize(mTvLeftTextSize)
                .setTvRightTextSize(mTvRightTextSize).setRedPointVisible(mIsNeedRedPoint)
                .setRightArrowVisible(mIsNeedArrow).setLayoutPadding(mLayoutLeftPadding, mLayoutRightPadding)
                .setIvArrow(mIvArrowResId);
    }

    private void initAttr(AttributeSet attrs) {
        if (null == attrs) {
            // These are the same defaults as the XML path below, 16 for the left text and 14 for
            // the right, so a row made in code still gets sized text.
            mTvLeftTextSize = 16;
            mTvRightTextSize = 14;
            return;
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.WtMineItemTypeView);
        // -1 stands for no resource, and the setters only apply ids above zero.
        mIvLeftResId = typedArray.getResourceId(R.styleable.WtMineItemTypeView_mi_iv_left_res_id, -1);
        mTvLeftText = typedArray.getString(R.styleable.WtMineItemTypeView_mi_tv_left_text);
        mTvRightText = typedArray.getString(R.styleable.WtMineItemTypeView_mi_tv_right_text);
        // Sizes are read as plain integers rather than dimensions, and the setters treat them as
        // sp.
        mTvLeftTextSize = typedArray.getInteger(R.styleable.WtMineItemTypeView_mi_tv_left_text_size, 16);
        mTvRightTextSize = typedArray.getInteger(R.styleable.WtMineItemTypeView_mi_tv_right_text_size, 14);
        mTvLeftColor = typedArray.getResourceId(R.styleable.WtMineItemTypeView_mi_tv_left_color, -1);
        mTvRightColor = typedArray.getResourceId(R.styleable.WtMineItemTypeView_mi_tv_right_color, -1);
        mIsNeedRedPoint = typedArray.getBoolean(R.styleable.WtMineItemTypeView_mi_is_need_red_point, false);
        // The arrow defaults to shown here, unlike the null-attrs path where mIsNeedArrow stays
        // false.
        mIsNeedArrow = typedArray.getBoolean(R.styleable.WtMineItemTypeView_mi_is_need_arrow, true);
        // Padding is a plain integer in dp that setLayoutPadding converts, so the default 15
        // becomes dip2px(15) px on each side.
        mLayoutLeftPadding = typedArray.getInteger(R.styleable.WtMineItemTypeView_mi_layout_padding_left, 15);//dp
        mLayoutRightPadding = typedArray.getInteger(R.styleable.WtMineItemTypeView_mi_layout_padding_right, 15);
        mIvArrowResId = typedArray.getResourceId(R.styleable.WtMineItemTypeView_mi_replace_arrow_res_id, -1);
        typedArray.recycle();
    }

    public WtMineItemTypeView setLayoutPadding(int left, int right) {
        // Top and bottom padding are forced to 0, which replaces any vertical padding the layout
        // gave llRootMine.
        llRootMine.setPadding(CoreViewUtil.dip2px(left), 0, CoreViewUtil.dip2px(right), 0);
        return this;
    }

    public WtMineItemTypeView setIvLeft(int id) {
        if (null != ivLeft) {
            // An id of 0 or -1 hides the icon with GONE, so it takes up no space at all.
            if (id > 0) {
                ivLeft.setVisibility(VISIBLE);
                ivLeft.setImageResource(id);
            } else {
                ivLeft.setVisibility(GONE);
            }
        }
        return this;
    }

    public WtMineItemTypeView setIvArrow(int id) {
        if (null != ivRightArrow && id > 0) {
            // The arrow image is replaced only when a custom id is given; otherwise the layout's
            // default arrow image stays.
            ivRightArrow.setImageResource(id);
        }
        return this;
    }

    public WtMineItemTypeView setTvLeftText(String text) {
        // Null or empty text leaves the current text in place, so this setter cannot blank the
        // label.
        if (null != tvLeftText && !TextUtils.isEmpty(text)) {
            tvLeftText.setText(text);
        }
        return this;
    }

    public WtMineItemTypeView setTvLeftTextSize(int unitSize) {
        if (null != tvLeftText) {
            // The number is taken as sp, so 16 gives 16sp, which follows the user's font scale.
            tvLeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, unitSize);
        }
        return this;
    }

    public WtMineItemTypeView setTvRightTextSize(int unitSize) {
        if (null != tvLeftText) {
            tvRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, unitSize);
        }
        return this;
    }

    public WtMineItemTypeView setTvRightText(String text) {
        if (null != tvRightText && !TextUtils.isEmpty(text)) {
            tvRightText.setText(text);
        }
        return this;
    }

    public WtMineItemTypeView setTvLeftColor(int id) {
        if (null != tvLeftText && id > 0) {
            // id must be a colour resource id above zero; the -1 default from initAttr skips the
            // call and keeps the layout colour.
            tvLeftText.setTextColor(CoreViewUtil.getColor(id));
        }
        return this;
    }

    public WtMineItemTypeView setTvRightColor(int id) {
        if (null != tvRightText && id > 0) {
            tvRightText.setTextColor(CoreViewUtil.getColor(id));
        }
        return this;
    }

    public WtMineItemTypeView setRedPointVisible(boolean visible) {
        if (null != ivRedPoint) {
            // INVISIBLE rather than GONE keeps the dot's space, so neighbouring views do not move
            // when it toggles.
            ivRedPoint.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
        return this;
    }

    public WtMineItemTypeView setRightArrowVisible(boolean visible) {
        if (null != ivRightArrow) {
            // GONE releases the arrow's space when it is hidden, unlike the red dot.
            ivRightArrow.setVisibility(visible ? VISIBLE : GONE);
        }
        return this;
    }
}
