/*
 * Shows the logged-in member's benefit card. onCreate reads the member id from the saved login,
 * requests that member's details, and when the reply arrives writes the card number, validity end
 * and code image into the views. The question-mark button opens a dialog listing the card's usage
 * rules. The views are bound before the request is sent, so the async reply always has them ready.
 */
package com.example.administrator.whhuimin.Activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
 * 我的惠民卡页面
 */
public class myhuiminka extends AppCompatActivity {
    private TextView huzhaohao;
    private TextView youxiaoqi;
    private ImageView mImageView;
    private PreferenceUtils utils;
    private String memberId;
    private ImageButton wenhao;
    private ImageButton toolback;
    private TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myhuiminka);
        toolback= (ImageButton) findViewById(R.id.toolbar_back);
        mTextView= (TextView) findViewById(R.id.toolbar_title);
        toolback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTextView.setText("我的惠民卡");
        utils=new PreferenceUtils(myhuiminka.this);
        // Needs a saved "login" preference with an "id" entry; it is the only parameter of the
        // detail request.
        memberId=utils.getPreference("login").get("id").toString();
        huzhaohao= (TextView) findViewById(R.id.huzhao_hao);
        youxiaoqi= (TextView) findViewById(R.id.huzhao_youxiaoqi);
        mImageView= (ImageView) findViewById(R.id.huzhao_img);
        wenhao= (ImageButton) findViewById(R.id.wenhao_btn);
        // The member id is appended directly to the query string.
        String url="http://backend.example/wuhhmk/json/member/detail.action?memberId="+memberId;
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Only network or HTTP failures reach here; a reply that is not valid JSON
                        // goes to the catch below instead.
                        Toast.makeText(myhuiminka.this,"暂无数据",Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The reply must contain a "detail" object with "passportNo",
                            // "validEnd" and "codePath". A missing key only prints the stack
                            // trace, with no toast, and views set before the failing key keep
                            // their new text.
                            JSONObject jsonObject1 = jsonObject.getJSONObject("detail");
                            // Values get fixed labels, e.g. passportNo "A123" shows as "编号: A123".
                            huzhaohao.setText("编号: "+jsonObject1.getString("passportNo"));

                            youxiaoqi.setText("有效期: "+jsonObject1.getString("validEnd"));
                            String img = jsonObject1.getString("codePath");
                            // "codePath" is server-relative and is prefixed with the base address,
                            // like the other image paths in this app.
                            Glide.with(myhuiminka.this).load("http://backend.example/wuhhmk"+img).diskCacheStrategy(DiskCacheStrategy.ALL).into(mImageView);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
        /**
         * 问号
         */
        wenhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(myhuiminka.this);
                // The whole rules text is one array entry with "\n" between sections, so the
                // dialog shows it as a single tappable row.
                String[] cities = {"(1)乌海市民及驻乌的大中专院在校学生.军人.持乌海居住证和优才证的外地居民(16周岁以下无身份证者携有效证件及复印件),到指定办理点办理或下载乌海惠民卡APP注册办理.休闲护照仅限本人使用,涂改,伪造,转借无效.\n" +
                        "(2)惠民卡持有人本人享受旅游企业承诺的优惠和相关服务.是否可谓同游者提供优惠,以及五一,十一黄金周及春节小长假等期间持惠民卡是否享受优惠,以内页和APP内提供服务优惠单位为准.\n" +
                        "(3)景区优惠指大门票优惠,不包含园中园,讲解及导游等其他收费项目,其他优惠详见各企业承诺.提供服务优惠单位服务价格.优惠政策调整以乌海旅游咨询网“乌海惠民卡”专题板块公式为准.\n" +
                        "(4)每日每处限消费一次,所购门票当天有效.检票时,需出示惠民卡与门票核对.\n" +
                        "(5)本惠民卡不与其他优惠同时执行.禁止利用惠民卡优惠政策进行倒票等不法行为,如有违反,停止其使用资格,一切后果自负"};
                // The item listener does nothing; tapping the row simply closes the dialog, as
                // list items in AlertDialog do.
                builder.setItems(cities, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        });
    }
}
