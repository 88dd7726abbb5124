/*
 * Binds each discount-unit entry from a youhui_list response to one list row, showing its name,
 * address and discount text and loading its logo with Glide. Rows are recycled: getView inflates a
 * row and caches its child views in a ViewHolder tag only when the list offers no row to reuse,
 * then fills the cached views for the requested position on every call.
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
import com.example.administrator.whhuimin.bean.youhui_list;

import java.util.List;

/**
 * 优惠单位列表适配器
 */

public class youhui_adapter extends BaseAdapter {
    /**
     * Kept by reference, not copied, so changes to the caller's list appear only after the list
     * view is told the data changed.
     */
    private List<youhui_list.list> mList;
    private Context mContext;

    public youhui_adapter(List<youhui_list.list> mList, Context mContext) {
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
        // The position serves as the id, so an entry's id shifts when entries before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            // attachToRoot is false because the list view attaches the row itself. Passing the
            // parent still lets the row layout's own size attributes apply.
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_youhui, parent, false);
            holder=new ViewHolder();
            holder.title=(TextView)convertView.findViewById(R.id.item_youhui_name);
            holder.address=(TextView)convertView.findViewById(R.id.item_youhui_address);
            holder.discount=(TextView)convertView.findViewById(R.id.item_youhui_discount);
            holder.img=(ImageView)convertView.findViewById(R.id.item_youhui_img);
            // The holder travels with the row, so when this row is reused the findViewById lookups
            // are skipped.
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        holder.title.setText(mList.get(position).getUnitName());
        holder.address.setText(mList.get(position).getAddress());
        holder.discount.setText(mList.get(position).getDiscount());
        // The logo field holds only a path, which is appended to a fixed image host. ALL keeps
        // both the downloaded file and the resized image on disk, so scrolling back to a row does
        // not fetch the logo again.
        Glide.with(mContext)
                .load("http://images.example/wuhhmk"+mList.get(position).getLogo())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.img);
        return convertView;
    }
    private class ViewHolder{
        TextView title,address,discount;
        ImageView img;
    }
}
