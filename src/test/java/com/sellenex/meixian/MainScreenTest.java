package com.sellenex.meixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.sellenex.meixian.Fragment.HomeFragment;
import com.sellenex.meixian.activity.FishingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends Jobs {

	private static int icon(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void startsOnTheHomeTabWithItsIconPressed() throws Exception {
		Activity activity = Jobs.launch();
		assertTrue(activity instanceof FishingActivity);
		assertTrue(((FishingActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fl_fishing) instanceof HomeFragment);
		assertEquals(R.drawable.footerico0_pressed, icon(activity, R.id.home));
		assertEquals(R.drawable.footerico1, icon(activity, R.id.find));
		assertEquals(R.drawable.footerico2, icon(activity, R.id.shop_car));
		assertEquals(R.drawable.footerico3, icon(activity, R.id.my));
	}
}
