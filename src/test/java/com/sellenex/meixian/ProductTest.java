/*
 * Tests the product detail screen opened from the home grid and the flows it starts. These include
 * the option popup and quantity, favourite and cart, the login prompt for guests, dialling the
 * shop and the web detail page. They also cover ordering through the confirm, delivery-choice and
 * success screens. detail(position) launches the app, waits for the grid adapter, taps a cell,
 * builds the started ShangPinXiangQing and waits until rl_zong is visible, which marks the product
 * reply as shown. toasted waits for a given toast text. Tests that need a member call Jobs.login
 * first, and later screens read that login back through Futil.
 */
package com.sellenex.meixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellenex.meixian.activity.CqCar2Activity;
import com.sellenex.meixian.activity.CqZhifuActivity;
import com.sellenex.meixian.activity.LoginActivity;
import com.sellenex.meixian.activity.MyOrder;
import com.sellenex.meixian.activity.ShangPinXiangQing;
import com.sellenex.meixian.activity.ShangPinXiangQingConfirmBuy;
import com.sellenex.meixian.activity.ShangPinXiangQingNewTiJiaoSuccess;
import com.sellenex.meixian.activity.ShangPinXiangQingPayAndSong;
import com.sellenex.meixian.activity.XiangQingActivity;
import com.sellenex.meixian.constant.Futil;

import java.util.HashMap;

import backend.StandInServer;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductTest extends Jobs {
	/**
	 * The member phone that the server accepts with password "123456";
	 * loginKeepsTheMemberOnlyForTheRightPassword checks both the wrong and the right password.
	 */
	private static final String PHONE = "13800000001";

	/** Opens the product at that place of the home tab's grid and waits for it to show. */
	private static ShangPinXiangQing detail(int position) throws Exception {
		Activity home = launch().get();
		GridView grid = (GridView) home.findViewById(R.id.gv_cp);
		// The grid has no adapter until the home reply is applied, so tapping before that would
		// hit an empty grid.
		waitFor(() -> grid.getAdapter() != null);
		grid.performItemClick(null, position, position);
		ShangPinXiangQing detail = next(home, ShangPinXiangQing.class);
		// rl_zong turning visible is the sign that the product reply has been put on screen.
		waitFor(() -> detail.findViewById(R.id.rl_zong).getVisibility() == View.VISIBLE);
		return detail;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void toasted(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void detailShowsTheProduct() throws Exception {
		ShangPinXiangQing detail = detail(0);
		// The loading dialog must be dismissed once the detail is shown.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("有机小白菜", text(detail, R.id.xq_name));
		assertEquals("¥ 3.50", text(detail, R.id.tv_home_shangpin_xiangqing_fee));
		assertEquals("500克/份", text(detail, R.id.xq_standart1));
		assertEquals("产地：广东惠州", text(detail, R.id.xq_standart2));
		assertEquals("商品详情介绍：有机基地种植，叶片鲜嫩，适合清炒、煮汤。", text(detail, R.id.xq_info));
		assertEquals("运费：满20.00元起送，运费3.00元", text(detail, R.id.send_info));
		assertEquals("收藏", text(detail, R.id.sc));
		// The option popup shows the same price as the detail screen.
		detail.findViewById(R.id.rl_spxq_chooce_model).performClick();
		assertEquals("¥ 3.50", ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.tv_model_fee)).getText().toString());
		ViewPager pager = (ViewPager) detail.findViewById(R.id.vp_home_shangpin_xiangqing);
		ViewGroup dots = (ViewGroup) detail.findViewById(R.id.ll_container);
		// Three dots but five pages: pages 1 to 3 are real, page p lights dot p − 1, and page 4
		// jumps back to page 1. A pressed dot uses icotu28_pressed, and the others return to
		// icotu27_03.
		assertEquals(3, dots.getChildCount());
		assertEquals(5, pager.getAdapter().getCount());
		waitFor(() -> pager.getCurrentItem() == 2);
		assertEquals(R.drawable.icotu28_pressed, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
		pager.setCurrentItem(4);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(R.drawable.icotu28_pressed, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.icotu27_03, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
		String key = "http://192.168.1.205/meixian/api/merchant.php-131";
		// Empties the cached reply's img array and stops the server. A new detail built from the
		// same intent then fills only from the cache and must create no dots.
		Futil.saveValue2(detail, key, ((String) Futil.getValue2(detail, key, 2)).replaceAll("\"img\":\\[.*?]", "\"img\":[]"), 2);
		server.stop();
		ShangPinXiangQing bare = Robolectric.buildActivity(ShangPinXiangQing.class, detail.getIntent()).setup().get();
		waitFor(() -> bare.findViewById(R.id.rl_zong).getVisibility() == View.VISIBLE);
		assertEquals(0, ((ViewGroup) bare.findViewById(R.id.ll_container)).getChildCount());
	}

	@Test
	public void quantityNeverGoesBelowOneAndIsWhatTheCartGets() throws Exception {
		login(PHONE, "123456");
		ShangPinXiangQing detail = detail(0);
		detail.findViewById(R.id.rl_spxq_chooce_model).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View content = popup.getContentView();
		// Minus at quantity 1 keeps it at 1. Then plus three times and minus once gives 1 + 3 − 1
		// = 3.
		content.findViewById(R.id.tv_model_jian).performClick();
		assertEquals("1", ((TextView) content.findViewById(R.id.tv_model_shuzi)).getText().toString());
		for (int id : new int[] { R.id.tv_model_jia, R.id.tv_model_jia, R.id.tv_model_jia, R.id.tv_model_jian }) {
			content.findViewById(id).performClick();
		}
		// Confirming closes the popup and writes the chosen quantity into tv_chooce_model.
		content.findViewById(R.id.tv_model_qd).performClick();
		assertFalse(popup.isShowing());
		assertEquals("数量：3", text(detail, R.id.tv_chooce_model));
		detail.findViewById(R.id.tv_spxq_add_shopcar).performClick();
		toasted("已加入购物车，共3件");
		detail.findViewById(R.id.buy_now).performClick();
		// Buy now passes the chosen quantity in the "product" extra, after the underscore in
		// "1_3".
		assertEquals("1_3", shadowOf(detail).getNextStartedActivity().getStringExtra("product"));
	}

	@Test
	public void withoutLoginFavouriteCartAndBuyAskToLogIn() throws Exception {
		ShangPinXiangQing detail = detail(0);
		// Each guest tap on favourite, cart and buy shows the login question. Its positive button
		// starts LoginActivity, taken here from the application's record.
		for (int id : new int[] { R.id.ll_spzq_collection, R.id.tv_spxq_add_shopcar, R.id.buy_now }) {
			detail.findViewById(id).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("您还未登录，现在马上登录？", shadowOf(dialog).getMessage().toString());
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		}
		// After the three login starts have been taken, the detail screen must have started
		// nothing else.
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void loginKeepsTheMemberOnlyForTheRightPassword() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Empty fields are rejected at once with a toast, before any request, so no wait is
		// needed.
		login.findViewById(R.id.tv_login).performClick();
		assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.et_login_phone)).setText(PHONE);
		((EditText) login.findViewById(R.id.et_login_password)).setText("654321");
		login.findViewById(R.id.tv_login).performClick();
		toasted("手机号或密码错误");
		// A wrong password leaves the member logged out and the login screen open.
		assertFalse(Futil.isLogin());
		assertFalse(login.isFinishing());
		((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
		login.findViewById(R.id.tv_login).performClick();
		waitFor(login::isFinishing);
		assertTrue(Futil.isLogin());
		assertEquals("张三", Futil.getValue(login, "name", 2));
		assertEquals(PHONE, Futil.getValue(login, "phone", 2));
		// AddHashMap fills a request map with the logged-in member id "1" and a 32-character
		// session_key.
		HashMap<String, String> request = new HashMap<>();
		Futil.AddHashMap(request);
		assertEquals("1", request.get("m_id"));
		assertEquals(32, request.get("session_key").length());
	}

	@Test
	public void favouriteTogglesAndIsRemembered() throws Exception {
		login(PHONE, "123456");
		ShangPinXiangQing detail = detail(0);
		detail.findViewById(R.id.ll_spzq_collection).performClick();
		toasted("收藏成功");
		assertEquals("已收藏", text(detail, R.id.sc));
		detail.findViewById(R.id.ll_spzq_collection).performClick();
		toasted("已取消收藏");
		assertEquals("收藏", text(detail, R.id.sc));
		detail.findViewById(R.id.ll_spzq_collection).performClick();
		toasted("收藏成功");
		// A second detail screen for the same product opens as favourited, so the state outlives
		// the first screen.
		ShangPinXiangQing again = detail(0);
		assertEquals("已收藏", text(again, R.id.sc));
		again.findViewById(R.id.ll_spzq_collection).performClick();
		toasted("已取消收藏");
		assertEquals("收藏", text(again, R.id.sc));
	}

	@Test
	public void cartAddsUpShowsItsDotAndOpensTheCart() throws Exception {
		login(PHONE, "123456");
		ShangPinXiangQing detail = detail(0);
		detail.findViewById(R.id.tv_spxq_add_shopcar).performClick();
		toasted("已加入购物车，共1件");
		detail.findViewById(R.id.tv_spxq_add_shopcar).performClick();
		toasted("已加入购物车，共2件");
		// After adding, the cart dot is visible and "shop_car" holds "reserve"; opening the cart
		// hides the dot again.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.sp_dian).getVisibility());
		assertEquals("reserve", Futil.getValue2(detail, "shop_car", 2));
		detail.findViewById(R.id.car_relativeLayout).performClick();
		assertEquals(View.GONE, detail.findViewById(R.id.sp_dian).getVisibility());
		ShadowActivity.IntentForResult cart = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(CqCar2Activity.class.getName(), cart.intent.getComponent().getClassName());
		// The cart opens for a result with request code 95. Returning result code 96 to the detail
		// finishes it.
		assertEquals(95, cart.requestCode);
		shadowOf(detail).receiveResult(cart.intent, 96, null);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void dialsTheShopAndShowsTheDetailPage() throws Exception {
		ShangPinXiangQing detail = detail(0);
		detail.findViewById(R.id.iv_spxq_tel).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		// The phone icon starts a dial intent with the shop's number as a tel: URI.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0755-26601001", dial.getDataString());
		detail.findViewById(R.id.xq_info).performClick();
		XiangQingActivity page = next(detail, XiangQingActivity.class);
		// The web page screen's only content child is a WebView, and it must have loaded the
		// product's info image.
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://192.168.1.205/meixian/upload/p1_info.png", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void buyingOnlineCreatesTheOrderAndLeadsToPayment() throws Exception {
		login(PHONE, "123456");
		ShangPinXiangQing detail = detail(0);
		detail.findViewById(R.id.buy_now).performClick();
		ShangPinXiangQingConfirmBuy confirm = next(detail, ShangPinXiangQingConfirmBuy.class);
		// The total arrives asynchronously, so the wait uses the final text; the address comes
		// from the same reply.
		waitFor(() -> text(confirm, R.id.tv_confirm_total).equals("合计：¥ 3.50"));
		assertEquals("广东省深圳市南山区科技园科苑路15号", text(confirm, R.id.tv_confirm_addr));
		confirm.findViewById(R.id.rl_confirm_pay_song).performClick();
		Intent song = shadowOf(confirm).getNextStartedActivity();
		assertEquals(ShangPinXiangQingPayAndSong.class.getName(), song.getComponent().getClassName());
		assertEquals("1", song.getStringExtra("id"));
		confirm.findViewById(R.id.tv_confirm_submit).performClick();
		// peek keeps the intent so next() below can assert its class and build the success screen.
		waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
		ShangPinXiangQingNewTiJiaoSuccess success = next(confirm, ShangPinXiangQingNewTiJiaoSuccess.class);
		// The order amount 6.50 is the 3.50 product plus the 3.00 delivery fee. The order number
		// is fourteen digits followed by the order id 1001 that the payment intent also carries.
		assertEquals("运费金额:￥3.00", text(success, R.id.text1));
		assertEquals("订单金额:6.50", text(success, R.id.text2));
		assertTrue(text(success, R.id.text3).matches("订单编号:\\d{14}1001"));
		assertTrue(text(success, R.id.text4).matches("提交时间:\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("张三", text(success, R.id.text_name));
		assertEquals("广东省深圳市南山区科技园科苑路15号", text(success, R.id.text_addr));
		assertEquals(View.VISIBLE, success.findViewById(R.id.ll_two).getVisibility());
		assertEquals(View.GONE, success.findViewById(R.id.tv_qd).getVisibility());
		success.findViewById(R.id.tv_spxq_tijiao_success_fukuan).performClick();
		Intent pay = shadowOf(success).getNextStartedActivity();
		assertEquals(CqZhifuActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("1001", pay.getStringExtra("order_id"));
		assertEquals("6.50", pay.getStringExtra("price"));
		// tv_confirm finishes both the success and the confirm screens and opens MyOrder.
		success.findViewById(R.id.tv_confirm).performClick();
		assertTrue(success.isFinishing() && confirm.isFinishing());
		assertEquals(MyOrder.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aShopThatDoesNotDeliverOnlyLetsTheBuyerPickUp() throws Exception {
		login(PHONE, "123456");
		// Grid position 5 is a product whose shop does not deliver.
		ShangPinXiangQing detail = detail(5);
		assertEquals("此商品不支持配送", text(detail, R.id.send_info));
		detail.findViewById(R.id.buy_now).performClick();
		ShangPinXiangQingConfirmBuy confirm = next(detail, ShangPinXiangQingConfirmBuy.class);
		waitFor(() -> text(confirm, R.id.tv_confirm_total).equals("合计：¥ 5.00"));
		confirm.findViewById(R.id.rl_confirm_pay_song).performClick();
		ShangPinXiangQingPayAndSong song = next(confirm, ShangPinXiangQingPayAndSong.class);
		View ok = song.findViewById(R.id.tv_pay_and_song_queding);
		// The delivery terms load asynchronously, so confirm is tapped again on each pass until
		// the pick-up-only toast appears. Until then the screen must stay open.
		waitFor(() -> {
			ok.performClick();
			return "当前商家不支持配送,请选择上门自提".equals(ShadowToast.getTextOfLatestToast());
		});
		assertFalse(song.isFinishing());
		// Choosing cash on delivery and pick-up lets confirm finish with result 321. The result
		// has change1 and change2 both 2 and zero fees.
		song.findViewById(R.id.rl_huodao).performClick();
		song.findViewById(R.id.rl_ziqu).performClick();
		ok.performClick();
		assertTrue(song.isFinishing());
		Intent result = shadowOf(song).getResultIntent();
		assertEquals(321, shadowOf(song).getResultCode());
		assertEquals(2, result.getIntExtra("change1", 0));
		assertEquals(2, result.getIntExtra("change2", 0));
		assertEquals("0.00", result.getStringExtra("send_fee"));
		assertEquals("0.00", result.getStringExtra("send_start"));
		// Hands the result to the confirm screen as a real return would, which sets its
		// payment-and-delivery text.
		shadowOf(confirm).receiveResult(song.getIntent(), 321, result);
		assertEquals("货到付款，上门自提", text(confirm, R.id.tv_confirm_pay_song));
		confirm.findViewById(R.id.tv_confirm_submit).performClick();
		waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
		ShangPinXiangQingNewTiJiaoSuccess success = next(confirm, ShangPinXiangQingNewTiJiaoSuccess.class);
		assertEquals("运费金额:￥0.00", text(success, R.id.text1));
		// For pick-up the success screen hides ll_two and shows tv_qd, which also ends at MyOrder.
		assertEquals(View.GONE, success.findViewById(R.id.ll_two).getVisibility());
		assertEquals(View.VISIBLE, success.findViewById(R.id.tv_qd).getVisibility());
		success.findViewById(R.id.tv_qd).performClick();
		assertTrue(success.isFinishing() && confirm.isFinishing());
		assertEquals(MyOrder.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void confirmingBeforeTheDeliveryTermsArriveWaitsForThem() throws Exception {
		// With the server stopped, confirm shows the loading ProgressDialog and keeps the screen
		// open. When the load fails, the dialog closes with the network toast.
		server.stop();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShangPinXiangQingPayAndSong.class).putExtra("id", "1");
		ShangPinXiangQingPayAndSong song = Robolectric.buildActivity(ShangPinXiangQingPayAndSong.class, intent).setup().get();
		song.findViewById(R.id.tv_pay_and_song_queding).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
		assertEquals("加载中。。。", shadowOf((ProgressDialog) dialog).getMessage().toString());
		assertFalse(song.isFinishing());
		waitFor(() -> !dialog.isShowing());
		assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
		server = StandInServer.start(Integer.getInteger("http.proxyPort"));
		// After the restart, the same confirm loads the terms and finishes with a delivery fee of
		// "3.00".
		song.findViewById(R.id.tv_pay_and_song_queding).performClick();
		waitFor(song::isFinishing);
		assertEquals("3.00", shadowOf(song).getResultIntent().getStringExtra("send_fee"));
	}
}
