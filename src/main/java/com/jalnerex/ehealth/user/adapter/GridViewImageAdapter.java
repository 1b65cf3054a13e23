/*
 * Backs a picture grid whose cells are GridViewImageBeans: drawable placeholders, local files or
 * remote URLs. In ADD mode the constructor seeds an add-photo placeholder, and add, addAll and
 * replaceAll put new pictures ahead of a trailing placeholder. convert shows a delete icon on
 * picture cells, and its click handler removes the picture and puts the placeholder back after the
 * remaining pictures. getFileCount, which counts FILE and URL items, decides both which cells get
 * the icon and where the placeholder goes. The static generate methods turn path lists into beans
 * and beans back into file paths.
 */
package com.jalnerex.ehealth.user.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import com.jalnerex.ehealth.user.R;
import com.android.BaseAdapterHelper;
import com.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * In ADD mode the add-photo button is a DRAWABLE item kept at the end of data. add and addAll
 * insert before it so it stays last, and remove refuses the placeholder.
 */
public class GridViewImageAdapter extends QuickAdapter<GridViewImageAdapter.GridViewImageBean> {
	/**
	 * Picture limit used when a constructor is given no count; addAll and the delete handler
	 * compare against it.
	 */
	private static final int DEFAULT_MAX_COUNT = 5;
	private Model mModel;
	private Context context;
	private int mItemWidth = -1;
	private int mItemHeight = -1;
	private boolean isDeleteShow = true;//是否显示删除按钮
	private int maxCount = DEFAULT_MAX_COUNT;

	public GridViewImageAdapter(Context context, Model model) {
		this(context, model, -1, -1);
	}

	public GridViewImageAdapter(Context context, Model model, int itemWidth, int itemHeight) {
		this(context, model, itemWidth, itemHeight, DEFAULT_MAX_COUNT);
	}

	public GridViewImageAdapter(Context context, Model model, int itemWidth, int itemHeight, int count) {
		super(context, R.layout.grid_item_picture);
		this.context = context;
		this.mModel = model;
		// Only ADD mode starts with the add-photo placeholder; the other models start with no
		// items.
		if (mModel == Model.ADD) {
			this.add(new GridViewImageBean(R.drawable.add_photo));
		}
		this.mItemHeight = itemHeight;
		this.mItemWidth = itemWidth;
		this.maxCount = count;
	}

	public GridViewImageAdapter(Context context) {
		this(context, Model.ADD);
	}

	//是否显示删除按钮
	public void isBtnDeleteShow(boolean isShow) {
		this.isDeleteShow = isShow;
	}

	/**
	 * 删除图片时候，是否显示添加按钮。
	 *
	 * @param isBtnAddShow true，显示添加按钮，false，不显示
	 */
	public void isBtnAddShow(boolean isBtnAddShow) {
		// The placeholder is added only if no DRAWABLE item exists yet, so repeated calls don't
		// stack placeholders.
		if (isBtnAddShow) {
			boolean isHaveAdd = false;
			for (GridViewImageAdapter.GridViewImageBean bean : data) {
				if (GridViewImageType.DRAWABLE == bean.getType()) {
					isHaveAdd = true;
					break;
				}
			}
			if (!isHaveAdd) {
				this.add(new GridViewImageBean(R.drawable.add_photo));
			}
		}
		else {//不显示添加按钮
			data.remove(data.size() - 1);
		}
	}

	/**
	 * 判断当前position是否点击的是添加按钮
	 *
	 * @param position
	 * @return
	 */
	public boolean isClickAdd(int position) {

		// True only for the last cell, and only when it is a DRAWABLE. With no placeholder left,
		// the last picture is never taken for the add button.
		if (position == (data.size() - 1)
				&&
				data.get(position).type == GridViewImageType.DRAWABLE) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * //判断是否有照片
	 *
	 * @return true有，false无
	 */
	public boolean hasPicture() {
		if (data == null) {
			return false;
		}
		for (GridViewImageBean bean : data) {
			if (bean.type == GridViewImageType.FILE) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void convert(BaseAdapterHelper helper, GridViewImageBean item) {
		ImageView imgView = helper.getView(R.id.imageView);
		// Clears the image a recycled cell still shows before this item's image is loaded.
		imgView.setImageDrawable(null);
		ViewGroup.LayoutParams params = imgView.getLayoutParams();
		if (mItemWidth > 0) {
			params.height = mItemHeight;
		}
		if (mItemHeight > 0) {
			params.width = mItemWidth;
		}

		if (mModel == Model.SHOW_DETAIL) {
			imgView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		else if (mModel == Model.ADD) {
			imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			final ImageView ivDelete = helper.getView(R.id.iv_delete);
			//getFileCount() 是否允许显示删除图标
			if (helper.getPosition() < getFileCount() && isDeleteShow) {
				ivDelete.setVisibility(View.VISIBLE);
			}
			else {
				ivDelete.setVisibility(View.GONE);
			}
			// 先保存位置，点击时helper.getPosition()可能已改变
			final int position = helper.getPosition();
			ivDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// remove skips DRAWABLE items, so the placeholder cell cannot be deleted from
					// here.
					GridViewImageAdapter.this.remove(position);
					// After a removal the placeholder goes back at index getFileCount, right after
					// the remaining pictures, when the list is empty or no longer ends with one.
					// For example, with maxCount 5, five pictures and no placeholder, deleting one
					// leaves four pictures and puts the placeholder at index 4. remove has already
					// called notifyDataSetChanged before this direct data.add.
					if (getFileCount() < maxCount + 1 && (data.isEmpty() || data.get(data.size() - 1).type != GridViewImageType.DRAWABLE)) {
						GridViewImageAdapter.this
								.data.add(getFileCount(), new GridViewImageBean(R.drawable.add_photo));
					}
				}
			});
		}

		// FILE and URL cells both load from path; only DRAWABLE cells use resId.
		switch (item.type) {
			case DRAWABLE:
				helper.loadImage(R.id.imageView, item.resId);
				imgView.setBackgroundResource(android.R.color.transparent);
				break;
			case FILE:
				helper.loadImage(R.id.imageView, item.path);
				break;
			case URL:

				helper.loadImage(R.id.imageView, item.path);
				break;
		}
	}

	/**
	 * DRAWABLE placeholders are not counted. When the placeholder is last in ADD mode, the result
	 * equals its index.
	 */
	public int getFileCount() {
		int count = 0;
		for (GridViewImageAdapter.GridViewImageBean bean : data) {
			if (bean.type == GridViewImageType.FILE || bean.type == GridViewImageType.URL) {
				count++;
			}
		}
		return count;
	}

	@Override
	public void remove(int index) {
		// A DRAWABLE placeholder is never removed here. Out-of-range indexes are ignored.
		if (0 <= index && index < getCount() && data.get(index).type != GridViewImageType.DRAWABLE) {
			data.remove(index);
			notifyDataSetChanged();
		}
	}

	public void clearAll() {
		if (data == null) {
			return;
		}
		data.clear();
		// Whatever the model, the list is left holding one placeholder.
		data.add(new GridViewImageBean(R.drawable.add_photo));
		notifyDataSetChanged();
	}

	@Override
	public void add(GridViewImageBean object) {
		if (object == null) {
			return;
		}

		// If the last item is the placeholder, the new bean goes just before it; otherwise it is
		// appended.
		if (data.size() > 0 && data.get(data.size() - 1).type == GridViewImageType.DRAWABLE) {
			data.add(data.size() - 1, object);
		}
		else {
			data.add(object);
		}
		notifyDataSetChanged();
	}

	@Override
	public void addAll(List<GridViewImageBean> objects) {
		if (objects == null) {
			return;
		}

		if (data.size() > 0 && data.get(data.size() - 1).type == GridViewImageType.DRAWABLE) {
			data.addAll(data.size() - 1, objects);
			Log.d("debugtag", data.size() + "");
			// Once the grid holds exactly maxCount pictures, the trailing placeholder at index
			// maxCount is dropped. For example, maxCount 5 with [F, F, D] plus three files gives
			// six items, and index 5 is the placeholder. Trimming happens only when there are
			// exactly maxCount + 1 items.
			if (data.size() == maxCount + 1) {
				data.remove(maxCount);
			}
		}
		else {
			data.addAll(objects);
		}
		notifyDataSetChanged();
	}

	@Override
	public void replaceAll(List<GridViewImageBean> objects) {
		if (objects == null) {
			return;
		}
		data.clear();

		// In ADD mode the placeholder is put back first, so objects go in before it.
		if (mModel == Model.ADD) {
			data.add(new GridViewImageBean(R.drawable.add_photo));
		}
		if (data.size() > 0 && data.get(data.size() - 1).type == GridViewImageType.DRAWABLE) {
			data.addAll(data.size() - 1, objects);
		}
		else {
			data.addAll(objects);
		}

		notifyDataSetChanged();
	}

	public static List<GridViewImageBean> generateFileImageBeans(List<String> list) {
		List<GridViewImageBean> listData = new ArrayList<>();
		if (list == null) {
			return listData;
		}
		for (String file : list) {
			listData.add(generateFileImageBean(file));
		}
		return listData;
	}

	public static List<GridViewImageBean> generateFileImages(List<MediaBean> list) {
		List<GridViewImageBean> listData = new ArrayList<>();
		if (list == null) {
			return listData;
		}
		for (MediaBean media : list) {
			listData.add(generateFileImageBean(media.getOriginalPath()));
		}
		return listData;
	}

	/**
	 * Only FILE paths are returned; URL and DRAWABLE items are skipped. A null list throws.
	 */
	public static List<String> generateFileArrays(List<GridViewImageBean> list) {

		List<String> listData = new ArrayList<>();
		for (GridViewImageBean bean :
				list) {
			if (bean.type == GridViewImageType.FILE) {
				listData.add(bean.path);
			}
		}
		return listData;
	}

	public static GridViewImageBean generateFileImageBean(String filePath) {
		return new GridViewImageBean(GridViewImageType.FILE, filePath);
	}

	public static GridViewImageBean generateUrlImageBean(String url) {
		return new GridViewImageBean(GridViewImageType.URL, url);
	}

	/**
	 * 返回所有网络图片的路径
	 */
	public List<String> getPicUrList() {
		List<String> imgUrls = new ArrayList<>();
		for (GridViewImageBean itemBean : data) {
			if (itemBean.getType().equals(GridViewImageType.URL)) {
				imgUrls.add(itemBean.getPath());
			}
		}

		// Returns null, not an empty list, when there is no URL item; getPicFileList does the same
		// for FILE items.
		return imgUrls.size() <= 0 ? null : imgUrls;
	}

	public List<String> getPicFileList() {
		List<String> imgUrls = new ArrayList<>();
		for (GridViewImageBean itemBean : data) {
			if (itemBean.getType().equals(GridViewImageType.FILE)) {
				imgUrls.add(itemBean.getPath());
			}
		}

		return imgUrls.size() <= 0 ? null : imgUrls;
	}

	public static List<GridViewImageBean> generateUrlImageBeans(List<String> list) {
		List<GridViewImageBean> listData = new ArrayList<>();
		if (list == null) {
			return listData;
		}
		for (String file : list) {
			listData.add(generateUrlImageBean(file));
		}
		return listData;
	}

	public enum Model {
		ADD, SHOW_DETAIL,SHOW_CIRCLE,SHOW_LIST
	}

	;

	public enum GridViewImageType {
		DRAWABLE, FILE, URL
	}

	/**
	 * DRAWABLE beans use resId, and FILE and URL beans use path; the other field is left at its
	 * default.
	 */
	public static class GridViewImageBean {
		public String path;
		public int    resId;
		public GridViewImageType type;
		public String other;

		public GridViewImageBean(int resId) {
			this.type = GridViewImageType.DRAWABLE;
			this.resId = resId;
		}

		public GridViewImageBean(GridViewImageType type, String path) {
			this.type = type;
			this.path = path;
		}

		/**
		 * picIdx is not stored; userName is kept in other.
		 */
		public GridViewImageBean(GridViewImageType type, String path, int picIdx, String userName) {
			this(type, path);
			this.other = userName;
		}

		public GridViewImageType getType() {
			return type;
		}

		public void setType(GridViewImageType type) {
			this.type = type;
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public int getResId() {
			return resId;
		}

		public void setResId(int resId) {
			this.resId = resId;
		}

		public String getOther() {
			return other;
		}

		public void setOther(String other) {
			this.other = other;
		}
	}
}
