/*
 * Shows a submitted order: initViews reads the order fields from the launching Intent into labels,
 * and uses the change1 extra to pick one of two button areas. It also fills the delivery address
 * from values read through Futil. Clicks either open CqZhifuActivity with order_id and price, or
 * close this screen, close any live ShangPinXiangQingConfirmBuy and open MyOrder. The static act
 * field holds the newest instance so that other screens can close it, and onDestroy clears it only
 * while it still points to this instance.
 */
package com.sellenex.meixian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.meixian.R;
import com.sellenex.meixian.constant.Futil;

public class ShangPinXiangQingNewTiJiaoSuccess extends Activity implements View.OnClickListener {
    private ImageView iv_spxq_tijiao_success_back;
    private TextView tv_spxq_tijiao_success_fukuan;
    private Context context=this;
    private TextView tv_confirm;
    /**
     * Being static, act outlives any one instance. It is set in initViews and read through
     * getActivity.
     */
    private static  Activity act;
    private TextView text1,text2,text3,text4,text_name,text_phone,text_addr,tv_qd;
    private String order_id;

    private Intent intent;

    private String price;
    private LinearLayout ll_two;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spxq_tijiao_success);
        initViews();
        // setListeners must run after initViews, because the back, pay and confirm views are only
        // looked up at the end of initViews; in the other order those fields would still be null.
        setListeners();
    }

    private void setListeners() {
        iv_spxq_tijiao_success_back.setOnClickListener(this);
        tv_spxq_tijiao_success_fukuan.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        tv_qd.setOnClickListener(this);

    }

    private void initViews() {
        act=this;
        text1= (TextView) findViewById(R.id.text1);
        text2= (TextView) findViewById(R.id.text2);
        text3= (TextView) findViewById(R.id.text3);
        text4= (TextView) findViewById(R.id.text4);
        text_name= (TextView) findViewById(R.id.text_name);
        text_phone= (TextView) findViewById(R.id.text_phone);
        text_addr= (TextView) findViewById(R.id.text_addr);
        tv_qd= (TextView) findViewById(R.id.tv_qd);
        ll_two= (LinearLayout) findViewById(R.id.ll_two);
        intent = getIntent();
        intent.getStringExtra("order_total");
        String send_fee = intent.getStringExtra("send_fee");
        String order_no = intent.getStringExtra("order_no");
        String order_time = intent.getStringExtra("order_time");
        // A missing extra gives 1, which shows ll_two and hides tv_qd; a value other than 1 or 2
        // leaves both views as the layout defines them.
        int change1 = intent.getIntExtra("change1", 1);
        order_id=intent.getStringExtra("order_id");
        // order_id and price are kept in fields because the pay button forwards both to
        // CqZhifuActivity.
        price=intent.getStringExtra("price");

        text1.setText("运费金额:￥"+send_fee);
        text2.setText("订单金额:"+price);
        text3.setText("订单编号:"+order_no);
        text4.setText("提交时间:"+order_time);

        if(change1==1){
            ll_two.setVisibility(View.VISIBLE);
            tv_qd.setVisibility(View.GONE);
        }else if(change1==2){
            ll_two.setVisibility(View.GONE);
            tv_qd.setVisibility(View.VISIBLE);
        }
        // The three address labels are filled only when the addr_id lookup returns non-null;
        // otherwise they keep their layout text.
        if(Futil.getValue4(context,"addr_id",2)!=null){
            text_name.setText(Futil.getValue4(context,"addr_name",2).toString());
            text_phone.setText(Futil.getValue4(context,"addr_phone",2).toString());
            text_addr.setText(Futil.getValue4(context,"addr_addr",2).toString());
        }

        iv_spxq_tijiao_success_back = (ImageView) findViewById(R.id.iv_spxq_tijiao_success_back);
        tv_spxq_tijiao_success_fukuan = (TextView) findViewById(R.id.tv_spxq_tijiao_success_fukuan);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_qd:
                // Finishing the confirm screen as well as this one means neither stays on the back
                // stack beneath MyOrder. The isFinishing check skips an instance that is already
                // closing.
                ShangPinXiangQingConfirmBuy confirmBuy= (ShangPinXiangQingConfirmBuy) ShangPinXiangQingConfirmBuy.getActivity();
                if(confirmBuy!=null && !confirmBuy.isFinishing()){
                    confirmBuy.finish();
                }
                finish();
                startActivity(new Intent(context,MyOrder.class));
                break;
            case R.id.iv_spxq_tijiao_success_back:
                finish();
                break;
            case R.id.tv_spxq_tijiao_success_fukuan:
                startActivity(new Intent(context, CqZhifuActivity.class).
                        putExtra("order_id",order_id).
                        putExtra("price",price));
                break;

            case R.id.tv_confirm:
                 // confirmBuy is the variable declared in the tv_qd case, because all cases of a
                 // switch share one scope.
                 confirmBuy= (ShangPinXiangQingConfirmBuy) ShangPinXiangQingConfirmBuy.getActivity();
                if(confirmBuy!=null && !confirmBuy.isFinishing()){
                    confirmBuy.finish();
                }
            finish();
                startActivity(new Intent(context,MyOrder.class));
                break;



        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If a newer instance has already replaced act, destroying this older one leaves the newer
        // reference in place.
        if (act == this) {
            act = null;
        }
    }

    /**
     * Returns the most recently created instance, while it lives, so other screens can close it.
     */
    public static Activity getActivity() {
        return act;
    }

}
