/*
 * Serializable holder of an id, an image path and a text content, with plain getters and setters;
 * with no constructor of its own, every field starts null.
 */
package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;

public class HospitalInfo implements Serializable {
	/**
	 * Fixed serial version so serialized copies stay readable while the field set is unchanged.
	 */
	private static final long serialVersionUID = 413574L;
	private String ImagePath;
	private String Content;
	private String Id;

	public String getImagePath() {
		return ImagePath;
	}

	public String getContent() {
		return Content;
	}

	public String getId() {
		return Id;
	}

	public void setImagePath(String imagePath) {
		ImagePath = imagePath;
	}

	public void setContent(String content) {
		Content = content;
	}

	public void setId(String id) {
		Id = id;
	}

}
