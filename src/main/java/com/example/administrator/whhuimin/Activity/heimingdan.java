/*
 * Notice-board screen listing merchants that drew complaints. It makes one GET to the blacklist
 * endpoint in onCreate, turns the reply's "list" array into heimingdan_list objects with Gson and
 * hands them to heimingdan_adapter. Nothing is refreshed after that.
 */
package com.example.administrator.whhuimin.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.whhuimin.R;
import com.example.administrator.whhuimin.adapter.heimingdan_adapter;
import com.example.administrator.whhuimin.bean.heimingdan_list;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小黑板：被投诉的商户
 */
public class heimingdan extends AppCompatActivity {
    private ImageButton toolbar_back;
    private TextView toolbar_text;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heimingdan);
        toolbar_text = (TextView) findViewById(R.id.toolbar_title);
        toolbar_text.setText("小黑板");
        toolbar_back = (ImageButton) findViewById(R.id.toolbar_back);
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.heimingdan_list);
        String url = "http://service.example/wuhhmk/json/member/blackList";
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            // Network errors are ignored, and the list stays empty.
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    // org.json only locates the array; it is turned back into text so that Gson
                    // can parse it with a typed list token.
                    String list = new JSONObject(response).getJSONArray("list").toString();
                    // The TypeToken keeps the element type available at runtime, which a plain
                    // List.class cannot do.
                    List<heimingdan_list> mList = new Gson().fromJson(list, new TypeToken<List<heimingdan_list>>(){}.getType());
                    // The adapter is built directly from the parsed list, so the rows appear as
                    // soon as the reply arrives.
                    mListView.setAdapter(new heimingdan_adapter(heimingdan.this, mList));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
