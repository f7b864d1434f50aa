/*
 * Time picker built from three wheels in an inflated layout: a cyclic hour wheel formatted as two
 * digits for 0 to 23, a minute wheel limited to the values in minutes, and a fixed wheel that only
 * shows a colon between them. Hours are read and set as wheel positions directly. Minutes are
 * translated between a value and its position in the minutes array, so callers always work in real
 * minute values.
 */
package com.sylato.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zhishi.NVRIPC.R;

import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.WheelView;

public class CustomTimePicker extends FrameLayout {
	private WheelView hours;
	private WheelView mins;
	private WheelView divider;
	/**
	 * Only these two values are offered; the minute wheel's position indexes this array, so
	 * position 1 means 30 minutes.
	 */
	private final static Integer[] minutes = {0, 30};
	
	public CustomTimePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CustomTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomTimePicker(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		View view = View.inflate(getContext(), R.layout.custom_time_picker, null);
		addView(view);
		
		hours = (WheelView) view.findViewById(R.id.hour);
		MyNumericAdapter hourAdapter = new MyNumericAdapter(getContext(), 0, 23, "%02d");
		hours.setViewAdapter(hourAdapter);
		hours.setVisibleItems(3);
		hours.setWheelBackground(R.drawable.wheel_bg_holo);
		hours.setWheelForeground(R.drawable.wheel_val_holo);
		hours.setShadowColor(0, 0, 0);
		hours.setCyclic(true);
		// A tap on a visible item moves the wheel to that item, so users can pick by tapping as
		// well as by scrolling.
		hours.addClickingListener(new OnWheelClickedListener() {
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
			}
		});
		mins = (WheelView) view.findViewById(R.id.mins);
		// Unlike the hour wheel this one is not made cyclic, so it stops at 00 and 30.
		mins.setViewAdapter(new MyArrayWheelAdapter<Integer>(getContext(), minutes, "%02d"));
		mins.setVisibleItems(3);
		mins.setWheelBackground(R.drawable.wheel_bg_holo);
		mins.setWheelForeground(R.drawable.wheel_val_holo);
		mins.setShadowColor(0, 0, 0);
		mins.addClickingListener(new OnWheelClickedListener() {
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
			}
		});

		// The divider wheel has a single item and no click listener; it only keeps the colon
		// styled like the other wheels.
		divider = (WheelView) view.findViewById(R.id.divider);
		divider.setVisibleItems(3);
		divider.setViewAdapter(new MyArrayWheelAdapter<String>(getContext(), new String[] {":"}));
		divider.setWheelBackground(R.drawable.wheel_bg_holo);
		divider.setWheelForeground(R.drawable.wheel_val_holo);
		divider.setShadowColor(0, 0, 0);
	}
	
	/**
	 * The hour is the wheel's item index, which lines up with the 0 to 23 range given to the hour
	 * adapter.
	 */
	public int getCurrentHour() {
		return hours.getCurrentItem();
	}
	
	public void setCurrentHour(int hour) {
		hours.setCurrentItem(hour);
	}

	public int getCurrentMinute() {
		// Maps the wheel position back through minutes, so position 0 returns 0 and position 1
		// returns 30.
		return minutes[mins.getCurrentItem()];
	}


	/**
	 * Values not found in minutes leave index at 0: setCurrentMinute(30) selects position 1, while
	 * setCurrentMinute(15) selects 00.
	 */
	public void setCurrentMinute(int minute) {
		int index = 0;
		for (int i=0; i<minutes.length; i++)
		{
			if (minute == minutes[i])
				index = i;
		}
		mins.setCurrentItem(index);
	}
}
