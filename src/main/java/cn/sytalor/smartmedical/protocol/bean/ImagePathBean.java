/*
 * Groups an identifying string with two File references, a thumbnail and the original. The
 * no-argument constructor leaves all three null, the three-argument constructor sets them
 * together, and each setter replaces one field alone. Nothing here checks that either file exists.
 */
package cn.sytalor.smartmedical.protocol.bean;

import java.io.File;

public class ImagePathBean {

	private String imageUUID;
	
	/**
	 * 图片的缩略图
	 */
	private File thumbImagePath;
	/**
	 * 原图
	 */
	private File originalImagePath;
	
	public ImagePathBean() {}
	
	public ImagePathBean(String imageUUID, File thumbImagePath,
			File originalImagePath) {
		this.imageUUID = imageUUID;
		this.thumbImagePath = thumbImagePath;
		this.originalImagePath = originalImagePath;
	}
	public String getImageUUID() {
		return imageUUID;
	}
	public void setImageUUID(String imageUUID) {
		this.imageUUID = imageUUID;
	}
	public File getThumbImagePath() {
		return thumbImagePath;
	}
	public void setThumbImagePath(File thumbImagePath) {
		this.thumbImagePath = thumbImagePath;
	}
	public File getOriginalImagePath() {
		return originalImagePath;
	}
	public void setOriginalImagePath(File originalImagePath) {
		this.originalImagePath = originalImagePath;
	}
	
	
}
