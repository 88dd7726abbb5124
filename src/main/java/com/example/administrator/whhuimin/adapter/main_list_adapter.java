/*
 * Shows main_list_bean.list elements as home list rows, each with an activity name, address and
 * time behind fixed labels, an image loaded with Glide, and a collect state shown by one of two
 * icons. Here the constructor takes the list first, the row is inflated against its parent, and
 * the cached holder is read only in the else branch of the recycle check.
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
import com.example.administrator.whhuimin.bean.main_list_bean;

import java.util.List;

/*
* 首页列表适配器
* */

public class main_list_adapter extends BaseAdapter {
    private List<main_list_bean.list> mList;
    private Context mContext;

    /**
     * The list must not be null, since getCount reads its size; the context inflates rows and
     * starts Glide loads.
     */
    public main_list_adapter (List<main_list_bean.list> mList, Context mContext) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            // Passing parent with false gives the row the parent's layout params without attaching
            // it; the ListView attaches the returned view itself.
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_main_list_two, parent, false);
            holder=new ViewHolder();
            holder.title=(TextView)convertView.findViewById(R.id.item_main_title);
            holder.date = (TextView)convertView.findViewById(R.id.item_main_date);
            holder.img = (ImageView)convertView.findViewById(R.id.item_main_img);
            holder.xin_K = (ImageView)convertView.findViewById(R.id.xin_k);
            holder.xin_s = (ImageView)convertView.findViewById(R.id.xin_l);
            holder.address=(TextView) convertView.findViewById(R.id.item_main_address);
            convertView.setTag(holder);
        }else {
            // A recycled row already has its holder, so no views are looked up again.
            holder=(ViewHolder)convertView.getTag();
        }
        holder.title.setText(mList.get(position).getActivityName());
        // A label is prepended to each value, so an address "X" shows "活动地址: X".
        holder.address.setText("活动地址: " +mList.get(position).getAddress());
        holder.date.setText("活动时间: " +mList.get(position).getAvtivityTime());
        //加载图片
        Glide.with(mContext)
                .load("http://images.example/wuhhmk"+mList.get(position).getImagePath())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.img);

        // getCollect must not return null. "1" shows xin_s and hides xin_K, and "2" does the
        // reverse, so in either case exactly one of the two icons is visible.
        if(mList.get(position).getCollect().equals("1")){
            holder.xin_s.setVisibility(View.VISIBLE);
            holder.xin_K.setVisibility(View.GONE);
        }else if(mList.get(position).getCollect().equals("2")){
            holder.xin_K.setVisibility(View.VISIBLE);
            holder.xin_s.setVisibility(View.GONE);
        }

        return convertView;
    }
    /**
     * Caches three text views and three image views of one row.
     */
    private class  ViewHolder{
        TextView title,date,address;
        ImageView img,xin_K,xin_s;
            }
}
