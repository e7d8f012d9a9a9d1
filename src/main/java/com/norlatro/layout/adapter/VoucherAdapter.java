/*
 * Renders vouchers as list rows showing amount, name, expiry, scope, minimum-spend text and a
 * corner status badge. A new row inflates one named layout and caches its views in a
 * VoucherViewHolder tag, and recycled rows are only rebound. The status value picks the badge
 * drawable or hides the badge, and the expiry goes through DateUtils.formatDate. The minimum is
 * parsed as a number to choose between a threshold label and a no-threshold label. setVoucherList
 * swaps the list by reference and redraws.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.bean.VoucherInfo;
import com.norlatro.layout.util.DateUtils;

import java.util.ArrayList;

public class VoucherAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<VoucherInfo> voucherList;
	
	public VoucherAdapter(ArrayList<VoucherInfo> voucherList,Context context){
		this.voucherList = voucherList;
		this.mContext = context;
	}
	
	/**
	 * Replaces the list reference, not a copy, and makes the attached view rebind its rows.
	 */
	public void setVoucherList(ArrayList<VoucherInfo> voucherList) {
		this.voucherList = voucherList;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return voucherList.size();
	}

	@Override
	public Object getItem(int position) {
		return voucherList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	class UnusedViewHolder{
		TextView label;
	}
	
	/**
	 * Caches the six child views found by name so recycled rows skip the lookups.
	 */
	class VoucherViewHolder{
		TextView amountView;
		TextView nameView;
		TextView timeView;
		TextView areaView;
		TextView minimumView;
		ImageView statusIcon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		VoucherViewHolder viewHolder = null;
		
			if(convertView==null){
				viewHolder = new VoucherViewHolder();
				convertView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_adapter_item_voucher");
				viewHolder.amountView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_tv_voucher_money");
				viewHolder.nameView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_tv_name");
				viewHolder.timeView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_tv_time");
				viewHolder.areaView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_tv_usearea");
				viewHolder.minimumView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_tv_minimum");
				viewHolder.statusIcon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_iv_stauts");
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (VoucherViewHolder) convertView.getTag();
			}
			
			VoucherInfo voucherInfo = voucherList.get(position);
			// Status 1 shows the unused badge, 3 and 11 the used badge, 4 and 12 the expired
			// badge, 13 the useing badge and 14 the future badge. Status 2 and any unlisted value
			// hide it. Every branch sets visibility, so a recycled row's old badge cannot stay
			// visible.
			if(voucherInfo.getVoucherStatus()==1){
				viewHolder.statusIcon.setVisibility(View.VISIBLE);
				// The badge is drawn as the ImageView's background, not its image content.
				viewHolder.statusIcon.setBackgroundResource(ReflectResource.getInstance(mContext).getDrawableId("mixsdk_ic_subscript_unused"));
			} else if (voucherInfo.getVoucherStatus()==2) {
				viewHolder.statusIcon.setVisibility(View.GONE);
			} else if (voucherInfo.getVoucherStatus()==3) {
				viewHolder.statusIcon.setVisibility(View.VISIBLE);
				viewHolder.statusIcon.setBackgroundResource(ReflectResource.getInstance(mContext).getDrawableId("mixsdk_ic_subscript_used"));
			} else if (voucherInfo.getVoucherStatus()==4) {
				viewHolder.statusIcon.setVisibility(View.VISIBLE);
				viewHolder.statusIcon.setBackgroundResource(ReflectResource.getInstance(mContext).getDrawableId("mixsdk_ic_subscript_expired"));
			} else if (voucherInfo.getVoucherStatus()==11) {
				viewHolder.statusIcon.setVisibility(View.VISIBLE);
				viewHolder.statusIcon.setBackgroundResource(ReflectResource.getInstance(mContext).getDrawableId("mixsdk_ic_subscript_used"));
			} else if (voucherInfo.getVoucherStatus()==12) {
				viewHolder.statusIcon.setVisibility(View.VISIBLE);
				viewHolder.statusIcon.setBackgroundResource(ReflectResource.getInstance(mContext).getDrawableId("mixsdk_ic_subscript_expired"));
			} else if (voucherInfo.getVoucherStatus()==13) {
				viewHolder.statusIcon.setVisibility(View.VISIBLE);
				viewHolder.statusIcon.setBackgroundResource(ReflectResource.getInstance(mContext).getDrawableId("mixsdk_ic_subscript_useing"));
			} else if (voucherInfo.getVoucherStatus()==14) {
				viewHolder.statusIcon.setVisibility(View.VISIBLE);
				viewHolder.statusIcon.setBackgroundResource(ReflectResource.getInstance(mContext).getDrawableId("mixsdk_ic_subscript_future"));
			} else {
				viewHolder.statusIcon.setVisibility(View.GONE);
			}
			
			viewHolder.amountView.setText(voucherInfo.getTypeAmount());
			viewHolder.nameView.setText(voucherInfo.getTypeName());
			// The label and the formatted end time are built in a StringBuffer and passed to
			// setText as a CharSequence.
			viewHolder.timeView.setText(new StringBuffer().append("截至:").append(DateUtils.formatDate(voucherInfo.getTypeEtime())));
			viewHolder.areaView.setText(new StringBuffer().append("适用范围:").append(voucherInfo.getTypeSid()));
			// A null or empty minimum counts as 0, since TextUtils.isEmpty treats null as empty.
			// Otherwise Double.valueOf parses it and throws NumberFormatException on non-numeric
			// text. For example, "50" parses to 50.0 and takes the threshold branch, while "0" or
			// "" takes the no-threshold branch.
			double minimumNum = TextUtils.isEmpty(voucherInfo.getTypeMinimum())?0:Double.valueOf(voucherInfo.getTypeMinimum());
			if(minimumNum>0){
				// The raw string is appended, not the parsed number, so "50.00" is shown as
				// "50.00".
				viewHolder.minimumView.setText(new StringBuffer().append("满").append(voucherInfo.getTypeMinimum()).append("元可用"));
			}else{
				viewHolder.minimumView.setText("无门槛");
			}
		
		return convertView;
	}

}
