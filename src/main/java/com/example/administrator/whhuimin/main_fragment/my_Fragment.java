/*
 * Shows the signed-in member's profile page and routes taps on its rows to other screens.
 * onCreateView reads the member id from the "login" preference, or opens denglu when nothing is
 * stored, binds the views, and starts the detail request, which onResume repeats. The asynchronous
 * response fills the name, status text and head icon, and stores mIsok, existStatus and mType.
 * onClick later reads those three fields to decide which screen the card row opens. Until a
 * response arrives they are null, so the card row opens nothing.
 */
package com.example.administrator.whhuimin.main_fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.whhuimin.Activity.SET;
import com.example.administrator.whhuimin.Activity.denglu;
import com.example.administrator.whhuimin.Activity.dingdan;
import com.example.administrator.whhuimin.Activity.huiminka_bl;
import com.example.administrator.whhuimin.Activity.jihuoma;
import com.example.administrator.whhuimin.Activity.jinqihuodong;
import com.example.administrator.whhuimin.Activity.myhuiminka;
import com.example.administrator.whhuimin.Activity.shanghutongji;
import com.example.administrator.whhuimin.Activity.shoucang;
import com.example.administrator.whhuimin.Activity.xiugaixinxi;
import com.example.administrator.whhuimin.Activity.yiyouhuzhao;
import com.example.administrator.whhuimin.Activity.zhifu;
import com.example.administrator.whhuimin.R;
import com.example.administrator.whhuimin.others.CircularImage;
import com.example.administrator.whhuimin.others.PreferenceUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class my_Fragment extends Fragment implements View.OnClickListener {

    private RelativeLayout huimin,dingdan2,shoucang2,jihuoma2,jinqi,tongji;
    private TextView name,shenhe,toolbar_text;
    private CircularImage head_img;
    private ImageButton toolbar,set;
    private PreferenceUtils utils;
    /**
     * memberId starts empty and is replaced only when a stored login is found; mType comes from
     * the detail response's memberType.
     */
    private String memberId="",mType;
    /**
     * Holds the raw status text, compared in onClick against the literals "审核通过" and "审核中".
     */
    private String existStatus;
    /**
     * Response "isok" value; onClick branches on "0", "1" and "2".
     */
    private String mIsok;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        View view=inflater.inflate(R.layout.activity_my__fragment, container, false);
        toolbar=(ImageButton)view.findViewById(R.id.toolbar_back);
        // The back button is hidden on this page and only the title is shown.
        toolbar.setVisibility(View.GONE);
        toolbar_text=(TextView)view.findViewById(R.id.toolbar_title);
        toolbar_text.setText("个人信息");
        // tongji is looked up here rather than in initview, and it must be bound before initview
        // runs, because initview attaches its click listener.
        tongji=(RelativeLayout)view.findViewById(R.id.my_tongji) ;
        utils = new PreferenceUtils(getContext());
        Map<String,?> map=utils.getPreference("login");
        // An empty or missing preference map counts as logged out; the page is still built and the
        // request still sent with the default memberId.
        if(map!=null&&map.size()>=1){
            memberId=map.get("id").toString();
        }else{
            Toast.makeText(getContext(),"用户尚未登录",Toast.LENGTH_SHORT).show();
            Intent intent=new Intent(getContext(),denglu.class);
            startActivity(intent);
        }
        initview(view);
        onResume();
        initdata();

        //设置设置点击事件
        set=(ImageButton)view.findViewById(R.id.my_set);
        set.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getContext(),SET.class);
                        startActivity(intent);
                    }
                }
        );

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The detail is fetched on every resume, so the page reflects changes made in screens
        // opened from here.
        initdata();
    }

    private void initdata() {
        String url = "http://cardservice.example/wuhhmk/json/member/detail.action?memberId="
                + memberId;
        OkHttpUtils.get().url(url).build().execute(
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Callbacks can arrive after the fragment has detached, when getContext()
                        // is null, so the toast is shown only while attached.
                        if (getContext() != null) {
                            Toast.makeText(getContext(),"暂无数据",Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onResponse(String response) {
                        // 页面已离开时不再填充
                        if (getContext() == null) {
                            return;
                        }

                        try {
                            JSONObject jsonObject=new JSONObject(response);
                                // mIsok is stored before "detail" is read, so a response without
                                // "detail" still updates mIsok even though the JSONException skips
                                // the rest.
                                mIsok = jsonObject.getString("isok");
                            JSONObject jsonObject1=jsonObject.getJSONObject("detail");

                            name.setText(jsonObject1.getString("nickName"));
                            existStatus = jsonObject1.getString("ExistStatus");
                            shenhe.setText(existStatus);
                            String img=jsonObject1.getString("headIcon");
                            // 头像地址为相对路径时拼接服务器地址
                            if (img.indexOf("http")!=-1){
                                Glide
                                        .with(getContext())
                                        .load(img)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(head_img);
                            }else{
                                Glide
                                        .with(getContext())
                                        .load("http://cardservice.example/wuhhmk" + img)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(head_img);
                            }
                            mType = jsonObject1.getString("memberType");
                            // Only memberType "1" makes the statistics row visible; any other
                            // value leaves the visibility it already has.
                            if (mType.equals("1")){
                                tongji.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // Parse failures are only printed, and views and fields set before the
                            // failing key keep their new values.
                            e.printStackTrace();
                        }

                    }
                }
        );

    }

    private void initview(View view) {
        huimin=(RelativeLayout)view.findViewById(R.id.my_huiminka);
        dingdan2=(RelativeLayout)view.findViewById(R.id.my_dingdan);
        shoucang2=(RelativeLayout)view.findViewById(R.id.my_shoucang);
        name=(TextView)view.findViewById(R.id.my_name);
        head_img=(CircularImage)view.findViewById(R.id.my_img);
        shenhe=(TextView)view.findViewById(R.id.my_shenhe);
        jinqi=(RelativeLayout)view.findViewById(R.id.my_jinqi);
        jihuoma2=(RelativeLayout)view.findViewById(R.id.my_jihuoma);

        //设置事件监听
        huimin.setOnClickListener(this);
        dingdan2.setOnClickListener(this);
        shoucang2.setOnClickListener(this);
        head_img.setOnClickListener(this);
        tongji.setOnClickListener(this);
        jinqi.setOnClickListener(this);
        jihuoma2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view, since one listener serves all the rows
        // registered in initview.
        switch (v.getId()){
            case R.id.my_img:
                Intent intentx=new Intent(getContext(),xiugaixinxi.class);
                startActivity(intentx);
                break;
            case R.id.my_huiminka:
                // With mIsok "0", existStatus decides the action: "审核通过" opens zhifu, "审核中"
                // disables the row, and any other text offers the two-choice dialog.
                if ("0".equals(mIsok)) {
                    if ("审核通过".equals(existStatus)) {
                        Intent intent = new Intent(getContext(), zhifu.class);
                        startActivity(intent);

                    } else if ("审核中".equals(existStatus)) {
                        // Disabling the row stops its click listener from firing, so later taps do
                        // nothing while this view lives.
                        huimin.setEnabled(false);

                    } else {
                        final String[] choices = new String[]{"办理新惠民卡", "已有惠民卡号"};
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        // Item 0 is preselected, and the action runs as soon as an item is tapped,
                        // since the dialog has no confirm button.
                        builder.setSingleChoiceItems(choices, 0, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if ("办理新惠民卡".equals(choices[which])) {
                                    Intent intent = new Intent(getContext(), huiminka_bl.class);
                                    Bundle bundle=new Bundle();
                                    // The member type from the last response goes to huiminka_bl
                                    // under the key "type"; it is null if no response has parsed
                                    // memberType yet.
                                    bundle.putString("type",mType);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getContext(), yiyouhuzhao.class);
                                    startActivity(intent);
                                }
                                // The dialog is dismissed after the activity is started, so each
                                // pick closes it.
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                }else{
                    // Outside "0", only "1" (myhuiminka) and "2" (zhifu) open a screen, and any
                    // other or null mIsok does nothing.
                    if ("1".equals(mIsok)){
                        Intent intentf=new Intent(getContext(),myhuiminka.class);
                        startActivity(intentf);
                    }else if ("2".equals(mIsok)){
                        Intent intentf=new Intent(getContext(),zhifu.class);
                        startActivity(intentf);
                    }

                }
                break;
            case R.id.my_dingdan:
                Intent intentd=new Intent(getContext(),dingdan.class);
                startActivity(intentd);
                break;
            case R.id.my_shoucang:
                Intent intentsc=new Intent(getContext(),shoucang.class);
                startActivity(intentsc);
                break;
            case R.id.my_tongji:
                Intent intentt=new Intent(getContext(),shanghutongji.class);
                startActivity(intentt);
                break;
            case R.id.my_jinqi:
                startActivity(new Intent(getContext(),jinqihuodong.class));
                break;
            case R.id.my_jihuoma:
                startActivity(new Intent(getContext(),jihuoma.class));
                break;
        }
    }

}
