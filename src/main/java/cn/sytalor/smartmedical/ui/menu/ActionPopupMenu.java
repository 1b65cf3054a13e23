/*
 * Collects actions, then builds a fresh platform PopupMenu at the anchor on each show. Each menu
 * entry's id is its index in the list, and a click maps that id back to the action and hands it to
 * the listener.
 */
package cn.sytalor.smartmedical.ui.menu;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup menu of actions at a view: the listener gets the action chosen.
 */
public class ActionPopupMenu {

    /** Told which action was chosen. */
    public interface OnItemSelectedListener {
        void onItemSelected(ActionMenuItem item);
    }

    private final Context context;
    private final List<ActionMenuItem> items = new ArrayList<ActionMenuItem>();
    private OnItemSelectedListener listener;
    private PopupMenu popup;

    /** style: unused by this menu (one look for all). */
    public ActionPopupMenu(Context context, int style) {
        this.context = context;
    }

    public void addItem(ActionMenuItem item) {
        items.add(item);
    }

    /**
     * Same as addItem; both names add to the end.
     */
    public void addAction(ActionMenuItem item) {
        addItem(item);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setItemClickListener(OnItemSelectedListener listener) {
        setOnItemSelectedListener(listener);
    }

    /** Only the first count actions stay in the menu. */
    public void setItemCount(int count) {
        // Removes from the end down to count: a count of zero or less empties the list, and a
        // count above the size removes nothing.
        for (int i = items.size() - 1; i >= count && i >= 0; i--) {
            items.remove(i);
        }
        // Before the first show there is no popup; after one, the shown menu is trimmed the same
        // way, which keeps entry ids equal to list indexes.
        if (popup != null) {
            for (int i = popup.getMenu().size() - 1; i >= count; i--) {
                popup.getMenu().removeItem(popup.getMenu().getItem(i).getItemId());
            }
        }
    }

    public void show(View anchor) {
        popup = new PopupMenu(context, anchor);
        for (int i = 0; i < items.size(); i++) {
            // The id and order are both the index, which the click listener uses to find the
            // action.
            popup.getMenu().add(Menu.NONE, i, i, items.get(i).getTitle());
        }
        popup.setOnMenuItemClickListener(m -> {
            if (listener != null) {
                listener.onItemSelected(items.get(m.getItemId()));
            }
            // Returning true marks the click handled, even without a listener.
            return true;
        });
        popup.show();
    }
}
