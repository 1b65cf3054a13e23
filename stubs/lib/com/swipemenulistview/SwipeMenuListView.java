// Stand-in for the SwipeMenuListView library (com.swipemenulistview): a plain ListView whose
// row menu (built by the SwipeMenuCreator) opens on a long press as a simple popup list instead of
// a swipe; choosing an entry calls the OnMenuItemClickListener with (row, menu, item index).
package com.swipemenulistview;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

public class SwipeMenuListView extends ListView {

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnItemLongClickListener mOwnLongClickListener;

    public SwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOwnLongClickListener != null) {
                    return mOwnLongClickListener.onItemLongClick(parent, view, position, id);
                }
                return openMenu(position);
            }
        });
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        // The caller's long press wins; without one, a long press opens the row menu.
        mOwnLongClickListener = listener;
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.mOnMenuItemClickListener = onMenuItemClickListener;
    }

    /** Opens the menu of the row at position; false when no menu is set. */
    public boolean openMenu(final int position) {
        if (mMenuCreator == null) {
            return false;
        }
        final SwipeMenu menu = new SwipeMenu(getContext());
        if (getAdapter() != null && position >= 0 && position < getAdapter().getCount()) {
            menu.setViewType(getAdapter().getItemViewType(position));
        }
        mMenuCreator.create(menu);
        List<SwipeMenuItem> items = menu.getMenuItems();
        if (items.isEmpty()) {
            return false;
        }
        CharSequence[] titles = new CharSequence[items.size()];
        for (int i = 0; i < titles.length; i++) {
            String t = items.get(i).getTitle();
            titles[i] = t == null ? "" : t;
        }
        new AlertDialog.Builder(getContext())
                .setItems(titles, (dialog, which) -> {
                    if (mOnMenuItemClickListener != null) {
                        mOnMenuItemClickListener.onMenuItemClick(position, menu, which);
                    }
                })
                .show();
        return true;
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
