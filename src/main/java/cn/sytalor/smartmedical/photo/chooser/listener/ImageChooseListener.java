package cn.sytalor.smartmedical.photo.chooser.listener;

/**
 * What the picture grid asks of its chooser: a picture (de)selected (answers whether it is now
 * chosen), a picture opened full screen, the camera (the grid's first cell).
 */
public interface ImageChooseListener {

	boolean toggleSelection(int position);

	void openPreview(int position);

	void openCamera();
}
