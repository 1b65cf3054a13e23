/*
 * A drop-down selector: a row of text and an arrow that, once given a list of beans, opens a popup
 * below an anchor view holding up to three side-by-side lists for nested choices. The
 * constructor's initAttr reads XML attributes and builds the row; the public initAttr must then be
 * called with data before a click opens anything. Each DropAdapter reports row taps through
 * LevelToLevel, and the view either fills the next column with the tapped bean's children or
 * passes the row name and tag of a leaf or last-column bean to the SelectEvent listener. The
 * arrow's tag holds the open/close state shared by the row click handler, the popup's touch
 * handler and dismissWindow.
 */
package com.jalnerex.ehealth.user.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnerex.ehealth.commonlib.widget.LimitHeightPopupWindow;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.DropSelectBean;

import java.util.ArrayList;
import java.util.List;

public class DropSelectView extends FrameLayout {

    private static final String TAG = DropSelectView.class.getSimpleName();
    /**
     * Pushed to each adapter; when false, rows hide the tick and skip the selected colours.
     */
    private boolean isNeedSelectedStatus = true;//是否需要选择状态
    private boolean isCenter = false;//是否居中显示，默认不居中

    private LayoutInflater mInflater;
    private String mDefaultText;
    private Drawable mSelect;
    /**
     * Set by the public initAttr; only the value 3 is tested, in the first column's tap handler.
     */
    private int mColumn = 1;

    private View mAttachView;
    private List<DropSelectBean> mList;

    private SelectEvent mEvent;

    private LinearLayout llContainer;
    private LinearLayout llDrop;
    private TextView tvDrop;
    /**
     * Its tag holds one of the STATUS_ values and is the only record of whether the popup is open.
     */
    private ImageView ivDrop;
    private View line1, line2;
    private ListView lvOne, lvTwo, lvThree;
    private ViewStub vs2, vs3;
    private DropAdapter mAdapter1, mAdapter2, mAdapter3;
    /**
     * Null until the public initAttr runs, and the row click does nothing while it is null.
     */
    private LimitHeightPopupWindow mWindow;
    /**
     * -1 means no size attribute was given, so the layout's own text size is kept.
     */
    private int mTextSize = -1;
    private int mTextColor;

    //三种状态：打开，关闭，触摸关闭
    private static final int STATUS_OPEN = 1;
    private static final int STATUS_CLOSE = 2;
    /**
     * Set when a touch on the popup content closes it, so the next row click can tell that case
     * from a plain close.
     */
    private static final int STATUS_TOUCH_CLOSE = 3;

    public DropSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // -1 is passed on as the default style attribute.
        this(context, attrs, -1);
    }

    public DropSelectView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        initAttr(attrs);
        initView();
    }

    private void initAttr(AttributeSet attrs) {
        // 获取自定义属性和默认值
        TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DropSelectView);
        // Attributes are read by position in the styleable: 0 default text, 1 tick drawable, 2
        // text colour, 3 text size.
        mDefaultText = mTypedArray.getString(0);
        mSelect = mTypedArray.getDrawable(1);
        // getDimension returns pixels as a float; the cast drops the fraction, and the default -1
        // survives as the unset marker.
        mTextSize = (int) mTypedArray.getDimension(3, -1);
        Log.i("WTF", "mTextSize = " + mTextSize);
        mTextColor = mTypedArray.getColor(2, getResources().getColor(R.color.color66));
        if (TextUtils.isEmpty(mDefaultText)) {
            mDefaultText = "选择";
        }
        if (mSelect == null) {
            mSelect = getResources().getDrawable(R.drawable.ic_select_green);
        }
        // The array goes back to the system here, so no attribute may be read after this line.
        mTypedArray.recycle();
    }

    private void initView() {
        // Inflated with attachToRoot false, so it is added explicitly at the end of this method.
        llDrop = (LinearLayout) mInflater.inflate(R.layout.layout_drop_select, this, false);
        tvDrop = (TextView) llDrop.findViewById(R.id.tvDropSelect);
        tvDrop.setText(mDefaultText);
        if (mTextSize != -1) {
            tvDrop.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }

        tvDrop.setTextColor(mTextColor);
        ivDrop = (ImageView) llDrop.findViewById(R.id.ivDropSelect);
        // Starts closed, so the first click opens the popup.
        ivDrop.setTag(STATUS_CLOSE);

        llDrop.setOnClickListener(new OnClickListener() {

            // Status seen at the previous click; it starts at 0, which matches none of the STATUS_
            // values.
            private int lastStatus;

            @Override
            public void onClick(View v) {
                if (mWindow == null) {
                    //防止列表等未完成设置就触发
                } else {
                    // Trace: the first click finds CLOSE and opens (tag OPEN, lastStatus CLOSE). A
                    // touch on the popup content sets TOUCH_CLOSE and closes it. The next click
                    // finds TOUCH_CLOSE after CLOSE and only calls dismiss, recording TOUCH_CLOSE.
                    // The click after that finds TOUCH_CLOSE twice and opens again. OPEN, which
                    // stays on the tag when the popup closes any other way, reopens.
                    int nowStatus = (int) ivDrop.getTag();
                    if (nowStatus == STATUS_CLOSE) {
                        openWindow();
                    } else if (nowStatus == STATUS_TOUCH_CLOSE && lastStatus == STATUS_CLOSE) {
                        mWindow.dismiss();
                    } else if (nowStatus == STATUS_TOUCH_CLOSE && lastStatus == STATUS_TOUCH_CLOSE) {
                        openWindow();
                    } else {
                        openWindow();
                    }
                    lastStatus = nowStatus;
                }
            }
        });
        addView(llDrop);
    }

    /**
     * Shows the popup under the anchor passed to initAttr, not under this view, and marks it open
     * with an up arrow and the highlight colour; the dismiss listener restores both.
     */
    private void openWindow() {
        mWindow.showAsDropDown(mAttachView);
        ivDrop.setTag(STATUS_OPEN);
        ivDrop.setImageResource(R.drawable.ic_arrows_blue_up);
        tvDrop.setTextColor(getResources().getColor(R.color.bgTitleBar));
    }

    public TextView getTvDrop() {
        return tvDrop;
    }

    /**
     * With no listener set, selections are dropped.
     */
    private void doSelect(String s, Object object) {
        if (mEvent != null) {
            mEvent.selectEvent(s, object);
        }
    }

    /**
     * Adapters created later read the stored flag; existing ones get it now but are not redrawn
     * until their data next changes.
     */
    public void setNeedSelectedStatus(boolean needSelectedStatus) {
        isNeedSelectedStatus = needSelectedStatus;
        if (mAdapter3 != null) {
            mAdapter3.setNeedSelectedStatus(isNeedSelectedStatus);
        }
        if (mAdapter2 != null) {
            mAdapter2.setNeedSelectedStatus(isNeedSelectedStatus);
        }
        if (mAdapter1 != null) {
            mAdapter1.setNeedSelectedStatus(isNeedSelectedStatus);
        }
    }
    //是否居中显示
    public void setCenter(boolean center) {
        // Unlike setNeedSelectedStatus, each existing adapter is refreshed here so the rows redraw
        // at once.
        isCenter = center;
        if (mAdapter3 != null) {
            mAdapter3.setCenter(isCenter);
            mAdapter3.notifyDataSetChanged();
        }
        if (mAdapter2 != null) {
            mAdapter2.setCenter(isCenter);
            mAdapter2.notifyDataSetChanged();
        }
        if (mAdapter1 != null) {
            mAdapter1.setCenter(isCenter);
            mAdapter1.notifyDataSetChanged();
        }
    }
    /**
     * Builds the popup content and must run before the row responds to clicks. For column > 1,
     * mList must hold at least one bean, because its first entry seeds the later columns. Beans
     * are marked selected in place, so the caller's objects change. Any column above 3 still
     * builds three lists.
     */
    public void initAttr(List<DropSelectBean> mList, View mAttachView, final int column) {
        this.mList = mList;
        this.mAttachView = mAttachView;
        mColumn = column;
        // Inflated without a parent because it becomes the popup's content view.
        llContainer = (LinearLayout) mInflater.inflate(R.layout.layout_drop_cotainer, null);
        line1 = llContainer.findViewById(R.id.lineOne);
        line2 = llContainer.findViewById(R.id.lineTwo);
        llContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // While the popup is showing, a touch reaching the container closes it and records
                // TOUCH_CLOSE; returning false leaves the event unconsumed either way.
                if (mWindow.isShowing()) {
                    ivDrop.setTag(STATUS_TOUCH_CLOSE);
                    mWindow.dismiss();
                    return false;
                } else {
                    return false;
                }
            }
        });
        lvOne = (ListView) llContainer.findViewById(R.id.lvDropOne);

        // This constructor marks the first top-level bean selected, matching the columns seeded
        // below.
        mAdapter1 = new DropAdapter(getContext(), mList);
        mAdapter1.setSelect(mSelect);
        mAdapter1.setNeedSelectedStatus(isNeedSelectedStatus);
        mAdapter1.setCenter(isCenter);
        lvOne.setAdapter(mAdapter1);
        // Top-level tap: with one column, or for a bean without children, it is the final choice.
        // Otherwise column two shows its children and, with three columns, column three shows the
        // first child's children; get(0) is reached only when that child list is non-empty.
        mAdapter1.setLevelToLevel(bean -> {
            if (column == 1) {
                doSelect(bean.getRowName(), bean.getTag());
            } else {
                if (bean.getBeen() == null || bean.getBeen().size() == 0) {
                    doSelect(bean.getRowName(), bean.getTag());
                } else {
                    if (mAdapter2 != null) {
                        mAdapter2.setData(bean.getBeen());
                    }
                    if (mColumn == 3 && mAdapter3 != null) {
                        if (bean.getBeen() != null && bean.getBeen().get(0).getBeen() != null) {
                            mAdapter3.setData(bean.getBeen().get(0).getBeen());
                        } else {
                            mAdapter3.setData(null);
                        }
                    }
                }
            }
        });

        if (column > 1) {
            line1.setVisibility(VISIBLE);
            // Column two is inflated from its stub only when needed and starts with the first
            // top-level bean's children, the first of them preselected.
            vs2 = (ViewStub) llContainer.findViewById(R.id.vsDropTwo);
            lvTwo = (ListView) vs2.inflate();
            mAdapter2 = new DropAdapter(getContext());
            mAdapter2.setCenter(isCenter);
            mAdapter2.setSelect(mSelect);
            lvTwo.setAdapter(mAdapter2);
            mAdapter2.setNeedSelectedStatus(isNeedSelectedStatus);
            mAdapter2.setLevelToLevel(new LevelToLevel() {
                @Override
                public void trigger(DropSelectBean bean) {
                    // Second-column tap: it is final with two columns. With three, a leaf is
                    // reported, and column three is refilled every time, emptied when the bean has
                    // no children.
                    if (column == 2) {
                        doSelect(bean.getRowName(), bean.getTag());
                    } else {
                        if (bean.getBeen() == null || bean.getBeen().size() == 0) {
                            doSelect(bean.getRowName(), bean.getTag());
                        }
                        if (mAdapter3 != null) {
                            mAdapter3.setData(bean.getBeen());
                        }
                    }
                }
            });
            if (mList.get(0).getBeen() != null && mList.get(0).getBeen().size() > 0) {
                mList.get(0).getBeen().get(0).setSelect(true);
                // Set directly so the next tap in this column clears the preselected bean.
                mAdapter2.mLastBean = mList.get(0).getBeen().get(0);
            }
            mAdapter2.setData(mList.get(0).getBeen());
        }

        // Column three starts with the first child's children, the first of them preselected; it
        // stays empty if the first top-level bean has no children.
        if (column > 2) {
            line2.setVisibility(VISIBLE);
            vs3 = (ViewStub) llContainer.findViewById(R.id.vsDropThree);
            lvThree = (ListView) vs3.inflate();
            mAdapter3 = new DropAdapter(getContext());
            mAdapter3.setCenter(isCenter);
            mAdapter3.setNeedSelectedStatus(isNeedSelectedStatus);
            mAdapter3.setSelect(mSelect);
            lvThree.setAdapter(mAdapter3);
            mAdapter3.setLevelToLevel(new LevelToLevel() {
                @Override
                public void trigger(DropSelectBean bean) {
                    doSelect(bean.getRowName(), bean.getTag());
                }
            });
            if (mList.get(0).getBeen() != null && mList.get(0).getBeen().size() > 0) {
                if (mList.get(0).getBeen().get(0) != null
                        && mList.get(0).getBeen().get(0).getBeen() != null
                        && mList.get(0).getBeen().get(0).getBeen().size() > 0) {
                    mList.get(0).getBeen().get(0).getBeen().get(0).setSelect(true);
                    mAdapter3.mLastBean = mList.get(0).getBeen().get(0).getBeen().get(0);
                }
                mAdapter3.setData(mList.get(0).getBeen().get(0).getBeen());
            }
        }
        // Created last, so the mWindow guard in the click handler only lets the popup open after
        // every list exists.
        initPopupWindow();
    }

    /**
     * This class never changes the row text on selection; callers set it here.
     */
    public void setText(String name) {
        tvDrop.setText(name);
    }

    private void initPopupWindow() {
        // A full-size popup, focusable so it takes key events such as back.
        mWindow = new LimitHeightPopupWindow(llContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mWindow.setFocusable(true);
        // A background drawable is set because PopupWindow relies on it for outside touches to
        // dismiss the popup on some platform levels.
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setOutsideTouchable(true);
        // Runs on every dismissal and restores the arrow and text colour, but leaves the tag
        // unchanged for the click handler to read.
        mWindow.setOnDismissListener(() -> {
            ivDrop.setImageResource(R.drawable.d_arrow_selector);
            tvDrop.setTextColor(mTextColor);
        });
    }

    /**
     * Closes the popup from code and resets the tag to CLOSE, so the next click opens the popup
     * straight away.
     */
    public void dismissWindow() {
        if (mWindow != null) {
            mWindow.dismiss();
            ivDrop.setTag(STATUS_CLOSE);
        }
    }

    /**
     * One adapter type serves all three columns: it keeps its own list of bean references, tracks
     * the single selected bean and forwards taps to LevelToLevel.
     */
    private static class DropAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;
        private Drawable mSelect;

        /**
         * list must not be null; its first bean is marked selected, and the default tick drawable
         * is replaced by setSelect.
         */
        private DropAdapter(Context context, List<DropSelectBean> list) {
            mContext = context;
            mBeen.addAll(list);
            mInflater = LayoutInflater.from(context);
            if (list.size() > 0) {
                mLastBean = mBeen.get(0);
                mLastBean.setSelect(true);
            }
            mSelect = context.getResources().getDrawable(R.drawable.ic_select_green);
        }

        private DropAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
            mSelect = context.getResources().getDrawable(R.drawable.ic_select_green);
        }

        /**
         * False until set; the view always sets it right after creating an adapter.
         */
        private boolean isNeedSelectedStatus;
        private boolean isCenter = false;
        /**
         * The bean last marked selected. It can belong to an earlier data set and is still cleared
         * on the next tap.
         */
        private DropSelectBean mLastBean;

        private void setNeedSelectedStatus(boolean needSelectedStatus) {
            isNeedSelectedStatus = needSelectedStatus;
        }
        private void setCenter(boolean center) {
            isCenter = center;
        }
        private LevelToLevel levelToLevel;

        private void setLevelToLevel(LevelToLevel levelToLevel) {
            this.levelToLevel = levelToLevel;
        }

        private void setSelect(Drawable select) {
            mSelect = select;
        }

        /**
         * Null empties the column; the references are copied into mBeen, so later changes to beens
         * are not seen.
         */
        private void setData(List<DropSelectBean> beens) {
            mBeen.clear();
            if (beens != null) {
                mBeen.addAll(beens);
            }
            notifyDataSetChanged();
        }

        private final List<DropSelectBean> mBeen = new ArrayList<>();

        @Override
        public int getCount() {
            return mBeen.size();
        }

        @Override
        public Object getItem(int position) {
            return mBeen.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View-holder reuse: the child lookups run only when a new row is inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_drop_select, parent, false);
                holder.tvDrop = (TextView) convertView.findViewById(R.id.tvDSItem);
                holder.ivDrop = (ImageView) convertView.findViewById(R.id.ivDSItem);
                holder.vInflate = convertView.findViewById(R.id.vInflateDSItem);
                holder.liAll = (LinearLayout) convertView.findViewById(R.id.li_drop_view_all);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            DropSelectBean bean = mBeen.get(position);
            holder.tvDrop.setText(bean.getRowName());
            // Selected rows get the tick, white text and the main-colour background; the others
            // get color69 text on white.
            if (isNeedSelectedStatus) {
                holder.ivDrop.setVisibility(bean.isSelect() ? VISIBLE : GONE);
                //设置白色字体
                holder.tvDrop.setTextColor(bean.isSelect()?convertView.getResources().getColor(android.R.color.white)
                        :convertView.getResources().getColor(R.color.color69));
                holder.liAll.setBackgroundColor(bean.isSelect()?convertView.getResources().getColor(R.color.colorMain)
                        :convertView.getResources().getColor(android.R.color.white));
            } else {
                holder.ivDrop.setVisibility(GONE);
            }
            if (isCenter) {
                holder.vInflate.setVisibility(GONE);
                ((LinearLayout)convertView).setHorizontalGravity(Gravity.CENTER);
            }
            holder.ivDrop.setImageDrawable(mSelect);
            // A new listener on each bind captures this position. Order on tap: clear the old
            // selection, select this bean, redraw only if selection is shown, then call back, so
            // the view's handler sees the new selection.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLastBean != null) {
                        mLastBean.setSelect(false);
                    }
                    mLastBean = mBeen.get(position);
                    mLastBean.setSelect(true);
                    if (isNeedSelectedStatus) {
                        notifyDataSetChanged();
                    }
                    if (levelToLevel != null) {
                        levelToLevel.trigger(mBeen.get(position));
                    }
                }
            });
            return convertView;
        }

        private static class ViewHolder {
            TextView tvDrop;
            ImageView ivDrop;
            View vInflate;
            LinearLayout liAll;
        }


    }

    /**
     * Callback from an adapter to this view when a row is tapped.
     */
    private interface LevelToLevel {
        public void trigger(DropSelectBean bean);
    }

    public void setEvent(SelectEvent event) {
        mEvent = event;
    }

    /**
     * Receives the row name and tag of the final choice.
     */
    public interface SelectEvent {
        public void selectEvent(String rowName, Object tag);
    }


}
