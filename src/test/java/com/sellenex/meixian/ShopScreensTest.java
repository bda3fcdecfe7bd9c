/*
 * Drives the shop screens through the real app and checks what they show. Helpers at the top
 * launch the home screen, open the star-shop screen, set a saved place through HomeSearch, read
 * shop ids off the pull-to-refresh list and pick rows from the header popups. Each list check
 * polls with waitFor until the expected ids appear, because replies arrive asynchronously. Tests
 * that need shops near a place call locate() before starShops(), since the screen asks for a
 * location when none is saved.
 */
package com.sellenex.meixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.meixian.activity.HomeDianJia;
import com.sellenex.meixian.activity.HomeSearch;
import com.sellenex.meixian.activity.HomeXingBiaoDian;
import com.sellenex.meixian.adapter.VPcontainsFragmentAdapter;
import com.sellenex.meixian.bean.BinForXingBiaoDian;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopScreensTest extends Jobs {

	/** Saves a place as HomeSearch does: 广东省深圳市南山区 at 22.54, 113.94. */
	private static void locate() {
		// The simulated GPS fix is set before HomeSearch is built, so the search screen has a
		// position by the time the region is picked.
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(22.54);
		location.setLongitude(113.94);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(location);
		pickRegion(Robolectric.buildActivity(HomeSearch.class).setup().get(), "广东省", "深圳市", "南山区");
	}

	private static HomeXingBiaoDian starShops() throws Exception {
		// Opens the star-shop screen from the home screen's icon and returns that new activity, so
		// each test starts from a fresh home screen.
		Activity home = launch().get();
		home.findViewById(R.id.iv_home_xingbiaodian).performClick();
		return next(home, HomeXingBiaoDian.class);
	}

	private static List<String> ids(Activity activity) {
		// Reads the inner ListView, because the PullToRefreshListView wrapper is not itself an
		// adapter view.
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_home_xingbiaodian)).getRefreshableView();
		List<String> ids = new ArrayList<>();
		// Skips position 0 and the last position, leaving only the rows between them as shops. The
		// list may have no adapter yet, which gives an empty result rather than an exception. For
		// example, a count of 7 reads positions 1 to 5.
		for (int i = 1; list.getAdapter() != null && i < list.getAdapter().getCount() - 1; i++) {
			ids.add(((BinForXingBiaoDian) list.getAdapter().getItem(i)).getId());
		}
		return ids;
	}

	private static void showsShops(Activity activity, String... ids) {
		// Polls until the shown ids equal the given ones in order, so a list that is still loading
		// or holds the wrong page keeps the wait going.
		waitFor(() -> ids(activity).equals(Arrays.asList(ids)));
	}

	private static int color(Activity activity, int id) {
		return activity.getResources().getColor(id);
	}

	/** Taps a header, then a row of its popup's list; the tap on the popup also closes it. */
	private static void pick(Activity activity, int header, int list, int position) {
		activity.findViewById(header).performClick();
		// The popup is the latest one created by the app, so this must run right after the header
		// tap that opens it.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		((ListView) popup.getContentView().findViewById(list)).performItemClick(null, position, position);
		popup.dismiss();
	}

	@Test
	public void merchantPageSwitchesItsThreePages() throws Exception {
		Activity home = launch().get();
		// The home tab must be shown before its shop list can be clicked.
		waitFor(() -> home.findViewById(R.id.ll_quanbu).getVisibility() == View.VISIBLE);
		((ListView) home.findViewById(R.id.haodian)).performItemClick(null, 0, 0);
		HomeDianJia shop = next(home, HomeDianJia.class);
		ViewPager pager = (ViewPager) shop.findViewById(R.id.vp_home_dianjia_viewPager);
		// The merchant id from the first home shop row, "2", reaches all three page fragments
		// through their arguments.
		for (int i = 0; i < 3; i++) {
			assertEquals("2", ((VPcontainsFragmentAdapter) pager.getAdapter()).getItem(i).getArguments().getString("id"));
		}
		int[] labels = { R.id.tv_home_dianjia_chanpin, R.id.tv_home_dianjia_tuijian, R.id.tv_home_faxian_xiangqing };
		int[] lines = { R.id.tv_home_dianjia_chanpin_xian, R.id.tv_home_dianjia_tuijian_xian, R.id.tv_home_faxian_xiangqing_xian };
		// Pages are visited from last to first, so each click moves the pager away from where the
		// previous step left it, including from page 1 back to 0.
		for (int page : new int[] { 2, 1, 0 }) {
			shop.findViewById(labels[page]).performClick();
			assertEquals(page, pager.getCurrentItem());
			for (int i = 0; i < 3; i++) {
				// Only the selected label turns red. The other two keep the title colour, and
				// their underline bars stay white.
				int expected = color(shop, i == page ? R.color.red : R.color.title);
				assertEquals(expected, ((TextView) shop.findViewById(labels[i])).getCurrentTextColor());
				assertEquals(color(shop, i == page ? R.color.red : R.color.white), ((android.graphics.drawable.ColorDrawable) shop.findViewById(lines[i]).getBackground()).getColor());
			}
		}
		shop.findViewById(R.id.iv_home_dianjia_back).performClick();
		assertTrue(shop.isFinishing());
	}

	@Test
	public void starShopsWithoutALocationAskForOne() throws Exception {
		Activity activity = starShops();
		// Without a saved place the screen only shows a toast asking for a location.
		waitFor(() -> "请先定位".equals(ShadowToast.getTextOfLatestToast()));
		// The short real sleep and the idle give any late reply time to land before the check that
		// no adapter was ever set.
		Thread.sleep(300);
		idle();
		assertNull(((PullToRefreshListView) activity.findViewById(R.id.lv_home_xingbiaodian)).getRefreshableView().getAdapter());
	}

	@Test
	public void starShopsListTheFirstCategoryNearTheSavedPlace() throws Exception {
		locate();
		Activity activity = starShops();
		showsShops(activity, "1", "2", "4", "6", "12");
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_home_xingbiaodian)).getRefreshableView();
		// Position 1 is the first shop row, because position 0 is left out as in ids(). The
		// distance text shows two decimals followed by "km".
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("绿源蔬菜店", ((TextView) row.findViewById(R.id.tv_row_1)).getText().toString());
		assertEquals("星级：4.6", ((TextView) row.findViewById(R.id.tv_row_2)).getText().toString());
		assertEquals("起送：¥ 20.00", ((TextView) row.findViewById(R.id.tv_row_3)).getText().toString());
		assertEquals("1.26km", ((TextView) row.findViewById(R.id.tv_row_4)).getText().toString());
		// Clicking position 2 opens the second shop, id "2", which shows that clicks use the same
		// offset of one.
		list.performItemClick(null, 2, 2);
		Intent shop = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeDianJia.class.getName(), shop.getComponent().getClassName());
		assertEquals("2", shop.getStringExtra("id"));
	}

	@Test
	public void headersFilterByCategoryDistrictAndSort() throws Exception {
		locate();
		Activity activity = starShops();
		showsShops(activity, "1", "2", "4", "6", "12");
		pick(activity, R.id.rl_home_xingbiaodian_1, R.id.lv_quanbu, 1);
		// Category row 1 ("水果") narrows the list to two shops.
		showsShops(activity, "3", "8");
		assertEquals("水果", ((TextView) activity.findViewById(R.id.tv_home_xingbiaodian_1)).getText().toString());

		pick(activity, R.id.rl_home_xingbiaodian_2, R.id.lv_quancheng, 0);
		// A district pick replaces the category filter instead of adding to it. Shop 1 from the
		// first category and shop 3 from "水果" now appear together.
		showsShops(activity, "1", "2", "4", "6", "3");
		assertEquals("南山区", ((TextView) activity.findViewById(R.id.tv_home_xingbiaodian_2)).getText().toString());
		// Only the header picked last is red, with its pressed arrow icon. The category header
		// goes back to the title colour and the plain arrow.
		assertEquals(color(activity, R.color.red), ((TextView) activity.findViewById(R.id.tv_home_xingbiaodian_2)).getCurrentTextColor());
		assertEquals(color(activity, R.color.title), ((TextView) activity.findViewById(R.id.tv_home_xingbiaodian_1)).getCurrentTextColor());
		assertEquals(R.drawable.icotu26_pressed, shadowOf(((ImageView) activity.findViewById(R.id.iv_home_xingbiaodian_2)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.icotu26, shadowOf(((ImageView) activity.findViewById(R.id.iv_home_xingbiaodian_1)).getDrawable()).getCreatedFromResId());

		pick(activity, R.id.rl_home_xingbiaodian_3, R.id.lv_zhineng, 0);
		// Sort rows 0 and 1 reorder shops from every category. The district filter no longer
		// applies, since shops 5, 7 and 8 also appear.
		showsShops(activity, "2", "8", "5", "1", "7");
		assertEquals("星级", ((TextView) activity.findViewById(R.id.tv_home_xingbiaodian_3)).getText().toString());
		pick(activity, R.id.rl_home_xingbiaodian_3, R.id.lv_zhineng, 1);
		showsShops(activity, "5", "9", "3", "6", "1");

		// a header tapped while its popup is open only closes it
		activity.findViewById(R.id.rl_home_xingbiaodian_1).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The category popup offers four rows.
		assertEquals(4, ((ListView) popup.getContentView().findViewById(R.id.lv_quanbu)).getCount());
		activity.findViewById(R.id.rl_home_xingbiaodian_1).performClick();
		assertFalse(popup.isShowing());
		// a refresh keeps the sort picked under its own header
		pick(activity, R.id.rl_home_xingbiaodian_2, R.id.lv_quancheng, 3);
		showsShops(activity, "11", "12");
		// This tap only opens the sort popup without choosing a row. The refresh still lists by
		// the earlier sort pick (5, 9, 3, 6, 1), not by the district list 11, 12 shown just
		// before.
		activity.findViewById(R.id.rl_home_xingbiaodian_3).performClick();
		pull((PullToRefreshListView) activity.findViewById(R.id.lv_home_xingbiaodian), true);
		showsShops(activity, "5", "9", "3", "6", "1");
	}

	@Test
	public void pagingFollowsTheCurrentChoiceUntilTheLastPage() throws Exception {
		locate();
		Activity activity = starShops();
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.lv_home_xingbiaodian);
		showsShops(activity, "1", "2", "4", "6", "12");
		pull(list, false);
		// The next page replaces the list instead of appending to it. After a pull up only the
		// sixth and seventh shops, 7 and 9, are shown.
		showsShops(activity, "7", "9");
		pull(list, false);
		// A third page has no shops, so a toast appears and the page already shown stays in place.
		waitFor(() -> "暂无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList("7", "9"), ids(activity));
		pull(list, true);
		showsShops(activity, "1", "2", "4", "6", "12");

		pick(activity, R.id.rl_home_xingbiaodian_3, R.id.lv_zhineng, 0);
		showsShops(activity, "2", "8", "5", "1", "7");
		pull(list, false);
		// Paging uses the current sort. Page 2 of the "星级" order follows on from page 1 of that
		// same order.
		showsShops(activity, "3", "11", "6", "9", "12");
		pull(list, true);
		showsShops(activity, "2", "8", "5", "1", "7");
	}
}
