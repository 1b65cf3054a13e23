package com.sytalor.common.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import cn.sytalor.core.util.CoreViewUtil;

import com.sytalor.common.utils.CommStringUtil;

/**
 * Description: Recycler.
 * <p>
 * 封装 RecyclerViewHolder
 */

public class CommRecyclerItemView extends RecyclerView.ViewHolder {

    /**
     * This field hides the inherited itemView but holds the same view.
     */
    public View itemView;

    public CommRecyclerItemView(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    /**
     * 创建 CommRecyclerItemView 实例.
     *
     * @param context         Context 实例.
     * @param itemViewResrces item view 资源ID.
     * @param parent          item view 的父控件.
     * @return CommRecyclerItemView 实例.
     */
    public static CommRecyclerItemView create(Context context,
                                              @LayoutRes int itemViewResrces, ViewGroup parent) {
        View itemView = CoreViewUtil.createView(context, itemViewResrces, parent);
        return new CommRecyclerItemView(itemView);
    }

    /**
     * 根据 ID 获取 View
     *
     * @param viewId View ID
     * @param <T>    View 类型
     * @return View
     */
    public <T extends View> T getView(@IdRes int viewId) {
        return CoreViewUtil.getView(itemView, viewId);
    }


    /**
     * The text passes through CommStringUtil.handleNull before it is shown.
     */
    public void setText(@IdRes int viewId, String txt){
        TextView view = getView(viewId);
        txt = CommStringUtil.handleNull(txt);
        view.setText(txt);
    }

    public void setImageResource(@IdRes int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
    }

    /**
     * Hidden views use GONE rather than INVISIBLE, so they take no space in the layout.
     */
    public void setVisible(@IdRes int viewId, boolean isVisible){
        View view = getView(viewId);
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
