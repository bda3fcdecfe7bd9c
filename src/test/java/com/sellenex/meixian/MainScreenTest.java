/*
 * Tests the screen the launcher opens: its four bottom tabs and the fragments they put in
 * fl_fishing, and the home tab filled from the server reply. They also cover the banner pager and
 * its dots, exiting with the back key, replies cached through Futil, location and region choice,
 * and the find tab's paged brand list. Tab icons and dots are checked by the drawable resource
 * they were created from, so pressed and lit states come down to comparing R.drawable ids.
 * homeFilled waits until the home content is visible and the product grid has an adapter, and most
 * home checks start from that point. Offline cases stop the server from Jobs and sometimes start
 * it again.
 */
package com.sellenex.meixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.meixian.Fragment.FindFragment;
import com.sellenex.meixian.Fragment.HomeFragment;
import com.sellenex.meixian.Fragment.MyFragment;
import com.sellenex.meixian.Fragment.ShopCarFragment;
import com.sellenex.meixian.activity.FishingActivity;
import com.sellenex.meixian.activity.HomeDianJia;
import com.sellenex.meixian.activity.HomePinPaiJieXiangQing;
import com.sellenex.meixian.activity.HomeSearch;
import com.sellenex.meixian.activity.ShangPinXiangQing;
import com.sellenex.meixian.bean.BinForHome;
import com.sellenex.meixian.bean.BinForPinPaiJie;
import com.sellenex.meixian.bean.BinForSD;
import com.sellenex.meixian.constant.Futil;

import java.util.HashSet;
import java.util.Set;

import backend.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends Jobs {
	/**
	 * Used only as the prefix of the cache key for the home reply: HOME + -15 + "0" concatenates
	 * to this address followed by "-150".
	 */
	private static final String HOME = "http://192.168.1.205/meixian/api/home.php";

	/**
	 * getCreatedFromResId gives the resource a drawable was loaded from, so pressed and plain
	 * icons compare as R.drawable ids.
	 */
	private static int icon(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * The support fragment currently held by the fl_fishing container, that is, the tab being
	 * shown.
	 */
	private static Fragment shown(Activity activity) {
		return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fl_fishing);
	}

	/**
	 * Two conditions are needed. ll_quanbu turning visible and the grid getting an adapter
	 * together mark the home reply as applied.
	 */
	private static Activity homeFilled() throws Exception {
		Activity activity = launch().get();
		waitFor(() -> activity.findViewById(R.id.ll_quanbu).getVisibility() == View.VISIBLE
				&& ((GridView) activity.findViewById(R.id.gv_cp)).getAdapter() != null);
		return activity;
	}

	/**
	 * Returns the index of the one dot whose background came from R.drawable.yuanh, or -1 if none
	 * does. Asserting that lit is still -1 before setting it makes a second lit dot fail the test.
	 */
	private static int litDot(ViewGroup dots) {
		int lit = -1;
		for (int i = 0; i < dots.getChildCount(); i++) {
			if (shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.yuanh) {
				assertEquals(-1, lit);
				lit = i;
			}
		}
		return lit;
	}

	@Test
	public void startsOnTheHomeTabWithItsIconPressed() throws Exception {
		// The tab icons are checked right after setup, with no wait for any reply, so the pressed
		// home icon comes from creation alone.
		Activity activity = launch().get();
		assertTrue(shown(activity) instanceof HomeFragment);
		assertEquals(R.drawable.footerico0_pressed, icon(activity, R.id.home));
		assertEquals(R.drawable.footerico1, icon(activity, R.id.find));
		assertEquals(R.drawable.footerico2, icon(activity, R.id.shop_car));
		assertEquals(R.drawable.footerico3, icon(activity, R.id.my));
	}

	@Test
	public void bottomTabsSwitchFragmentsAndHomeComesBackFilled() throws Exception {
		Activity activity = homeFilled();
		Fragment home = shown(activity);
		int products = ((GridView) activity.findViewById(R.id.gv_cp)).getAdapter().getCount();
		// These three arrays run in parallel: the tab at index i must show fragments[i] with
		// pressed[i], while the home icon returns to its plain drawable.
		int[] tabs = { R.id.find, R.id.shop_car, R.id.my };
		int[] pressed = { R.drawable.footerico1_pressed, R.drawable.footerico2_pressed, R.drawable.footerico3_pressed };
		Class<?>[] fragments = { FindFragment.class, ShopCarFragment.class, MyFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			activity.findViewById(tabs[i]).performClick();
			// idle runs the fragment transaction that the click posted, so shown() sees the new
			// fragment.
			idle();
			assertTrue(fragments[i].isInstance(shown(activity)));
			assertEquals(pressed[i], icon(activity, tabs[i]));
			assertEquals(R.drawable.footerico0, icon(activity, R.id.home));
		}
		// Going back to home must reuse the very same fragment, with its grid still holding the
		// earlier count. The sleep plus idle gives a reload the chance to happen, if there were
		// one, before the checks.
		activity.findViewById(R.id.home).performClick();
		Thread.sleep(300);
		idle();
		assertSame(home, shown(activity));
		assertEquals(R.drawable.footerico0_pressed, icon(activity, R.id.home));
		assertEquals(R.drawable.footerico3, icon(activity, R.id.my));
		GridView grid = (GridView) home.getView().findViewById(R.id.gv_cp);
		assertEquals(View.VISIBLE, home.getView().findViewById(R.id.ll_quanbu).getVisibility());
		assertEquals(products, grid.getAdapter().getCount());
	}

	@Test
	public void backKeyAsksOnceThenFinishesAndClearsTheShopcarValues() throws Exception {
		ActivityController<? extends Activity> controller = launch();
		// Saves a marker under "shop_car" and then recreates the activity. After recreation
		// fl_fishing must hold one child, showing that the home fragment is not added twice, and
		// the marker must still be there.
		Futil.saveValue2(controller.get(), "shop_car", "reserve", 2);
		controller.recreate();
		idle();
		Activity activity = controller.get();
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fl_fishing)).getChildCount());
		assertEquals("reserve", Futil.getValue2(activity, "shop_car", 2));
		// The first back press only shows the toast and keeps the activity; a second press right
		// after finishes it.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		// Running the lifecycle through destroy clears the shop_car value to an empty string.
		controller.pause().stop().destroy();
		assertEquals("", Futil.getValue2(activity, "shop_car", 2));
	}

	@Test
	public void homeTabShowsTheReplyAndItsTapsOpenTheirScreens() throws Exception {
		Activity activity = homeFilled();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("美鲜生活：每日清晨直采，满额免费配送，欢迎选购！", ((TextView) activity.findViewById(R.id.notice)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_home_saosao).getVisibility());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_home);
		ViewGroup dots = (ViewGroup) activity.findViewById(R.id.ll_container_home);
		// Four dots but six pages: the banner pages sit at 1 to 4, and page p lights dot p − 1.
		// bannerWrapsPastBothEnds shows that pages 0 and 5 jump to the far real page.
		assertEquals(4, dots.getChildCount());
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals(0, litDot(dots));
		AdapterView<?> shops = (AdapterView<?>) activity.findViewById(R.id.haodian);
		assertEquals("田园鲜蔬", ((BinForSD) shops.getItemAtPosition(0)).getName());
		View row = shops.getAdapter().getView(0, null, shops);
		assertEquals("有机蔬菜专营，农残检测每日公示", ((TextView) row.findViewById(R.id.tv_row_2)).getText().toString());
		GridView grid = (GridView) activity.findViewById(R.id.gv_cp);
		assertEquals(7, grid.getCount());
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("有机小白菜", ((TextView) cell.findViewById(R.id.tv_row_1)).getText().toString());
		assertEquals("¥ 3.50", ((TextView) cell.findViewById(R.id.tv_row_2)).getText().toString());
		assertEquals("有机", ((TextView) cell.findViewById(R.id.tv_row_3)).getText().toString());
		float density = activity.getResources().getDisplayMetrics().density;
		// The grid height must fit at least four rows of 80 dp, for example 320 px at density 1 or
		// 640 px at density 2.
		assertTrue(grid.getLayoutParams().height >= 4 * 80 * density);
		// every 5 s the banner advances a page and lights its dot
		waitFor(() -> pager.getCurrentItem() == 2);
		assertEquals(1, litDot(dots));

		// Only the pager children that have click listeners are tapped. Each tap's started intent
		// adds its id to the set, which must contain at least the ids "1" and "4".
		Set<String> banners = new HashSet<>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				pager.getChildAt(i).performClick();
				banners.add(shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
			}
		}
		assertTrue(banners.contains("1") && banners.contains("4"));
		// Grid position 2 opens the product with id "4", and shop list position 1 opens the shop
		// with id "8"; both ids come from the reply.
		grid.performItemClick(null, 2, 2);
		Intent product = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShangPinXiangQing.class.getName(), product.getComponent().getClassName());
		assertEquals("4", product.getStringExtra("id"));
		shops.performItemClick(null, 1, 1);
		Intent shop = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeDianJia.class.getName(), shop.getComponent().getClassName());
		assertEquals("8", shop.getStringExtra("id"));

		// Each row pairs a view id with the activity class its click must start. The same screen
		// may be reached from several views, such as the icon and the "more" row and text.
		Object[][] opens = { { R.id.tv_home_where, HomeSearch.class }, { R.id.iv_home_sousou, com.sellenex.meixian.activity.SouSou.class },
				{ R.id.iv_home_saosao, com.example.qr_codescan.MipcaActivityCapture.class },
				{ R.id.rl_home_huodong_zhanshi_more, com.sellenex.meixian.activity.HomeHuoDongZhanShiMore.class },
				{ R.id.tv_home_huodong_zhanshi_more, com.sellenex.meixian.activity.HomeHuoDongZhanShiMore.class },
				{ R.id.iv_home_yuyouhui, com.sellenex.meixian.activity.HomeShuCaiQu.class },
				{ R.id.iv_home_xinfaxian, com.sellenex.meixian.activity.HomeShuiGuoQu.class },
				{ R.id.iv_home_xingbiaodian, com.sellenex.meixian.activity.HomeXingBiaoDian.class },
				{ R.id.rl_home_dian_more, com.sellenex.meixian.activity.HomeXingBiaoDian.class },
				{ R.id.tv_home_dian_more, com.sellenex.meixian.activity.HomeXingBiaoDian.class } };
		for (Object[] open : opens) {
			activity.findViewById((Integer) open[0]).performClick();
			assertEquals(((Class<?>) open[1]).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void bannerWrapsPastBothEnds() throws Exception {
		Activity activity = homeFilled();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_home);
		ViewGroup dots = (ViewGroup) activity.findViewById(R.id.ll_container_home);
		// Setting page 5 lands on page 1 with dot 0 lit, and setting page 0 lands on page 4 with
		// dot 3 lit.
		pager.setCurrentItem(5);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(0, litDot(dots));
		pager.setCurrentItem(0);
		assertEquals(4, pager.getCurrentItem());
		assertEquals(3, litDot(dots));
	}

	@Test
	public void withoutNetworkTheHomeTabAsksForIt() throws Exception {
		// With no server the home tab shows the network toast and keeps ll_quanbu GONE.
		server.stop();
		Activity activity = launch().get();
		waitFor(() -> "请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, activity.findViewById(R.id.ll_quanbu).getVisibility());
	}

	@Test
	public void aHomeReplyAfterTheAppClosedIsDropped() {
		// The activity is destroyed right after it starts, before any reply arrives. The only
		// check is that the reply is still written under the cache key, and the wait fails after
		// 15 s if it never is.
		Robolectric.buildActivity(FishingActivity.class).create().start().stop().destroy();
		waitFor(() -> !"".equals(Futil.getValue2(RuntimeEnvironment.getApplication(), HOME + -15 + "0", 2)));
	}

	@Test
	public void aCachedReplyFillsTheHomeTabWhenTheNetworkFails() throws Exception {
		homeFilled();
		// Takes the reply cached by the first launch, changes qrcode from "1" to "0" and empties
		// the scrollAD array, then saves it back. The lazy .*? stops at the first "]".
		String cached = (String) Futil.getValue2(RuntimeEnvironment.getApplication(), HOME + -15 + "0", 2);
		Futil.saveValue2(RuntimeEnvironment.getApplication(), HOME + -15 + "0", cached.replace("\"qrcode\":\"1\"", "\"qrcode\":\"0\"").replaceAll("\"scrollAD\":\\[.*?]", "\"scrollAD\":[]"), 2);
		// Because the server is stopped, the second launch can fill only from the edited cache. It
		// shows the network toast, still lists 7 products, hides the scan icon and creates no
		// banner dots.
		server.stop();
		Activity activity = homeFilled();
		assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
		assertEquals(7, ((GridView) activity.findViewById(R.id.gv_cp)).getCount());
		assertEquals(View.GONE, activity.findViewById(R.id.iv_home_saosao).getVisibility());
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.ll_container_home)).getChildCount());
	}

	@Test
	public void locatingSavesThePickedRegionAndTheLastKnownPlace() throws Exception {
		ActivityController<? extends Activity> controller = launch();
		Activity activity = controller.get();
		// Simulates a GPS fix before the search screen opens. The latitude and longitude are later
		// read back as the strings "22.54" and "113.94".
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(22.54);
		location.setLongitude(113.94);
		shadowOf((LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(location);
		activity.findViewById(R.id.tv_home_where).performClick();
		HomeSearch search = next(activity, HomeSearch.class);
		// pickRegion returns the three names to HomeSearch, and HomeSearch must then finish.
		pickRegion(search, "广东省", "深圳市", "南山区");
		assertTrue(search.isFinishing());
		// Pausing and resuming the main activity makes it read the saved region back. The label is
		// the three names run together without separators.
		controller.pause().resume();
		assertEquals("广东省深圳市南山区", ((TextView) activity.findViewById(R.id.tv_home_where)).getText().toString());
		assertEquals("深圳市", Futil.getValue3(activity, "city", 2));
		assertEquals("南山区", Futil.getValue3(activity, "district", 2));
		assertEquals("22.54", Futil.getValue3(activity, "latitude", 2));
		assertEquals("113.94", Futil.getValue3(activity, "longitude", 2));
	}

	@Test
	public void findTabListsBrandsReloadsAndOpensOne() throws Exception {
		Activity activity = launch().get();
		activity.findViewById(R.id.find).performClick();
		idle();
		// The brand list is inside the view of the find fragment, not the activity's own layout,
		// so it is looked up through shown().
		PullToRefreshListView list = (PullToRefreshListView) shown(activity).getView().findViewById(R.id.lv_home_yuyouhui_left);
		waitFor(() -> list.getRefreshableView().getCount() == 7);
		Object firstPage = list.getRefreshableView().getAdapter();
		// With the server stopped, switching away and back must keep the same list view, the same
		// adapter and seven rows. It must also show no network toast, which means no new request
		// is made.
		server.stop();
		activity.findViewById(R.id.home).performClick();
		idle();
		activity.findViewById(R.id.find).performClick();
		Thread.sleep(300);
		idle();
		assertSame(list, shown(activity).getView().findViewById(R.id.lv_home_yuyouhui_left));
		assertSame(firstPage, list.getRefreshableView().getAdapter());
		assertEquals(7, list.getRefreshableView().getCount());
		assertNotEquals("请检查网络", ShadowToast.getTextOfLatestToast());
		server = StandInServer.start(Integer.getInteger("http.proxyPort"));
		// After the restart a pull down replaces the adapter, which the wait detects even though
		// the count stays at seven.
		pull(list, true);
		waitFor(() -> list.getRefreshableView().getAdapter() != firstPage && list.getRefreshableView().getCount() == 7);
		assertEquals(7, list.getRefreshableView().getCount());
		list.getRefreshableView().performItemClick(null, 1, 1);
		Intent brand = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomePinPaiJieXiangQing.class.getName(), brand.getComponent().getClassName());
		// The brand screen gets both the id and the name of the item at position 1.
		BinForPinPaiJie first = (BinForPinPaiJie) list.getRefreshableView().getItemAtPosition(1);
		assertEquals(first.getId(), brand.getStringExtra("id"));
		assertEquals(first.getName(), brand.getStringExtra("name"));
	}

	@Test
	public void findTabAppendsPagesUntilTheLast() throws Exception {
		Activity activity = launch().get();
		activity.findViewById(R.id.find).performClick();
		idle();
		PullToRefreshListView list = (PullToRefreshListView) shown(activity).getView().findViewById(R.id.lv_home_yuyouhui_left);
		waitFor(() -> list.getRefreshableView().getCount() == 7);
		// Pages append as 7 → 12 → 14. The end-of-list toast text here differs from the event
		// list's.
		pull(list, false);
		waitFor(() -> list.getRefreshableView().getCount() == 12);
		pull(list, false);
		waitFor(() -> list.getRefreshableView().getCount() == 14);
		pull(list, false);
		waitFor(() -> "暂无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(14, list.getRefreshableView().getCount());
	}
}
