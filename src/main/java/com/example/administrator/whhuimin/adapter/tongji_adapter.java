/*
 * Shows tongji_list elements as ListView rows, setting name, date, kahao and phone as text. The
 * list is held by reference and read by position on every call. A row is inflated and its views
 * cached in a ViewHolder tag only when no recycled row is offered.
 */
package com.example.administrator.whhuimin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.whhuimin.R;
import com.example.administrator.whhuimin.bean.tongji_list;
import com.example.administrator.whhuimin.others.CircularImage;

import java.util.List;

/**
 * 统计列表适配器
 */

public class tongji_adapter extends BaseAdapter {
    private Context mContext;
    private List<tongji_list> mList;

    /**
     * The context is used only to inflate rows; the list must not be null, since getCount reads
     * its size.
     */
    public tongji_adapter(Context mContext, List<tongji_list> mList) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_tongji,null);
            // Runs once per row view; recycled rows reuse the holder stored by setTag.
            ViewHolder holder=new ViewHolder();
            holder.call=(TextView) convertView.findViewById(R.id.item_tongji_call);
            holder.name=(TextView) convertView.findViewById(R.id.item_tongji_name);
            holder.date=(TextView) convertView.findViewById(R.id.item_tongji_date);
            holder.kahao=(TextView) convertView.findViewById(R.id.item_tongji_kahao);
            holder.img=(CircularImage) convertView.findViewById(R.id.item_tongji_img);
            convertView.setTag(holder);
        }
        // Either the holder just created or the one a recycled row carries.
        ViewHolder holder=(ViewHolder)convertView.getTag();
        holder.name.setText(mList.get(position).getName());
        holder.date.setText(mList.get(position).getDate());
        holder.kahao.setText(mList.get(position).getKahao());
        // The phone value goes into the call text view, and all four texts are overwritten on
        // every bind.
        holder.call.setText(mList.get(position).getPhone());
        return convertView;
    }
    /**
     * Caches the four text views and the CircularImage of one row.
     */
    private class ViewHolder{
        TextView call,name,date,kahao;
        CircularImage img;
    }
}
