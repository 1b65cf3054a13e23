/*
 * Shows AddImgBean items as square UploadImageView tiles for picking and uploading pictures. A
 * bean of type -1 is the "add" tile, shown reset and stretched with FIT_XY. Other beans show their
 * picture from path, with upload progress when it is above 0, or a failure state when isError is
 * set. Taps on a tile and on its delete control go, with the bound position, to AddCallback and
 * DeleteCallback, which are read at click time.
 */
package com.jalnerex.ehealth.user.adapter;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalnerex.ehealth.commonlib.widget.UploadImageView;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.AddImgBean;
import com.sytalor.common.adapter.CommBaseRecyclerViewAdapter;
import com.sytalor.common.widget.CommRecyclerItemView;

/**
 * 上传图片适配器
 */
public class UploadImgAdapter extends CommBaseRecyclerViewAdapter<AddImgBean> {

    /**
     * Tile side in pixels, read once from the px_140 dimension in the constructor.
     */
    private int mLength=0;
    private AddCallback mAddCallback;
    private DeleteCallback mDeleteCallback;

    public UploadImgAdapter(Context context) {
        super(context);
        mLength = mContext.getResources().getDimensionPixelOffset(R.dimen.px_140);
    }

    @Override
    protected int getRVItemViewLayoutID(int viewType) {
        return R.layout.item_upload_img;
    }

    public void setAddCallback(AddCallback addCallback) {
        mAddCallback = addCallback;
    }

    public void setDeleteCallback(DeleteCallback deleteCallback) {
        mDeleteCallback = deleteCallback;
    }

    @Override
    protected void bindData(CommRecyclerItemView holder, AddImgBean addImgBean, int position) {

        UploadImageView uploadImageView = (UploadImageView) holder.getView(R.id.uiv_upload_iv);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) uploadImageView.getLayoutParams();
        // Every tile is forced square to mLength, and requestLayout applies the new size to a
        // recycled view.
        layoutParams.width = layoutParams.height = mLength;
        uploadImageView.requestLayout();
        // Both callbacks receive the position captured at bind time.
        uploadImageView.setDelCallBack(() -> {
            if (mDeleteCallback!=null){
                mDeleteCallback.deleteCallback(position);
            }
        });
        uploadImageView.setOnClickListener(v -> {
            if (mAddCallback!=null){
                mAddCallback.addCallback(position);
            }
        });
        // Type -1 marks the add tile rather than an uploaded picture.
        boolean isAddTag = addImgBean.getType() == -1;
        if (isAddTag) {//添加按钮以fitXY显示
            uploadImageView.resetIv();
            uploadImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {//直接更新上传进度
            uploadImageView.setScaleType(ImageView.ScaleType.CENTER);
            uploadImageView.addPicture(addImgBean.getPath());
            // Progress is checked before the error flag, so a bean with progress 30 and isError
            // set still shows progress; with progress 0 and no error only the picture is shown.
            if (addImgBean.getProgress() > 0) {
                uploadImageView.updateStatus(addImgBean.getProgress());
            } else if (addImgBean.isError()) {//上传失败,显示上传失败
                uploadImageView.uploadFail();
            }
        }
    }

    public interface AddCallback {
        void addCallback(int pos);
    }

    public interface DeleteCallback {
        void deleteCallback(int pos);
    }
}
