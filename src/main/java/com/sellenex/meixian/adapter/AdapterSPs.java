/*
 * Rows for BinForHome items: the image, then the name, price_all prefixed with "¥ ", and the tag,
 * with the fourth line blank.
 */
package com.sellenex.meixian.adapter;

import com.sellenex.meixian.bean.BinForHome;

import java.util.ArrayList;

public class AdapterSPs extends RowAdapter<BinForHome> {

	public AdapterSPs(ArrayList<BinForHome> list) {
		super(list);
	}

	@Override
	protected String getImg(BinForHome bin) {
		return bin.getImg();
	}

	@Override
	protected String[] getTexts(BinForHome bin) {
		return new String[] { bin.getName(), "¥ " + bin.getPrice_all(), bin.getTag() };
	}
}
