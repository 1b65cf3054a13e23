/*
 * Turns this LinearLayout into one tab built from an inflated layout holding a title, an icon, a
 * message-count badge and a red dot, and can apply a title, icon and title top spacing from XML
 * attributes. The child views are public fields that are only assigned in initControlView, so
 * every setter relies on the constructor having run it first. Most setters return this so calls
 * can be chained. setMsgCount, showRedPoint and hideRedPoint only switch badge visibility and
 * text.
 */
package cn.sytalor.widget.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sytalor.core.util.CoreViewUtil;
import cn.sytalor.widget.R;

public class WtMainTabView extends LinearLayout {
    private Context mContext;
    public TextView tvTitle;
    public ImageView ivIcon;
    public TextView tvMsgCount;
    public TextView tvRedPoint;

    public WtMainTabView(Context context) {
        super(context);
        this.mContext = context;
        // With null attrs, initControlView stops right after binding the child views, so a tab
        // made in code starts with whatever the layout file sets.
        initControlView(context, null);
    }

    public WtMainTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initControlView(mContext, attrs);

    }

    private void initControlView(Context context, AttributeSet attrs) {
        // Inflating with this as root attaches the layout's views as children, which is why the
        // findViewById calls below can find them.
        inflate(context, R.layout.wt_view_main_tab, this);

        tvTitle = findViewById(R.id.tvTitle);
        ivIcon = findViewById(R.id.ivIcon);
        tvMsgCount = findViewById(R.id.tvMsgCount);
        tvRedPoint = findViewById(R.id.tvRedPoint);

        if (null == attrs) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WtMainTabView);
        String title = typedArray.getString(R.styleable.WtMainTabView_wt_main_tab_text);
        Drawable icon = typedArray.getDrawable(R.styleable.WtMainTabView_wt_main_tab_icon);
        // -1 means the attribute is absent, and setInterval ignores any value that is not above
        // zero.
        int interval = typedArray.getInt(R.styleable.WtMainTabView_wt_main_tab_interval, -1);
        // The values are already copied into locals, so the setters below can run after the
        // TypedArray is recycled.
        typedArray.recycle();
        setTabTitle(title);
        // setTabIcon(Drawable) skips null, so a missing icon attribute keeps the layout's own
        // image.
        setTabIcon(icon);
        setInterval(interval);
    }

    public WtMainTabView setTabTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public WtMainTabView setInterval(int interval) {
        if (interval > 0) {
            ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) tvTitle.getLayoutParams();
            // The interval is in dp and becomes only the title's top margin, so 4 becomes
            // dip2px(4) px while the left, right and bottom margins are kept. The cast requires
            // tvTitle's parent to supply margin-capable params.
            param.setMargins(param.leftMargin, CoreViewUtil.dip2px(interval), param.rightMargin, param.bottomMargin);
            // The params object is edited in place, which does not re-layout by itself, so
            // requestLayout is needed for the new margin to show.
            tvTitle.requestLayout();
        }
        return this;
    }

    public WtMainTabView setTabIcon(int iconId) {
        ivIcon.setImageResource(iconId);
        return this;
    }

    public WtMainTabView setTabIcon(Drawable icon) {
        if (null != icon) {
            ivIcon.setImageDrawable(icon);
        }
        return this;
    }

    /**
     * 设置选中颜色
     *
     * @param addr style 自定义
     */
    public WtMainTabView setTitleTextColor(int addr) {
        // The argument is a text appearance style resource, not a colour value, and that style is
        // applied to the title.
        tvTitle.setTextAppearance(mContext, addr);
        return this;
    }

    /**
     * 设置消息数
     */
    public void setMsgCount(int count) {
        if (count > 0) {
            tvMsgCount.setVisibility(VISIBLE);
        } else {
            tvMsgCount.setVisibility(GONE);
        }
        // Text is set even when the badge is hidden, so a count of 0 hides the badge while it
        // still holds "0", and a count of 3 shows "3".
        tvMsgCount.setText(String.valueOf(count));
    }

    /**
     * 显示小红点
     */
    public void showRedPoint() {
        tvRedPoint.setVisibility(VISIBLE);
    }

    /**
     * 隐藏小红点
     */
    public void hideRedPoint() {
        if (tvRedPoint.getVisibility() == VISIBLE) {
            tvRedPoint.setVisibility(GONE);
        }
    }
}
