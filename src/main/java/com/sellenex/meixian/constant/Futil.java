/*
 * Collects static helpers that show toasts and dialogs, store typed values in four private
 * preference files, and post form requests whose JSON replies go to a Handler. Login is judged by
 * the presence of m_id and session_key in the gml_share file. AddHashMap copies those two values
 * into each outgoing parameter map, so they must be saved before any request that needs them is
 * made. The xutils path also caches successful replies in the shopcar file and replays them when
 * the network call fails. Every stored value is addressed by a numeric TYPE: 1 int, 2 String, 3
 * boolean.
 */
package com.sellenex.meixian.constant;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.sellenex.meixian.activity.LoginActivity;
import com.xutlstools.httptools.AppcationHome;
import com.xutlstools.httptools.GetJSONObjectPostUtil;
import com.xutlstools.httptools.GetJsonListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Futil {
	/**
	 * Holds the handler of the most recent request started by xutils or xutils2, and each call
	 * overwrites it.
	 */
	private static HttpHandler<String> httpPost;
	private static HttpHandler<String> httpPost2;



	/**
	 * 显示Toast
	 *
	 * @param info
	 */
	public static void showMessage(String info) {
		// The application context lets this be called without an activity.
		Toast.makeText(AppcationHome.getContext(), info, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示对话框
	 */
	public static void showDialog(Context context, String strmessage, String strPositiveButton, String strNegativeButton, DialogInterface.OnClickListener listener) {
		// Both buttons share one listener, so the listener must read its which argument
		// (BUTTON_POSITIVE or BUTTON_NEGATIVE) to tell them apart.
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setMessage(strmessage);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, strPositiveButton, listener);
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, strNegativeButton, listener);
		alertDialog.show();
	}



	/**
	 * 显示对话框 跳转到登录 “是否登录”
	 */
	public static void showDialog(final Context context) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setMessage("您还未登录，现在马上登录？");
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						// The login screen is started from the application context, which is not
						// an activity, so FLAG_ACTIVITY_NEW_TASK is required for startActivity to
						// succeed.
						Intent intent = new Intent(AppcationHome.getContext(), LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						AppcationHome.getContext().startActivity(intent);
						break;

					default:

						break;
				}
			}
		});
		// An AlertDialog button closes the dialog by itself, so cancelling needs no work here.
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case DialogInterface.BUTTON_NEGATIVE:
						break;
					default:
						break;
				}
			}
		});
		alertDialog.show();

	}


	/**
	 * 判断是否登录，以返回m_id与session_key为准。
	 *
	 * @return
	 */
	public static boolean isLogin() {

		boolean b = false;
		SharedPreferences sp = AppcationHome.getContext().getSharedPreferences("gml_share", Context.MODE_PRIVATE);
		// Only the presence of both keys counts, and their values, even empty strings, are not
		// checked.
		if (sp.contains("m_id") && sp.contains("session_key")) {
			b = true;
			Log.v("TAG", "判断是否登录成功");
		} else {
			b = false;
			Log.v("TAG", "判断是否登录失败");
		}
		return b;

	}


	/**
	 * 清除SharedPreferences中所有数据
	 */
	public static void clearValues(Context context, String SHARE) {

		// The caller names the file, so this can empty any of the four files. For example, passing
		// "shopcar" drops every cached reply.
		SharedPreferences sp = context.getSharedPreferences(SHARE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();//获取编辑器
		editor.clear();//清除所有数据
		editor.commit();//保存数据
	}
	/**
	 * 清除SharedPreferences中所有数据
	 */
	public static void clearValues4(Context context, String SHARE) {

		SharedPreferences sp = context.getSharedPreferences(SHARE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();//获取编辑器
		editor.clear();//清除所有数据
		editor.commit();//保存数据
	}

	/**
	 * 保存数据到SharedPreferences
	 *
	 * @param context
	 * @param KEY     保存的key
	 * @param obj     保存的值
	 * @param TYPE    保存的数据类型
	 */
	public static void saveValue(Context context, String KEY, Object obj, int TYPE) {
		// TYPE selects the setter and the matching cast: 1 Integer, 2 String, 3 Boolean. A value
		// of another class throws ClassCastException, and a null with TYPE 1 or 3 throws on
		// unboxing. Any other TYPE commits the file unchanged.
		SharedPreferences sp = context.getSharedPreferences("gml_share", Context.MODE_PRIVATE);//获取SharedPreferences
		SharedPreferences.Editor editor = sp.edit();//获取编辑器
		//判断需要转换的类型，然后保存数据
		switch (TYPE) {
			case 1: {
				Integer value = (Integer) obj;
				editor.putInt(KEY, value);
				break;
			}
			case 2: {
				String value = (String) obj;
				editor.putString(KEY, value);
				break;
			}
			case 3: {
				Boolean value = (Boolean) obj;
				editor.putBoolean(KEY, value);
				break;
			}
			default:
				break;
		}
		editor.commit();

	}
	/**
	 * 保存数据到SharedPreferences
	 *
	 * @param context
	 * @param KEY     保存的key
	 * @param obj     保存的值
	 * @param TYPE    保存的数据类型
	 */
	public static void saveValue2(Context context, String KEY, Object obj, int TYPE) {
		// Uses the same scheme as saveValue but writes to the shopcar file, which xutils also uses
		// as its reply cache.
		SharedPreferences sp = context.getSharedPreferences("shopcar", Context.MODE_PRIVATE);//获取SharedPreferences
		SharedPreferences.Editor editor = sp.edit();//获取编辑器
		//判断需要转换的类型，然后保存数据
		switch (TYPE) {
			case 1: {
				Integer value = (Integer) obj;
				editor.putInt(KEY, value);
				break;
			}
			case 2: {
				String value = (String) obj;
				editor.putString(KEY, value);
				break;
			}
			case 3: {
				Boolean value = (Boolean) obj;
				editor.putBoolean(KEY, value);
				break;
			}
			default:
				break;
		}
		editor.commit();

	}
	/**
	 * 保存数据到SharedPreferences
	 *
	 * @param context
	 * @param KEY     保存的key
	 * @param obj     保存的值
	 * @param TYPE    保存的数据类型
	 */
	public static void saveValue3(Context context, String KEY, Object obj, int TYPE) {
		// Uses the same scheme as saveValue, in the position file.
		SharedPreferences sp = context.getSharedPreferences("position", Context.MODE_PRIVATE);//获取SharedPreferences
		SharedPreferences.Editor editor = sp.edit();//获取编辑器
		//判断需要转换的类型，然后保存数据
		switch (TYPE) {
			case 1: {
				Integer value = (Integer) obj;
				editor.putInt(KEY, value);
				break;
			}
			case 2: {
				String value = (String) obj;
				editor.putString(KEY, value);
				break;
			}
			case 3: {
				Boolean value = (Boolean) obj;
				editor.putBoolean(KEY, value);
				break;
			}
			default:
				break;
		}
		editor.commit();

	}
	/**
	 * 保存数据到SharedPreferences
	 *
	 * @param context
	 * @param KEY     保存的key
	 * @param obj     保存的值
	 * @param TYPE    保存的数据类型
	 */
	public static void saveValue4(Context context, String KEY, Object obj, int TYPE) {
		// Uses the same scheme as saveValue, in the addr file.
		SharedPreferences sp = context.getSharedPreferences("addr", Context.MODE_PRIVATE);//获取SharedPreferences
		SharedPreferences.Editor editor = sp.edit();//获取编辑器
		//判断需要转换的类型，然后保存数据
		switch (TYPE) {
			case 1: {
				Integer value = (Integer) obj;
				editor.putInt(KEY, value);
				break;
			}
			case 2: {
				String value = (String) obj;
				editor.putString(KEY, value);
				break;
			}
			case 3: {
				Boolean value = (Boolean) obj;
				editor.putBoolean(KEY, value);
				break;
			}
			default:
				break;
		}
		editor.commit();

	}



	/**
	 * 从SharedPreferences中获取数据
	 *
	 * @param KEY        保存的key
	 * @param TYPE       保存的数据类型
	 */
	public static Object getValue(Context context, String KEY, int TYPE) {
		// A missing key yields the default 0, empty string or false, so a caller cannot tell an
		// absent key from a stored default. An unknown TYPE returns null, and the caller must cast
		// the result to the type that TYPE names.
		SharedPreferences sp = context.getSharedPreferences("gml_share", Context.MODE_PRIVATE);
		Object value = null;
		//判断需要转换的类型，然后获取数据
		switch (TYPE) {
			case 1: {
				value = sp.getInt(KEY, 0);
				break;
			}
			case 2: {
				if (sp.getString(KEY, "") != null) {
					value = sp.getString(KEY, "");
				}

				break;
			}
			case 3: {
				value = sp.getBoolean(KEY, false);
				break;
			}
			default:
				break;
		}
		return value;
	}
	/**
	 * 从SharedPreferences中获取数据
	 *
	 * @param KEY        保存的key
	 * @param TYPE       保存的数据类型
	 */
	public static Object getValue2(Context context, String KEY, int TYPE) {
		// Reads the shopcar file. With TYPE 2, an absent key returns an empty string, not null.
		SharedPreferences sp = context.getSharedPreferences("shopcar", Context.MODE_PRIVATE);
		Object value = null;
		//判断需要转换的类型，然后获取数据
		switch (TYPE) {
			case 1: {
				value = sp.getInt(KEY, 0);
				break;
			}
			case 2: {
				value = sp.getString(KEY, "");
				break;
			}
			case 3: {
				value = sp.getBoolean(KEY, false);
				break;
			}
			default:
				break;
		}
		return value;
	}
	/**
	 * 从SharedPreferences中获取数据
	 *
	 * @param KEY        保存的key
	 * @param TYPE       保存的数据类型
	 */
	public static Object getValue3(Context context, String KEY, int TYPE) {
		SharedPreferences sp = context.getSharedPreferences("position", Context.MODE_PRIVATE);
		Object value = null;
		//判断需要转换的类型，然后获取数据
		switch (TYPE) {
			case 1: {
				value = sp.getInt(KEY, 0);
				break;
			}
			case 2: {
				value = sp.getString(KEY, "");
				break;
			}
			case 3: {
				value = sp.getBoolean(KEY, false);
				break;
			}
			default:
				break;
		}
		return value;
	}
	/**
	 * 从SharedPreferences中获取数据
	 *
	 * @param KEY        保存的key
	 * @param TYPE       保存的数据类型
	 */
	public static Object getValue4(Context context, String KEY, int TYPE) {
		SharedPreferences sp = context.getSharedPreferences("addr", Context.MODE_PRIVATE);
		Object value = null;
		//判断需要转换的类型，然后获取数据
		switch (TYPE) {
			case 1: {
				value = sp.getInt(KEY, 0);
				break;
			}
			case 2: {
				value = sp.getString(KEY, "");
				break;
			}
			case 3: {
				value = sp.getBoolean(KEY, false);
				break;
			}
			default:
				break;
		}
		return value;
	}


	// 公共参数放在静态里面
	public static void AddHashMap(HashMap<String,String> hash){
		// Changes the caller's map in place. When not logged in, nothing is added and the request
		// goes out without the two credentials.
		if (isLogin()) {
			String zhanghao = (String) Futil.getValue(AppcationHome.getContext(), "m_id", 2);
			String mima = (String) Futil.getValue(AppcationHome.getContext(), "session_key", 2);
			hash.put("m_id", zhanghao);
			hash.put("session_key", mima);
			Log.v("TAG", "id静态" + zhanghao);
		}
	}
	/**
	 * Each call starts one POST whose reply reaches the handler as a Message with what set to code
	 * and obj set to the reply JSONObject.
	 */
	public static void xutils(final String url,HashMap<String, String> hash,final Handler handler, final int code, final String id){
		AddHashMap(hash);
		// Locks on the shared application context, so concurrent callers that lock the same object
		// start their requests one at a time.
		synchronized (AppcationHome.getContext()){
			httpPost = new GetJSONObjectPostUtil(url, hash, new GetJsonListener() {
				@Override
				public void onSuccessed(JSONObject result) {
					try {
						// A reply without a state field throws JSONException here, which is only
						// printed, so the handler gets no message.
						String state = result.getString("state");
						// States 0 and 1 both go to the handler. State 1 is also written to the
						// shopcar file under the key url + code + id. For example, url "u", code 3
						// and id "7" give "u37", so the same url with a different code or id keeps
						// a separate cache entry.
						if (state.equals("0")) {
							Message msg=new Message();
							msg.obj=result;
							msg.what=code;
							handler.sendMessage(msg);
						} else if(state.equals("1")){
							// 缓存成功结果，网络失败时使用
							saveValue2(AppcationHome.getContext(), url + code+id, result.toString(), 2);
							Message msg=new Message();
							msg.obj=result;
							msg.what=code;
							handler.sendMessage(msg);
						} else if(state.equals("2")){
							// States 2, 3 and any other value show the reply's return_data text as
							// a toast and send nothing to the handler. If return_data is missing,
							// the JSONException is caught below.
							showMessage(result.getString("return_data"));
						}else if(state.equals("3")){
							showMessage(result.getString("return_data"));
						}else{
							showMessage(result.getString("return_data"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}


				}
				@Override
				public void onFailed(HttpException error, String msg) {
					showMessage("请检查网络");

					// With no cached entry, getValue2 returns an empty string, which the
					// JSONObject constructor rejects with a JSONException that is caught and
					// printed, so the handler hears nothing. A cached entry is replayed as if it
					// had just arrived, with what set to code.
					if(getValue2(AppcationHome.getContext(),url + code+id, 2)!=null){
						try {
							JSONObject result = new JSONObject(getValue2(AppcationHome.getContext(), url + code+id, 2).toString());
							Message message=new Message();
							message.obj=result;
							message.what=code;
							handler.sendMessage(message);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}).getHttpHandler();
		}
	}
	/**
	 * Works like xutils but takes no id and caches nothing. States 0 and 1 both reach the handler,
	 * other states show return_data, and a network failure only shows the toast.
	 */
	public static void xutils2(String url,HashMap<String, String> hash,final Handler handler, final int code){
		AddHashMap(hash);
		synchronized (AppcationHome.getContext()){
			httpPost = new GetJSONObjectPostUtil(url, hash, new GetJsonListener() {
				@Override
				public void onSuccessed(JSONObject result) {

					try {
						String state = result.getString("state");
						if (state.equals("1")) {
							Message msg=new Message();
							msg.obj=result;
							msg.what=code;
							handler.sendMessage(msg);
						} else if(state.equals("0")){
							Message msg=new Message();
							msg.obj=result;
							msg.what=code;
							handler.sendMessage(msg);
						} else if(state.equals("2")){
							showMessage(result.getString("return_data"));
						}else if(state.equals("3")){
							showMessage(result.getString("return_data"));
						}else{
							showMessage(result.getString("return_data"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}


				}
				@Override
				public void onFailed(HttpException error, String msg) {
					showMessage("请检查网络");
				}

			}).getHttpHandler();

		}
	}
}
