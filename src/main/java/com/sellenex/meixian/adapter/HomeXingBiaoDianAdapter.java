/*
 * Rows for BinForXingBiaoDian items: the image, then title, grade after "星级：", price after "起送：¥
 * ", and distance, filling all four lines.
 */
package com.sellenex.meixian.adapter;

import com.sellenex.meixian.bean.BinForXingBiaoDian;

import java.util.ArrayList;

public class HomeXingBiaoDianAdapter extends RowAdapter<BinForXingBiaoDian> {

	public HomeXingBiaoDianAdapter(ArrayList<BinForXingBiaoDian> list) {
		super(list);
	}

	@Override
	protected String getImg(BinForXingBiaoDian bin) {
		return bin.getImg();
	}

	@Override
	protected String[] getTexts(BinForXingBiaoDian bin) {
		return new String[] { bin.getTitle(), "星级：" + bin.getGrade(), "起送：¥ " + bin.getPrice(), bin.getDistance() };
	}
}
