/*
 * Holds six string values for one record, each behind a plain getter and setter with no checks, so
 * any field never set reads as null.
 */
package com.sellenex.meixian.bean;

import java.io.Serializable;

/**
 * Every field is a String, so Java serialization of an instance needs no further Serializable
 * types; amounts and times stay text and must be parsed by whoever compares or adds them.
 */
public class BinForYouHuiQuanG implements Serializable{
	private String merchant_name_g;
	private String id;
	private String amount_g;
	private String limits;
	private String start_time_g;
	private String end_time_g;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMerchant_name_g() {
		return merchant_name_g;
	}

	public void setMerchant_name_g(String merchant_name_g) {
		this.merchant_name_g = merchant_name_g;
	}

	public String getAmount_g() {
		return amount_g;
	}

	public void setAmount_g(String amount_g) {
		this.amount_g = amount_g;
	}

	public String getLimits() {
		return limits;
	}

	public void setLimits(String limits) {
		this.limits = limits;
	}

	public String getStart_time_g() {
		return start_time_g;
	}

	public void setStart_time_g(String start_time_g) {
		this.start_time_g = start_time_g;
	}

	public String getEnd_time_g() {
		return end_time_g;
	}

	public void setEnd_time_g(String end_time_g) {
		this.end_time_g = end_time_g;
	}
	
	
}
