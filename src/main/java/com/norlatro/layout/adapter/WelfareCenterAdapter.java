/*
 * Lists welfare activities with name, activity time type and an optional status badge. A new row
 * inflates one named layout and caches its views in a WelfareCenterViewHolder tag, and each call
 * rebinds them. Begin status 5 or 10 shows a badge. Apply flag 1 appends a small red icon to the
 * name by covering a trailing space with an ImageSpan. There is no setter, and getWelfareList
 * returns the same list the adapter holds.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.bean.welfare.WelfareCenterItemBean;

import java.util.ArrayList;

public class WelfareCenterAdapter extends BaseAdapter {
	private Context mContext;
	ArrayList<WelfareCenterItemBean> welfareList;
	
	public WelfareCenterAdapter(ArrayList<WelfareCenterItemBean> welfareList,Context context){
		this.welfareList = welfareList;
		this.mContext = context;
	}
	@Override
	public int getCount() {
		return welfareList.size();
	}

	@Override
	public Object getItem(int position) {
		return welfareList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Caches the row's child views found by name for reuse when the row is recycled.
	 */
	class WelfareCenterViewHolder{
		TextView nameView;
		TextView timeView;
		TextView typeView;
		ImageView statusIcon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WelfareCenterViewHolder viewHolder = null;
		if(convertView==null){
			viewHolder = new WelfareCenterViewHolder();
			convertView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_welfare_center");
			viewHolder.nameView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_tv_welfare_name");
			viewHolder.timeView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_tv_welfare_time");
			viewHolder.typeView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_tv_welfare_type");
			viewHolder.statusIcon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_tv_welfare_status");
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (WelfareCenterViewHolder) convertView.getTag();
		}
		
		WelfareCenterItemBean item = welfareList.get(position);
		viewHolder.timeView.setText(item.getActiveTimeType());
		
		// Status 5 shows the redeem badge, 10 shows the _ygq badge, and any other value hides it.
		// Every branch sets visibility, so a recycled row's badge cannot linger.
		if(item.getActiveBeginStatus()==5){
			viewHolder.statusIcon.setVisibility(View.VISIBLE);
			viewHolder.statusIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_welfare_status_redeem"));
		}else if(item.getActiveBeginStatus()==10){
			viewHolder.statusIcon.setVisibility(View.VISIBLE);
			viewHolder.statusIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_welfare_status_ygq"));
		}else{
			viewHolder.statusIcon.setVisibility(View.GONE);
		}
		
		if(item.getApplyFlag()==0){
			viewHolder.nameView.setText(item.getActiveName());
		}else if(item.getApplyFlag()==1){
			
			// append a trailing space and replace it with the small red marker icon
			String activeName = item.getActiveName();
			// The added space is the one character the icon will cover. For example, "Gift"
			// becomes "Gift " with length 5, and the span covers index 4 to 5, so the name text
			// itself stays intact.
			SpannableString nameContent = new SpannableString(activeName+" ");
			int length = nameContent.length();
			
			Drawable iconDraw = ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_small_red");
			// An ImageSpan draws its drawable within that drawable's bounds, so they must be set
			// first. Here they are a fixed 17 by 30 pixels, not scaled for screen density.
			iconDraw.setBounds(0, 0,17,30);
			ImageSpan span = new ImageSpan(iconDraw,ImageSpan.ALIGN_BASELINE);
			// The span covers only the final character, the space that was added.
			nameContent.setSpan(span, length-1,length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			
			viewHolder.nameView.setText(nameContent);
		}
		
		return convertView;
	}
	
	/**
	 * Returns the live list the adapter renders, not a copy.
	 */
	public ArrayList<WelfareCenterItemBean> getWelfareList(){
		return welfareList;
	}

}
