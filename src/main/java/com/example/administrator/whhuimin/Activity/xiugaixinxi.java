/*
 * Shows and edits the signed-in member's profile. initdata fetches the member detail JSON and
 * fills the text views and the avatar. Tapping the nickname opens a dialog that sends the new name
 * through a GET update. Tapping the avatar opens PhotoPicker with request code 233.
 * onActivityResult hands the chosen file to compressWithLs, which compresses it with Luban,
 * uploads it as multipart, and loads the server's copy into my_img. All results arrive in
 * OkHttpUtils callbacks that write to the views directly.
 */
package com.example.administrator.whhuimin.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.whhuimin.R;
import com.example.administrator.whhuimin.others.CircularImage;
import com.example.administrator.whhuimin.others.PreferenceUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class xiugaixinxi extends AppCompatActivity {
    private TextView huiminka;
    private TextView youxiaoqi,name,phone,zsname,sex,shenfenz;
    private PreferenceUtils utils;
    private String memberId;
    private ImageButton toolbar;
    private TextView toolbar_text;
    private CircularImage my_img;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiugaixinxi);
        toolbar = (ImageButton) findViewById(R.id.toolbar_back);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar_text = (TextView) findViewById(R.id.toolbar_title);
        toolbar_text.setText("个人中心");
        utils=new PreferenceUtils(xiugaixinxi.this);
        // Member id from the saved login preference; it keys the detail, update and upload
        // requests.
        memberId=utils.getPreference("login").get("id").toString();
        // initview must run first because the response handler in initdata writes into the views
        // it looks up.
        initview();
        initdata();

    }

    private void initview(){
        name=(TextView)findViewById(R.id.myxq_name);
        phone=(TextView)findViewById(R.id.myxq_phone);
        zsname=(TextView)findViewById(R.id.myxq_zsname);
        sex=(TextView)findViewById(R.id.myxq_sex);
        shenfenz=(TextView)findViewById(R.id.myxq_shenfenz);
        huiminka=(TextView)findViewById(R.id.myxq_huiminkh);
        youxiaoqi=(TextView)findViewById(R.id.myxq_youxiaoqi);
        my_img=(CircularImage) findViewById(R.id.myxq_img);

        name.setOnClickListener(new View.OnClickListener() {//点击修改昵称
            @Override
            public void onClick(View v) {
                // A new EditText is made per tap, so each dialog starts empty; it is final so the
                // response callback can read the typed name.
                final EditText texta=new EditText(xiugaixinxi.this);
                new AlertDialog.Builder(xiugaixinxi.this).setTitle("请输入您要更改的昵称").setIcon(android.R.drawable.ic_dialog_info).setView(texta)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {

                                // Uri.encode percent-escapes the nickname so spaces, ampersands or
                                // non-ASCII text cannot break the query; for example, "a b&c" is
                                // sent as "a%20b%26c".
                                String url="http://portal.example/wuhhmk/json/member/update.action?memberId="+memberId+"&nickName="+Uri.encode(texta.getText().toString());
                                OkHttpUtils.get().url(url).build().execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        Toast.makeText(xiugaixinxi.this,"修改失败",Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        Toast.makeText(xiugaixinxi.this,"修改成功",Toast.LENGTH_SHORT).show();
                                        // The visible nickname changes only after the server
                                        // replies, and it is taken from the dialog field, not from
                                        // the response.
                                        name.setText(texta.getText());
                                      dialog.dismiss();
                                    }
                                });
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(xiugaixinxi.this,"取消更改",Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                }).show();
            }
        });
        my_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One photo only; the code 233 must match the check in onActivityResult.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(false)
                        .start(xiugaixinxi.this, 233);
            }
        });
    }

    private void initdata(){
        String url="http://portal.example/wuhhmk/json/member/detail.action?memberId="+memberId;
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(xiugaixinxi.this,"暂无数据",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                try {
                    // getJSONObject and getString throw JSONException for a missing key. That
                    // exception is caught below, so one absent field stops the remaining views
                    // from being filled and they keep their earlier text.
                    JSONObject obj=new JSONObject(response);
                    JSONObject obj2=obj.getJSONObject("detail");
                    name.setText(obj2.getString("nickName"));
                    phone.setText(obj2.getString("phone"));
                    zsname.setText(obj2.getString("realName"));
                    sex.setText(obj2.getString("sex"));
                    shenfenz.setText(obj2.getString("idcard"));
                    huiminka.setText(obj2.getString("passportNo"));
                    youxiaoqi.setText(obj2.getString("validEnd"));
                    String mUrl=obj2.getString("headIcon");
                    // Any headIcon containing "http" anywhere is loaded as given; anything else is
                    // treated as a path under the portal base, so "/a.jpg" becomes the base
                    // followed by "/a.jpg".
                    if(mUrl.indexOf("http")!=-1){
                        Glide.with(xiugaixinxi.this)
                                .load(mUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(my_img);
                    }else {
                        Glide.with(xiugaixinxi.this)
                                .load("http://portal.example/wuhhmk"+mUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(my_img);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on a successful result for request 233 that carries data.
        if (resultCode == RESULT_OK) {
            if (requestCode == 233) {
                if (data != null) {
                    ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                    // setPhotoCount(1) limits the picker to one path, but each returned path would
                    // be compressed and uploaded separately.
                    for (String item : photos) {
                        compressWithLs(new File(item));
                    }
                }
            }
        }
    }
    /**
     * Runs asynchronously. onSuccess receives the compressed file, whose parameter shadows the
     * argument, and posts it with memberId and a fixed file-name field as the "picFile" part.
     */
    private void compressWithLs(File file) {
        Luban.with(this)
                .load(file)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }
                    @Override
                    public void onSuccess(final File file) {
                        Map<String, String> params = new HashMap<>();
                        params.put("picFileFileName","output_image.jpg");
                        params.put("memberId",memberId);
                        String url="http://portal.example/wuhhmk/json/member/uploadImg.action";
                        OkHttpUtils.post()
                                .url(url)
                                .params(params)
                                .addFile("picFile",file.getName(),file)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        // Shows the exception text, using the application context
                                        // for the toast.
                                        Toast.makeText(xiugaixinxi.this.getApplication(),e.toString(),Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            JSONObject obj=new JSONObject(response);
                                            // The reply's "url" is a path relative to the portal
                                            // base, so the avatar is reloaded from the server's
                                            // stored copy rather than from the local file.
                                            String mUrl="http://portal.example/wuhhmk"+obj.getString("url");
                                            Glide.with(xiugaixinxi.this)
                                                    .load(mUrl)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存原始图片和转换后的图片
                                                          .into(my_img);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Compression failure ends the flow here; nothing is uploaded.
                        Toast.makeText(xiugaixinxi.this,"图片压缩失败",Toast.LENGTH_SHORT).show();
                    }
                }).launch();    //启动压缩
    }
}
