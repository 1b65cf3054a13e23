/*
 * Lets the user pick up to maxChoose local images from a folder-grouped grid, or take one new
 * photo, and hands the result back to the caller. start launches it for result, and onCreate reads
 * the limit, wires every click listener in initViews and starts LoadImagesTask. folders and
 * chosenImages stay null until initFolders runs, so currentImages, toggleSelection and
 * switchFolder depend on it having been called first. Selection is kept in two places,
 * chosenImages and each Image's selected flag, and toggleSelection keeps them in step before
 * updateButtons refreshes the labels. finishWithResult returns either the chosen images or the
 * single camera photo under "images_choosed" with result code 88.
 */
package cn.sytalor.smartmedical.photo.chooser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.photo.ViewImgsActivity;
import cn.sytalor.smartmedical.photo.chooser.listener.ImageChooseListener;
import cn.sytalor.smartmedical.photo.chooser.adapter.FolderListAdapter;
import cn.sytalor.smartmedical.photo.chooser.adapter.ImageGridAdapter;
import cn.sytalor.smartmedical.photo.chooser.bean.Image;
import cn.sytalor.smartmedical.photo.chooser.bean.ImageFolder;
import cn.sytalor.smartmedical.util.FileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class ChooseImageActivity extends RoboActivity implements ImageChooseListener {
	/**
	 * Media.DATA is the MediaStore column that holds each image's file path.
	 */
	final static String[] PROJECTION = new String[] { Media.DATA };
	final static String[] MIME_TYPES = new String[] { "image/jpeg", "image/png" };

	// Grid及其Adapter
	@InjectView(R.id.choose_image_grid)
	private GridView imageGrid;
	ImageGridAdapter gridAdapter;

	// data 数据
	ArrayList<ImageFolder> folders;
	/**
	 * Kept in the order the user picked; because Image.equals is identity, membership means the
	 * same Image instance, not the same path.
	 */
	ArrayList<Image> chosenImages;
	/**
	 * Upper bound on chosenImages; it defaults to 1 when the caller gives no "max_choose" extra.
	 */
	private int maxChoose;

	// 预览
	@InjectView(R.id.choose_image_filter_preview)
	private TextView previewView;

	@InjectView(R.id.choose_image_filter_check)
	TextView checkView;

	// 返回和完成
	@InjectView(R.id.choose_image_title_back)
	private TextView backView;

	@InjectView(R.id.choose_image_title_complete)
	private TextView completeView;
	
	@InjectView(R.id.choose_image_filter_folder)
	private TextView folderView;

	private FolderListAdapter folderAdapter;

	@InjectView(R.id.choose_image_filter_folder_list)
	private ViewStub folderListStub;
	/**
	 * Null until the first toggleFolderList call inflates the ViewStub; it is cached because a
	 * ViewStub can be inflated only once.
	 */
	View folderPopup;

	private ListView folderList;

	/**
	 * Created on the first openCamera and reused afterwards, so each later capture targets the
	 * same file.
	 */
	private File photoFile;

	/**
	 * 打开图片选择
	 * 
	 * @param activity
	 * @param maxChoose
	 */
	public static void start(Activity activity, int maxChoose) {
		Intent intent = new Intent();
		intent.putExtra("max_choose", maxChoose);
		intent.setClass(activity, ChooseImageActivity.class);
		activity.startActivityForResult(intent, 99);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_chooser);
		maxChoose = getIntent().getIntExtra("max_choose", 1);
		initViews();
		new LoadImagesTask(this).execute();
	}

	/**
	 * Index into folders; 0 is the "所有图片" folder that initFolders always adds first.
	 */
	int currentFolder = 0;

	/**
	 * 初始化 设置或者监听事件
	 */
	private void initViews() {
		gridAdapter = new ImageGridAdapter(this);
		imageGrid.setAdapter(gridAdapter);
		previewView.setOnClickListener(new PreviewClickListener(this));
		checkView.setOnClickListener(new CheckClickListener(this));
		backView.setOnClickListener(new BackClickListener(this));
		completeView.setOnClickListener(new CompleteClickListener(this));
		
		folderAdapter = new FolderListAdapter(this);
		folderView.setOnClickListener(new FolderToggleListener(this));

		ImageLoader.bindListView(imageGrid, null);
	}

	/**
	 * count is the number of device images; the first folder reports count + 1 because the camera
	 * tile is prepended. Example: count 25 gives a folder count of 26 and an initial list capacity
	 * of 25 / 10 + 1 = 3.
	 */
	final void initFolders(int count) {
		// 提前添加"所有图片"文件夹，首项为拍照
		final ImageFolder folder = new ImageFolder("所有图片", null);
		folder.setCount(count + 1);
		// A null path marks the camera tile; showPreview skips it and finishWithResult never
		// returns it.
		folder.addImage(new Image(1, null));

		folders = new ArrayList<ImageFolder>(count / 10 + 1); // 假定每个文件夹平均有10张图片
		folders.add(folder);

		// Recreated here, so any earlier selection is discarded when the folders are rebuilt.
		chosenImages = new ArrayList<Image>(maxChoose);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (gridAdapter != null) {
			gridAdapter.release();
		}
	}

	@Override
	public boolean toggleSelection(int position) {
		Image img = currentImages().get(position);
		// indexOf relies on Image.equals, which is identity, so a tap on an already chosen
		// instance takes the removal branch.
		if (chosenImages.indexOf(img) != -1) {
			chosenImages.remove(img);
			img.setSelected(false);
		} else {
			// When the limit is reached the tap is ignored, the flag stays false, and the caller
			// is told it is unselected.
			if (chosenImages.size() < maxChoose) {
				chosenImages.add(img);
				img.setSelected(true);
			}
		}
		updateButtons();
		return img.isSelected();
	}

	/**
	 * 获取当前文件夹的图片列表
	 */
	private ArrayList<Image> currentImages() {
		return folders.get(currentFolder).getImages();
	}

	@Override
	public void openPreview(int position) {
		showPreview(position, currentImages());
	}

	/**
	 * 预览图片
	 * 
	 * @param position
	 * @param images
	 */
	void showPreview(int position, List<Image> images) {
		int size = images.size();
		if (size > 0) {
			ArrayList<String> imgs = new ArrayList<String>(size);
			for (int i = 0; i < size; i++) {
				if (images.get(i).getPath() == null) { // 拍照项，不参与预览
					if (position > 0)
						position--;
				} else {
					imgs.add("file://" + images.get(i).getPath());
				}
			}
			ViewImgsActivity.start(this, imgs, position);
		}
	}

	@Override
	public void openCamera() {
		// The file is created only once; if createImageFile returns null, Uri.fromFile below
		// receives null.
		if (photoFile == null)
			photoFile = FileManager.getInstance().createImageFile(null);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		startActivityForResult(intent, 199);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the camera request is handled; a cancelled capture leaves the chooser open with its
		// selection intact.
		if (requestCode == 199) {
			if (resultCode == Activity.RESULT_OK)
				finishWithResult(true);
		}
	}

	void finishWithResult(boolean camera) {
		// Does nothing, and keeps the activity open, unless an image is chosen or a photo file
		// exists on disk.
		if (chosenImages.size() > 0 || (photoFile != null && photoFile.exists())) {
			ArrayList<Image> images = new ArrayList<Image>();
			if (!camera) {
				images.addAll(chosenImages);
			} else {
				// The camera photo is returned alone as a new type-1 Image, and any grid selection
				// is ignored on this path.
				images.add(new Image(1, photoFile.getAbsolutePath()));
			}
			Intent data = new Intent();
			data.putExtra("images_choosed", images);
			setResult(88, data);
			finish();
		}
	}

	/**
	 * The caller must set currentFolder before calling; the grid is reloaded from that folder and
	 * scrolled back to the top.
	 */
	final void switchFolder() {
		gridAdapter.setImages(currentImages());
		imageGrid.smoothScrollToPosition(0);
		ImageFolder folder = folders.get(currentFolder);
		folder.setSelected(true);
		folderAdapter.setFolders(folders);
		folderView.setText(folder.getName());
	}

	final void updateButtons() {
		// Example: 2 chosen with maxChoose 9 shows "预览(2)" and "完成(2/9)"; with none chosen, the
		// plain labels return.
		previewView.setText(chosenImages.size() == 0 ? "预览" : "预览(" + chosenImages.size() + ")");
		completeView.setText(chosenImages.size() == 0 ? "完成" : "完成(" + chosenImages.size() + "/" + maxChoose + ")");
		checkView.setSelected(chosenImages.size() > 0);
	}

	/**
	 * The first call inflates the popup and shows it; each later call flips it between VISIBLE and
	 * GONE.
	 */
	final void toggleFolderList() {
		if (folderPopup == null) {
			// 当第一次使用的时候，才进行加载 以提高Activity加载速度。
			folderPopup = folderListStub.inflate();
			folderList = (ListView) folderPopup.findViewById(R.id.pop_chooseimg_folder_list);
			folderList.setAdapter(folderAdapter);
			folderList.setOnItemClickListener(new FolderItemListener(this));
			ImageLoader.bindListView(folderList, null);
		}
		if (folderPopup.getVisibility() == View.VISIBLE) {
			folderPopup.setVisibility(View.GONE);
		} else {
			folderPopup.setVisibility(View.VISIBLE);
		}
	}
}
