/*
 * Shows one event's details and lets the logged-in member favourite it and share it. onCreate
 * reads the event id from the "unitId" extra and the member id from the saved login, binds the
 * views, then initdata fetches the detail JSON and fills the text, image, favourite count and star
 * state. The two star buttons call the collect or cancel endpoint and then re-run initdata, so the
 * count and which star is visible always come from a fresh server reply. The share button sends a
 * web link built from the id, using the title, address and image that the last detail reply
 * stored.
 */
package com.example.administrator.whhuimin.Activity;

import android.content.Intent;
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
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页列表下的活动详情
 */
public class main_list_xiangqing extends AppCompatActivity{
    private TextView toolbart;
    private ImageButton toolbar;
    private ImageView mImageView;
    private TextView title;
    private TextView address;
    private TextView date;
    private TextView jianjie;
    private TextView zhuban;
    private TextView xieban;
    private TextView chengban;
    private TextView call;
    /**
     * Event id from the "unitId" extra; it goes into the detail, collect and share URLs.
     */
    private String id;
    private TextView shouc;
    private ImageButton fenxiang;
    /**
     * The three share fields stay null until the first detail reply arrives, so sharing before
     * that sends a null title, description and thumbnail.
     */
    private String mFentitle;
    private String mFenjianjie;
    private String mFenimg;
    private ImageButton xing_s;
    private ImageButton xing_k;
    private PreferenceUtils utils;
    private String memberId;
    /**
     * Set only by a detail reply whose "collect" is "1". It is never cleared when a later reply
     * says not collected, so it keeps the last value seen.
     */
    private String favoriteId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_list_xiangqing);
        toolbart= (TextView) findViewById(R.id.toolbar_title);
        toolbart.setText("活动详情");
        toolbar= (ImageButton) findViewById(R.id.toolbar_back);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                onRestart();
            }
        });
        //实例化
        utils=new PreferenceUtils(main_list_xiangqing.this);
        // Needs the saved "login" preference with an "id" entry; it is sent with the detail and
        // collect requests.
        memberId=utils.getPreference("login").get("id").toString();
        id=this.getIntent().getExtras().getString("unitId");
        shouc= (TextView) findViewById(R.id.huodong_cishu);
        // initview must run before initdata and before the star listeners below, because the async
        // reply writes into those views and xing_s/xing_k are only assigned there.
        initview();
        initdata();
        //分享的方法
        fenxiang= (ImageButton) findViewById(R.id.huodong_xq_fenxiang);
        fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built from the values the last detail reply stored, so the thumbnail is the same
                // prefixed image path shown on the page.
                UMImage image = new UMImage(main_list_xiangqing.this, mFenimg);
                UMWeb web = new UMWeb("http://backend.example/whhmkcmnetqt/front/detailActivity.action?activity.activityId="+id);
                web.setTitle(mFentitle);//标题
                web.setThumb(image);  //缩略图
                web.setDescription(mFenjianjie);//描述
                new ShareAction(main_list_xiangqing.this)
                        .withMedia(web)
                        .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .open();
            }
        });
        //实星号
        xing_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reachable while the solid star is visible, which initdata shows only after
                // it has stored favoriteId from a "collect" = "1" reply.
                String url="http://backend.example/wuhhmk/json/member/cancelAct.action?favoriteId="+favoriteId;
                OkHttpUtils
                        .get()
                        .url(url)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                Toast.makeText(main_list_xiangqing.this,"取消失败",Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response) {
                                // The response body is not inspected; any HTTP success shows this
                                // toast and re-fetches the details, which decide the star shown.
                                Toast.makeText(main_list_xiangqing.this,"取消关注",Toast.LENGTH_SHORT).show();
                                initdata();
                            }
                        });
            }
        });
        //空心五角星
        xing_k.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favouriting sends the member id and event id; the server's favoriteId is only
                // learned from the detail reply that initdata fetches next.
                String url="http://backend.example/wuhhmk/json/member/collectAct.action?memberId="+memberId+"&activityId="+id;
                OkHttpUtils
                        .get()
                        .url(url)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                Toast.makeText(main_list_xiangqing.this,"关注失败",Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response) {
                                Toast.makeText(main_list_xiangqing.this,"关注成功",Toast.LENGTH_SHORT).show();
                                initdata();

                            }
                        });
            }
        });
    }
    private void initdata(){
        // The member id is included so the server can report whether this member has favourited
        // the event ("collect") and the matching "favoriteId".
        String url="http://backend.example/wuhhmk/json/act/detailAcivity.action?activityId="+id+"&memberId="+memberId;

        OkHttpUtils
                .get()//
                .url(url)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Toast.makeText(main_list_xiangqing.this,"暂无数据",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Every field is read with getString, so a missing "activity" object
                            // or key throws JSONException; views filled before that key keep their
                            // new text, and the rest stay as they were.
                            JSONObject jsonObject1 = jsonObject.getJSONObject("activity");

                            //分享接口
                            mFentitle=jsonObject1.getString("activityName");
                            mFenjianjie=jsonObject1.getString("address");
                            // "imagePath" is server-relative; prefixing it with the base address
                            // gives the full URL used for both the share thumbnail and the header
                            // image.
                            mFenimg="http://backend.example/wuhhmk"+jsonObject1.getString("imagePath");
                            //设置每个接口
                            title.setText(jsonObject1.getString("activityName"));
                            address.setText(jsonObject1.getString("address"));
                            date.setText(jsonObject1.getString("avtivityTime"));
                            jianjie.setText(jsonObject1.getString("content").trim());
                            zhuban.setText(jsonObject1.getString("sponsor"));
                            xieban.setText(jsonObject1.getString("assist"));
                            chengban.setText(jsonObject1.getString("organizer"));
                            shouc.setText(jsonObject1.getString("collectCount"));
                            // An empty hotline shows "暂无" instead of a blank line.
                            if(jsonObject1.getString("hotline").isEmpty()){
                                call.setText("暂无");
                            }else {
                                call.setText(jsonObject1.getString("hotline"));
                            }

                            //加载图片
                            Glide.with(main_list_xiangqing.this).load("http://backend.example/wuhhmk"+jsonObject1.getString("imagePath")).diskCacheStrategy(DiskCacheStrategy.ALL).into(mImageView);
                            //收藏
                            if (jsonObject1.getString("collect").equals("1")) {
                                xing_k.setVisibility(View.GONE);
                                xing_s.setVisibility(View.VISIBLE);
                                //获取真实ID
                                favoriteId = jsonObject1.getString("favoriteId");
                            } else {
                                xing_k.setVisibility(View.VISIBLE);
                                xing_s.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(main_list_xiangqing.this,"暂无数据",Toast.LENGTH_SHORT).show();
                        }
                    }


                });

    }
    /**
     * Binds the detail views and the two star buttons; onCreate calls it before initdata and
     * before the star listeners, which use these fields.
     */
    private void initview(){
     mImageView= (ImageView) findViewById(R.id.main_xq_img);
     title= (TextView) findViewById(R.id.main_xq_name);
     address= (TextView) findViewById(R.id.main_xq_address);
     date= (TextView) findViewById(R.id.main_xq_date);
     jianjie= (TextView) findViewById(R.id.main_xq_jianjie);
     zhuban= (TextView) findViewById(R.id.main_xq_zhuban);
     xieban= (TextView) findViewById(R.id.main_xq_xieban);
     chengban= (TextView) findViewById(R.id.main_xq_chengban);
     call= (TextView) findViewById(R.id.main_xq_call);
     xing_k= (ImageButton) findViewById(R.id.xing_k);//空心五角星
    xing_s= (ImageButton) findViewById(R.id.xing_s);//实星

    }

    /**
     * 友盟分享回调
     */
    private UMShareListener umShareListener =new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Logs and toasts the platform name; the toast text is built from the SHARE_MEDIA
            // value, e.g. "QQ 分享成功啦".
            Log.d("plat","platform"+platform);

            Toast.makeText(main_list_xiangqing.this,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        //分享失败的回调
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(main_list_xiangqing.this,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        //分享取消的回调
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(main_list_xiangqing.this,platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results back to the Umeng share SDK, which receives the outcome when a platform
        // app returns here; without this the listener above may not be called.
        UMShareAPI.get(main_list_xiangqing.this).onActivityResult(requestCode, resultCode, data);
    }


}
