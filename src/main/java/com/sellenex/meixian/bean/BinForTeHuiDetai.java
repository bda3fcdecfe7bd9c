/*
 * Holds a name, a price_all and an orgin_price_all string, and an image URL, each with a plain
 * getter and setter and no checks.
 */
package com.sellenex.meixian.bean;

public class BinForTeHuiDetai {
	private String name;
	private String price_all;
	private String orgin_price_all;
	private String img;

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

	public String getOrgin_price_all() {
		return orgin_price_all;
	}

	public void setOrgin_price_all(String orgin_price_all) {
		this.orgin_price_all = orgin_price_all;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
