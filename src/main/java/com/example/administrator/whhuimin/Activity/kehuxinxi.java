/*
 * Shows one customer's details passed in by the launching screen: card number, phone and name come
 * straight from intent extras, and the avatar is loaded with Glide into a circular image. Nothing
 * is fetched from the network except the image, so the launching Intent must carry the extras
 * "kahao", "call", "name" and "img", or reading them fails.
 */
package com.example.administrator.whhuimin.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.whhuimin.R;
import com.example.administrator.whhuimin.others.CircularImage;
import com.example.administrator.whhuimin.others.PreferenceUtils;

/**
 * 客户信息详情
 */
public class kehuxinxi extends AppCompatActivity {
    private PreferenceUtils utils;
    private ImageButton toolbar;
    private TextView toolbar_text;
    private CircularImage head_img;
    private TextView name;
    private TextView kahao;
    private TextView call;
    private String memberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kehuxinxi);
        toolbar= (ImageButton) findViewById(R.id.toolbar_back);
        toolbar_text= (TextView)findViewById(R.id.toolbar_title);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar_text.setText("客户信息");
        head_img = (CircularImage)findViewById(R.id.kehu_img);
        name = (TextView)findViewById(R.id.kehu_name);
        kahao = (TextView)findViewById(R.id.kehu_kahao);
        call = (TextView)findViewById(R.id.kehu_call);
        utils=new PreferenceUtils(kehuxinxi.this);
        // Requires a saved "login" preference holding an "id" entry; the value is read here but
        // not used by anything else in this class.
        memberId=utils.getPreference("login").get("id").toString();
        kahao.setText(getIntent().getExtras().getString("kahao"));
        call.setText(getIntent().getExtras().getString("call"));
        name.setText(getIntent().getExtras().getString("name"));
        String logo=getIntent().getExtras().getString("img");

        // A logo containing "http" anywhere is loaded as given; any other value is treated as a
        // server-relative path, so "/upload/a.png" becomes the base address followed by
        // "/upload/a.png". A missing "img" extra gives null here and indexOf would throw.
        if(logo.indexOf("http")!=-1){
            Glide.with(kehuxinxi.this).load(logo).diskCacheStrategy(DiskCacheStrategy.ALL).into(head_img);

        }else{
            Glide.with(kehuxinxi.this).load("http://backend.example/wuhhmk"+logo).diskCacheStrategy(DiskCacheStrategy.ALL).into(head_img);
        }
    }
}
