/*
 * Hosts four bottom tabs, each backed by one fragment shown in the fl_fishing container. A tab
 * click goes through onClick to setFragmentSelection. In one transaction it detaches every
 * fragment built so far, then adds the chosen one on first use or re-attaches the kept instance,
 * and gives only the chosen tab its pressed icon. The fragment fields and icon views are shared by
 * these methods, so manager and the views must be set before the first selection.
 */
package com.sellenex.meixian.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.sellenex.meixian.Fragment.FindFragment;
import com.sellenex.meixian.Fragment.HomeFragment;
import com.sellenex.meixian.Fragment.MyFragment;
import com.sellenex.meixian.Fragment.ShopCarFragment;
import com.sellenex.meixian.R;
import com.sellenex.meixian.constant.Futil;

public class FishingActivity extends FragmentActivity implements View.OnClickListener {
	
	private ImageView home, find, shop_car, my;
	/**
	 * Each tab fragment stays null until its tab is first chosen and is then kept for reuse;
	 * detachFragments skips the null ones.
	 */
	private HomeFragment fhome;
	private FindFragment ffind;
	private ShopCarFragment fshopcar;
	private MyFragment fmy;
	private Context context;
	/**
	 * Set in initViews to the most recently created instance and read through the static
	 * getActivity.
	 */
	private static Activity act;
	private FragmentManager manager;
	/**
	 * Holds the transaction begun by the latest setFragmentSelection, which commits it within the
	 * same call.
	 */
	private FragmentTransaction transaction;
	/**
	 * Stays true until the first back press, and turns true again 3 seconds later. A back press
	 * while it is false finishes the activity.
	 */
	private boolean firstBackPress =true;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Saved fragments are not restored: the tab fields could not reach them, and initViews
		// adds the home tab anew.
		super.onCreate(null);
		setContentView(R.layout.fishing_activity);
		manager = getSupportFragmentManager();
		initViews();
		setListener();
	}

	private void setListener() {
		home.setOnClickListener(this);
		find.setOnClickListener(this);
		shop_car.setOnClickListener(this);
		my.setOnClickListener(this);
	}

	private void initViews() {
		act = this;
		context = this;
		home = (ImageView) findViewById(R.id.home);
		find = (ImageView) findViewById(R.id.find);
		shop_car = (ImageView) findViewById(R.id.shop_car);
		my = (ImageView) findViewById(R.id.my);
		// Runs after the four icons are found, since setFragmentSelection sets images on all of
		// them.
		setFragmentSelection(R.id.home);
	}

	/**
	 * The id must be one of the four tab view ids. Any other id falls to default, which still
	 * commits a transaction that detaches every tab fragment and shows none.
	 */
	private void setFragmentSelection(int id) {
		this.transaction = manager.beginTransaction();
		// Detaching first leaves only the chosen fragment attached. Detach keeps the instance and
		// its state in the manager but drops its view, which attach rebuilds.
		detachFragments(transaction);
		switch (id) {
		case R.id.home:
			home.setImageResource(R.drawable.footerico0_pressed);
			find.setImageResource(R.drawable.footerico1);
			shop_car.setImageResource(R.drawable.footerico2);
			my.setImageResource(R.drawable.footerico3);
			// Created and added only once; later visits re-attach the same instance.
			if (fhome == null) {
				fhome = new HomeFragment();
				transaction.add(R.id.fl_fishing, fhome);
			} else {
				transaction.attach(fhome);
			}
			break;
		case R.id.find:
			home.setImageResource(R.drawable.footerico0);
			find.setImageResource(R.drawable.footerico1_pressed);
			shop_car.setImageResource(R.drawable.footerico2);
			my.setImageResource(R.drawable.footerico3);
			if (ffind == null) {
				ffind = new FindFragment();
				transaction.add(R.id.fl_fishing, ffind);
			} else {
				transaction.attach(ffind);
			}
			break;
		case R.id.shop_car:
			home.setImageResource(R.drawable.footerico0);
			find.setImageResource(R.drawable.footerico1);
			shop_car.setImageResource(R.drawable.footerico2_pressed);
			my.setImageResource(R.drawable.footerico3);
			if (fshopcar == null) {
				fshopcar = new ShopCarFragment();
				transaction.add(R.id.fl_fishing, fshopcar);
			} else {
				transaction.attach(fshopcar);
			}
			break;
		case R.id.my:
			home.setImageResource(R.drawable.footerico0);
			find.setImageResource(R.drawable.footerico1);
			shop_car.setImageResource(R.drawable.footerico2);
			my.setImageResource(R.drawable.footerico3_pressed);
			if (fmy == null) {
				fmy = new MyFragment();
				transaction.add(R.id.fl_fishing, fmy);
			} else {
				transaction.attach(fmy);
			}
			break;
		default:
			break;
		}
		transaction.commit();
	}

	/**
	 * Takes the caller's transaction so the detaches and the following add or attach commit
	 * together.
	 */
	private void detachFragments(FragmentTransaction transaction) {
		if (fhome != null) {
			transaction.detach(fhome);
		}
		if (ffind != null) {
			transaction.detach(ffind);
		}
		if (fshopcar != null) {
			transaction.detach(fshopcar);
		}
		if (fmy != null) {
			transaction.detach(fmy);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home:
			setFragmentSelection(R.id.home);
			break;
		case R.id.find:
			setFragmentSelection(R.id.find);
			break;
		case R.id.shop_car:
			setFragmentSelection(R.id.shop_car);
			break;
		case R.id.my:
			setFragmentSelection(R.id.my);
			break;
		default:
			break;
		}
	}

	 @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
         // The first back press only shows the prompt and flips firstBackPress. super is
         // skipped, so the default back handling does not run.
         if (keyCode == KeyEvent.KEYCODE_BACK){	
         	Futil.showMessage("再按一次返回键退出");
         	// Example: back at 0 s shows the prompt and starts the timer, and back again at 2 s
         	// finishes. If the second press comes after 3 s the flag is true again, so it only
         	// prompts.
         	if(firstBackPress){
         		firstBackPress=false;
         		// A plain thread sleeps 3000 ms and then sets the flag back, so the window for the
         		// second press runs 3 seconds from the first.
         		new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						firstBackPress = true;
					}
				}).start();
         	}else{
         		finish();
         	}
         
             return false;
         }
         return super.onKeyDown(keyCode, event);
     }  

	public static Activity getActivity() {
		return act;
	}
	
	/**
	 * Public entry for switching back to the home tab from outside the click listener.
	 */
	public void change(){
		setFragmentSelection(R.id.home);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the values kept under "shopcar" when this host is finished, not when it is only
		// recreated.
		if (isFinishing()) {
			Futil.clearValues(this, "shopcar");
		}
	}
	
}
