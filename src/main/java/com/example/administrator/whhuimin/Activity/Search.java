/*
 * Shows server search results in a list that grows a page at a time, with pull-to-refresh and
 * pull-to-load-more. onCreate builds the views and loads page 1 with an empty keyword. A refresh
 * or a press of the search button resets the page counter pa to 1 and replaces the rows. onLoad
 * advances pa and appends the next page. mlistdate is the list the adapter reads, so every change
 * to it is followed by notifyDataSetChanged, and each request ends by releasing the pull
 * indicator.
 */
package com.example.administrator.whhuimin.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.whhuimin.R;
import com.example.administrator.whhuimin.adapter.youhui_adapter;
import com.example.administrator.whhuimin.bean.youhui_list;
import com.google.gson.Gson;
import com.xiaosu.pulllayout.PullLayout;
import com.xiaosu.pulllayout.base.BasePullLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class Search extends AppCompatActivity implements BasePullLayout.OnPullCallBackListener{

    private ImageButton toolbar;
    private TextView toolbar_text;

    private youhui_list mbean;
    /**
     * Holds only the page from the latest response and is overwritten each time.
     */
    private List<youhui_list.list> mlistdateTemp = new ArrayList<>();
    /**
     * The adapter gets this same list instance, so rows change only through this field and need
     * notifyDataSetChanged afterwards.
     */
    private List<youhui_list.list> mlistdate = new ArrayList<>();
    private youhui_adapter mAdapter2;
    private PullLayout mPullLayout;
    private ListView mListView;
    private EditText medittext;
    private ImageButton mimagebutton;
    /**
     * Number of the last page requested; it starts at 1.
     */
    private int pa=1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initview();
     // Runs after initview because the response callback uses mPullLayout, mListView and
     // mAdapter2.
     initdata("",pa,true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Search.this,youhui_xiangqing.class);
                Bundle bundle= new Bundle();
                // position indexes straight into mlistdate, the list the adapter shows.
                bundle.putString("unitId",mlistdate.get(position).getUnitId());

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
    /**
     * The parameter pa shadows the field, so the callback changes the counter only through
     * Search.this.pa.
     */
    private void initdata(String keyword, int pa, final boolean isRefresh){
        // Uri.encode keeps spaces and non-ASCII keywords intact in the query, and an empty keyword
        // is still sent as an empty unitName.
        String url = "http://hm.nmgwhta.wuhai.gov.cn/wuhhmk/json/unit/searchUnit.action?currentPage="+pa+"&unitName="+Uri.encode(keyword);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Undoes the increment from onLoad so the next pull asks for the same page again.
                // A refresh has already set pa to 1, so it is left alone.
                if (!isRefresh) {
                    Search.this.pa--;
                }
                mPullLayout.finishPull();
                Toast.makeText(Search.this,"暂无数据",Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(String response) {
                int top;
                Gson gson = new Gson();
                mbean = gson.fromJson(response,youhui_list.class);
                mlistdateTemp = mbean.getListUnit();
                int length = mlistdateTemp.size();
                if (length>0) {
                    if(isRefresh){
                    mlistdate.clear();
                    for(youhui_list.list list1:mlistdateTemp){
                        mlistdate.add(list1);
                    }
                    mAdapter2.notifyDataSetChanged();
                        // After a replace, the list jumps back to the first row.
                        mListView.setSelection(0);
                        mPullLayout.finishPull();
                }else{
                    // Records the first visible row and its pixel offset before appending, so the
                    // scroll position can be restored. For example, row 12 at top -30 is restored
                    // with setSelectionFromTop(12, -110), which shifts it 80 px up and shows some
                    // of the new rows.
                    int position = mListView.getFirstVisiblePosition();
                    View firstVisView = mListView.getChildAt(0);
                    if(firstVisView != null){
                        top = firstVisView.getTop();
                    }else{
                        top = 0;
                    }
                    mlistdate.addAll(mlistdateTemp);
                    mAdapter2.notifyDataSetChanged();
                        mListView.setSelectionFromTop(position,top-80);
                        mPullLayout.finishPull();
                }
                }else{
                    // An empty page keeps the current rows and only shows the toast.
                    Toast.makeText(Search.this,"暂无数据",Toast.LENGTH_SHORT).show();
                }
                // Also reached on an empty page, so the pull indicator stops in every branch.
                mPullLayout.finishPull();
            }
        });
    }


    private void initview() {
        toolbar = (ImageButton)findViewById(R.id.toolbar_back);
        toolbar_text = (TextView)findViewById(R.id.toolbar_title);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar_text.setText("查找活动");

        mPullLayout = (PullLayout) findViewById(R.id.search_polllayout);
        // Registers this activity so pulls call onRefresh and onLoad.
        mPullLayout.setOnPullListener(this);
        mListView = (ListView)findViewById(R.id.search_list);
        mAdapter2 = new youhui_adapter(mlistdate,this);
        mListView.setAdapter(mAdapter2);

        medittext = (EditText)findViewById(R.id.search_edxt);
        mimagebutton = (ImageButton)findViewById(R.id.search_btn);
        mimagebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the old results at once, before the new request returns. Resetting pa
                // lets a later onLoad continue from page 2.
                mlistdate.clear();
                mAdapter2.notifyDataSetChanged();
                pa=1;
                initdata(medittext.getText().toString(),1,true);
            }
        });
    }

    @Override
    public void onRefresh() {
        pa=1;
        initdata(medittext.getText().toString(),1,true);
    }

    @Override
    public void onLoad() {
        // The pre-increment stores the next page before the request, so pa 1 becomes 2 and page 2
        // is fetched.
        initdata(medittext.getText().toString(),++pa,false);
    }
}
