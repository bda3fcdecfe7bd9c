/*
 * Holds an image URL and an id as strings, with plain accessors.
 */
package com.sellenex.meixian.bean;

public class BinForScrollImg {
	private String img;
	private String id;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
