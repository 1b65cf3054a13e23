/*
 * Binds each remote-teaching list entry to the item_remote_teach row. Each row shows the entry's
 * title and loads its video cover picture into the row's image view.
 */
package com.jalnerex.ehealth.user.ui.remoteTeach;

import android.content.Context;
import android.widget.ImageView;

import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.RemoteTeachListResp;
import com.sytalor.common.adapter.CommBaseRecyclerViewAdapter;
import com.sytalor.common.widget.CommRecyclerItemView;

/**
 * 远程教学列表Adapter
 */
public class RemoteTeachAdapter extends CommBaseRecyclerViewAdapter<RemoteTeachListResp.DataBean> {

    public RemoteTeachAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getRVItemViewLayoutID(int position) {
        return R.layout.item_remote_teach;
    }

    @Override
    protected void bindData(CommRecyclerItemView holder, RemoteTeachListResp.DataBean data, int position) {
        holder.setText(R.id.tvTitleRTI,data.getTitle());
        // The cover URL comes from getVideo_img. loading_def_pic is passed along with it as the
        // default picture for the load.
        PhotoGlideUtil.loadImage(mContext,data.getVideo_img(), R.drawable.loading_def_pic,(ImageView) holder.getView(R.id.ivContentRTI));
    }

}
