/*
 * Lists the logged-in member's orders in one request made from onCreate, with no paging or
 * refresh. The member id is read from the stored "login" preference and placed in the query. Each
 * element of the response's "detail" array becomes a dingdan_list, and after the loop an adapter
 * is set over all of them. An empty view shows the zanwu text when there are no orders.
 */
package com.example.administrator.whhuimin.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.whhuimin.R;
import com.example.administrator.whhuimin.adapter.dingdan_adapter;
import com.example.administrator.whhuimin.bean.dingdan_list;
import com.example.administrator.whhuimin.others.PreferenceUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class dingdan extends AppCompatActivity {

    private ImageButton toolback;
    private TextView mTextView ,mTextView1;

    private ListView mListView;
    /**
     * Filled once per activity instance by the response callback.
     */
    private List<dingdan_list> mList2= new ArrayList<>();
    private String memberId ;
    private PreferenceUtils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dingdan);
        toolback = (ImageButton)findViewById(R.id.toolbar_back);
        mTextView = (TextView)findViewById(R.id.toolbar_title);
        toolback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        mTextView.setText("我的订单");
        mListView = (ListView)findViewById(R.id.dingdan_listview);
        utils = new PreferenceUtils(this);
        // Takes the "id" entry of the stored "login" preference, so a login must already be saved.
        memberId= utils.getPreference("login").get("id").toString();
        mTextView1 = (TextView)findViewById(R.id.zanwu);
        // The member id is concatenated into the query as it is, without encoding.
        String url = "http://hm.nmgwhta.wuhai.gov.cn/wuhhmk/json/payment/myOrder.action?memberId="+memberId;
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A failure only shows a toast. The adapter and empty view are set only on
                // success, so they stay unset here.
                Toast.makeText(dingdan.this,"暂无数据",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getJSONArray throws if "detail" is absent or not an array, and the catch
                    // below then leaves the list without an adapter.
                    JSONArray jsonArray = jsonObject.getJSONArray("detail");
                    for(int a=0;a<jsonArray.length();a++){
                        JSONObject jsonObject1 = jsonArray.getJSONObject(a);
                        String total_amount = jsonObject1.getString("total_amount");
                        String gmt_create = jsonObject1.getString("gmt_create");
                        String pay_type = jsonObject1.getString("pay_type");
                        String product_name= jsonObject1.getString("product_name");
                        // The label is added before storing, so the adapter receives display-ready
                        // text.
                        String out_trade_no="订单号:"+jsonObject1.getString("out_trade_no");
                        String orderId= jsonObject1.getString("orderId");
                        String tradeStatus = jsonObject1.getString("tradeStatus");
                        // The constructor takes its arguments in a different order from the reads
                        // above, starting with tradeStatus and ending with total_amount, so keep
                        // that order when editing.
                        mList2.add(new dingdan_list(tradeStatus,gmt_create,pay_type,product_name,out_trade_no,orderId,total_amount));
                    }
                    // Built after the loop, so the adapter sees every parsed order.
                    dingdan_adapter  adapter = new  dingdan_adapter(dingdan.this,mList2);
                    mListView.setAdapter(adapter);
                    // With zero orders the list stays empty and the zanwu text is shown in its
                    // place.
                    mListView.setEmptyView(mTextView1);
                } catch (JSONException e) {
                    // One missing field stops the whole parse. Orders parsed before it stay in
                    // mList2, but no adapter is set.
                    e.printStackTrace();
                }
            }
        });
    }
}
