/*
 * Serves fragments from the given list by position. FragmentPagerAdapter calls getItem only when
 * that page's fragment is not already held by the FragmentManager.
 */
package com.sellenex.meixian.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * A page per given fragment.
 */
public class VPcontainsFragmentAdapter extends FragmentPagerAdapter {
	private List<Fragment> list;

	public VPcontainsFragmentAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
