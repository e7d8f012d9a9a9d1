/*
 * Pages through a fixed list of prebuilt Views, where each page's key object is the View itself. A
 * View is added to the container when its page is instantiated and removed by position when
 * destroyed.
 */
package com.norlatro.layout.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter{

	private ArrayList<View> views;
	
	public ViewPagerAdapter(ArrayList<View> views){
		this.views = views;
	}
	
	@Override
	public int getCount() {
		if(views.isEmpty()){
			return 0;
		}else{
			return views.size();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A plain identity check is enough because instantiateItem returns the very View it added.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}
}
