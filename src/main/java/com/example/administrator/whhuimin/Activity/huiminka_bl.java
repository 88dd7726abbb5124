/*
 * Collects a member's real name, ID number, sex and ID-card photos, and submits them for the card
 * application. Tapping one of the three image views records the picture slot in lei and opens
 * PhotoPicker. onActivityResult then hands the chosen file to compressWithLs, which compresses it
 * with Luban, uploads it to the endpoint for that slot, stores the returned address and shows the
 * uploaded image. The submit button posts the profile update only when the name is filled in, the
 * ID number is 18 characters long, and both the front and back card images have been uploaded.
 * memberId comes from the saved login preference.
 */
package com.example.administrator.whhuimin.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.whhuimin.R;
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

public class huiminka_bl extends AppCompatActivity {
    /**
     * Member id read from the "login" preference; it is sent with every image upload and with the
     * final update.
     */
    private String memberId;
    private EditText name,shenfenzheng;
    private ImageView shenfen_z,shenfen_f,huzhao;
    private Button yanzheng_btn;
    private PreferenceUtils utils;
    private ImageButton toolback;
    private TextView mTextView;
    /**
     * Upload endpoint, written inside each compression callback just before that upload is posted.
     */
    private String url;
    /**
     * Full address of the uploaded front image; it stays empty until that upload succeeds, and
     * submit refuses while it is empty.
     */
    private String mUrl = "";
    /**
     * Full address of the uploaded back image; the submit button checks it in the same way as
     * mUrl.
     */
    private String mUrl2= "";
    private LinearLayout huzhao_Lin;

    //求标志：点的是哪张图片，1 身份证正面，2 身份证反面，3 护照
    private int lei = 1;

    //性别选择所需要的
    private TextView sex;
    /**
     * The row that opens the single-choice sex dialog.
     */
    private RelativeLayout sex_R;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huiminka_bl);
        toolback = (ImageButton)findViewById(R.id.toolbar_back);
        mTextView = (TextView)findViewById(R.id.toolbar_title);
        huzhao_Lin = (LinearLayout)findViewById(R.id.huzhao_lin);
        huzhao = (ImageView)findViewById(R.id.huzhao) ;
        // The "type" extra must be present. "0" hides the passport row, and any other value leaves
        // it visible.
        String type= getIntent().getExtras().getString("type");
        if (type.equals("0")){
            huzhao_Lin.setVisibility(View.GONE);
        }
        toolback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTextView.setText("办理惠民卡");
        //得到账号
        utils = new PreferenceUtils(this);
        // Requires a stored "login" preference map that has an "id" entry.
        memberId = utils.getPreference("login").get("id").toString();
        // initview binds shenfen_z and shenfen_f, so it must run before their click listeners are
        // set below.
        initview();

        //性别
        sex = (TextView)findViewById(R.id.bl_sex);
        sex_R = (RelativeLayout)findViewById(R.id.R_sex);
        sex_R.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog highlights index 0 at first, but the sex text changes only when an
                // item is tapped. Without a tap it keeps its layout text.
                final String[] sexArry = new String[]{"女", "男"};// 性别选择
                AlertDialog.Builder builder = new AlertDialog.Builder(huiminka_bl.this);

                builder.setSingleChoiceItems(sexArry, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if ("女".equals(sexArry[which])) {
                            sex.setText("女");
                        } else {
                            sex.setText("男");
                        }
                        dialog.dismiss();
                    }
                });

                builder.show();

            }
        });

        // Front of the ID card is slot 1. One photo may be picked, with the camera allowed and
        // preview off, and the result returns through onActivityResult with the request code.
        shenfen_z.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lei = 1;
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(false)
                        .start(huiminka_bl.this, REQUEST_STORAGE_READ_ACCESS_PERMISSION);
            }
        });

        // Back of the ID card is slot 2, picked the same way as the front.
        shenfen_f.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lei = 2;
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(false)
                        .start(huiminka_bl.this, REQUEST_STORAGE_READ_ACCESS_PERMISSION);
            }
        });
        // Passport is slot 3; its upload result is only displayed, not stored for submission.
        huzhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lei = 3;
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(false)
                        .start(huiminka_bl.this, REQUEST_STORAGE_READ_ACCESS_PERMISSION);
            }
        });
    }

    /**
     * Binds the name and ID fields and the submit button, whose listener validates input before
     * posting the update.
     */
    private void initview() {
        shenfen_z = (ImageView)findViewById(R.id.shenfen_z);
        shenfen_f = (ImageView)findViewById(R.id.shenfen_f);
        yanzheng_btn = (Button)findViewById(R.id.yanzhen_btn);
        name = (EditText)findViewById(R.id.yanzhen_name);
        shenfenzheng = (EditText)findViewById(R.id.yanzhen_shenfenzheng);
        yanzheng_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: both fields non-empty, then the ID length, then both card
                // images uploaded. Each failure shows its own toast and sends nothing; for
                // example, a 15-character ID passes the first check and fails the second.
                if (!name.getText().toString().isEmpty() && !shenfenzheng.getText().toString().isEmpty())
                {
                    // Empty input was already excluded above, so in effect this requires exactly
                    // 18 characters.
                    if (shenfenzheng.length() !=0 && shenfenzheng.length() == 18) {
                        if (!mUrl.isEmpty() && !mUrl2.isEmpty()) {
                            // 0 男  1 女
                            String sexCode;
                            // "男" maps to "0"; any other text, including untouched layout text,
                            // maps to "1".
                            if (sex.getText().toString().equals("男"))
                            {
                                sexCode = "0";
                            }else {
                                sexCode = "1";
                            }
                            // memberId and the sex code travel in the query string, while name and
                            // ID number go in the form body.
                            String url = "http://service.example/wuhhmk/json/member/update.action?memberId=" + memberId + "&sex=" + sexCode;
                            // 姓名和身份证号放在请求体里，不拼入查询串
                            Map<String, String> params = new HashMap<>();
                            params.put("realName", name.getText().toString());
                            params.put("idcard", shenfenzheng.getText().toString());
                            OkHttpUtils.post().url(url).params(params).build().execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    Toast.makeText(huiminka_bl.this,"提交失败",Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(String response) {
                                    try {
                                        JSONObject json = new JSONObject(response);
                                        // The server signals success with isok "1", and the form
                                        // then closes. Otherwise its errmesg is shown; a missing
                                        // key raises JSONException, handled below as a failure.
                                        if (json.getString("isok").equals("1")) {
                                            Toast.makeText(huiminka_bl.this,"提交成功",Toast.LENGTH_SHORT).show();
                                            finish();
                                        } else {
                                            Toast.makeText(huiminka_bl.this,json.getString("errmesg"),Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(huiminka_bl.this,"提交失败",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } else {
                            Toast.makeText(huiminka_bl.this, "请选择好图片", Toast.LENGTH_SHORT).show();
                        }
                    }else
                        {
                        Toast.makeText(huiminka_bl.this, "请输入正确的身份证信息之后在做提交", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(huiminka_bl.this,"请完善您的信息后再做提交",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Request code passed to PhotoPicker.start and matched in onActivityResult; results carrying
     * other codes are ignored here.
     */
    private static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 233;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick does nothing further, though lei keeps the slot that was tapped.
        if (resultCode == RESULT_OK && requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {
            if (data != null) {
                ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);

                // The picker is limited to one photo, so normally one file arrives, and it is
                // compressed for the current slot.
                for (String photo : photos) {
                    compressWithLs(new File(photo));
                }

            }
        }
    }
    private void compressWithLs(File file){
        // lei is copied at call time because compression and upload finish later. A tap on another
        // image in the meantime cannot redirect this upload or its display.
        final int kind = lei;
        Luban.with(this)
                .load(file)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(final File file) {
                        Log.i("path", file.getAbsolutePath());
                        // 压缩成功后调用，返回压缩后的图片文件
                        Map<String, String> params = new HashMap<>();

                        // Each upload sends the file name and memberId as form fields, plus the
                        // compressed file as multipart part "picFile".
                        params.put("picFileFileName", file.getName());
                        params.put("memberId", memberId);
                        // The slot picks the endpoint; the url field is written here and read
                        // immediately by the post that follows.
                        if (kind == 1) {
                            url = "http://service.example/wuhhmk/json/member/uploadIdcardZH.action";
                        } else if (kind == 2)
                            {
                            url = "http://service.example/wuhhmk/json/member/uploadIdcardFAN.action";
                        } else  if (kind ==3) {
                                url = "http://service.example/wuhhmk/json/member/license.action";
                        }
                        OkHttpUtils.post().url(url).params(params).addFile("picFile", file.getName(), file).build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        // After a network failure the slot's stored address keeps
                                        // its previous value, so an earlier successful upload
                                        // still counts for submit.
                                        Toast.makeText(getApplication(), e.toString(), Toast.LENGTH_SHORT).show();

                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            // The response's "url" is a path appended to the
                                            // service base, so a returned "/x.jpg" becomes the
                                            // base followed by "/x.jpg".
                                            JSONObject json = new JSONObject(response);
                                            // Front and back addresses are kept in mUrl and mUrl2
                                            // for the submit check; the passport address is only
                                            // loaded into its view.
                                            if (kind == 1) {
                                                mUrl = "http://service.example/wuhhmk" + json.getString("url");
                                                Glide.with(huiminka_bl.this).load(mUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(shenfen_z);
                                            } else if (kind == 2) {
                                                mUrl2 = "http://service.example/wuhhmk" + json.getString("url");
                                                Glide.with(huiminka_bl.this).load(mUrl2).diskCacheStrategy(DiskCacheStrategy.ALL).into(shenfen_f);
                                            } else {
                                                String Url = "http://service.example/wuhhmk" + json.getString("url");
                                                Glide.with(huiminka_bl.this).load(Url).diskCacheStrategy(DiskCacheStrategy.ALL).into(huzhao);
                                            }


                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Toast.makeText(huiminka_bl.this, "上传失败", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });
                    }

                    // Compression failure means no upload, so the slot's stored address stays as
                    // it was.
                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过去出现问题时调用
                        Toast.makeText(huiminka_bl.this, "图片压缩失败", Toast.LENGTH_SHORT).show();
                    }
                }).launch();
    }
}
