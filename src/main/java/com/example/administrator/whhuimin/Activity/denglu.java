/*
 * Login screen: it checks that phone and password are both filled, posts them to the member login
 * endpoint and reads a JSON reply. When "isok" is "1", it stores the returned memberId under the
 * "login" preference group and restarts the app at MainActivity in a new task; otherwise it shows
 * the server's error message. Other screens read that stored id to build their requests, so this
 * value is what ties them to the logged-in member.
 */
package com.example.administrator.whhuimin.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.whhuimin.MainActivity;
import com.example.administrator.whhuimin.R;
import com.example.administrator.whhuimin.others.PreferenceUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class denglu extends AppCompatActivity {
    private ImageButton toolback;
    private TextView mTextView;
    private EditText phone, password;
    private Button denglu_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_denglu);
        toolback = (ImageButton) findViewById(R.id.toolbar_back);
        mTextView = (TextView) findViewById(R.id.toolbar_title);
        toolback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTextView.setText("登录");
        phone = (EditText) findViewById(R.id.denglu_phone);
        password = (EditText) findViewById(R.id.denglu_password);
        denglu_btn = (Button) findViewById(R.id.denglu_btn);
        denglu_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If either field is empty, the method shows a prompt and returns before any
                // request is sent; input made only of spaces is not empty, so it still passes.
                if (phone.getText().toString().isEmpty() || password.getText().toString().isEmpty()) {
                    Toast.makeText(denglu.this, "请输入手机号和密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Uri.encode escapes the phone text, so characters such as & or spaces cannot
                // break the query string.
                String url = "http://service.example/wuhhmk/json/member/login.action?phone=" + Uri.encode(phone.getText().toString());
                // 密码放在请求体里，不拼入查询串
                Map<String, String> params = new HashMap<>();
                params.put("paswd", password.getText().toString());
                OkHttpUtils.post().url(url).params(params).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network or HTTP failure ends in a generic toast, and the entered
                        // fields are kept so the user can retry.
                        Toast.makeText(denglu.this, "登录失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // The value is compared as text; getString turns a numeric 1 into "1",
                            // so that form also matches. A missing "isok" throws JSONException and
                            // goes to the catch below.
                            if (obj.getString("isok").equals("1")) {
                                // This stored id is read back by other screens as
                                // getPreference("login").get("id").
                                new PreferenceUtils(denglu.this).setPreference("login", "id", obj.getString("memberId"));
                                Intent intent = new Intent(denglu.this, MainActivity.class);
                                // Clearing the task removes this login screen and anything beneath
                                // it, so Back from MainActivity leaves the app instead of
                                // returning here.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            } else {
                                // A failed login shows the server-supplied errmesg text exactly as
                                // sent.
                                Toast.makeText(denglu.this, obj.getString("errmesg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Malformed JSON or a missing key is only logged, so the user gets no
                            // feedback in that case.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
