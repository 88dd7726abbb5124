/*
 * Shows a category page with six horizontal strips of places, plus buttons and a search box that
 * open other activities. onCreateView inflates the layout, looks up the views, and uses initview
 * and then initclick to attach handlers. The strips stay empty until onResume calls initdata,
 * which makes one GET request. Its callback replaces the six list fields and gives each strip an
 * adapter over its own list. The item handlers read those same fields at click time, so each
 * strip's positions must line up with the list that field holds.
 */
package com.example.administrator.whhuimin.main_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.whhuimin.Activity.Search_fenlei;
import com.example.administrator.whhuimin.Activity.fenlei_xiangqing;
import com.example.administrator.whhuimin.Activity.gonglue_activity;
import com.example.administrator.whhuimin.Activity.heimingdan;
import com.example.administrator.whhuimin.R;
import com.example.administrator.whhuimin.adapter.fenlei_adapter;
import com.example.administrator.whhuimin.bean.fenlei_bean;
import com.example.administrator.whhuimin.others.henglistview;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class youhui_Fragment extends Fragment {
    /**
     * One list per strip: mList feeds jingdian, mList2 meishi, mList3 lvxing, mList4 yule, mList5
     * gouwu and mList6 zhusu. Each is null until the first response arrives, and every later
     * response replaces it.
     */
    private List<fenlei_bean>mList;
    private List<fenlei_bean>mList2;
    private List<fenlei_bean>mList3;
    private List<fenlei_bean>mList4;
    private List<fenlei_bean>mList5;
    private List<fenlei_bean>mList6;
    private ImageButton heimingdan1;
    private ImageButton jingdian;
    private ImageButton meishi;
    private ImageButton lvxing;
    private ImageButton gouwu;
    private ImageButton yule;
    private ImageButton zhusu;
    private ImageButton gonglue;
    private ImageButton search;
    private ImageButton toolbar;
    private TextView toolbar_text;
    private EditText mEditText;
    /**
     * Set in initview. initclick uses them for item clicks and the response handler gives them
     * adapters, so initview must have run before either of those touches them.
     */
    private henglistview mListView_jingdian;
    private henglistview mListView_meishi;
    private henglistview mListView_lvxing;
    private henglistview mListView_yule;
    private henglistview mListView_gouwu;
    private henglistview mListView_zhusu;
    /**
     * Builds the view and wires every listener. onResume loads the data, once each time the page
     * resumes, so that the strips are not filled more than once.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself; passing true would add it twice.
        View view = inflater.inflate(R.layout.activity_youhui__fragment, container, false);
        // Must come before initclick, which attaches listeners to the six strips found here;
        // otherwise those fields are still null.
        initview(view);
        toolbar=(ImageButton)view.findViewById(R.id.toolbar_back);
        toolbar_text=((TextView)view.findViewById(R.id.toolbar_title));
        // The back button is hidden and only the title text is shown on this page.
        toolbar.setVisibility(View.GONE);
        toolbar_text.setText("分类");

        jingdian=((ImageButton)view.findViewById(R.id.fenlei_btn_jingdian));
        meishi =((ImageButton)view.findViewById(R.id.fenlei_btn_meishi));
        yule =((ImageButton)view.findViewById(R.id.fenlei_btn_yule));
        lvxing =((ImageButton)view.findViewById(R.id.fenlei_btn_lvxing));
        gouwu =((ImageButton)view.findViewById(R.id.fenlei_btn_gouwu));
        zhusu =((ImageButton)view.findViewById(R.id.fenlei_btn_zhusu));
        gonglue =((ImageButton)view.findViewById(R.id.fenlei_btn_gonglue));
        mEditText = ((EditText)view.findViewById(R.id.fenlei_search_edxt));
        search = ((ImageButton)view.findViewById(R.id.fenlei_search));
        heimingdan1= (ImageButton)view.findViewById(R.id.heimingdan);
        // Opens the heimingdan activity with no extras.
        heimingdan1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), heimingdan.class);
                startActivity(intent);
            }
        });
        // Runs last, after every button and the edit text have been found, because each
        // setOnClickListener call needs its field to be non-null.
        initclick();
        return view;
    }
    private void initclick() {
        // Each of the six category buttons opens fenlei_Activity with one string extra under the
        // key fenlei, holding that category's label. The matching strip's item handler below sends
        // the same label; for example, zhusu and mListView_zhusu both send 酒店.
        jingdian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), com.example.administrator.whhuimin.Activity.fenlei_Activity.class);
                Bundle bundle= new Bundle();
                bundle.putString("fenlei","景区");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        zhusu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), com.example.administrator.whhuimin.Activity.fenlei_Activity.class);
                Bundle bundle= new Bundle();
                bundle.putString("fenlei","酒店");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        meishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), com.example.administrator.whhuimin.Activity.fenlei_Activity.class);
                Bundle bundle= new Bundle();
                bundle.putString("fenlei","餐馆");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        lvxing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), com.example.administrator.whhuimin.Activity.fenlei_Activity.class);
                Bundle bundle= new Bundle();
                bundle.putString("fenlei","旅游");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        gouwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), com.example.administrator.whhuimin.Activity.fenlei_Activity.class);
                Bundle bundle= new Bundle();
                bundle.putString("fenlei","购物");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        yule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), com.example.administrator.whhuimin.Activity.fenlei_Activity.class);
                Bundle bundle= new Bundle();
                bundle.putString("fenlei","娱乐");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Item handlers read the list field when the click happens, not when the listener is
        // attached. Position indexes whichever list the latest response filled. Note that
        // lvxing reads mList3 and meishi reads mList2, which is not the declaration order of the
        // views.
        mListView_jingdian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens fenlei_xiangqing with the category label and the id taken from the clicked
                // bean. Tapping the third item gives position 2, so mList.get(2) supplies the id.
                Intent intent = new Intent(getContext(), fenlei_xiangqing.class);
                Bundle bundle= new Bundle();
                bundle.putString("fenlei","景区");
                bundle.putString("id",mList.get(position).getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        mListView_lvxing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), fenlei_xiangqing.class);
                Bundle bundle= new Bundle();
                bundle.putString("fenlei","旅游");
                // Reads mList3, the list that the response handler builds from listTravel and sets
                // on this strip.
                bundle.putString("id",mList3.get(position).getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        mListView_meishi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), fenlei_xiangqing.class);
                Bundle bundle= new Bundle();
                bundle.putString("fenlei","餐馆");
                // Reads mList2, the list built from listRestaurant and shown in the meishi strip.
                bundle.putString("id",mList2.get(position).getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        mListView_yule.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), fenlei_xiangqing.class);
                Bundle bundle= new Bundle();
                bundle.putString("fenlei","娱乐");
                // Reads mList4, built from listEntertainment.
                bundle.putString("id",mList4.get(position).getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        mListView_gouwu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), fenlei_xiangqing.class);
                Bundle bundle= new Bundle();
                bundle.putString("fenlei","购物");
                // Reads mList5, built from listShopping.
                bundle.putString("id",mList5.get(position).getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        mListView_zhusu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), fenlei_xiangqing.class);
                Bundle bundle= new Bundle();
                bundle.putString("fenlei","酒店");
                // Reads mList6, built from listHotel.
                bundle.putString("id",mList6.get(position).getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is on the raw text, so a query of only spaces counts as not empty and
                // is passed on as typed. Only a box with no characters at all shows the toast and
                // opens nothing.
                if (mEditText.getText().toString().isEmpty()){
                    Toast.makeText(getContext(),"搜索内容不能为空",Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(getContext(), Search_fenlei.class);
                    Bundle bundle= new Bundle();
                    // The keyword is sent under the key keyword exactly as entered, with no
                    // trimming.
                    bundle.putString("keyword",mEditText.getText().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        gonglue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens gonglue_activity with no extras.
                Intent intent = new Intent(getContext(), gonglue_activity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the data; each response replaces all six lists with new ones and fills them, so
     * overlapping fetches do not add to each other's lists. The adapters are rebuilt only on a
     * successful parse. If the request fails, the lists and the strips' adapters stay as they were,
     * so a strip's items still open, and a message is shown.
     */
    private void initdata() {
        // The request adds no parameters, so every call fetches all six groups together in one
        // response.
        final String url="http://hm.nmgwhta.wuhai.gov.cn/wuhhmk/json/SixElements/visit";
                OkHttpUtils
                        .get()
                        .url(url)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                // Toast.makeText needs a context, so the message is skipped when
                                // the fragment is no longer attached.
                                if (getContext() != null) {
                                    Toast.makeText(getContext(),"暂无数据",Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onResponse(String response) {
                                // The page was left before the answer came: nothing to fill.
                                if (getContext() == null) {
                                    return;
                                }
                                // All six lists are replaced before any parsing begins. If parsing
                                // stops early, the lists for the groups after the failing one stay
                                // empty.
                                mList=new ArrayList<>();
                                mList2=new ArrayList<>();
                                mList3=new ArrayList<>();
                                mList4=new ArrayList<>();
                                mList5=new ArrayList<>();
                                mList6=new ArrayList<>();
                                try {
                                    // Throws JSONException if the body is not a JSON object. The
                                    // catch then only prints the trace, and no strip gets a new
                                    // adapter.
                                    JSONObject jsonObject = new JSONObject(response);
                                //景区
                                    JSONArray jsonArray = jsonObject.getJSONArray("listScenic");
                                    // An empty array gives an empty list and an empty strip, and
                                    // no item handler can fire for it.
                                    for (int i=0;i<jsonArray.length();i++){
                                        JSONObject jsonObject2=jsonArray.getJSONObject(i);
                                        String Logo = jsonObject2.getString("Logo");
                                        String Address = jsonObject2.getString("Address");
                                        // Each element must carry Logo, Address, typeId and
                                        // nameCn as strings, or getString throws.
                                        String typeId= jsonObject2.getString("typeId");
                                        String nameCn= jsonObject2.getString("nameCn");
                                        // Each array element becomes exactly one bean, in order,
                                        // so array index i matches list index i and strip position
                                        // i.
                                        mList.add(new fenlei_bean(Logo,Address,typeId,nameCn));
                                    }
                                    // getContext was checked non-null at the start of onResponse.
                                    // The adapter is built from the list just filled and set on
                                    // the strip whose item handler reads this same field.
                                    fenlei_adapter madapter= new fenlei_adapter(getContext(),mList);
                                    mListView_jingdian.setAdapter(madapter);
                                //餐馆
                                    JSONArray jsonArray2 = jsonObject.getJSONArray("listRestaurant");
                                    for (int i=0;i<jsonArray2.length();i++){
                                        JSONObject jsonObject2=jsonArray2.getJSONObject(i);
                                        String Logo = jsonObject2.getString("Logo");
                                        String Address = jsonObject2.getString("Address");
                                        String typeId= jsonObject2.getString("typeId");
                                        String nameCn= jsonObject2.getString("nameCn");
                                        mList2.add(new fenlei_bean(Logo,Address,typeId,nameCn));
                                    }
                                    fenlei_adapter madapter2= new fenlei_adapter(getContext(),mList2);
                                    mListView_meishi.setAdapter(madapter2);
                                 //旅游
                                    JSONArray jsonArray3 = jsonObject.getJSONArray("listTravel");
                                    for (int i=0;i<jsonArray3.length();i++){
                                        JSONObject jsonObject2=jsonArray3.getJSONObject(i);
                                        String Logo = jsonObject2.getString("Logo");
                                        String Address = jsonObject2.getString("Address");
                                        String typeId= jsonObject2.getString("typeId");
                                        String nameCn= jsonObject2.getString("nameCn");
                                        mList3.add(new fenlei_bean(Logo,Address,typeId,nameCn));
                                    }
                                    fenlei_adapter madapter3= new fenlei_adapter(getContext(),mList3);
                                    mListView_lvxing.setAdapter(madapter3);
                                //娱乐
                                    JSONArray jsonArray4 = jsonObject.getJSONArray("listEntertainment");
                                    for (int i=0;i<jsonArray4.length();i++){
                                        JSONObject jsonObject2=jsonArray4.getJSONObject(i);
                                        String Logo = jsonObject2.getString("Logo");
                                        String Address = jsonObject2.getString("Address");
                                        String typeId= jsonObject2.getString("typeId");
                                        String nameCn= jsonObject2.getString("nameCn");
                                        mList4.add(new fenlei_bean(Logo,Address,typeId,nameCn));
                                    }
                                    fenlei_adapter madapter4= new fenlei_adapter(getContext(),mList4);
                                    mListView_yule.setAdapter(madapter4);
                                //购物
                                    JSONArray jsonArray5 = jsonObject.getJSONArray("listShopping");
                                    for (int i=0;i<jsonArray5.length();i++){
                                        JSONObject jsonObject2=jsonArray5.getJSONObject(i);
                                        String Logo = jsonObject2.getString("Logo");
                                        String Address = jsonObject2.getString("Address");
                                        String typeId= jsonObject2.getString("typeId");
                                        String nameCn= jsonObject2.getString("nameCn");
                                        mList5.add(new fenlei_bean(Logo,Address,typeId,nameCn));
                                    }
                                    fenlei_adapter madapter5= new fenlei_adapter(getContext(),mList5);
                                    mListView_gouwu.setAdapter(madapter5);
                                //住宿
                                    JSONArray jsonArray6 = jsonObject.getJSONArray("listHotel");
                                    for (int i=0;i<jsonArray6.length();i++){
                                        JSONObject jsonObject2=jsonArray6.getJSONObject(i);
                                        String Logo = jsonObject2.getString("Logo");
                                        String Address = jsonObject2.getString("Address");
                                        String typeId= jsonObject2.getString("typeId");
                                        String nameCn= jsonObject2.getString("nameCn");
                                        mList6.add(new fenlei_bean(Logo,Address,typeId,nameCn));
                                    }
                                    fenlei_adapter madapter6= new fenlei_adapter(getContext(),mList6);
                                    mListView_zhusu.setAdapter(madapter6);

                                } catch (JSONException e) {
                                    // Only JSONException is caught, and the user sees no message
                                    // for a malformed response. Any other exception thrown in this
                                    // callback is not handled here.
                                    e.printStackTrace();
                                }
                            }
                        });
    }

    private void initview(View view) {
        // Only looks up the six strips by id and casts each one to henglistview; it attaches no
        // listeners and sets no data.
        mListView_jingdian=(henglistview)view.findViewById(R.id.fenlei_jingdian);
        mListView_lvxing=(henglistview)view.findViewById(R.id.fenlei_lvxing);
        mListView_meishi=(henglistview)view.findViewById(R.id.fenlei_meishi);
        mListView_yule=(henglistview)view.findViewById(R.id.fenlei_yule);
        mListView_gouwu=(henglistview)view.findViewById(R.id.fenlei_gouwu);
        mListView_zhusu=(henglistview)view.findViewById(R.id.fenlei_zhusu);
    }
    /**
     * Every resume refetches everything. The list fields are replaced only when a response
     * arrives, so until then item positions are resolved against the lists the current adapters
     * were built from.
     */
    @Override
    public void onResume() {
        // Fragment requires the superclass call, and it comes before the fetch starts.
        super.onResume();
        // A new request starts on every resume, including each return from an activity opened on
        // this page. When responses arrive out of order, each one replaces all six lists, so the
        // last to arrive decides what the item handlers read.
        initdata();
    }
}
