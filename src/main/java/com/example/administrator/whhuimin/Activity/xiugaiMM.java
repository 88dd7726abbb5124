package com.example.administrator.whhuimin.Activity;

import android.net.Uri;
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
                String url="http://portal.example/wuhhmk/json/member/update.action?memberId="+memberId+"&paswd="+Uri.encode(mima2.getText().toString());

                OkHttpUtils.get().url(url).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        Toast.makeText(xiugaiMM.this,"修改成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        });

    }
}
