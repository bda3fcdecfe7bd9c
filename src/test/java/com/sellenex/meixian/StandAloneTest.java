/*
 * Tests app parts one at a time, without going through the home screen: the WeChat reply activity,
 * Futil's preference, login, dialog and network helpers, two list adapters and the province XML
 * handler. Network tests share the got list. A Handler on the main looper appends a copy of each
 * message it receives, and reply() checks both the message's what and its JSON. Tests that stop
 * the server run their online steps first, because every call made after server.stop() meets a
 * network failure.
 */
package com.sellenex.meixian;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sellenex.meixian.adapter.TableAdapter;
import com.sellenex.meixian.adapter.TeHuiDetaiAdapter;
import com.sellenex.meixian.bean.BinForTable;
import com.sellenex.meixian.bean.BinForTeHuiDetai;
import com.sellenex.meixian.bean.ProvinceHandler;
import com.sellenex.meixian.constant.Futil;
import com.sellenex.meixian.wxapi.WXEntryActivity;
import com.xutlstools.httptools.LoadNetImageView;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.xml.sax.InputSource;

@RunWith(RobolectricTestRunner.class)
public class StandAloneTest extends Jobs {
	private static final String API = "http://192.168.1.205/meixian/api/";

	interface Save { void save(Context c, String key, Object value, int type); }

	interface Get { Object get(Context c, String key, int type); }

	private final List<Message> got = new ArrayList<>();

	private Handler recorder() {
		// Bound to the main looper, so messages are only recorded when that looper runs, and
		// waitFor polls until they arrive.
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Copies the message, because Android recycles a Message once handleMessage
				// returns and its fields would be cleared.
				got.add(Message.obtain(msg));
			}
		};
	}

	private static HashMap<String, String> login(String password) {
		// A mutable copy, because maps from Map.of reject changes.
		return new HashMap<>(Map.of("phone", "13800000001", "password", password));
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private JSONObject reply(int i, int what) {
		assertEquals(what, got.get(i).what);
		return (JSONObject) got.get(i).obj;
	}

	@Test
	public void weChatReplyToastsSharedOnlyFor200() {
		// The same intent is reused with code 200 below, and putExtra replaces the value under
		// "code".
		Intent intent = new Intent(app(), WXEntryActivity.class).putExtra("code", 500);
		Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
		// Code 500 gives two toasts, a wait notice and then the failure text. The count is
		// cumulative, so the run with 200 brings it to 4.
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast("请稍后。。。"));
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

		Robolectric.buildActivity(WXEntryActivity.class, intent.putExtra("code", 200)).setup();
		assertEquals(4, ShadowToast.shownToastCount());
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void keepsTypedValuesInItsFourFiles() {
		String[] files = {"gml_share", "shopcar", "position", "addr"};
		Save[] saves = {Futil::saveValue, Futil::saveValue2, Futil::saveValue3, Futil::saveValue4};
		Get[] gets = {Futil::getValue, Futil::getValue2, Futil::getValue3, Futil::getValue4};
		// Type 1 is an int, type 2 a String and type 3 a boolean. Unset keys give 0, "" and false.
		// Each numbered helper pair uses its own preferences file, for example saveValue2 writing
		// n=11 and s="shopcar" into "shopcar".
		for (int f = 0; f < 4; f++) {
			assertEquals(0, gets[f].get(app(), "n", 1));
			assertEquals("", gets[f].get(app(), "s", 2));
			assertEquals(false, gets[f].get(app(), "b", 3));
			saves[f].save(app(), "n", 10 + f, 1);
			saves[f].save(app(), "s", files[f], 2);
			saves[f].save(app(), "b", true, 3);
		}
		for (int f = 0; f < 4; f++) {
			assertEquals(10 + f, gets[f].get(app(), "n", 1));
			assertEquals(files[f], gets[f].get(app(), "s", 2));
			assertEquals(true, gets[f].get(app(), "b", 3));
			// Each file holds only its own three keys, which shows that the four helper pairs
			// never write into each other's files.
			assertEquals(Map.of("n", 10 + f, "s", files[f], "b", true), app().getSharedPreferences(files[f], 0).getAll());
		}
		// Clearing one file leaves the others, so "addr" still returns its string.
		Futil.clearValues(app(), "shopcar");
		assertTrue(app().getSharedPreferences("shopcar", 0).getAll().isEmpty());
		assertEquals("addr", Futil.getValue4(app(), "s", 2));
	}

	@Test
	public void loginNeedsBothKeysAndAddsThemToRequests() {
		HashMap<String, String> request = new HashMap<>(Map.of("type", "add"));
		Futil.saveValue(app(), "session_key", "k9", 2);
		// A session key alone does not count as logged in, and AddHashMap then leaves the request
		// unchanged.
		assertFalse(Futil.isLogin());
		Futil.AddHashMap(request);
		assertEquals(Map.of("type", "add"), request);

		Futil.saveValue(app(), "m_id", "1", 2);
		assertTrue(Futil.isLogin());
		Futil.AddHashMap(request);
		// With both m_id and session_key saved, AddHashMap adds both to the request.
		assertEquals(Map.of("type", "add", "m_id", "1", "session_key", "k9"), request);

		Futil.clearValues(app(), "gml_share");
		Futil.saveValue(app(), "m_id", "1", 2);
		// Clearing gml_share also removes the session key, so saving m_id again is not enough.
		assertFalse(Futil.isLogin());
	}

	@Test
	public void xutilsCachesSuccessesAndReplaysThemOffline() throws Exception {
		Handler handler = recorder();
		Futil.xutils(API + "login.php", login("123456"), handler, 7, "a");
		waitFor(() -> got.size() == 1);
		JSONObject ok = reply(0, 7);
		assertEquals("1", ok.getString("state"));
		// A successful reply is cached in the "shopcar" file, keyed by URL plus the what code plus
		// the last argument, here API + "login.php7a".
		assertEquals(ok.toString(), Futil.getValue2(app(), API + "login.php7a", 2));

		Futil.xutils(API + "login.php", login("654321"), handler, 8, "a");
		waitFor(() -> got.size() == 2);
		assertEquals("0", reply(1, 8).getString("state"));
		// A refusal (state "0") still reaches the handler but is not cached, so the file keeps one
		// entry.
		assertEquals(1, app().getSharedPreferences("shopcar", 0).getAll().size());

		Futil.xutils(API + "activity.php", new HashMap<>(Map.of("type", "join", "id", "1")), handler, 9, "a");
		waitFor(() -> ShadowToast.showedToast("请先登录"));
		// A login-required reply only shows a toast and sends nothing to the handler, so got stays
		// at 2.
		assertEquals(2, got.size());

		server.stop();
		Futil.xutils(API + "login.php", login("123456"), handler, 7, "a");
		waitFor(() -> got.size() == 3);
		assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
		// Offline, a network-failure toast is shown and the cached reply for the same URL, what
		// and key is sent again with what 7.
		assertEquals(ok.toString(), reply(2, 7).toString());
	}

	@Test
	public void xutils2NeitherCachesNorReplays() throws Exception {
		Handler handler = recorder();
		Futil.xutils2(API + "login.php", login("123456"), handler, 3);
		waitFor(() -> got.size() == 1);
		assertEquals("1", reply(0, 3).getString("state"));
		// xutils2 reports replies like xutils but writes nothing to the cache file.
		assertTrue(app().getSharedPreferences("shopcar", 0).getAll().isEmpty());

		Futil.xutils2(API + "login.php", login("654321"), handler, 4);
		waitFor(() -> got.size() == 2);
		assertEquals("0", reply(1, 4).getString("state"));

		Futil.xutils2(API + "activity.php", new HashMap<>(Map.of("type", "join", "id", "1")), handler, 5);
		waitFor(() -> ShadowToast.showedToast("请先登录"));

		server.stop();
		Futil.xutils2(API + "login.php", login("123456"), handler, 3);
		waitFor(() -> ShadowToast.showedToast("请检查网络"));
		// Idling the main looper delivers anything still posted, so the count of 2 shows that no
		// offline message was sent.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, got.size());
	}

	@Test
	public void showDialogShowsMessageAndButtons() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<Integer> clicked = new ArrayList<>();
		Futil.showDialog(activity, "确定删除？", "删除", "取消", (d, which) -> clicked.add(which));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("确定删除？", shadowOf(dialog).getMessage().toString());
		assertEquals("删除", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// AlertDialog buttons pass their clicks through a Handler message, so the main looper must
		// run before the listener sees the click.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(AlertDialog.BUTTON_NEGATIVE), clicked);
	}

	@Test
	public void tableRowsPaintFlaggedNames() {
		ArrayList<BinForTable> list = new ArrayList<>();
		for (String name : List.of("全部", "蔬菜", "水果")) {
			BinForTable bin = new BinForTable();
			bin.setName(name);
			list.add(bin);
		}
		// The second list holds per-row flags. "1" paints the row with the fengxi colour and "0"
		// paints it white.
		TableAdapter adapter = new TableAdapter(list, new ArrayList<>(List.of("0", "1", "0")));
		int[] colors = {R.color.white, R.color.fengxi, R.color.white};
		for (int i = 0; i < 3; i++) {
			TextView tv = (TextView) adapter.getView(i, null, new FrameLayout(app()));
			assertEquals(list.get(i).getName(), tv.getText().toString());
			assertEquals(app().getResources().getColor(colors[i], null), ((ColorDrawable) tv.getBackground()).getColor());
		}
	}

	@Test
	public void tehuiRowShowsPricesAndLoadsImage() {
		BinForTeHuiDetai bin = new BinForTeHuiDetai();
		bin.setName("红富士苹果");
		bin.setPrice_all("12.80");
		bin.setOrgin_price_all("15.00");
		bin.setImg("http://192.168.1.205/meixian/upload/p1_a.png");
		View row = new TeHuiDetaiAdapter(new ArrayList<>(List.of(bin))).getView(0, null, new FrameLayout(app()));
		assertEquals("红富士苹果", text(row, R.id.tv_tehui_detail_name));
		assertEquals("12.80", text(row, R.id.tv_tehui_detail_price_now));
		// The original price gets a "原价:" prefix, while the current price is shown as given.
		assertEquals("原价:15.00", text(row, R.id.tv_tehui_detail_price_orgin));
		LoadNetImageView img = row.findViewById(R.id.iv_tehui_detail_img);
		// The image starts empty and is filled asynchronously once the download finishes.
		assertNull(img.getDrawable());
		waitFor(() -> img.getDrawable() != null);
		assertNotNull(((BitmapDrawable) img.getDrawable()).getBitmap());
	}

	@Test
	public void provinceFileGivesCitiesAndCodes() throws Exception {
		String xml = "<China>\n<p id=\"1\"><pn>北京</pn>\n<c id=\"01\"><cn>北京</cn>\n"
				+ "<d id=\"101010100\">北京</d>\n<d id=\"101010200\">海淀</d>\n</c>\n</p>\n"
				+ "<p id=\"7\"><pn>广东</pn>\n<c id=\"2801\"><cn>广州</cn></c>\n<c id=\"2802\"><cn>韶关</cn></c>\n</p>\n</China>";
		ProvinceHandler handler = new ProvinceHandler();
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
		assertEquals(List.of("北京", "广东"), handler.getProList());
		// For 北京 the city list holds the district names (北京, 海淀), while for 广东 it holds the city
		// names.
		assertEquals(List.of(List.of("北京", "海淀"), List.of("广州", "韶关")), handler.getPrin_cities());
		// Districts keep their own id. A city without districts gets "101" + city id + "01", so
		// 2801 gives 101280101.
		assertEquals(Map.of("北京", "101010100", "海淀", "101010200", "广州", "101280101", "韶关", "101280201"),
				handler.getCity_num());
	}
}
