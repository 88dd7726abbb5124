/*
 * Shows the detail screen for one merchant: the header (name, image, report count, rating) comes
 * straight from the launching intent's extras, and the rating string lights up to five rating
 * images. After the header is filled, initdata uses the merchant id to fetch that merchant's
 * report entries and lists them through heimingdanxq_adapter. The id field is the only state
 * shared between onCreate and initdata, so onCreate must assign it before initdata runs.
 */
package com.example.administrator.whhuimin.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.whhuimin.R;
import com.example.administrator.whhuimin.adapter.heimingdanxq_adapter;
import com.example.administrator.whhuimin.bean.heimingdan_list;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class heimingdanxq extends AppCompatActivity {

    private TextView toolbar_text,title,cishu,pingfen;
    private ImageButton toolbar_back;
    /**
     * Merchant id from the "id" extra; it becomes the merchantId query value in initdata, so it
     * must be set before that call.
     */
    String id;
    private ListView mListView;
    /**
     * Holds the parsed report entries; in this class it is only appended to (by initdata) and
     * never cleared.
     */
    private List<heimingdan_list> mList = new ArrayList<heimingdan_list>();
    private ImageView logo,pingfen1,pingfen2,pingfen3,pingfen4,pingfen5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heimingdanxq);
        toolbar_text = (TextView) findViewById(R.id.toolbar_title);
        toolbar_text.setText("小黑板详情");
        toolbar_back = (ImageButton) findViewById(R.id.toolbar_back);
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        logo = (ImageView)findViewById(R.id.heimingdan_img);
        title = (TextView)findViewById(R.id.heimingdan_title);
        cishu = (TextView)findViewById(R.id.heimingdan_tousu);
        pingfen = (TextView)findViewById(R.id.heimingdan_pingfen);
         // The launching intent must carry extras, with "pingfen" in particular supplied as a
         // String, since it is compared with equals below.
         id = getIntent().getExtras().getString("id");
        String img = getIntent().getExtras().getString("img");
        String mPinfen = getIntent().getExtras().getString("pingfen");
        String cishu1 = getIntent().getExtras().getString("cishu");
        String name = getIntent().getExtras().getString("name");
        pingfen1 = (ImageView)findViewById(R.id.heimingdan1);
        pingfen2 = (ImageView)findViewById(R.id.heimingdan2);
        pingfen3 = (ImageView)findViewById(R.id.heimingdan3);
        pingfen4 = (ImageView)findViewById(R.id.heimingdan4);
        pingfen5 = (ImageView)findViewById(R.id.heimingdan5);
        // The rating string lights the first N images with pingfen_lu; for example "3" sets
        // pingfen1 to pingfen3 and leaves pingfen4 and pingfen5 as laid out. Any value other than
        // "1" to "5", such as "0" or "3.5", changes none of them.
        if (mPinfen.equals("1")){
            pingfen1.setBackgroundResource(R.mipmap.pingfen_lu);
        }else if (mPinfen.equals("2")){
            pingfen1.setBackgroundResource(R.mipmap.pingfen_lu);
            pingfen2.setBackgroundResource(R.mipmap.pingfen_lu);
        }else if (mPinfen.equals("3")){
            pingfen1.setBackgroundResource(R.mipmap.pingfen_lu);
            pingfen2.setBackgroundResource(R.mipmap.pingfen_lu);
            pingfen3.setBackgroundResource(R.mipmap.pingfen_lu);
        }else if (mPinfen.equals("4")){
            pingfen1.setBackgroundResource(R.mipmap.pingfen_lu);
            pingfen2.setBackgroundResource(R.mipmap.pingfen_lu);
            pingfen3.setBackgroundResource(R.mipmap.pingfen_lu);
            pingfen4.setBackgroundResource(R.mipmap.pingfen_lu);
        }else if (mPinfen.equals("5")){
            pingfen1.setBackgroundResource(R.mipmap.pingfen_lu);
            pingfen2.setBackgroundResource(R.mipmap.pingfen_lu);
            pingfen3.setBackgroundResource(R.mipmap.pingfen_lu);
            pingfen4.setBackgroundResource(R.mipmap.pingfen_lu);
            pingfen5.setBackgroundResource(R.mipmap.pingfen_lu);
        }
        mListView = (ListView)findViewById(R.id.heimingdan_xq_list);
        title.setText(name);
        cishu.setText(cishu1);
        pingfen.setText(mPinfen);
        // The image URL from the extras is loaded into the logo view, with Glide caching it on
        // disk.
        Glide.with(this).load(img).diskCacheStrategy(DiskCacheStrategy.ALL).into(logo);
        initdata();
    }

    /**
     * Requests the report list for id and, once every entry has been parsed, attaches a new
     * adapter over mList to the ListView.
     */
    private void initdata() {
        String url = "http://service.example/wuhhmk/json/member/reportList?merchantId=" + id;
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // On any request failure only the no-data toast is shown, and the list stays
                // without an adapter.
                Toast.makeText(heimingdanxq.this,"暂无数据",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // The response must be an object with a "list" array, and each element needs
                    // all five string keys. A missing key throws JSONException and aborts the loop
                    // before the adapter is set, so nothing is shown, even the entries parsed
                    // earlier.
                    JSONArray jsonArray = json.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String content = jsonObject1.getString("content");
                        String time = jsonObject1.getString("time");
                        String level = jsonObject1.getString("level");
                        String name = jsonObject1.getString("name");
                        String anonymousType = jsonObject1.getString("anonymousType");
                        mList.add(new heimingdan_list(content,time,level,name,anonymousType));
                    }
                    heimingdanxq_adapter adapter = new heimingdanxq_adapter(heimingdanxq.this,mList);
                    mListView.setAdapter(adapter);
                } catch (JSONException e) {
                    // Parse failures are only logged; the user sees no message.
                    e.printStackTrace();
                }
            }
        });
    }
}
