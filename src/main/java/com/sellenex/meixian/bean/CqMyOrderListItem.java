/*
 * Holds one order: identifiers, status, payment, money totals, two ticket values, a time and a
 * list of nested line entries, each behind a plain getter and setter. Nothing is validated or
 * derived here, so the totals are never recomputed from the items, and every field is null until
 * set.
 */
package com.sellenex.meixian.bean;

import java.util.List;

public class CqMyOrderListItem {
	private String order_id;
	private String order_no;
	/**
	 * Stored as the very reference passed to setItems, so later changes to that list show through
	 * getItems; it stays null until set.
	 */
	private List<CqMyOrderItem2> items;
	private String order_status;
	private String order_pay;
	private String product_total;
	private String send_fee;
	/**
	 * Money values are strings; a caller summing product_total and send_fee must parse them first,
	 * because + on two Strings concatenates.
	 */
	private String order_total;
	private String platform_ticket;
	private String shop_ticket;
	private String order_time;
	
	public List<CqMyOrderItem2> getItems() {
		return items;
	}
	public void setItems(List<CqMyOrderItem2> items) {
		this.items = items;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getOrder_no() {
		return order_no;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	public String getOrder_status() {
		return order_status;
	}
	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}
	public String getProduct_total() {
		return product_total;
	}
	public void setProduct_total(String product_total) {
		this.product_total = product_total;
	}
	public String getSend_fee() {
		return send_fee;
	}
	public void setSend_fee(String send_fee) {
		this.send_fee = send_fee;
	}
	public String getOrder_total() {
		return order_total;
	}
	public void setOrder_total(String order_total) {
		this.order_total = order_total;
	}
	public String getPlatform_ticket() {
		return platform_ticket;
	}
	public void setPlatform_ticket(String platform_ticket) {
		this.platform_ticket = platform_ticket;
	}
	public String getShop_ticket() {
		return shop_ticket;
	}
	public void setShop_ticket(String shop_ticket) {
		this.shop_ticket = shop_ticket;
	}
	public String getOrder_pay() {
		return order_pay;
	}
	public void setOrder_pay(String order_pay) {
		this.order_pay = order_pay;
	}
	public String getOrder_time() {
		return order_time;
	}
	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}
	



}
