/*
 * BaseAdapter for the category strip: each row shows a fenlei_bean's Chinese name and its logo
 * loaded through Glide. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.example.administrator.whhuimin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.whhuimin.R;
import com.example.administrator.whhuimin.bean.fenlei_bean;

import java.util.List;

/**
 * 分类横条适配器
 */

public class fenlei_adapter extends BaseAdapter {
    private Context mContext;
    /**
     * The adapter holds the caller's list by reference, and counts and draws that list.
     */
    private List<fenlei_bean> mList;

    public fenlei_adapter(Context mContext, List<fenlei_bean> mList) {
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
        // The position doubles as the id, so an id is not tied to an item once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated and searched for child views; recycled rows reuse the holder
        // stored in their tag, which avoids calling findViewById on every scroll.
        if(convertView==null){
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_fenlei, parent, false);
            holder=new ViewHolder();
            holder.title=(TextView)convertView.findViewById(R.id.item_fenlei_name);
            holder.img=(ImageView)convertView.findViewById(R.id.item_fenlei_img);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        holder.title.setText(mList.get(position).getNameCn());
        // Glide.into on a recycled ImageView replaces the view's pending load, so the row shows
        // its own logo rather than the previous row's.
        Glide.with(mContext)
                .load("http://images.example/wuhhmk"+mList.get(position).getLogo())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.img);
        return convertView;
    }
    /**
     * Caches a row's child views so that recycled rows skip the lookup.
     */
    private class ViewHolder{
        TextView title;
        ImageView img;
    }
}
