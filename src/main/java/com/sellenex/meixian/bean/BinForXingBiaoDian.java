/*
 * Holds a shop's id, title, grade, price, distance and image as strings. HomeXingBiaoDianAdapter
 * shows all of them but the id, adding the 星级 and 起送 prefixes itself, so the stored values carry
 * no labels.
 */
package com.sellenex.meixian.bean;

public class BinForXingBiaoDian {
	private String id;
	private String title;
	private String grade;
	private String price;
	private String distance;
	private String img;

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

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
