/*
 * Shows a list of dingdan_list elements in a ListView, one row per element, setting product name,
 * creation time, trade number, total amount and pay type as text. The list given to the
 * constructor is kept by reference, and getCount and getView read it on every call, so rows always
 * reflect its current contents. A row is inflated, and its text views cached in a ViewHolder tag,
 * only when no recycled row is offered.
 */
package com.example.administrator.whhuimin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.whhuimin.R;
import com.example.administrator.whhuimin.bean.dingdan_list;

import java.util.List;

/**
 * 订单列表适配器
 */

public class dingdan_adapter extends BaseAdapter {
    /**
     * Used only to get the LayoutInflater for new rows.
     */
    private Context mContext;
    /**
     * Read by index on every getView call, so it must not be null and must hold an element for
     * every position the list asks for.
     */
    private List<dingdan_list> mList;

    public dingdan_adapter(Context mContext, List<dingdan_list> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an element's id changes when elements before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView= LayoutInflater.from(mContext).inflate(R.layout.dingdan_item,null);
            ViewHolder holder=new ViewHolder();
            holder.title=(TextView) convertView.findViewById(R.id.item_zhifu_name);
            holder.date=(TextView) convertView.findViewById(R.id.item_zhifu_data);
            holder.dingdanhao=(TextView) convertView.findViewById(R.id.item_zhifu_dingdanhao);
            holder.price=(TextView) convertView.findViewById(R.id.item_zhifu_price);
            holder.fangshi=(TextView) convertView.findViewById(R.id.item_zhifu_fangshi);
            convertView.setTag(holder);
        }
        // A recycled row still carries the holder set when it was first inflated, so findViewById
        // runs once per row view and not on every bind.
        ViewHolder holder=(ViewHolder)convertView.getTag();
        // All five fields are set on every bind, so no text from the element the recycled row
        // showed before is left behind.
        holder.title.setText(mList.get(position).getProduct_name());
        holder.date.setText(mList.get(position).getGmt_create());
        holder.dingdanhao.setText(mList.get(position).getOut_trade_no());
        holder.price.setText(mList.get(position).getTotal_amount());
        holder.fangshi.setText(mList.get(position).getPay_type());
        return convertView;
    }
    /**
     * Caches the five text views of one row so that rebinding needs no further lookups.
     */
    private class ViewHolder{
        TextView title,date,price,dingdanhao,fangshi;
    }
}
