/*
 * BaseAdapter for the SixElements list in fenlei_Activity: each row shows the name, address and a
 * Glide-loaded logo for one fenlei_zong_list.listdata entry. The list is taken by reference, so
 * the activity adds or clears rows in that same list and calls notifyDataSetChanged to redraw.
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
import com.example.administrator.whhuimin.bean.fenlei_zong_list;

import java.util.List;

/**
 * 六要素列表适配器
 */

public class fenlei_zong_adapter extends BaseAdapter {
    /**
     * Never replaced after construction, so getCount always reads the list's current size.
     */
    private List<fenlei_zong_list.listdata> mList;
    private Context mContext;

    public fenlei_zong_adapter(List<fenlei_zong_list.listdata> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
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
        // The position doubles as the id, so an id shifts when the activity clears or appends
        // rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            // Inflating with attachToRoot false applies the parent's layout params without adding
            // the row to the parent, which the ListView does itself.
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_fenlei_zong, parent, false);
            holder=new ViewHolder();
            holder.title=(TextView)convertView.findViewById(R.id.item_fenlei_name);
            holder.address=(TextView)convertView.findViewById(R.id.item_fenlei_address);
            holder.img=(ImageView)convertView.findViewById(R.id.item_fenlei_img);
            convertView.setTag(holder);
        }else {
            // Recycled rows reuse the holder from the tag; every field is set again below, so no
            // text from the old row remains.
            holder=(ViewHolder)convertView.getTag();
        }
        holder.title.setText(mList.get(position).getNameCn());
        holder.address.setText(mList.get(position).getAddress());
        Glide.with(mContext)
                .load("http://images.example/wuhhmk"+mList.get(position).getLogo())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.img);
        return convertView;
    }
    /**
     * Holds each row's looked-up child views between getView calls.
     */
    private class ViewHolder{
        TextView title,address;
        ImageView img;
    }
}
