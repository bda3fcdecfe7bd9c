/*
 * Gathers app-wide constants: negative integer response codes, endpoint addresses on two hosts,
 * key names, and two storage paths. Strings built only from literals and other constants are
 * compile-time constants, so Java inlines them into callers and an edit here needs those callers
 * recompiled; IMAGE_DIR and SHARE are instead computed when the class is first initialized.
 */
package com.sellenex.meixian.constant;

import android.os.Environment;

import java.io.File;

public class Command {

	/**
	 * Every code in this class is a distinct negative number, so each can be its own case label in
	 * a single switch.
	 */
	public static final int RESPONSE_CODE101 = -101;
	public static final int RESPONSE_CODE102 = -102;
	public static final int RESPONSE_CODE103 = -103;
	public static final int RESPONSE_CODE104 = -104;
	public static final int RESPONSE_CODE105 = -105;
	public static final int RESPONSE_CODE106 = -106;
	public static final int RESPONSE_CODE107 = -107;
	public static final int RESPONSE_CODE108 = -108;
	public static final int RESPONSE_CODE109 = -109;


	public static final int RESPONSE_CODE1 = -1;
	public static final int RESPONSE_CODE2 = -2;
	public static final int RESPONSE_CODE3 = -3;
	public static final int RESPONSE_CODE4 = -4;
	public static final int RESPONSE_CODE5 = -5;
	public static final int RESPONSE_CODE6 = -6;
	public static final int RESPONSE_CODE70 = -70;
	public static final int RESPONSE_CODE8 = -8;
	public static final int RESPONSE_CODE10 = -10;
	public static final int RESPONSE_CODE11 = -11;
	public static final int RESPONSE_CODE12 = -12;
	public static final int RESPONSE_CODE13 = -13;
	public static final int RESPONSE_CODE14 = -14;
	public static final int RESPONSE_CODE15 = -15;
	public static final int RESPONSE_CODE16 = -16;
	public static final int RESPONSE_CODE17 = -17;
	public static final int RESPONSE_CODE18 = -18;
	public static final int RESPONSE_CODE19 = -19;
	public static final int RESPONSE_CODE20 = -20;
	public static final int RESPONSE_CODE21 = -21;
	public static final int RESPONSE_CODE22 = -22;
	public static final int RESPONSE_CODE23 = -23;
	public static final int RESPONSE_CODE24 = -24;

	public static final int RESPONSE_CODE25 = -25;
	public static final int RESPONSE_CODE26 = -26;
	public static final int RESPONSE_CODE27 = -27;

	public static final int RESPONSE_CODE28 = -28;
	public static final int RESPONSE_CODE29 = -29;
	public static final int RESPONSE_CODE7 = -117;
	public static final int RESPONSE_CODE31 = -31;
	public static final int RESPONSE_CODE32 = -32;
	public static final int RESPONSE_CODE33 = -33;
	public static final int RESPONSE_CODE34 = -34;
	public static final int RESPONSE_CODE35 = -35;
	public static final int RESPONSE_CODE36 = -36;
	public static final int RESPONSE_CODE37 = -37;
	public static final int RESPONSE_CODE38 = -38;
	public static final int RESPONSE_CODE30 = -30;

	public static final int RESPONSE_CODE39 = -39;

	public static final int RESPONSE_CODE40 = -40;
	public static final int RESPONSE_CODE41 = -41;
	public static final int RESPONSE_CODE42 = -42;
	public static final int RESPONSE_CODE43 = -43;
	public static final int RESPONSE_CODE44 = -44;
	public static final int RESPONSE_CODE45 = -45;
	public static final int RESPONSE_CODE46 = -46;
	public static final int RESPONSE_CODE47 = -47;
	public static final int RESPONSE_CODE48 = -48;
	public static final int RESPONSE_CODE49 = -49;
	public static final int RESPONSE_CODE50 = -50;
	public static final int RESPONSE_CODE51 = -51;
	public static final int RESPONSE_CODE52 = -52;
	public static final int RESPONSE_CODE54 = -54;
	public static final int RESPONSE_CODE55 = -55;
	public static final int RESPONSE_CODE56 = -56;
	public static final int RESPONSE_CODE57 = -57;
	public static final int RESPONSE_CODE58 = -58;
	public static final int RESPONSE_CODE59 = -59;
	public static final int RESPONSE_CODE60 = -60;
	public static final int RESPONSE_CODE61 = -61;
	public static final int RESPONSE_CODE62 = -62;
	public static final int RESPONSE_CODE63 = -63;
	public static final int RESPONSE_CODE64 = -64;
	public static final int RESPONSE_CODE65 = -65;
	public static final int RESPONSE_CODE66 = -66;
	public static final int RESPONSE_CODE67 = -67;
	public static final int RESPONSE_CODE68 = -68;
	public static final int RESPONSE_CODE69 = -69;


	/**
	 * A name under which a member id is stored or passed, not an id itself.
	 */
	public static final String MEMBER_ID = "m_id";


	/*
	 *
	 * 网络请求地址 网络请求地址 网络请求地址 网络请求地址 网络请求地址
	 */
	public static final String shucai = "http://192.168.1.205/meixian/api/pro_cate.php";
	public static final String MY_ORDER = "http://192.168.1.205/meixian/api/order_buy.php";//我的订单

	/**
	 * ORDER and ORDER1 hold the same address, so requests through either reach the same script.
	 */
	public static final String ORDER = "http://192.168.1.205/meixian/api/order.php";
	public static final String ORDER1 = "http://192.168.1.205/meixian/api/order.php";
	public static final String SHOPPING_CART = "http://192.168.1.205/meixian/api/shopping_cart.php";
	public static final String SHOPPING_ADDR = "http://192.168.1.205/meixian/api/shopping_addr.php";
	//网络地址

	public static final String activity = "http://192.168.1.205/meixian/api/activity.php";
	/**
	 * Like the lines around them, these addresses repeat the host literally instead of building on
	 * ihost, so moving to another host means editing each line.
	 */
	public static final String feature = "http://192.168.1.205/meixian/api/merchant.php";
	public static final String msg = "http://192.168.1.205/meixian/api/message.php";
	public static final String home = "http://192.168.1.205/meixian/api/home.php";
	public static final String recharge = "http://192.168.1.205/meixian/api/recharge.php";
	public static final String personal_fill = "http://192.168.1.205/meixian/api/fillUserInfo.php";  //完善用户信息
	public static final String personal_edit = "http://192.168.1.205/meixian/api/editUserInfo.php";  //修改用户资料
	public static final String personal_see = "http://192.168.1.205/meixian/api/ucenter.php";  //个人中心
	public static final String denglu = "http://192.168.1.205/meixian/api/login.php";  //登录
	public static final String register_ = "http://192.168.1.205/meixian/api/register.php";  //注册
	public static final String yan_zheng = "http://192.168.1.205/meixian/api/sendRegSMS.php";  //注册时获取验证码
	public static final String yan_zheng_forget = "http://192.168.1.205/meixian/api/sendRestSMS.php";  //忘记密码时获取验证码
	public static final String forget_password = "http://192.168.1.205/meixian/api/resetPassword.php";   //忘记密码
	public static final String xieyi = "http://192.168.1.205/meixian/api/protocol.php";   //协议
	public static final String onelogin = "http://192.168.1.205/meixian/api/oneKeyLogin.php";   //一键登录
	public static final String myfavor = "http://192.168.1.205/meixian/api/myfavor.php";
	public static final String ticket = "http://192.168.1.205/meixian/api/ticket.php";   //优惠券
	public static final String find = "";
	public static final String find_diaochang = "http://192.168.1.205/meixian/api/fishing.php";
	/**
	 * ihost and my are the same base ending in a slash, so callers append a script name directly.
	 */
	public static final String ihost = "http://192.168.1.205/meixian/api/";
	public static final String my = "http://192.168.1.205/meixian/api/";

	/*
	 *
	 * 网络请求地址 网络请求地址 网络请求地址 网络请求地址 网络请求地址
	 */

	public static final String RESPONSE = "http://api.mall.example/api";
	/**
	 * RESPONSE2 is the bare host, while RESPONSE adds the api path segment; most addresses below
	 * are built on RESPONSE.
	 */
	public static final String RESPONSE2 = "http://api.mall.example";
	/**
	 * 会话密匙
	 */
	public static final String SESSION_KEY = "session_key";
	/**
	 * Each RESPONSE-based address is that base, a slash and a script name, so changing the host
	 * for them means editing only RESPONSE.
	 */
	public static final String LOGIN = RESPONSE + "/login.php";// 登录
	public static final String SERVE_PHONE = RESPONSE + "/serve_phone.php";// 客服
	// 会员
	public static final String MEMBER_INFO = RESPONSE + "/member_info.php";// 会员资料

	// 商品
	public static final String PRODUCT = RESPONSE + "/product.php";// 商品

	public static final String PASSWORD = RESPONSE + "/password.php";// 修改密码
	public static final String UPLOAD1 = RESPONSE + "/upload1.php";// 上传图片

	/*
	 * 头像
	 */
	public static final String PHOTOHEAD = "avatar";
	/**
	 * PHOTOHEAD and PHOTOHEAD2 carry the same name, so they are interchangeable wherever used.
	 */
	public static final String PHOTOHEAD2 = "avatar";
	public static final String GAIN_CITY = RESPONSE + "/gain_city.php";

	public static final String GAIN_CODE = RESPONSE + "/gain_code.php";
	/**
	 * Built on RESPONSE2, so this script sits at the host root without the api segment, unlike its
	 * neighbours.
	 */
	public static final String AGREEMENT = RESPONSE2 + "/agreement.php";
	public static final String NOTICE = RESPONSE + "/notice.php";
	// 类型
	public static final String TYPE1 = AGREEMENT + "?type=1";
	public static final String TYPE2 = AGREEMENT + "?type=2";
	public static final String TYPE3 = AGREEMENT + "?type=3";
	/*
	 * 手机号
	 */
	public static final String PHONE = "phone";
	/*
	 * qq
	 */
	public static final String QQ = "qq";
	/*
	 * 昵称
	 */
	public static final String NICKNAME = "nickname";
	/**
	 * NAME, WEIXIN and ID, like PHONE, QQ and NICKNAME above, are key names rather than values.
	 */
	public static final String NAME = "name";
	public static final String WEIXIN = "weixin";
	public static final String ID = "id";
	/*
	 * 地址
	 */
	public static final String ADDR_ADDR = "addr_addr";
	/**
	 * The five address keys are distinct strings; mixing up ADDR and ADDR_ADDR would read or write
	 * a different entry.
	 */
	public static final String ADDR = "addr";
	public static final String ADDR_NAME = "addr_name";
	public static final String ADDR_ID = "addr_id";
	public static final String ADDR_PHONE = "addr_phone";

	public static final String SQLITEDATABASE = "SQL_GOUMYLOVE";
	public static final String SQL_SHOPPINGCAR = "sql_shoppingcar";
	public static final String SQL_ADDRESS_BOOK = "sql_address_book";
	/**
	 * Read through Environment once, when Command is initialized, not on each use, and ends in
	 * File.separator so a file name can be appended directly; SHARE resolves to the same
	 * directory. Because the other fields are inlined, reading them never triggers that
	 * initialization, but reading this field does.
	 */
	public static final String IMAGE_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	public static final String SHARE = Environment
			.getExternalStorageDirectory().getAbsolutePath() + File.separator;
}
