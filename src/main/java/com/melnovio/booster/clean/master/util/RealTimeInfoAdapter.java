/*
 * Feeds a list of RealTimeInfoModel rows into a list widget, one real_time_info layout per row.
 * getView inflates a row only when no recycled view is offered. It caches the row's child views in
 * a Holder tag, then copies the images, texts and progress from the model at that position.
 * updateView swaps in a new list and tells the widget to redraw.
 */
package com.melnovio.booster.clean.master.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnovio.booster.clean.master.R;

import java.util.ArrayList;

public class RealTimeInfoAdapter extends BaseAdapter {
	public ArrayList<RealTimeInfoModel> arrayList;
	Context cntxt;

	public RealTimeInfoAdapter(Context cntxt, ArrayList<RealTimeInfoModel> arrayList) {
		this.arrayList = arrayList;
		this.cntxt = cntxt;
	}

	/**
	 * This constructor leaves the list and the context null, so a list must come through
	 * updateView before getCount runs; getView also needs cntxt, which only the other constructor
	 * sets.
	 */
	public RealTimeInfoAdapter() {
	}

	public int getCount() {
		return arrayList.size();
	}

	public RealTimeInfoModel getItem(int position) {
		return arrayList.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids follow rows and not items when the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) 
		{
			LayoutInflater inflator = (LayoutInflater) cntxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null parent means the layout params on the XML's root are not
			// applied.
			convertView = inflator.inflate(R.layout.real_time_info,null);
			holder = new Holder();
			holder.infoImage = (ImageView) convertView.findViewById(R.id.imageViewInfoImage);
			holder.infoSource= (TextView) convertView.findViewById(R.id.textViewInfoSource);
			holder.infoValue = (TextView) convertView.findViewById(R.id.textViewInfoValue);
			holder.progressbar =(ProgressBar) convertView.findViewById(R.id.progressBar);
			holder.details= (ImageView) convertView.findViewById(R.id.imageViewDetails);
			convertView.setTag(holder);
		} else 
		{
			// A recycled row already carries its Holder, so no findViewById lookups are repeated.
			holder = (Holder) convertView.getTag();
		}

		holder.infoImage.setImageResource(arrayList.get(position).getInfoImage());
		holder.infoSource.setText(arrayList.get(position).getInfoSource());
		holder.infoValue.setText(arrayList.get(position).getInfoValue());
		holder.progressbar.setProgress(arrayList.get(position).getProgressValue());
		holder.details.setImageResource(arrayList.get(position).getDetailsImage());
		return convertView;
	}

	public class Holder {
		ImageView infoImage;
		TextView infoSource;
		TextView infoValue;
		ProgressBar progressbar;
		ImageView details;
	}

	/**
	 * The reference is kept as given, not copied, so later changes to the passed list appear on
	 * the next redraw.
	 */
	public void updateView(ArrayList<RealTimeInfoModel> list) 
	{
		this.arrayList = list;
		notifyDataSetChanged();
	}
}
