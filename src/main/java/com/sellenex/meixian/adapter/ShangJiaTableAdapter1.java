/*
 * Rows for BinTable items showing only the name, with no image, since getImg keeps the base
 * class's null.
 */
package com.sellenex.meixian.adapter;

import com.sellenex.meixian.bean.BinTable;

import java.util.ArrayList;

public class ShangJiaTableAdapter1 extends RowAdapter<BinTable> {

	public ShangJiaTableAdapter1(ArrayList<BinTable> list) {
		super(list);
	}

	@Override
	protected String[] getTexts(BinTable bin) {
		return new String[] { bin.getName() };
	}
}
