/*
 * Discount unit detail screen: it takes a "unitId" extra, fetches that unit once, and fills the
 * name, address, phone, discount text, description and logo from the reply's "unit" object. There
 * is no refresh, and errors leave the views as they were laid out.
 */
package com.example.administrator.whhuimin.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.whhuimin.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠单位详情
 */
public class youhui_xiangqing extends AppCompatActivity {
    private ImageButton toolbar;
    private TextView toolbar_text, name, address, call, discount, jianjie;
    private ImageView mImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youhui_xiangqing);
        toolbar = (ImageButton) findViewById(R.id.toolbar_back);
        toolbar_text = (TextView) findViewById(R.id.toolbar_title);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar_text.setText("优惠详情");
        name = (TextView) findViewById(R.id.youhui_xq_name);
        address = (TextView) findViewById(R.id.youhui_xq_address);
        call = (TextView) findViewById(R.id.youhui_xq_call);
        discount = (TextView) findViewById(R.id.youhui_xq_discount);
        jianjie = (TextView) findViewById(R.id.youhui_xq_jianjie);
        mImageView = (ImageView) findViewById(R.id.youhui_xq_img);
        // unitId is appended without encoding, so callers must pass a ready query value;
        // getExtras() must not be null.
        String url = "http://service.example/wuhhmk/json/unit/detailUnit.action?unitId=" + getIntent().getExtras().getString("unitId");
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    // Keys are case-sensitive: this reply uses lowercase "address" and "logo",
                    // unlike the SixElements detail reply, which uses "Address" and "Logo".
                    JSONObject unit = new JSONObject(response).getJSONObject("unit");
                    name.setText(unit.getString("unitName"));
                    address.setText(unit.getString("address"));
                    call.setText(unit.getString("phone"));
                    // The discount text is shown as sent, with no formatting applied.
                    discount.setText(unit.getString("discount"));
                    jianjie.setText(unit.getString("content"));
                    // The logo path is appended to the image host, and disk caching lets the image
                    // show again without a new download.
                    Glide.with(youhui_xiangqing.this).load("http://images.example/wuhhmk" + unit.getString("logo")).diskCacheStrategy(DiskCacheStrategy.ALL).into(mImageView);
                } catch (JSONException e) {
                    // The first missing key stops the fields after it from being set; fields
                    // already set keep their values.
                    e.printStackTrace();
                }
            }
        });
    }
}
