/*
 * Rows for BinForPinPaiJie items: the image, and the name on the first line; lines two to four are
 * set to empty text.
 */
package com.sellenex.meixian.adapter;

import com.sellenex.meixian.bean.BinForPinPaiJie;

import java.util.ArrayList;

public class HomeXinFaXianLeftAdapter extends RowAdapter<BinForPinPaiJie> {

	public HomeXinFaXianLeftAdapter(ArrayList<BinForPinPaiJie> list) {
		super(list);
	}

	@Override
	protected String getImg(BinForPinPaiJie bin) {
		return bin.getImg();
	}

	@Override
	protected String[] getTexts(BinForPinPaiJie bin) {
		return new String[] { bin.getName() };
	}
}
