/*
 * Shows a list of user names, each row with the name and a selected or unselected icon. A new row
 * inflates one named layout and caches its two views in a UserNameViewHolder tag, and recycled
 * rows are only rebound. The list is held by reference with no setter, so changes mean editing
 * that same list and calling notifyDataSetChanged.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.bean.UserName;

import java.util.ArrayList;

public class UserNameAdapter extends BaseAdapter {
	
	private Context mContext;
	private ArrayList<UserName> list;
	
	public UserNameAdapter(Context context,ArrayList<UserName> list){
		this.mContext = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Caches the icon and name views found by name for reuse when the row is recycled.
	 */
	public class UserNameViewHolder{
		ImageView selectIcon;
		TextView nameView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserNameViewHolder holder = null;
		if(convertView ==null){
			convertView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_select_username");
			holder = new UserNameViewHolder();
			holder.selectIcon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_adapter_item_selectname_iv");
			holder.nameView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_adapter_item_selectname_tv_name");
			convertView.setTag(holder);
		}else{
			holder = (UserNameViewHolder) convertView.getTag();
		}
		
		UserName item = list.get(position);
		holder.nameView.setText(item.getUsername());
		
		// Only the exact string "1" counts as selected. The icon is set in both branches, so a
		// recycled row never keeps the previous item's selection state.
		if(item.getIsSelect().equals("1")){
			holder.selectIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_cxb_agreement_select"));
		}else{
			holder.selectIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_cxb_agreement_unselect"));
		}
		
		return convertView;
	}

}
