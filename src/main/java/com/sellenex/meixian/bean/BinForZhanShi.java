/*
 * Holds id, title, image URL, name and time as strings with plain accessors.
 * HomeHuoDongZhanShiMoreAdapter shows the image, title, name and time.
 */
package com.sellenex.meixian.bean;

public class BinForZhanShi {
	private String id;
	private String title;
	private String img;
	private String name;
	private String time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
