/*
 * Shows heimingdan_list elements as comment rows, setting anonymous type, reviewer name, time and
 * content as text and lighting up to five xing icons from the level. It uses the same element type
 * as heimingdan_adapter but reads only the reviewer fields and the level. The list is held by
 * reference and read by position, and rows are recycled through a ViewHolder kept in the view tag.
 */
package com.example.administrator.whhuimin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.whhuimin.R;
import com.example.administrator.whhuimin.bean.heimingdan_list;

import java.util.List;

/**
 * 黑名单详情评论列表适配器
 */

public class heimingdanxq_adapter extends BaseAdapter {
    private Context mContext;
    private List<heimingdan_list> mList;

    /**
     * The context is used only to inflate rows; the list must not be null, since getCount reads
     * its size.
     */
    public heimingdanxq_adapter(Context mContext, List<heimingdan_list> mList) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            // A fresh row has its nine views found once and cached in the tag; recycled rows skip
            // this block.
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_hmd_xq,null);
            ViewHolder holder=new ViewHolder();
            holder.niming=(TextView) convertView.findViewById(R.id.item_heimingdan_niming);
            holder.name=(TextView) convertView.findViewById(R.id.item_heimingdan_name);
            holder.date=(TextView) convertView.findViewById(R.id.item_heimingdan_date);
            holder.jianjie=(TextView) convertView.findViewById(R.id.item_heimingdan_jianjie);
            holder.xing=(ImageView) convertView.findViewById(R.id.item_hmd_xing);
            holder.xing2=(ImageView) convertView.findViewById(R.id.item_hmd_xing2);
            holder.xing3=(ImageView) convertView.findViewById(R.id.item_hmd_xing3);
            holder.xing4=(ImageView) convertView.findViewById(R.id.item_hmd_xing4);
            holder.xing5=(ImageView) convertView.findViewById(R.id.item_hmd_xing5);
            convertView.setTag(holder);
        }
        // Either the holder just created or the one carried by a recycled row.
        ViewHolder holder=(ViewHolder)convertView.getTag();

        // The fixed suffix "用户" follows the anonymous type, as in heimingdan_adapter.
        holder.niming.setText(mList.get(position).getAnonymousType()+"用户");
        holder.name.setText(mList.get(position).getName());
        holder.date.setText(mList.get(position).getTime());
        // All four texts are overwritten on every bind, so a recycled row shows nothing from its
        // earlier element.
        holder.jianjie.setText(mList.get(position).getContent());


        // The level must equal "1" to "5" exactly. For "2", xing and xing2 get xing_man; for "5",
        // all five do. Any other string leaves all five empty. The five are first reset to the
        // empty colour of the layout, since a recycled row still shows its last level.
        for (ImageView icon : new ImageView[]{holder.xing, holder.xing2, holder.xing3, holder.xing4, holder.xing5}) {
            icon.setBackgroundColor(Color.parseColor("#DDDDDD"));
        }
        // getLevel is called again for each test, up to five times for "5", and must not return
        // null, since equals is called on it.
        if(mList.get(position).getLevel().equals("1")){
            holder.xing.setBackgroundResource(R.mipmap.xing_man);
        }else if(mList.get(position).getLevel().equals("2")){
            holder.xing.setBackgroundResource(R.mipmap.xing_man);
            holder.xing2.setBackgroundResource(R.mipmap.xing_man);
        }
        else if(mList.get(position).getLevel().equals("3")){
            holder.xing.setBackgroundResource(R.mipmap.xing_man);
            holder.xing2.setBackgroundResource(R.mipmap.xing_man);
            holder.xing3.setBackgroundResource(R.mipmap.xing_man);
        }
        else if(mList.get(position).getLevel().equals("4")){
            holder.xing.setBackgroundResource(R.mipmap.xing_man);
            holder.xing2.setBackgroundResource(R.mipmap.xing_man);
            holder.xing3.setBackgroundResource(R.mipmap.xing_man);
            holder.xing4.setBackgroundResource(R.mipmap.xing_man);
        }
        else if(mList.get(position).getLevel().equals("5")){
            holder.xing.setBackgroundResource(R.mipmap.xing_man);
            holder.xing2.setBackgroundResource(R.mipmap.xing_man);
            holder.xing3.setBackgroundResource(R.mipmap.xing_man);
            holder.xing4.setBackgroundResource(R.mipmap.xing_man);
            holder.xing5.setBackgroundResource(R.mipmap.xing_man);
        }
        // The same view is returned whether it was fresh or recycled; only its contents change.
        return convertView;
    }
    /**
     * Caches the five xing icons and four text views of one row.
     */
    private class ViewHolder{
        ImageView xing,xing2,xing3,xing4,xing5;
        TextView name,date;
        TextView jianjie;
        TextView niming;
    }
}
