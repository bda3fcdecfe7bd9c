/*
 * ShangJiaTableAdapter2 taking an ArrayList, with the same rows.
 */
package com.sellenex.meixian.adapter;

import java.util.ArrayList;

public class ShangJiaTableAdapter3 extends ShangJiaTableAdapter2 {

	public ShangJiaTableAdapter3(ArrayList<String> list) {
		super(list);
	}
}
