/*
 * Merchant statistics screen: it loads the cardholders who used this merchant's discount, keyed by
 * the member id stored at login, and shows them with tongji_adapter. Tapping a row opens kehuxinxi
 * with that cardholder's card number, phone, name and avatar as extras. The click handler reads
 * mList at tap time, so it always sees the list the latest reply put in place.
 */
package com.example.administrator.whhuimin.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.whhuimin.R;
import com.example.administrator.whhuimin.adapter.tongji_adapter;
import com.example.administrator.whhuimin.bean.tongji_list;
import com.example.administrator.whhuimin.others.PreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商户统计：使用过本商户优惠的持卡人
 */
public class shanghutongji extends AppCompatActivity {
    private ImageButton toolback;
    private TextView mTextView;
    private ListView mListView;
    /**
     * The list starts empty, so there are no rows to tap before the reply arrives; the reply then
     * replaces it with Gson's list.
     */
    private List<tongji_list> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shanghutongji);
        toolback = (ImageButton) findViewById(R.id.toolbar_back);
        mTextView = (TextView) findViewById(R.id.toolbar_title);
        toolback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTextView.setText("商户统计");
        mListView = (ListView) findViewById(R.id.tongji_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(shanghutongji.this, kehuxinxi.class);
                Bundle bundle = new Bundle();
                // kehuxinxi must read these extras back under the keys used here: "kahao", "call",
                // "name" and "img".
                bundle.putString("kahao", mList.get(position).getKahao());
                bundle.putString("call", mList.get(position).getPhone());
                bundle.putString("name", mList.get(position).getName());
                bundle.putString("img", mList.get(position).getHeadIcon());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // toString() throws if no id is stored, so this screen requires a logged-in member.
        String memberId = new PreferenceUtils(this).getPreference("login").get("id").toString();
        String url = "http://service.example/wuhhmk/json/member/statistics.action?memberId=" + memberId;
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    String list = new JSONObject(response).getJSONArray("list").toString();
                    // The field is reassigned rather than filled, which works because the next
                    // line builds a new adapter on this same object, so the click handler and the
                    // adapter read the same rows.
                    mList = new Gson().fromJson(list, new TypeToken<List<tongji_list>>(){}.getType());
                    mListView.setAdapter(new tongji_adapter(shanghutongji.this, mList));
                } catch (JSONException e) {
                    // A reply without a "list" array is only logged.
                    e.printStackTrace();
                }
            }
        });
    }
}
