/*
 * Payment screen for the card: the button sends a GET with the stored member id to the pay
 * endpoint. An "isok" of "1" shows a success toast and closes the screen. Any other value shows
 * the server's errmesg both as a toast and in the status text view, so it stays visible after the
 * toast fades.
 */
package com.example.administrator.whhuimin.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.whhuimin.R;
import com.example.administrator.whhuimin.others.PreferenceUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付惠民卡
 */
public class zhifu extends AppCompatActivity {
    private ImageButton toolback;
    private TextView mTextView, zhuangtai;
    private Button zhifu_btn;
    /**
     * Read once in onCreate and reused for every tap of the pay button.
     */
    private String memberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhifu);
        toolback = (ImageButton) findViewById(R.id.toolbar_back);
        mTextView = (TextView) findViewById(R.id.toolbar_title);
        toolback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTextView.setText("支付");
        // This throws if nothing is stored under "login", so the screen requires a logged-in
        // member.
        memberId = new PreferenceUtils(this).getPreference("login").get("id").toString();
        zhuangtai = (TextView) findViewById(R.id.zhifu_zhuangtai);
        zhifu_btn = (Button) findViewById(R.id.zhifu_btn);
        zhifu_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is built on each tap from the id read at creation.
                String url = "http://service.example/wuhhmk/json/payment/pay.action?memberId=" + memberId;
                OkHttpUtils.get().url(url).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A transport failure only shows a toast, and the status text keeps its
                        // previous message.
                        Toast.makeText(zhifu.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // The value is compared as text; getString turns a numeric 1 into "1"
                            // as well.
                            if (obj.getString("isok").equals("1")) {
                                Toast.makeText(zhifu.this, "支付成功", Toast.LENGTH_SHORT).show();
                                // Closing the screen returns to whichever screen opened the
                                // payment.
                                finish();
                            } else {
                                // The status line keeps the latest failure reason until the next
                                // reply.
                                zhuangtai.setText(obj.getString("errmesg"));
                                Toast.makeText(zhifu.this, obj.getString("errmesg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Unparseable replies are only logged, so the user sees neither
                            // success nor failure.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
