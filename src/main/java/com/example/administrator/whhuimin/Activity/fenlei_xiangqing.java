/*
 * Detail page for one SixElements entry, identified by the "fenlei" type and "id" extras, with a
 * star toggle for the member's favorites. initdata loads the entry with the stored member id,
 * fills the text views and logo, and shows one of the two star buttons according to the "collect"
 * flag. Each star calls shoucang with a collect or a cancel URL; on any reply, shoucang shows a
 * toast and runs initdata again. The star state and favoriteId therefore always come from the
 * server, never from a local flip.
 */
package com.example.administrator.whhuimin.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.whhuimin.R;
import com.example.administrator.whhuimin.others.PreferenceUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 六要素详情
 */
public class fenlei_xiangqing extends AppCompatActivity {
    private TextView toolbar_text, name, address, call, jianjie;
    private ImageButton toolbar, xing_k, xing_s;
    private ImageView mImageView;
    /**
     * favoriteId is set only by initdata, when the entry is collected, and the cancel button reads
     * it.
     */
    private String fenlei, id, memberId, favoriteId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenlei_xiangqing);
        toolbar = (ImageButton) findViewById(R.id.toolbar_back);
        toolbar_text = (TextView) findViewById(R.id.toolbar_title);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar_text.setText("详情");
        fenlei = getIntent().getExtras().getString("fenlei");
        id = getIntent().getExtras().getString("id");
        // String.valueOf turns a missing id into the text "null" instead of throwing, so the
        // requests are still sent.
        memberId = String.valueOf(new PreferenceUtils(this).getPreference("login").get("id"));
        name = (TextView) findViewById(R.id.fenlei_xq_name);
        address = (TextView) findViewById(R.id.fenlei_xq_address);
        call = (TextView) findViewById(R.id.fenlei_xq_call);
        jianjie = (TextView) findViewById(R.id.fenlei_xq_jianjie);
        mImageView = (ImageView) findViewById(R.id.fenlei_xq_img);
        xing_k = (ImageButton) findViewById(R.id.xing_k);
        xing_s = (ImageButton) findViewById(R.id.xing_s);
        // xing_k and xing_s are the two star states, and initdata keeps exactly one of them
        // visible.
        xing_k.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the type is URL-encoded; id and memberId are inserted as they are.
                shoucang("http://service.example/wuhhmk/json/SixElements/collect.action?userId=" + memberId
                        + "&type=" + Uri.encode(fenlei) + "&typeId=" + id, "收藏成功");
            }
        });
        xing_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the favoriteId from the most recent detail load.
                shoucang("http://service.example/wuhhmk/json/SixElements/cancelCollect.action?favoriteId=" + favoriteId, "取消收藏");
            }
        });
        initdata();
    }

    /**
     * Both star buttons use this method: url is the collect or cancel call, and text is the toast
     * shown when any reply arrives. The reply body is not inspected, and errors are dropped
     * without a message.
     */
    private void shoucang(String url, final String text) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                Toast.makeText(fenlei_xiangqing.this, text, Toast.LENGTH_SHORT).show();
                // Reloading the detail is what switches the star, because visibility is set only
                // in initdata.
                initdata();
            }
        });
    }

    private void initdata() {
        // userId lets the server report whether this member has collected the entry.
        String url = "http://service.example/wuhhmk/json/SixElements/detail.action?type=" + Uri.encode(fenlei)
                + "&typeId=" + id + "&userId=" + memberId;
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(fenlei_xiangqing.this, "暂无数据", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                try {
                    // All fields come from the "detail" object; a missing key throws at that
                    // point, and the updates after it are skipped.
                    JSONObject detail = new JSONObject(response).getJSONObject("detail");
                    name.setText(detail.getString("nameCn"));
                    address.setText(detail.getString("Address"));
                    call.setText(detail.getString("phone"));
                    jianjie.setText(detail.getString("content"));
                    // The logo path is appended to the image host, and the disk-cache setting lets
                    // the image show again without a new download.
                    Glide.with(fenlei_xiangqing.this).load("http://images.example/wuhhmk" + detail.getString("Logo")).diskCacheStrategy(DiskCacheStrategy.ALL).into(mImageView);
                    // Any value other than "1" counts as not collected.
                    if (detail.getString("collect").equals("1")) {
                        xing_k.setVisibility(View.GONE);
                        xing_s.setVisibility(View.VISIBLE);
                        favoriteId = detail.getString("favoriteId");
                    } else {
                        // In this branch favoriteId keeps whatever value it had before.
                        xing_k.setVisibility(View.VISIBLE);
                        xing_s.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
