/*
 * Holds one home-list product's string fields with plain getters and setters and no checks.
 * AdapterSPs reads name, price_all, img and tag from it for its rows.
 */
package com.sellenex.meixian.bean;

public class BinForHome {
	private String id;
	private String name;
	private String price_all;
	private String img;
	private String tag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice_all() {
		return price_all;
	}

	public void setPrice_all(String price_all) {
		this.price_all = price_all;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
