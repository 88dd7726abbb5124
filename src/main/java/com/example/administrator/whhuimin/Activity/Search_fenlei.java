/*
 * Runs a paged keyword search and lists the results, with pull-to-refresh and pull-to-load-more.
 * The keyword comes once from the launching intent's "keyword" extra and is reused for every
 * request. Refresh resets pa to 1 and replaces mListdata, while load advances pa and appends to
 * it. Tapping a row opens fenlei_xiangqing with that row's type and typeId.
 */
package com.example.administrator.whhuimin.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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

public class Search_fenlei extends AppCompatActivity implements BasePullLayout.OnPullCallBackListener{
private Button lvyou,canguan,jiudian,yule,jingqu,gouwu;

    private PullLayout mPullLayout;
    private ListView mListView;
    private fenlei_zong_list mbean;
    private List<fenlei_zong_list.listdata> mListdataTemp = new ArrayList<>();
    private List<fenlei_zong_list.listdata> mListdata = new ArrayList<>();
    private fenlei_zong_adapter mAdapter;
    private String fenlei = "景区";
    /**
     * Set in onCreate from the intent extras and never changed after that.
     */
    private String keyword ="";
    /**
     * Number of the last page requested, starting at 1.
     */
    private int pa=1;

    private ImageButton toolbar;
    private TextView toolbar_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_fenlei);
        ///////标题
        toolbar = (ImageButton)findViewById(R.id.toolbar_back);
        toolbar_text = (TextView)findViewById(R.id.toolbar_title);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar_text.setText("搜索");
        //////////////////////获取数据
        keyword = getIntent().getExtras().getString("keyword");
        // The extras must contain "keyword" before this point. initview must run before initdata
        // because the callback uses mPullLayout, mListView and mAdapter.
        initview();
        initdata(fenlei,pa,keyword,true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Search_fenlei.this,fenlei_xiangqing.class);
                Bundle bundle = new Bundle();
                // Uses the same index into mListdata that the adapter used to draw the row.
                bundle.putString("fenlei",mListdata.get(position).getType());
                bundle.putString("id",mListdata.get(position).getTypeId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
    /**
     * isRefresh decides whether the response replaces the rows or is appended to them, and whether
     * a failure rolls pa back.
     */
    private void initdata(final String fenlei, int pa, String keyword, final boolean isRefresh) {
        // The keyword is URL-encoded so spaces and non-ASCII text survive, and the page number
        // comes from the parameter.
        String url = "http://hm.nmgwhta.wuhai.gov.cn/wuhhmk/json/SixElements/searchByKeyword.action?keyword="+Uri.encode(keyword)+"&currentPage="+pa;
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (!isRefresh) {
                    // A failed load undoes the increment from onLoad, so the next pull retries the
                    // same page.
                    Search_fenlei.this.pa--;
                }
                mPullLayout.finishPull();
                Toast.makeText(Search_fenlei.this,"暂无数据",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                int top;
                Gson gson = new Gson();
                mbean = gson.fromJson(response,fenlei_zong_list.class);
                mListdataTemp=mbean.getList();
                int length = mListdataTemp.size();
                if (length>0) {
                    if(isRefresh){
                        mListdata.clear();
                        for(fenlei_zong_list.listdata list1:mListdataTemp){
                            mListdata.add(list1);
                        }
                        mAdapter.notifyDataSetChanged();
                        // After a refresh the list scrolls back to the first row.
                        mListView.setSelection(0);
                        mPullLayout.finishPull();
                    }else{
                        // Records the first visible row and its offset before appending. For
                        // example, row 5 at top 0 is restored at -80, which lifts it 80 px so the
                        // start of the new rows comes into view.
                        int position = mListView.getFirstVisiblePosition();
                        View firstVisView = mListView.getChildAt(0);
                        if(firstVisView != null){
                            top = firstVisView.getTop();
                        }else{
                            top = 0;
                        }
                        mListdata.addAll(mListdataTemp);
                        mAdapter.notifyDataSetChanged();
                        mListView.setSelectionFromTop(position,top-80);
                        mPullLayout.finishPull();
                    }
                }else{
                    // An empty page in load mode also rolls pa back. If page 3 comes back empty,
                    // pa returns to 2 and the next pull asks for page 3 again.
                    if (!isRefresh) {
                        Search_fenlei.this.pa--;
                    }
                    Toast.makeText(Search_fenlei.this,"暂无数据",Toast.LENGTH_SHORT).show();
                }
                // Reached in every branch, so the pull indicator always stops.
                mPullLayout.finishPull();
            }
        });
    }

    private void initview() {
        mPullLayout = (PullLayout) findViewById(R.id.search_polllayout);
        mPullLayout.setOnPullListener(this);
        mListView = (ListView)findViewById(R.id.search_list);
        // The adapter shares the mListdata instance, so changes show up after
        // notifyDataSetChanged.
        mAdapter = new fenlei_zong_adapter(mListdata,this);
        mListView.setAdapter(mAdapter);



    }
    @Override
    public void onRefresh() {
        pa=1;
        // Resets to page 1 with the keyword kept from the intent.
        initdata(fenlei,pa,keyword,true);
    }

    @Override
    public void onLoad() {
        // pa is raised before the call, so 1 becomes 2 and page 2 is requested.
        initdata(fenlei,++pa,keyword,false);
    }
}
