/*
 * Rows for BinForSD items: the logo as the image, then name and info on the first two lines, with
 * the last two blank.
 */
package com.sellenex.meixian.adapter;

import com.sellenex.meixian.bean.BinForSD;

import java.util.ArrayList;

public class AdapterD extends RowAdapter<BinForSD> {

	public AdapterD(ArrayList<BinForSD> list) {
		super(list);
	}

	@Override
	protected String getImg(BinForSD bin) {
		return bin.getLogo();
	}

	@Override
	protected String[] getTexts(BinForSD bin) {
		return new String[] { bin.getName(), bin.getInfo() };
	}
}
