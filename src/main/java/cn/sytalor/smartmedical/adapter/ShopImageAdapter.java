/*
 * Shows a list of ShopAdBean pictures for a Gallery, one full-size ImageView per position. Each
 * picture is loaded from its address through ImageLoader, with the default goods image in its
 * place.
 */
package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.protocol.bean.ShopAdBean;

import java.util.List;

/**
 * The pictures at the top of a goods detail, one a page of its gallery.
 */
public class ShopImageAdapter extends BaseListAdapter<ShopAdBean> {

    public ShopImageAdapter(Context context, List<ShopAdBean> pictures) {
        super(context);
        // The given list becomes the inherited list that getView reads.
        list = pictures;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any recycled view that is an ImageView is reused; otherwise a new one is made.
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // Uses Gallery.LayoutParams because the parent is a Gallery. The view fills both ways so
        // each picture takes a whole page.
        view.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.display(view, list.get(position).getPicAddress(), R.drawable.goods_default);
        return view;
    }
}
