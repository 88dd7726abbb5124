/*
 * Shows heimingdan_list elements as ListView rows, each with a name, complaint count, average
 * mark, anonymous type, reviewer name, time, content and a logo loaded with Glide. The average
 * mark and the level each also light up to five icons, pingfen1 to pingfen5 and xing to xing5,
 * after all ten are reset. Tapping the detail text view of a row starts the heimingdanxq activity
 * with the merchant id and several display values in a Bundle. The list is held by reference and
 * read by position on every call, and rows are recycled through a ViewHolder kept in the view tag.
 */
package com.example.administrator.whhuimin.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.whhuimin.Activity.heimingdanxq;
import com.example.administrator.whhuimin.R;
import com.example.administrator.whhuimin.bean.heimingdan_list;

import java.util.List;

/**
 * 黑名单列表适配器
 */

public class heimingdan_adapter extends BaseAdapter {
    private Context mContext;
    private List<heimingdan_list> mList;

    /**
     * The context inflates rows, starts Glide loads and starts the detail activity, so it must be
     * able to start activities.
     */
    public heimingdan_adapter(Context mContext, List<heimingdan_list> mList) {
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
            // Runs only for a fresh row; the holder then caches all nineteen views, so later binds
            // of this row view skip findViewById.
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_heimingdan,null);
            ViewHolder holder=new ViewHolder();
            holder.img=(ImageView)convertView.findViewById(R.id.heimingdan_img);
            holder.title=(TextView)convertView.findViewById(R.id.heimingdan_title);
            holder.cishu=(TextView) convertView.findViewById(R.id.heimingdan_tousu);
            holder.pingfen=(TextView) convertView.findViewById(R.id.heimingdan_pingfen);

            holder.niming=(TextView) convertView.findViewById(R.id.heimingdan_niming);
            holder.name=(TextView) convertView.findViewById(R.id.heimingdan_name);
            holder.date=(TextView) convertView.findViewById(R.id.heimingdan_date);
            holder.jianjie=(TextView) convertView.findViewById(R.id.heimingdan_jianjie);
            holder.chakanxiangqing=(TextView) convertView.findViewById(R.id.heimingdan_chakan);

            holder.pingfen1=(ImageView) convertView.findViewById(R.id.item_pinfen1);
            holder.pingfen2=(ImageView) convertView.findViewById(R.id.item_pinfen2);
            holder.pingfen3=(ImageView) convertView.findViewById(R.id.item_pinfen3);
            holder.pingfen4=(ImageView) convertView.findViewById(R.id.item_pinfen4);
            holder.pingfen5=(ImageView) convertView.findViewById(R.id.item_pinfen5);
            holder.xing=(ImageView) convertView.findViewById(R.id.item_xing1);
            holder.xing2=(ImageView) convertView.findViewById(R.id.item_xing2);
            holder.xing3=(ImageView) convertView.findViewById(R.id.item_xing3);
            holder.xing4=(ImageView) convertView.findViewById(R.id.item_xing4);
            holder.xing5=(ImageView) convertView.findViewById(R.id.item_xing5);
            convertView.setTag(holder);
        }
        // Either the holder just created or the one a recycled row carries from its first
        // inflation.
        ViewHolder holder=(ViewHolder)convertView.getTag();
        holder.title.setText(mList.get(position).getNameCn());
        // The count sits between two fixed text pieces, so a count of 3 shows "累计被投诉 3次".
        holder.cishu.setText("累计被投诉 "+mList.get(position).getCount()+"次");
        // The same mark string drives the pingfen icons below, so text and icons always show the
        // same value.
        holder.pingfen.setText(mList.get(position).getAveMark());
        // The anonymous type is followed by the fixed suffix "用户".
        holder.niming.setText(mList.get(position).getAnonymousType()+"用户");
        holder.name.setText(mList.get(position).getName());
        holder.date.setText(mList.get(position).getTime());
        holder.jianjie.setText(mList.get(position).getContent());

        // The average mark must equal the string "1" to "5" exactly. For "3", pingfen1 to pingfen3
        // get pingfen_lu; any other string leaves all five empty. All ten icons are first reset to
        // the empty colour of the layout, since a recycled row still shows its last marks. The mark
        // is also shown as plain text above.
        for (ImageView icon : new ImageView[]{holder.pingfen1, holder.pingfen2, holder.pingfen3, holder.pingfen4, holder.pingfen5,
                holder.xing, holder.xing2, holder.xing3, holder.xing4, holder.xing5}) {
            icon.setBackgroundColor(Color.parseColor("#DDDDDD"));
        }
        // getAveMark must not return null here, since equals is called on it and would throw a
        // NullPointerException.
        if(mList.get(position).getAveMark().equals("1")){
            holder.pingfen1.setBackgroundResource(R.mipmap.pingfen_lu);
        }else if(mList.get(position).getAveMark().equals("2")){
            holder.pingfen1.setBackgroundResource(R.mipmap.pingfen_lu);
            holder.pingfen2.setBackgroundResource(R.mipmap.pingfen_lu);
        }else if(mList.get(position).getAveMark().equals("3")){
            holder.pingfen1.setBackgroundResource(R.mipmap.pingfen_lu);
            holder.pingfen2.setBackgroundResource(R.mipmap.pingfen_lu);
            holder.pingfen3.setBackgroundResource(R.mipmap.pingfen_lu);
        }else if(mList.get(position).getAveMark().equals("4")){
            holder.pingfen1.setBackgroundResource(R.mipmap.pingfen_lu);
            holder.pingfen2.setBackgroundResource(R.mipmap.pingfen_lu);
            holder.pingfen3.setBackgroundResource(R.mipmap.pingfen_lu);
            holder.pingfen4.setBackgroundResource(R.mipmap.pingfen_lu);
        }else if(mList.get(position).getAveMark().equals("5")){
            holder.pingfen1.setBackgroundResource(R.mipmap.pingfen_lu);
            holder.pingfen2.setBackgroundResource(R.mipmap.pingfen_lu);
            holder.pingfen3.setBackgroundResource(R.mipmap.pingfen_lu);
            holder.pingfen4.setBackgroundResource(R.mipmap.pingfen_lu);
            holder.pingfen5.setBackgroundResource(R.mipmap.pingfen_lu);
        }


        // The level is read once and must not be null. Only the exact strings "1" to "5" light
        // icons: "4" lights xing to xing4, while "0", "6" or "3.0" leave all five at the reset
        // colour.
        String xingxing=mList.get(position).getLevel();
        if(xingxing.equals("1")){
            holder.xing.setBackgroundResource(R.mipmap.xing_man);
        }else if(xingxing.equals("2")){
            holder.xing.setBackgroundResource(R.mipmap.xing_man);
            holder.xing2.setBackgroundResource(R.mipmap.xing_man);
        }
        // The first two cases are an if/else pair and "3" to "5" are separate ifs, but the values
        // exclude one another, so at most one branch runs.
        if(xingxing.equals("3")){
            holder.xing.setBackgroundResource(R.mipmap.xing_man);
            holder.xing2.setBackgroundResource(R.mipmap.xing_man);
            holder.xing3.setBackgroundResource(R.mipmap.xing_man);
        }
        if(xingxing.equals("4")){
            holder.xing.setBackgroundResource(R.mipmap.xing_man);
            holder.xing2.setBackgroundResource(R.mipmap.xing_man);
            holder.xing3.setBackgroundResource(R.mipmap.xing_man);
            holder.xing4.setBackgroundResource(R.mipmap.xing_man);
        }
        if(xingxing.equals("5")){
            holder.xing.setBackgroundResource(R.mipmap.xing_man);
            holder.xing2.setBackgroundResource(R.mipmap.xing_man);
            holder.xing3.setBackgroundResource(R.mipmap.xing_man);
            holder.xing4.setBackgroundResource(R.mipmap.xing_man);
            holder.xing5.setBackgroundResource(R.mipmap.xing_man);
        }


        //加载图片
        Glide.with(mContext)
                .load("http://images.example/"+mList.get(position).getLogo())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.img);

        // A new listener is set on every bind and replaces the one from the row's previous
        // element. It captures position, so a tap reads the element at that index when clicked,
        // not the one bound earlier.
        holder.chakanxiangqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, heimingdanxq.class);
                Bundle bundle = new Bundle();
                // The "img" extra rebuilds the same logo URL passed to Glide, and "cishu" the same
                // complaint text as the row, so both screens show the same strings.
                bundle.putString("id", mList.get(position).getMerchantId());
                bundle.putString("img", "http://images.example/"+mList.get(position).getLogo());
                bundle.putString("cishu", "累计被投诉 "+mList.get(position).getCount()+"次");
                bundle.putString("pingfen", mList.get(position).getAveMark());
                bundle.putString("name", mList.get(position).getNameCn());
                intent.putExtras(bundle);
                // Started directly from mContext, so the detail screen opens on top of the screen
                // that hosts this list.
                mContext.startActivity(intent);

            }
        });
        return convertView;
    }
    /**
     * Holds one row's views: the logo, the five pingfen icons, the five xing icons and seven text
     * views.
     */
    private class ViewHolder{
        ImageView img;
        ImageView pingfen1,pingfen2,pingfen3,pingfen4,pingfen5;
        ImageView xing,xing2,xing3,xing4,xing5;
        TextView title,date;
        TextView cishu,pingfen,jianjie;
        TextView niming,name;
        TextView chakanxiangqing;
    }
}
