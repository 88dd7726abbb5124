/*
 * Lists activities page by page, with pull-to-refresh and load-more driven by PullLayout.
 * onRefresh and onLoad call initdata with a page number, and pa tracks the last page requested: it
 * is rolled back when a load-more fails or returns nothing. Each response is parsed with Gson into
 * main_list_bean, and its page is copied into mlistdate, the list the adapter displays. Tapping a
 * row opens main_list_xiangqing with that row's activity id under "unitId".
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
import com.example.administrator.whhuimin.adapter.main_list_adapter;
import com.example.administrator.whhuimin.bean.main_list_bean;
import com.google.gson.Gson;
import com.xiaosu.pulllayout.PullLayout;
import com.xiaosu.pulllayout.base.BasePullLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

public class jinqihuodong extends AppCompatActivity implements BasePullLayout.OnPullCallBackListener{
    private ImageButton toolback;
    private TextView mTextView;
    private PullLayout mPullLayout;
    private ListView mListView;
    private TextView toolbar;
    private ImageButton toolbar_btn;
    private main_list_adapter mAdapter2;
    private main_list_bean mbean;
    /**
     * Last page requested, starting at 1. onLoad increments it before requesting, and a failed or
     * empty load-more decrements it, so the next pull retries the same page.
     */
    private int pa = 1;
    /**
     * Holds only the most recent page; it is replaced on every response.
     */
    private List<main_list_bean.list> mlistdateTemp = new ArrayList<main_list_bean.list>();
    /**
     * The list handed to the adapter. It is changed in place and followed by notifyDataSetChanged,
     * so it must never be reassigned.
     */
    private List<main_list_bean.list> mlistdate = new ArrayList<main_list_bean.list>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jinqihuodong);
        toolback = (ImageButton)findViewById(R.id.toolbar_back);
        mTextView = (TextView)findViewById(R.id.toolbar_title);
        toolback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                onRestart();
            }
        });
        mTextView.setText("精彩活动");
        initview();
        initdata(pa,true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(jinqihuodong.this,main_list_xiangqing.class);
                Bundle bundle = new Bundle();
                // The adapter was built over mlistdate, so the clicked position indexes it
                // directly.
                bundle.putString("unitId",mlistdate.get(position).getActivityId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
    private void initview() {
        mListView= (ListView) findViewById(R.id.main_list);
        mPullLayout = (PullLayout)findViewById(R.id.main_polllayout);
        // Pull gestures call back into onRefresh and onLoad on this activity.
        mPullLayout.setOnPullListener(this);
        mListView = (ListView)findViewById(R.id.main_list);
        mAdapter2 = new main_list_adapter(mlistdate,this);
        mListView.setAdapter(mAdapter2);
    }

    /**
     * Fetches one page. With isRefresh the page replaces the whole list; otherwise it is appended,
     * keeping the scroll position.
     */
    private void initdata(int page,final boolean isRefresh) {
        String url = "http://service.example/wuhhmk/json/act/listAcivity.action?currentPage=" + page;
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Example: with pa at 2, onLoad raises it to 3 and requests page 3; if that fails,
                // pa returns to 2.
                if (!isRefresh) {
                    pa--;
                }
                mPullLayout.finishPull();
                Toast.makeText(jinqihuodong.this,"暂无数据",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                // The whole response is parsed into main_list_bean, and getListActivity must
                // return a non-null list for size() below.
                mbean = gson.fromJson(response,main_list_bean.class);
                mlistdateTemp = mbean.getListActivity();
                int length = mlistdateTemp.size();
                if (length > 0) {
                    // A refresh clears the old rows, copies in the new first page and scrolls to
                    // the top.
                    if (isRefresh) {
                        mlistdate.clear();
                        Iterator<main_list_bean.list> iter = mlistdateTemp.iterator();
                        while (iter.hasNext())
                        {
                            mlistdate.add(iter.next());
                        }
                        mAdapter2.notifyDataSetChanged();
                        mListView.setSelection(0);
                        mPullLayout.finishPull();
                    } else {

                        //获得上一个加载完的位置。
                        int index = mListView.getFirstVisiblePosition();
                        //读出位置的选项。
                        View v = mListView.getChildAt(0);
                        //得到顶部 如果前一个list就有滑动 那么就上一个位置的顶部。
                        int top = (v == null) ? 0 : v.getTop();
                        //把新一页的数据添加到列表中。
                        mlistdate.addAll(mlistdateTemp);
                        mAdapter2.notifyDataSetChanged();
                        //加载后设置跳转。
                        mListView.setSelectionFromTop(index, top - 80);
                        mPullLayout.finishPull();
                    }
                }else
                    {
                    // An empty page leaves the current rows untouched; only a load-more rolls pa
                    // back.
                    if (!isRefresh) {
                        pa--;
                    }
                    Toast.makeText(jinqihuodong.this,"暂无数据",Toast.LENGTH_SHORT).show();
                }
                mPullLayout.finishPull();
            }
        });
    }
    @Override
    public void onRefresh() {
        // Resetting pa means later load-more calls continue from page 2.
        pa = 1;
        this.initdata(1,true);
    }

    @Override
    public void onLoad() {
        // The pre-increment requests the page after the last one loaded, for example page 2 after
        // the first page.
        this.initdata(++pa,false);
    }
}
