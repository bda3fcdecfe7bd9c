/*
 * Robolectric tests drive the event list, the event detail and the sign-up form against the
 * backend server that Jobs starts before each test and stops after it. The helpers open the list
 * through the home tab's "more" row, read a TextView's text, and build the sign-up form directly
 * with an event id and a fee extra. Replies arrive on background threads, so every check on them
 * goes through waitFor, which steps the main looper until the condition holds. Some tests stop the
 * server and start it again partway through to compare offline and online behaviour. The sign-up
 * tests call login first because the form reads the member's name and phone.
 */
package com.sellenex.meixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.meixian.activity.HomeHuoDongBaoMing;
import com.sellenex.meixian.activity.HomeHuoDongZhanShiMore;
import com.sellenex.meixian.activity.HomeHuoDongZhanShiMoreXiangQing;
import com.sellenex.meixian.activity.HomeHuoDongZhiFuBaoMing;
import com.sellenex.meixian.bean.BinForZhanShi;

import backend.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest extends Jobs {

	/**
	 * Launches the app and taps the event "more" row on the home tab. next then asserts that the
	 * started activity is HomeHuoDongZhanShiMore and builds it, so this fails early if the row
	 * opens anything else.
	 */
	private static HomeHuoDongZhanShiMore list() throws Exception {
		Activity home = launch().get();
		home.findViewById(R.id.rl_home_huodong_zhanshi_more).performClick();
		return next(home, HomeHuoDongZhanShiMore.class);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Builds the form as the detail screen would start it, with the event id under "id" and the
	 * fee under "entryfee". A null fee leaves getStringExtra returning null, which the last test
	 * relies on.
	 */
	private static HomeHuoDongBaoMing signUp(String id, String fee) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeHuoDongBaoMing.class);
		return Robolectric.buildActivity(HomeHuoDongBaoMing.class, intent.putExtra("id", id).putExtra("entryfee", fee)).setup().get();
	}

	@Test
	public void listShowsActivitiesReloadsAndOpensOne() throws Exception {
		// The server is stopped before the list opens. The first load therefore ends in the
		// network toast, and a load-more pull on the empty list only reports that there is no more
		// data.
		server.stop();
		HomeHuoDongZhanShiMore activity = list();
		PullToRefreshListView ptr = (PullToRefreshListView) activity.findViewById(R.id.lv_home_huodong_zhanshi);
		ListView list = ptr.getRefreshableView();
		waitFor(() -> "请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		pull(ptr, false);
		waitFor(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		// Restarts on the same port read from the http.proxyPort property, so the app's proxied
		// requests reach it again without any change to the app.
		server = StandInServer.start(Integer.getInteger("http.proxyPort"));
		pull(ptr, true);
		waitFor(() -> list.getCount() == 7);
		// Passing null as the convertView makes the adapter inflate a fresh row, so the check does
		// not depend on which rows are laid out on screen.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("周末亲子采摘游", ((TextView) row.findViewById(R.id.tv_row_1)).getText().toString());
		assertEquals("深圳市光明区农业园", ((TextView) row.findViewById(R.id.tv_row_2)).getText().toString());
		assertEquals("2024-06-01 09:00", ((TextView) row.findViewById(R.id.tv_row_3)).getText().toString());
		// Keeps the adapter instance so the next wait can tell a finished reload, which installs a
		// new adapter, from an unchanged list; the count is seven in both cases.
		Object firstPage = list.getAdapter();
		pull(ptr, true);
		waitFor(() -> list.getAdapter() != firstPage && list.getCount() == 7 && "刷新成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(7, list.getCount());
		// Tapping list position 2 must start the detail with id "2". The other test shows the same
		// position-to-id match at position 12.
		list.performItemClick(null, 2, 2);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeHuoDongZhanShiMoreXiangQing.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("id"));
		// The back arrow only finishes the screen; isFinishing is set at once, so no waiting is
		// needed.
		activity.findViewById(R.id.iv_home_huodong_zhanshi_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void listAppendsPagesUntilTheLast() throws Exception {
		HomeHuoDongZhanShiMore activity = list();
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.lv_home_huodong_zhanshi);
		waitFor(() -> list.getRefreshableView().getCount() == 7);
		// Each pull up scrolls near the end and loads the next page: the count goes 7 → 12 → 14. A
		// third pull adds nothing and only shows the end toast.
		pull(list, false);
		waitFor(() -> list.getRefreshableView().getCount() == 12);
		pull(list, false);
		waitFor(() -> list.getRefreshableView().getCount() == 14);
		// The item at position 12 carries id "12", so appended items keep the same position-to-id
		// match as the first page.
		assertEquals("12", ((BinForZhanShi) list.getRefreshableView().getItemAtPosition(12)).getId());
		pull(list, false);
		waitFor(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(14, list.getRefreshableView().getCount());
	}

	@Test
	public void detailShowsTheActivityAndSignsUpForIt() throws Exception {
		// The detail is built directly with id "5", without going through the list, so only the
		// detail request is exercised.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeHuoDongZhanShiMoreXiangQing.class).putExtra("id", "5");
		Activity detail = Robolectric.buildActivity(HomeHuoDongZhanShiMoreXiangQing.class, intent).setup().get();
		waitFor(() -> text(detail, R.id.tv_huodong_title).equals("海鲜烹饪课堂"));
		assertEquals("地点：深圳市南山区蛇口渔人码头", text(detail, R.id.tv_huodong_place));
		assertEquals("时间：2024-06-29 15:00", text(detail, R.id.tv_huodong_time));
		assertEquals("报名费：¥ 80.00", text(detail, R.id.tv_huodong_fee));
		// The sign-up button forwards the same id and only the number part of the displayed fee:
		// "¥ 80.00" is shown and "80.00" is passed on.
		detail.findViewById(R.id.tv_huodong_baoming).performClick();
		Intent signUp = shadowOf(detail).getNextStartedActivity();
		assertEquals(HomeHuoDongBaoMing.class.getName(), signUp.getComponent().getClassName());
		assertEquals("5", signUp.getStringExtra("id"));
		assertEquals("80.00", signUp.getStringExtra("entryfee"));
	}

	@Test
	public void signingUpWithThePickedRegionOpensThePayment() {
		// Logging in first lets the form fill the name and phone fields that the next asserts
		// read.
		login("13800000001", "123456");
		HomeHuoDongBaoMing form = signUp("5", "80.00");
		assertEquals("¥ 80.00", text(form, R.id.tv_enroll_fee));
		assertEquals("张三", text(form, R.id.bm_name));
		assertEquals("13800000001", text(form, R.id.bm_phone));
		// The tap starts the region picker. pickRegion follows that start, clicks one name per
		// level and hands the picker's result back to the form.
		form.findViewById(R.id.text_city).performClick();
		pickRegion(form, "广东省", "深圳市", "福田区");
		// The three picked levels are joined with "-" after the label.
		assertEquals("省、市、区：\t\t广东省-深圳市-福田区", text(form, R.id.home_huodongbaoming_address1));
		((EditText) form.findViewById(R.id.et_address_xx)).setText("福华路88号");
		form.findViewById(R.id.tv_home_huodongbaoming_tijiao).performClick();
		// peek leaves the intent in place, so the getNextStartedActivity just below still receives
		// it.
		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		Intent pay = shadowOf(form).getNextStartedActivity();
		assertEquals(HomeHuoDongZhiFuBaoMing.class.getName(), pay.getComponent().getClassName());
		// The payment screen gets the order id from the server's sign-up reply, together with the
		// unchanged fee.
		assertEquals("1001", pay.getStringExtra("order_id"));
		assertEquals("80.00", pay.getStringExtra("entryfee"));
	}

	@Test
	public void signUpRefusalsAndNoFee() throws Exception {
		// No member is logged in yet, so submitting only brings the login toast.
		HomeHuoDongBaoMing form = signUp("3", "30.00");
		form.findViewById(R.id.tv_home_huodongbaoming_tijiao).performClick();
		waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		login("13800000001", "123456");
		form = signUp("3", "30.00");
		form.findViewById(R.id.tv_home_huodongbaoming_tijiao).performClick();
		// The lambda below needs an effectively final reference, because form is reassigned later.
		HomeHuoDongBaoMing first = form;
		// The first submit for event 3 succeeds and starts the next screen. Taking that intent
		// here also empties it from the record.
		waitFor(() -> shadowOf(first).getNextStartedActivity() != null);
		// A second submit for the same event is refused by the server with the already-signed-up
		// toast.
		form.findViewById(R.id.tv_home_huodongbaoming_tijiao).performClick();
		waitFor(() -> "您已报名过该活动".equals(ShadowToast.getTextOfLatestToast()));
		// Records the toast count so the next submit can be shown to produce no toast at all.
		int toasts = ShadowToast.shownToastCount();
		form = signUp("4", null);
		form.findViewById(R.id.tv_home_huodongbaoming_tijiao).performClick();
		// The form with a null fee should start nothing and show nothing. There is no change to
		// wait for, so a fixed real-time sleep plus idle gives any background reply time to post
		// before the checks.
		Thread.sleep(300);
		idle();
		assertNull(shadowOf(form).getNextStartedActivity());
		assertEquals(toasts, ShadowToast.shownToastCount());
	}
}
