/*
 * Links a card number to the signed-in member. Both fields must be filled; they are then POSTed
 * with memberId in the query. The server's errmesg text is shown in a dialog whose confirm button
 * closes the screen.
 */
package com.example.administrator.whhuimin.Activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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

import org.json.JSONException;
import org.json.JSONObject;

public class yiyouhuzhao extends AppCompatActivity {
    private EditText huzhao,shenfen;
    private Button yanzheng_btn;
    private PreferenceUtils utils;
    private String memberId;
    private ImageButton toolback;
    private TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yiyouhuzhao);
        toolback = (ImageButton) findViewById(R.id.toolbar_back);
        mTextView = (TextView) findViewById(R.id.toolbar_title);
        toolback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTextView.setText("登入惠民卡号");
        utils=new PreferenceUtils(yiyouhuzhao.this);
        // Member id from the saved login preference; it is appended to the relation request's
        // query.
        memberId=utils.getPreference("login").get("id").toString();
        huzhao=(EditText)findViewById(R.id.yanzhen_huzhao);
        shenfen=(EditText)findViewById(R.id.yanzhen_shenfenzheng);
        yanzheng_btn=(Button)findViewById(R.id.yanzhen_btn);
        yanzheng_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If either field is empty, only a toast is shown and no request is sent; both are
                // checked after toString, so whitespace-only input passes.
                if(shenfen.getText().toString().isEmpty()||huzhao.getText().toString().isEmpty()){
                    Toast.makeText(getApplicationContext(),"请您完善您的信息在做提交",Toast.LENGTH_SHORT).show();
                }else {
                    String url="http://portal.example/wuhhmk/json/payment/relation.action?memberId="+memberId;
                    // 身份证号和惠民卡号放在请求体里，不拼入查询串
                    Map<String, String> params = new HashMap<>();
                    // Keys idCard and passportNum are the form field names the relation endpoint
                    // reads; huzhao supplies passportNum.
                    params.put("idCard", shenfen.getText().toString());
                    params.put("passportNum", huzhao.getText().toString());
                    OkHttpUtils.post().url(url).params(params).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Toast.makeText(getApplicationContext(),"提交失败",Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response) {
                            try {
                                // The errmesg text is shown whatever the outcome, so this dialog
                                // is the only feedback. A reply that is not JSON or lacks that key
                                // throws JSONException, and then nothing is shown.
                                JSONObject obj=new JSONObject(response);
                                AlertDialog.Builder builder = new AlertDialog.Builder(yiyouhuzhao.this);
                                builder.setMessage(obj.getString("errmesg"));
                                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Confirming closes the whole screen, not just the dialog,
                                        // so the member returns to the previous page after reading
                                        // the message.
                                        finish();
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }



            }
        });

    }
}
