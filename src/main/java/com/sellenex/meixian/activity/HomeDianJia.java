/*
 * Shows three fragment pages in a ViewPager with a matching row of three tab labels, each with an
 * underline view. Tapping a label moves the pager to index 0, 1 or 2. Each page change calls
 * onPageSelected, which paints the chosen label and its underline red and the other two in their
 * plain colours. The id string from the starting intent is handed to all three pages as their
 * argument. initViews must run first in onCreate because both later steps use the fields it fills.
 */
package com.sellenex.meixian.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.meixian.Fragment.HomeDianJiaLeft;
import com.sellenex.meixian.Fragment.HomeDianJiaMiddle;
import com.sellenex.meixian.Fragment.HomeDianJiaRight;
import com.sellenex.meixian.R;
import com.sellenex.meixian.adapter.VPcontainsFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeDianJia extends FragmentActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {
	private ImageView iv_home_dianjia_back;
	private TextView tv_home_dianjia_chanpin;//产品
	private TextView tv_home_dianjia_tuijian;//推荐
	private TextView tv_home_faxian_xiangqing;//详情
	private TextView tv_home_dianjia_chanpin_xian;//产品下面的线
	private TextView tv_home_dianjia_tuijian_xian;//推荐下面的线
	private TextView tv_home_faxian_xiangqing_xian;//详情下面的线
	
	private ViewPager vp_home_dianjia_viewPager;//viewPager
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_dianjia);
		
		initViews();
		
		setListeners();
		
		dealwithViewPager();
		
	}

	/**
	 * List order sets the page index: left is 0, middle is 1, right is 2, matching the positions
	 * used in onClick and onPageSelected.
	 */
	private void dealwithViewPager() {
		List<Fragment> list=new ArrayList<Fragment>();
		
		HomeDianJiaLeft fragment=new HomeDianJiaLeft();
		
		list.add(fragment);
		HomeDianJiaMiddle fragment2=new HomeDianJiaMiddle();
		
		list.add(fragment2);
		HomeDianJiaRight fragment3=new HomeDianJiaRight();
		
		list.add(fragment3);
		
		VPcontainsFragmentAdapter adapter=new VPcontainsFragmentAdapter(getSupportFragmentManager(), list);
		vp_home_dianjia_viewPager.setAdapter(adapter);
		
		// A missing extra gives a null id, which is still stored in the bundle.
		String id = getIntent().getStringExtra("id");
		
		Bundle bundle=new Bundle();
		bundle.putString("id", id);
		System.out.print("详情的ID是"+id);
		
		// All three fragments get the same Bundle instance, so they read one shared value under
		// the key id.
		fragment3.setArguments(bundle);
		fragment.setArguments(bundle);
		fragment2.setArguments(bundle);
		
	}

	private void setListeners() {  
		iv_home_dianjia_back.setOnClickListener(this);
		tv_home_dianjia_chanpin.setOnClickListener(this); 
		tv_home_dianjia_tuijian.setOnClickListener(this);
		tv_home_faxian_xiangqing.setOnClickListener(this);  
		
		// Page changes from both swipes and label taps reach onPageSelected through this listener,
		// so the label colours are set in one place.
		vp_home_dianjia_viewPager.setOnPageChangeListener(this);
		
	}

	private void initViews() {            
		iv_home_dianjia_back = (ImageView) findViewById(R.id.iv_home_dianjia_back);
		
		tv_home_dianjia_chanpin = (TextView) findViewById(R.id.tv_home_dianjia_chanpin);
		tv_home_dianjia_tuijian = (TextView) findViewById(R.id.tv_home_dianjia_tuijian);
		tv_home_faxian_xiangqing = (TextView) findViewById(R.id.tv_home_faxian_xiangqing);
		
		tv_home_dianjia_chanpin_xian = (TextView) findViewById(R.id.tv_home_dianjia_chanpin_xian);
		tv_home_dianjia_tuijian_xian = (TextView) findViewById(R.id.tv_home_dianjia_tuijian_xian);
		tv_home_faxian_xiangqing_xian = (TextView) findViewById(R.id.tv_home_faxian_xiangqing_xian);
		
		vp_home_dianjia_viewPager = (ViewPager) findViewById(R.id.vp_home_dianjia_viewPager);
		
	}

	@Override
	public void onClick(View v) {                             
		switch (v.getId()) {
		case R.id.iv_home_dianjia_back:
			finish();
			break;

		case R.id.tv_home_dianjia_chanpin:
			// Only moves the pager; the colour change follows from the page-change callback, not
			// from here.
			vp_home_dianjia_viewPager.setCurrentItem(0);
			break;
		case R.id.tv_home_dianjia_tuijian:
			vp_home_dianjia_viewPager.setCurrentItem(1);
			break;
		case R.id.tv_home_faxian_xiangqing:
			vp_home_dianjia_viewPager.setCurrentItem(2);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Scroll progress and scroll state are not used; only the settled page matters here.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int position) {
		// Position is one of the three page indexes; default leaves the colours as they were. Each
		// case sets one red label with a red underline, and two title-coloured labels with white
		// underlines.
		switch (position) {
		case 0:
			tv_home_dianjia_chanpin.setTextColor(getResources().getColor(R.color.red));
			tv_home_dianjia_tuijian.setTextColor(getResources().getColor(R.color.title));
			tv_home_faxian_xiangqing.setTextColor(getResources().getColor(R.color.title));
			
			tv_home_dianjia_chanpin_xian.setBackgroundResource(R.color.red);
			tv_home_dianjia_tuijian_xian.setBackgroundResource(R.color.white);
			tv_home_faxian_xiangqing_xian.setBackgroundResource(R.color.white);
			
			
			
			
			break;
         
		case 1:
			tv_home_dianjia_chanpin.setTextColor(getResources().getColor(R.color.title));
			tv_home_dianjia_tuijian.setTextColor(getResources().getColor(R.color.red));
			tv_home_faxian_xiangqing.setTextColor(getResources().getColor(R.color.title));
			
			
			tv_home_dianjia_chanpin_xian.setBackgroundResource(R.color.white);
			tv_home_dianjia_tuijian_xian.setBackgroundResource(R.color.red);
			tv_home_faxian_xiangqing_xian.setBackgroundResource(R.color.white);
			
			
			
			
			
			break;
         
		case 2:
			tv_home_dianjia_chanpin.setTextColor(getResources().getColor(R.color.title));
			tv_home_dianjia_tuijian.setTextColor(getResources().getColor(R.color.title));
			tv_home_faxian_xiangqing.setTextColor(getResources().getColor(R.color.red));
			
			
			tv_home_dianjia_chanpin_xian.setBackgroundResource(R.color.white);
			tv_home_dianjia_tuijian_xian.setBackgroundResource(R.color.white);
			tv_home_faxian_xiangqing_xian.setBackgroundResource(R.color.red);
			
			
			
			
			break;

		default:
			break;
		}
		
	}
}
