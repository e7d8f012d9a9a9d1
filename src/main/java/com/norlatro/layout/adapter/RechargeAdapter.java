/*
 * Feeds a list view with recharge records, one row per RechargesInfo. A new row gets a layout
 * picked from the global screen orientation flag, and its child views are cached in a
 * RechargeViewHolder kept as the row's tag. Recycled rows reuse that holder and only rebind text,
 * colors and background. The list is held by reference and replaced wholesale through
 * setRechargeList, which triggers a redraw.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.bean.RechargesInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.Constants;

import java.util.ArrayList;

public class RechargeAdapter extends BaseAdapter {

	Context mContext;
	/**
	 * Backing list held by reference, not copied, so a caller that edits it must still call
	 * notifyDataSetChanged for the rows to update.
	 */
	ArrayList<RechargesInfo> rechargeList;

	public RechargeAdapter(ArrayList<RechargesInfo> rechargeList,
			Context context) {
		this.rechargeList = rechargeList;
		this.mContext = context;
	}

	/**
	 * Swaps the whole list and tells attached views to rebind, so rows already on screen go back
	 * through getView with the new data.
	 */
	public void setRechargeList(ArrayList<RechargesInfo> rechargeList) {
		this.rechargeList = rechargeList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rechargeList.size();
	}

	@Override
	public Object getItem(int position) {
		return rechargeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when the list is replaced or
		// reordered.
		return position;
	}

	/**
	 * Holds the child views found by name once, so a recycled row skips the lookups on every later
	 * bind.
	 */
	class RechargeViewHolder {
		LinearLayout bodyLayout;
		TextView rechargeNumView;
		TextView portView;
		TextView landView;
		TextView payTypeView;
		TextView timeView;
		TextView moneyView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RechargeViewHolder holder = null;
		// The orientation check only runs for a fresh row, so a recycled row keeps the layout it
		// was created with even if Constants.screenType changes later.
		if (convertView == null) {
			holder = new RechargeViewHolder();
			if(Constants.screenType==ScreenType.SCREEN_LAND){
				convertView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_adapter_trading_center_land");
			}else{
				convertView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_adapter_trading_center");
			}
			holder.bodyLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_llay_item_body");
			holder.rechargeNumView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_tv_recharges_num");
			holder.portView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_tv_pay_by_port");
			holder.landView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_tv_pay_by_land");
			holder.payTypeView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_tv_pay_");
			holder.timeView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_tv_time");
			holder.moneyView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_tv_money_and_type");
			convertView.setTag(holder);
		} else {
			holder = (RechargeViewHolder) convertView.getTag();
		}
		RechargesInfo rechargesInfo = rechargeList.get(position);
		holder.rechargeNumView.setText("订单号："+rechargesInfo.getRechargeOrder());
		holder.portView.setText(rechargesInfo.getBankName());
		holder.landView.setText(rechargesInfo.getBankName());
		holder.timeView.setText(rechargesInfo.getRechargeFinishTime());

		// Writing "1".equals(...) yields false for a null flag, so null falls into the else
		// branch. For example, flag "1" with amount "30" shows "+30" with the first color pair and
		// the pink background, and any other flag shows "-30" with the second pair and the blue
		// background.
		if ("1".equals(rechargesInfo.getIsCoinRecharge())) {
			holder.payTypeView.setText(rechargesInfo.getPidName()
					+ "充值");
			holder.moneyView.setText("+" + rechargesInfo.getRechargeAmount());
			// Both branches set the same four properties, so a recycled row never keeps the text
			// color or background of the item it showed before.
			holder.moneyView.setTextColor(0xffff895e);
			holder.bodyLayout.setBackgroundResource(ReflectResource.getInstance(mContext).getDrawableId("mixsdk_bg_trading_item_pink"));
			holder.landView.setTextColor(0xff958782);
		} else {
			holder.payTypeView.setText("《" + rechargesInfo.getPidName()
					+ "》" + "充值");
			holder.moneyView.setText("-" + rechargesInfo.getRechargeAmount());
			holder.moneyView.setTextColor(0xff4894ff);
			holder.bodyLayout.setBackgroundResource(ReflectResource.getInstance(mContext).getDrawableId("mixsdk_bg_trading_item_blue"));
			holder.landView.setTextColor(0xff757d90);
		}
		return convertView;
	}

}
