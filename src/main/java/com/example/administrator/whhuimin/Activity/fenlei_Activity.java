/*
 * Paged list for one category; the category name arrives in the "fenlei" extra and is also the
 * title. initdata fetches one page of SixElements entries: pull-to-refresh goes back to page 1 and
 * replaces the rows, while pull-to-load requests the next page and appends it. The adapter holds
 * this same mListdata instance, so new rows appear when that list is filled and
 * notifyDataSetChanged is called. Tapping a row opens fenlei_xiangqing with that row's type and
 * typeId.
 */
package com.example.administrator.whhuimin.Activity;

import android.content.Intent;
import android.net.Uri;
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
import com.example.administrator.whhuimin.bean.fenlei_zong_list;
import com.google.gson.Gson;
import com.xiaosu.pulllayout.PullLayout;
import com.xiaosu.pulllayout.base.BasePullLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 一个分类的列表
 */
public class fenlei_Activity extends AppCompatActivity implements BasePullLayout.OnPullCallBackListener {
    private ImageButton toolbar;
    private TextView toolbar_text;
    private PullLayout mPullLayout;
    private ListView mListView;
    /**
     * The adapter shares this list by reference, so it must be changed in place and never
     * reassigned, or the ListView stops seeing the changes.
     */
    private List<fenlei_zong_list.listdata> mListdata = new ArrayList<>();
    private fenlei_zong_adapter mAdapter;
    private String fenlei;
    /**
     * The last page requested; it starts at 1 and grows by one with each load.
     */
    private int pa = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenlei);
        // getExtras() is null when the intent carries no extras, so whoever starts this screen
        // must supply "fenlei".
        fenlei = getIntent().getExtras().getString("fenlei");
        toolbar = (ImageButton) findViewById(R.id.toolbar_back);
        toolbar_text = (TextView) findViewById(R.id.toolbar_title);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar_text.setText(fenlei);
        mPullLayout = (PullLayout) findViewById(R.id.fenlei_polllayout);
        // Registering this activity makes the pull layout deliver onRefresh and onLoad here.
        mPullLayout.setOnPullListener(this);
        mListView = (ListView) findViewById(R.id.fenlei_list);
        mAdapter = new fenlei_zong_adapter(mListdata, this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(fenlei_Activity.this, fenlei_xiangqing.class);
                Bundle bundle = new Bundle();
                // The detail screen needs both type and typeId to build its detail and collect
                // URLs.
                bundle.putString("fenlei", mListdata.get(position).getType());
                bundle.putString("id", mListdata.get(position).getTypeId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        initdata(pa, true);
    }

    /**
     * The pa parameter shadows the field: callers pass the page to fetch, and isRefresh decides
     * whether the existing rows are dropped before the new ones are added.
     */
    private void initdata(int pa, final boolean isRefresh) {
        // Example: type "food" and page 2 give ...list.action?type=food&currentPage=2.
        String url = "http://service.example/wuhhmk/json/SixElements/list.action?type=" + Uri.encode(fenlei) + "&currentPage=" + pa;
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // The pull indicator has to be closed on every path, errors included, or it keeps
                // showing.
                mPullLayout.finishPull();
                Toast.makeText(fenlei_Activity.this, "暂无数据", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                // Gson maps the whole reply onto fenlei_zong_list, and getList() takes out that
                // page's rows.
                List<fenlei_zong_list.listdata> temp = new Gson().fromJson(response, fenlei_zong_list.class).getList();
                // An empty page leaves the existing rows untouched and only shows a toast.
                if (temp.size() > 0) {
                    if (isRefresh) {
                        // Rows are cleared only after a non-empty reply, so a refresh that returns
                        // nothing does not blank the list.
                        mListdata.clear();
                    }
                    mListdata.addAll(temp);
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(fenlei_Activity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                }
                mPullLayout.finishPull();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Refresh resets the counter, so the next load continues from page 2.
        pa = 1;
        initdata(pa, true);
    }

    @Override
    public void onLoad() {
        // The pre-increment moves the field to the next page before the request is sent; for
        // example, 1 becomes 2 and page 2 is fetched.
        initdata(++pa, false);
    }
}
