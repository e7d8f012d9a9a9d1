/*
 * Lists service-name applications with alias server name, apply time, a remark line and a status
 * icon. Each new row inflates one named layout and caches its views in a ServiceNameViewHolder
 * stored as the tag, and every getView call rebinds all fields. The status value picks the icon
 * and decides whether the remark line and its companion view are shown. setItems replaces the list
 * by reference and triggers a redraw.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.bean.welfare.ServiceNameItemInfo;

import java.util.ArrayList;

public class ServiceNameAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private Context mContext;
	/**
	 * Backing list held by reference, not copied.
	 */
	ArrayList<ServiceNameItemInfo> items;
	
	public ServiceNameAdapter(Context context, ArrayList<ServiceNameItemInfo> items){
		this.mContext = context;
		this.items = items;
	}
	
	/**
	 * Swaps the whole list and asks the attached view to rebind its visible rows.
	 */
	public void setItems(ArrayList<ServiceNameItemInfo> items){
		this.items = items;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Caches the row's child views found by name, so recycled rows skip the lookups.
	 */
	class ServiceNameViewHolder{
		TextView serviceNameView;
		TextView applyTimeView;
		TextView errMsgView;
		ImageView statusIcon;
		TextView tempView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServiceNameViewHolder holder = null;
		if(convertView==null){
			holder = new ServiceNameViewHolder();
			convertView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_apply_service_name");
			holder.serviceNameView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_welfare_service_name");
			holder.applyTimeView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_welfare_apply_time");
			holder.errMsgView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_welfare_err_msg");
			holder.tempView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_temp001");
			holder.statusIcon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_iv_welfare_status");
			convertView.setTag(holder);
		}else{
			holder = (ServiceNameViewHolder) convertView.getTag();
		}
		
		final ServiceNameItemInfo item = items.get(position);
		holder.serviceNameView.setText(item.getAliasServerName());
		holder.applyTimeView.setText(item.getApplyTime());
		// The remark text is filled for every row even though it is shown only for status 2.
		holder.errMsgView.setText("原因："+item.getRemark());
		// Both views are hidden first and only status 2 shows them again, so a recycled row that
		// once displayed a remark does not carry it over to an item with a different status.
		holder.tempView.setVisibility(View.GONE);
		holder.errMsgView.setVisibility(View.GONE);
		
		// For example, status 1 picks the _ytg icon, status 2 shows the remark and picks _ybh, and
		// any status outside 0 to 3 falls back to the same _dsh icon as 0.
		if(item.getStatus()==0){
			holder.statusIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_welfare_status_dsh"));
		}else if(item.getStatus()==1){
			holder.statusIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_welfare_status_ytg"));
		}else if(item.getStatus()==2){
			holder.tempView.setVisibility(View.VISIBLE);
			holder.errMsgView.setVisibility(View.VISIBLE);
			holder.statusIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_welfare_status_ybh"));
		}else if(item.getStatus()==3){
			holder.statusIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_welfare_status_yff"));
		}else{
			holder.statusIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_welfare_status_dsh"));
		}
		
		return convertView;
	}

}
