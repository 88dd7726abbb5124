/*
 * Travel guide screen: it fetches the strategy list once in onCreate and shows each entry as a
 * single text row in a plain ListView. Each row joins title, time and content with line breaks.
 * There is no paging or refresh, so the list reflects only the moment the screen opened.
 */
package com.example.administrator.whhuimin.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.whhuimin.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旅游攻略
 */
public class gonglue_activity extends AppCompatActivity {
    private ImageButton toolbar;
    private TextView toolbar_text;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gonglue);
        toolbar = (ImageButton) findViewById(R.id.toolbar_back);
        toolbar_text = (TextView) findViewById(R.id.toolbar_title);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar_text.setText("攻略");
        mListView = (ListView) findViewById(R.id.gonglue_list);
        String url = "http://service.example/wuhhmk/json/strategy/list.action";
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A network failure shows a toast and leaves the list without an adapter.
                Toast.makeText(gonglue_activity.this, "暂无数据", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                try {
                    // The reply must be an object holding a "list" array; otherwise the catch
                    // below only logs.
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("list");
                    List<String> mList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        // Example: title "A", time "T" and content "C" give the three-line text
                        // "A\nT\nC".
                        mList.add(item.getString("title") + "\n" + item.getString("time") + "\n" + item.getString("content"));
                    }
                    // The adapter is set only after all rows are built, using the framework's
                    // one-TextView layout; an empty array gives an empty list with no message.
                    mListView.setAdapter(new ArrayAdapter<>(gonglue_activity.this, android.R.layout.simple_list_item_1, mList));
                } catch (JSONException e) {
                    // A missing field in any item abandons the whole list, because the adapter is
                    // then never set.
                    e.printStackTrace();
                }
            }
        });
    }
}
