/*
 * Shows the signed-in member's two favourites lists on one screen: activities in mListView2 inside
 * mPullLayout2, and the other list in mListView inside mPullLayout. The two tab labels switch
 * between them. Each adapter is handed its backing list once, in initview. Loads must therefore
 * change mlistdate2 and mListdata in place and call notifyDataSetChanged; they must never reassign
 * those lists. fenlei records which tab is showing and routes the shared pull-to-refresh and
 * load-more callbacks to initdata2 or initdata. pa holds the current activity page.
 */
package com.example.administrator.whhuimin.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.whhuimin.R;
import com.example.administrator.whhuimin.adapter.fenlei_zong_adapter;
import com.example.administrator.whhuimin.adapter.main_list_adapter;
import com.example.administrator.whhuimin.bean.fenlei_zong_list;
import com.example.administrator.whhuimin.bean.main_list_bean;
import com.example.administrator.whhuimin.others.PreferenceUtils;
import com.google.gson.Gson;
import com.xiaosu.pulllayout.PullLayout;
import com.xiaosu.pulllayout.base.BasePullLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

public class shoucang extends AppCompatActivity implements BasePullLayout.OnPullCallBackListener {
    private ImageButton toolback;
    private TextView huodong,jingdian;
    private TextView mTextView;
    private PreferenceUtils utils;
    private String memberId;
    private String url;
    private ListView mListView,mListView2;
    private main_list_bean mbean2;
    /**
     * mlistdateTemp2 holds only the last parsed page; mlistdate2 is the list the activity adapter
     * reads, so it is cleared or appended to but never replaced.
     */
    private List<main_list_bean.list> mlistdateTemp2 = new ArrayList<>();
    private List<main_list_bean.list> mlistdate2 = new ArrayList<>();
    private main_list_adapter mAdapter22;
    /**
     * Activity page number, starting at 1. onLoad increments it before requesting, and initdata2
     * decrements it again when that page fails or comes back empty, so the next pull asks for the
     * same page.
     */
    private int pa = 1;
    private List<fenlei_zong_list.listdata> mListdataTemp = new ArrayList<>();
    /**
     * Backing list of fenlei_zong_adapter; like mlistdate2, it must keep its identity for the
     * adapter to see changes.
     */
    private List<fenlei_zong_list.listdata> mListdata = new ArrayList<>();
    private fenlei_zong_adapter mAdapter;
    private fenlei_zong_list mbean;
    private PullLayout mPullLayout,mPullLayout2;
    private ImageButton search;
    /**
     * Starts at "1" to match the activity list that onCreate loads first and the pull layout that
     * is visible first.
     */
    private String fenlei="1";//1是活动，2是经典

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoucang);
        toolback = (ImageButton) findViewById(R.id.toolbar_back);
        mTextView = (TextView) findViewById(R.id.toolbar_title);
        toolback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTextView.setText("我的收藏");
        utils=new PreferenceUtils(shoucang.this);
        // Every request on this screen is keyed by this member id read from the saved login
        // preference.
        memberId=utils.getPreference("login").get("id").toString();

        // Must run before initdata2 and before the listeners below, because they use the views and
        // adapters it creates.
        initview();
        initdata2(1,true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){//经典
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

                Intent intent=new Intent(shoucang.this,fenlei_xiangqing.class);
                Bundle bundle=new Bundle();
                // The click position indexes mListdata directly, since the adapter is built on
                // that same list with no header rows.
                bundle.putString("fenlei",mListdata.get(position).getUnitType());
                bundle.putString("id",mListdata.get(position).getTypeId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener(){//活动
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

                Intent intent=new Intent(shoucang.this,main_list_xiangqing.class);
                Bundle bundle=new Bundle();
                bundle.putString("unitId",mlistdate2.get(position).getActivityId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        huodong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching tabs restarts paging at 1 and replaces the list content. fenlei only
                // matters for later pull callbacks, so setting it after the request starts is
                // enough.
                pa=1;
                initdata2(pa,true);
                fenlei="1";
                mPullLayout2.setVisibility(View.VISIBLE);
                mPullLayout.setVisibility(View.GONE);
            }
        });
        jingdian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pa=1;
                initdata(pa,true);
                fenlei="2";
                mPullLayout2.setVisibility(View.GONE);
                mPullLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Fetches one page of favourite activities by memberId and page number, then parses it with
     * Gson. A refresh replaces the rows and scrolls to the top; a load-more appends them and keeps
     * the reading position. Every path ends in finishPull so the pull indicator stops.
     */
    private void initdata2(int pager, final boolean isRefresh) {
        String URL_huodong="http://portal.example/wuhhmk/json/act/listAcivity.action?memberId=";
        url=URL_huodong+memberId+"&currentPage="+pager;
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                if (!isRefresh) {
                    // A failed load-more undoes the increment made in onLoad, so pa again names
                    // the last page actually shown.
                    pa--;
                }
                mPullLayout2.finishPull();
                Toast.makeText(shoucang.this,"暂无数据",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                Gson gson=new Gson();
                mbean2  = gson.fromJson(response,main_list_bean.class);
                mlistdateTemp2 = mbean2.getListActivity();
                int total = mlistdateTemp2.size();
                if (total > 0) {
                    if (isRefresh) {
                        mlistdate2.clear();
                        // Copies the page one element at a time into the adapter's own list, which
                        // keeps the list object the adapter holds.
                        Iterator<main_list_bean.list> iter = mlistdateTemp2.iterator();
                        while (iter.hasNext()) {
                            mlistdate2.add(iter.next());
                        }
                        mAdapter22.notifyDataSetChanged();
                        mListView2.setSelection(0);
                    } else {
                        // Records the first visible row and its pixel offset, then restores them
                        // after appending. For example, position 5 with top -30 is restored at
                        // position 5 with offset -110 (top minus 80).
                        int position = mListView2.getFirstVisiblePosition();
                        int top = 0;
                        View v = mListView2.getChildAt(0);
                        if (v != null) {
                            top = v.getTop();
                        }
                        mlistdate2.addAll(mlistdateTemp2);
                        mAdapter22.notifyDataSetChanged();
                        mListView2.setSelectionFromTop(position, top - 80);
                    }
                } else {
                    // An empty page leaves the current rows untouched; on load-more, pa is rolled
                    // back as in onError.
                    if (isRefresh) {
                        Toast.makeText(shoucang.this,"暂无数据",Toast.LENGTH_SHORT).show();
                    } else {
                        pa--;
                        Toast.makeText(shoucang.this,"暂无数据",Toast.LENGTH_SHORT).show();
                    }

                }
                mPullLayout2.finishPull();
            }
        });
    }

    /**
     * Requests the member's collected items keyed only by userId. A non-empty result is either
     * copied over or appended to mListdata, in the same way initdata2 does it.
     */
    private void initdata( int pager, final boolean isRefresh) {
        String url="http://portal.example/wuhhmk/json/SixElements/myCollect.action?userId="+memberId;
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                mPullLayout.finishPull();
                Toast.makeText(shoucang.this,"暂无数据",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                Gson gson=new Gson();
                mbean  = gson.fromJson(response,fenlei_zong_list.class);
                mListdataTemp = mbean.getList();
                int total = mListdataTemp.size();
                if (total > 0) {
                    if (isRefresh) {
                        mListdata.clear();
                        Iterator<fenlei_zong_list.listdata> iter = mListdataTemp.iterator();
                        while (iter.hasNext()) {
                            mListdata.add(iter.next());
                        }
                        mAdapter.notifyDataSetChanged();
                        mListView.setSelection(0);
                        mPullLayout.finishPull();
                    } else {
                        int position = mListView.getFirstVisiblePosition();
                        int top = 0;
                        View v = mListView.getChildAt(0);
                        if (v != null) {
                            top = v.getTop();
                        }
                        mListdata.addAll(mListdataTemp);
                        mAdapter.notifyDataSetChanged();
                        mListView.setSelectionFromTop(position, top - 80);
                        mPullLayout.finishPull();
                    }
                } else {
                    // An empty result keeps whatever rows are already shown and only shows a
                    // toast.
                    Toast.makeText(shoucang.this,"暂无数据",Toast.LENGTH_SHORT).show();
                }
                mPullLayout.finishPull();
            }
        });
    }

    /**
     * Binds both list-and-pull pairs and registers this activity as the pull listener for both,
     * which is why onRefresh and onLoad must consult fenlei to know which list was pulled.
     */
    private void initview(){
        mListView = (ListView) findViewById(R.id.shoucang_list_jingdian);
        mPullLayout = (PullLayout) findViewById(R.id.shoucang_polllayout_jingdian);
        mPullLayout.setOnPullListener(this);
        mAdapter =new fenlei_zong_adapter(mListdata,this);
        mListView.setAdapter(mAdapter);

        huodong=(TextView)findViewById(R.id.shoucang_huodong);
        jingdian=(TextView) findViewById(R.id.shoucang_jingdian);

        mListView2 = (ListView) findViewById(R.id.shoucang_list_huodong);
        mPullLayout2 = (PullLayout) findViewById(R.id.shoucang_polllayout_huodong);
        mPullLayout2.setOnPullListener(this);
        mAdapter22 = new main_list_adapter(mlistdate2,this);
        mListView2.setAdapter(mAdapter22);
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 and reloads whichever tab fenlei names.
        pa=1;
        if (fenlei.equals("1")){
            initdata2(pa,true);
        }else {
            initdata(pa,true);
        }
    }

    @Override
    public void onLoad() {
        if (fenlei.equals("1")){
            // The pre-increment means a pull from page 1 requests page 2; initdata2 decrements pa
            // back if that page fails or is empty.
            initdata2(++pa,false);
        }else {
            // For the second tab, load-more goes through the refresh path, so the list is replaced
            // and scrolled to the top instead of appended to.
            initdata(pa,true);
        }

    }
}
