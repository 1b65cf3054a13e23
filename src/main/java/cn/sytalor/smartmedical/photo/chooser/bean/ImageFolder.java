package cn.sytalor.smartmedical.photo.chooser.bean;

import java.util.ArrayList;

/**
 * A folder of the device's pictures: its name, path, how many pictures, the pictures, whether it
 * is the one shown.
 */
public class ImageFolder {

	private final String name;
	private final String path;
	private final ArrayList<Image> images = new ArrayList<Image>();
	private int count;
	private boolean selected;

	public ImageFolder(String name, String path) {
		this.name = name;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void addImage(Image image) {
		images.add(image);
	}

	public ArrayList<Image> getImages() {
		return images;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
