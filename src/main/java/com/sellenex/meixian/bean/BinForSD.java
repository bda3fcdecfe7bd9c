/*
 * Holds id, name, info and logo as strings with plain accessors. AdapterD uses the logo as the row
 * image and shows name and info.
 */
package com.sellenex.meixian.bean;

public class BinForSD {
	private String id;
	private String name;
	private String info;
	private String logo;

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

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
