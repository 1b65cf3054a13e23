/*
 * Lays out child views left to right in rows, wrapping when the next child would reach the right
 * padding, and can shift each row to the left, center or right. onMeasure does all the work: it
 * measures each visible child, stores its rectangle in a Node in fNodes, counts rows into mColumn,
 * then shifts each row's rectangles by xGravity. onLayout only replays those rectangles, so it
 * relies on a measure pass over the current children. Children need MarginLayoutParams, which the
 * layout-params overrides supply.
 */
package com.jalnerex.ehealth.user.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnerex.ehealth.user.R;

import java.util.ArrayList;

public class AutoWrapAndLocateLayout extends ViewGroup {

    /**
     * Creates one child for ezAddView and receives that child's click and long click; the
     * long-click result is returned as the listener's consumed flag.
     */
    public interface ItemFiller {
        View getFiller(AutoWrapAndLocateLayout parent);

        void onClick(View itemView);

        boolean onLongClick(View itemView);
    }

    public static final int X_GRAVITY_LEFT = 0;
    public static final int X_GRAVITY_CENTER = 1;
    public static final int X_GRAVITY_RIGHT = 2;

    private final ArrayList<Node> fNodes = new ArrayList<>();
    private int xGravity = X_GRAVITY_RIGHT;
    private int mColumn;

    public AutoWrapAndLocateLayout(Context context) {
        super(context);
    }

    public AutoWrapAndLocateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
    }

    public AutoWrapAndLocateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
    }


    private void initAttr(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoWrapAndLocateLayout);
            // Without attributes the field keeps right alignment; with them it takes the first
            // styleable value, or left when unset. Values outside the three constants shift
            // nothing.
            xGravity = a.getInt(0, X_GRAVITY_LEFT);
            a.recycle();
        }
    }

    public int getXGravity() {
        return xGravity;
    }

    /**
     * Needs a new measure pass, since the row shift is computed in onMeasure.
     */
    public void setXGravity(int xGravity) {
        this.xGravity = xGravity;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 调用父类方法计算自定义ViewGroup在wrap_content时的默认大小
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        fNodes.clear();
        // 记录ViewGroup的实际宽度
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        // 记录下当前子View的top
        int childTop = getPaddingTop();
        // 加上父布局的左右Padding，初始宽度和
        int initLineWidth = getPaddingLeft() + getPaddingRight();
        // 记录当前布局宽度和
        int lineWidth = getPaddingLeft();
        // Rows count from 1; each Node keeps its row number in its column field, which the gravity
        // step groups by.
        int lines = 1;
        int childCount = getChildCount();
        int maxHeight = 0;
        // 循环遍历所有子View，进行测量及布局
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child == null || child.getVisibility() == GONE) {
                continue;
            }
            // 由父容器对子View进行测量计算，并且不会返回值
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            // 如果子View的宽度大于父容器的宽度，则使用AT_MOST重新测量
            if (child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + initLineWidth >= selfWidth) {
                // The test counts margins and both paddings with >=, so a child exactly filling
                // the width is re-measured too; measureChild subtracts the padding from this size,
                // so a wrap_content or match_parent child is limited to the inner width less
                // margins.
                measureChild(child, MeasureSpec.makeMeasureSpec(selfWidth - lp.leftMargin - lp.rightMargin, MeasureSpec.AT_MOST), heightMeasureSpec);
            }
            // 测量完成后，再次获取新的MarginLayoutParams
            lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            // 获取View测量宽高以及Margin值
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            int realW = lp.leftMargin + childWidth + lp.rightMargin;
            int realH = lp.topMargin + childHeight + lp.bottomMargin;

            // 如果当前行剩余空间不足以放置一个子View，则进行换行
            if (lineWidth + realW >= selfWidth - getPaddingRight()) {
                // A child that would end exactly at the right padding also wraps. On a new line,
                // childTop moves down by the tallest height of the previous line.
                lines++;
                // Example: width 300, padding 10 per side, 100-wide children without margins:
                // lineWidth goes 10, 110, 210, and the third child wraps because 210 + 100 >= 290,
                // restarting at 10.
                lineWidth = getPaddingLeft();
                childTop += maxHeight;

                RectF location = new RectF();
                location.left = lineWidth + lp.leftMargin;
                location.right = location.left + childWidth;
                location.top = childTop + lp.topMargin;
                location.bottom = location.top + childHeight;
                Node node = new Node();
                node.setColumn(lines);
                node.setLocation(location);
                node.setView(child);
                fNodes.add(node);

                lineWidth += realW;
                // The new row's tallest height starts from this child alone.
                maxHeight = realH;

            } else { // 否则进行该行累加操作
                int childLeft = lineWidth;

                RectF location = new RectF();
                location.left = childLeft + lp.leftMargin;
                location.right = location.left + childWidth;
                location.top = childTop + lp.topMargin;
                location.bottom = location.top + childHeight;
                Node node = new Node();
                node.setColumn(lines);
                node.setLocation(location);
                node.setView(child);
                fNodes.add(node);

                lineWidth += realW;
                maxHeight = getMaxHeight(maxHeight, realH);
            }
        }
        // 加上最后一行的高度
        childTop += maxHeight;

        // 根据子View的测量与布局情况，设置自定义ViewGroup的宽度与高度，方便父容器进行布局操作
        int selfHeight = childTop + getPaddingBottom();
        // Height is the row heights plus vertical padding whatever the height spec says; width is
        // always the spec size.
        mColumn = lines;
        setMeasuredDimension(selfWidth, selfHeight);


        // 整体位移X方向
        if (xGravity != X_GRAVITY_LEFT) {
            ArrayList<Node> columnNodes = new ArrayList<Node>();
            int nodeCount = fNodes.size();
            for (int i = 0; i < nodeCount; i++) {

                columnNodes.clear();
                int columnNumber = fNodes.get(i).column;
                // Shares i with the outer loop: on the first node of another row it steps back so
                // the outer i++ lands there; on the last node it breaks and the outer i++ ends the
                // walk.
                for (; i < nodeCount; i++) {
                    Node node = fNodes.get(i);
                    if (node.column == columnNumber) {
                        columnNodes.add(node);
                        if (i == nodeCount - 1) {
                            break;
                        }
                        continue;
                    }
                    // 下一列开始
                    i--;
                    break;
                }

                int number = columnNodes.size();
                if (number == 0) {
                    break;
                }

                Node lastNode = columnNodes.get(number - 1);
                MarginLayoutParams lp = (MarginLayoutParams) lastNode.view.getLayoutParams();
                int deltaX;
                // Row's right edge: its last node plus that node's right margin.
                int maxX = (int) (lastNode.location.right + lp.rightMargin);
                // Example: width 300, right padding 10, row ending at 210: center shifts by (300 -
                // 10 - 210) / 2 = 40, right by 80.
                if (xGravity == X_GRAVITY_CENTER) {
                    // 居中
                    deltaX = (selfWidth - getPaddingRight() - maxX) / 2;
                } else if (xGravity == X_GRAVITY_RIGHT) {
                    deltaX = selfWidth - getPaddingRight() - maxX;
                } else {
                    deltaX = 0;
                }

                for (Node node : columnNodes) {
                    node.location.left += deltaX;
                    node.location.right += deltaX;
                }
            }
            columnNodes.clear();
        }

    }

    /**
     * Row count from the last measure pass: 0 before the first one, then at least 1 even with no
     * visible children.
     */
    public int getColumn() {
        return mColumn;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Float edges are truncated to ints; l, t, r, b are unused because the rectangles are
        // already relative to this view.
        for (Node node : fNodes) {
            RectF rect = node.getLocation();
            View view = node.getView();
            view.layout((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    private int getMaxHeight(int a, int b) {
        return a < b ? b : a;
    }

    /**
     * Appends the filler's view as the last child, then routes its click and long click back to
     * the filler, which receives the clicked view.
     */
    public void ezAddView(final ItemFiller filler) {
        View filledView = filler.getFiller(this);
        addView(filledView);
        filledView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                filler.onClick(v);
            }
        });
        filledView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return filler.onLongClick(v);
            }
        });

    }

    /**
     * One placed child: the view, its 1-based row in column, and its rectangle, which the gravity
     * step shifts in place.
     */
    private static class Node {
        private View view;
        private int column;
        private RectF location;


        View getView() {
            return view;
        }

        void setView(View view) {
            this.view = view;
        }

        int getColumn() {
            return column;
        }

        void setColumn(int column) {
            this.column = column;
        }

        RectF getLocation() {
            return location;
        }

        void setLocation(RectF location) {
            this.location = location;
        }

        @Override
        public String toString() {
            String viewInfo = view instanceof TextView ? ((TextView) view).getText().toString() : view + "";
            return "Node{" +
                    "view=" + viewInfo +
                    ", column=" + column +
                    ", location=" + location +
                    '}';
        }
    }

}
