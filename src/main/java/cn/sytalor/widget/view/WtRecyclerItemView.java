/*
 * A RecyclerView.ViewHolder with a static factory that creates the item view from a layout for the
 * given parent, and a generic getView that looks up a child of itemView by id as the caller's
 * type.
 */
package cn.sytalor.widget.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import cn.sytalor.core.util.CoreViewUtil;

public class WtRecyclerItemView extends RecyclerView.ViewHolder {
    public WtRecyclerItemView(View itemView) {
        super(itemView);
    }

    public static WtRecyclerItemView create(Context context, @LayoutRes int resLayout, ViewGroup parent) {
        return new WtRecyclerItemView(CoreViewUtil.createView(context, resLayout, parent));
    }

    public <T extends View> T getView(@IdRes int id) {
        return CoreViewUtil.getView(itemView, id);
    }
}
