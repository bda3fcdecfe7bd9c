/*
 * Rows that show each string on the first line, with no image.
 */
package com.sellenex.meixian.adapter;

import java.util.List;

public class ShangJiaTableAdapter2 extends RowAdapter<String> {

	public ShangJiaTableAdapter2(List<String> list) {
		super(list);
	}

	@Override
	protected String[] getTexts(String bin) {
		return new String[] { bin };
	}
}
