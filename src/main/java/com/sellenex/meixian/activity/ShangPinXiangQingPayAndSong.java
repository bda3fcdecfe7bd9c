/*
 * Lets the user pick a payment mode (change1, 1 or 2) and a delivery mode (change2, 1 or 2) for
 * one merchant, then hands the choices back through setResult code 321. On creation it posts a
 * gain_send request for the merchant id from the Intent, and a successful reply fills is_send and
 * the send_* fields. is_send stays "" until such a reply arrives, and confirm treats that as not
 * loaded: it shows a loading dialog and repeats the request, and the reply then presses confirm
 * again. When is_send is "0", choosing merchant delivery (change2 1) is refused.
 */
package com.sellenex.meixian.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.sellenex.meixian.R;
import com.sellenex.meixian.constant.Command;
import com.sellenex.meixian.constant.Futil;
import com.xutlstools.httptools.GetJSONObjectPostUtil;
import com.xutlstools.httptools.GetJsonListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付方式和配送方式
 */
public class ShangPinXiangQingPayAndSong extends Activity implements View.OnClickListener {
    private ImageView iv_pay_and_song_back, iv_zaixian, iv_huodao, iv_shangjia, iv_ziqu;
    private TextView tv_pay_and_song_queding, tv_zaixian, tv_huodao, tv_shangjia, tv_ziqu;
    private RelativeLayout rl_zaixian, rl_huodao, rl_shangjia, rl_ziqu;
    private Intent intent;
    /**
     * is_send starts as "" rather than null, so its equals calls always have a string, and ""
     * marks that no successful reply has come. send_start and send_fee stay null until then.
     */
    private String is_send = "", send_time, send_range, send_start, send_fee;
    /**
     * dialog stays null until the first confirm press, so a reply that arrives before any press
     * only stores the values.
     */
    private  ProgressDialog dialog;
    /**
     * These defaults are what confirm returns if the user never taps an option.
     */
    private int change1 = 1, change2 = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spxq_pay_song);

        initViews();
        setListeners();
    }

    private void setListeners() {
        iv_pay_and_song_back.setOnClickListener(this);
        rl_zaixian.setOnClickListener(this);
        rl_huodao.setOnClickListener(this);
        rl_shangjia.setOnClickListener(this);
        rl_ziqu.setOnClickListener(this);
        tv_pay_and_song_queding.setOnClickListener(this);

    }

    private void initViews() {
        intent = getIntent();
        String  id = intent.getStringExtra("id");
        // The request starts before the views are looked up. Its callback touches a view only
        // after a confirm press, which needs them found.
        xutils(id);
        iv_pay_and_song_back = (ImageView) findViewById(R.id.iv_pay_and_song_back);
        tv_pay_and_song_queding = (TextView) findViewById(R.id.tv_pay_and_song_queding);
        rl_zaixian = (RelativeLayout) findViewById(R.id.rl_zaixian);
        rl_huodao = (RelativeLayout) findViewById(R.id.rl_huodao);
        rl_shangjia = (RelativeLayout) findViewById(R.id.rl_shangjia);
        rl_ziqu = (RelativeLayout) findViewById(R.id.rl_ziqu);
        iv_zaixian = (ImageView) findViewById(R.id.iv_zaixian);
        iv_huodao = (ImageView) findViewById(R.id.iv_huodao);
        iv_shangjia = (ImageView) findViewById(R.id.iv_shangjia);
        iv_ziqu = (ImageView) findViewById(R.id.iv_ziqu);

        tv_huodao = (TextView) findViewById(R.id.tv_huodao);
        tv_shangjia = (TextView) findViewById(R.id.tv_shangjia);
        tv_ziqu = (TextView) findViewById(R.id.tv_ziqu);
        tv_zaixian = (TextView) findViewById(R.id.tv_zaixian);
    }

    private void xutils(String id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "gain_send");
        map.put("merchant_id", id);
        Futil.AddHashMap(map);
        new GetJSONObjectPostUtil(Command.ORDER, map, new GetJsonListener() {
            @Override
            public void onSuccessed(JSONObject result) {
                try {
                    // Only state "1" stores settings; any other state shows the server's
                    // return_data text and leaves is_send unchanged. If a later key is missing,
                    // the JSONException stops the reads there, and fields read before it keep
                    // their new values.
                    if (result.getString("state").equals("1")) {
                        JSONObject settings = result.getJSONObject("return_data");
                        is_send = settings.getString("is_send");
                        send_time = settings.getString("send_time");
                        send_range = settings.getString("send_range");
                        send_start = settings.getString("send_start");
                        send_fee = settings.getString("send_fee");
                    } else {
                        Futil.showMessage(result.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A confirm pressed while loading stops waiting, and goes on once is_send is known.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    if (!is_send.equals("")) {
                        tv_pay_and_song_queding.performClick();
                    }
                }
            }

            @Override
            public void onFailed(HttpException error, String msg) {
                // is_send is left as it was, so a later confirm press asks again.
                Futil.showMessage("请检查网络");
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_pay_and_song_back:
                finish();
                break;
            case R.id.rl_zaixian:
                change1 = 1;
                change1(iv_zaixian, tv_zaixian);

                break;
            case R.id.rl_huodao:
                change1 = 2;
                change1(iv_huodao, tv_huodao);
                break;
            case R.id.rl_shangjia:
                change2 = 1;
                change2(iv_shangjia, tv_shangjia);
                break;
            case R.id.rl_ziqu:
                // Setting change2 after the repaint makes no difference, because change2() never
                // reads the field.
                change2(iv_ziqu, tv_ziqu);
                change2 = 2;
                break;
            case R.id.tv_pay_and_song_queding:
                // 商家不支持配送（is_send 为 0）时只能选择上门自提
                if(is_send.equals("")){

                }else if(is_send.equals("0")){
                    // With is_send "0": change2 1 (merchant delivery) shows the message and
                    // returns with no result set, while change2 2 goes on.
                    if(change2==1){
                        Futil.showMessage("当前商家不支持配送,请选择上门自提");
                        return;
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("change1", change1);
                intent.putExtra("change2", change2);
                intent.putExtra("send_start", send_start);
                intent.putExtra("send_fee", send_fee);
                // The result is set even when still waiting; the later performClick sets it again
                // with the loaded send_start and send_fee, and that result replaces this one.
                setResult(321, intent);
                // Each press makes a new dialog, so the callback's dismiss acts on the one from
                // the latest press.
                dialog = new ProgressDialog(this);
                // With no reply yet, the screen stays open behind a loading dialog and asks again.
                // The reply then finishes the press, and a failure closes the dialog.
                if(is_send.equals("")) {
                    dialog.setMessage("加载中。。。");
                    dialog.show();
                    xutils(getIntent().getStringExtra("id"));
                }
                else {
                    dialog.dismiss();
                    // Finishing delivers code 321 and the extras to the caller.
                    finish();
                }
                break;
        }
    }

    /**
     * This is a single-choice group. Both options are reset to the plain icon and title colour,
     * then the chosen one is highlighted. change2 follows the same pattern.
     */
    private void change1(ImageView iv, TextView tv) {
        iv_zaixian.setImageResource(R.drawable.icotu75);
        iv_huodao.setImageResource(R.drawable.icotu75);

        tv_zaixian.setTextColor(getResources().getColor(R.color.title));
        tv_huodao.setTextColor(getResources().getColor(R.color.title));

        iv.setImageResource(R.drawable.icotu75_pressed);
        tv.setTextColor(getResources().getColor(R.color.red));
    }

    /**
     * Works like change1 for the delivery group: both options are reset, then iv and tv are
     * highlighted.
     */
    private void change2(ImageView iv, TextView tv) {
        iv_shangjia.setImageResource(R.drawable.icotu75);
        iv_ziqu.setImageResource(R.drawable.icotu75);

        tv_shangjia.setTextColor(getResources().getColor(R.color.title));
        tv_ziqu.setTextColor(getResources().getColor(R.color.title));

        iv.setImageResource(R.drawable.icotu75_pressed);
        tv.setTextColor(getResources().getColor(R.color.red));
    }
}
