/*
 * Lets the signed-in member set a new password. Both fields must be non-empty and equal; the value
 * is then POSTed to the member update endpoint with memberId in the query, and the screen closes
 * on any server reply.
 */
package com.example.administrator.whhuimin.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.whhuimin.R;
import com.example.administrator.whhuimin.others.PreferenceUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class xiugaiMM extends AppCompatActivity {
    private EditText mima,mima2;
    private Button xiugai;
    private String memberId;
    private PreferenceUtils utils;
    private ImageButton toolback;
    private TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiugai_mm);
        utils=new PreferenceUtils(xiugaiMM.this);
        // Member id from the saved login preference; it forms the query of the update request.
        memberId=utils.getPreference("login").get("id").toString();

        toolback = (ImageButton) findViewById(R.id.toolbar_back);
        mTextView = (TextView) findViewById(R.id.toolbar_title);
        toolback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTextView.setText("修改密码");
        mima=(EditText)findViewById(R.id.zhaohui_password);
        mima2=(EditText)findViewById(R.id.zhaohui_password2);
        xiugai=(Button)findViewById(R.id.zhaohui_btn);
        xiugai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first field is checked for emptiness; the equality check below then
                // rejects an empty second field whenever the first has text.
                if (mima.getText().toString().isEmpty()) {
                    Toast.makeText(xiugaiMM.this,"请输入新密码",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!mima.getText().toString().equals(mima2.getText().toString())) {
                    Toast.makeText(xiugaiMM.this,"两次输入的密码不一致",Toast.LENGTH_SHORT).show();
                    return;
                }
                String url="http://portal.example/wuhhmk/json/member/update.action?memberId="+memberId;
                // 密码放在请求体里，不拼入查询串
                Map<String, String> params = new HashMap<>();
                // The second field is sent; after the equality check, both hold the same text.
                params.put("paswd", mima2.getText().toString());

                OkHttpUtils.post().url(url).params(params).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Toast.makeText(xiugaiMM.this,"修改失败",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        // Any successful HTTP reply counts as success: the body is not inspected
                        // before the toast and finish.
                        Toast.makeText(xiugaiMM.this,"修改成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        });

    }
}
