/*
 * Builds a horizontal row of five WheelViews, each backed by a MyNumericAdapter, and inserts it as
 * the first child of the host view. Wheel indexes map to values by fixed offsets: year index is
 * the year minus START_YEAR, month index is the 0-based month, day index is the day minus 1, hour
 * and minute are their own values. getTime reverses these offsets, so initDateTimePicker must run
 * before it, since getTime reads the wheels it creates.
 */
package kankan.wheel.widget.timewheeltools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sylato.widget.MyNumericAdapter;

import java.util.Calendar;
import java.util.Locale;

import kankan.wheel.widget.WheelView;

/**
 * Date and time picker of five wheels (year, month, day, hour, minute) placed in the given view.
 * getTime gives the picked moment as "yyyy-MM-dd HH:mm".
 */
public class WheelMain {

	private static final int START_YEAR = 1990;
	private static final int END_YEAR = 2100;

	/** Height of the screen in pixels; the wheels take a quarter of it. */
	public int screenheight;
	private final View view;
	private WheelView wvYear;
	private WheelView wvMonth;
	private WheelView wvDay;
	private WheelView wvHour;
	private WheelView wvMin;

	/**
	 * The wheels are added to view when it is a ViewGroup. type 0 is the only kind: date and
	 * time together.
	 */
	public WheelMain(View view, int type) {
		this.view = view;
	}

	/**
	 * Builds the wheels showing the moment; month counts from 0 like Calendar.MONTH.
	 */
	public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
		Context context = view.getContext();
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		// Only the year wheel does not wrap around; the year 2024 starts on index 34.
		wvYear = addWheel(row, new MyNumericAdapter(context, START_YEAR, END_YEAR, "%04d"), year - START_YEAR, false);
		wvMonth = addWheel(row, new MyNumericAdapter(context, 1, 12, "%02d"), month, true);
		// Day 15 selects index 14.
		wvDay = addWheel(row, new MyNumericAdapter(context, 1, 31, "%02d"), day - 1, true);
		wvHour = addWheel(row, new MyNumericAdapter(context, 0, 23, "%02d"), hour, true);
		wvMin = addWheel(row, new MyNumericAdapter(context, 0, 59, "%02d"), minute, true);
		if (view instanceof ViewGroup) {
			// With screenheight 1920 the row is 480 pixels high.
			int height = screenheight > 0 ? screenheight / 4 : ViewGroup.LayoutParams.WRAP_CONTENT;
			((ViewGroup) view).addView(row, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		}
	}

	private WheelView addWheel(LinearLayout row, MyNumericAdapter adapter, int current, boolean cyclic) {
		WheelView wheel = new WheelView(row.getContext());
		wheel.setViewAdapter(adapter);
		wheel.setCyclic(cyclic);
		wheel.setCurrentItem(current);
		// Zero width with weight 1 splits the row's width equally among the five wheels.
		row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		return wheel;
	}

	/**
	 * The picked moment as "yyyy-MM-dd HH:mm". A day past the end of the picked month becomes
	 * the month's last day (31 in April gives the 30th).
	 */
	public String getTime() {
		int year = START_YEAR + wvYear.getCurrentItem();
		int month = wvMonth.getCurrentItem();
		Calendar calendar = Calendar.getInstance();
		// clear resets every field, so only the year, the month and the first day set next decide
		// the month length.
		calendar.clear();
		calendar.set(year, month, 1);
		// For February 2023 the maximum is 28, so a day wheel on 31 gives 28.
		int day = Math.min(wvDay.getCurrentItem() + 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		// Locale.US keeps the digits ASCII whatever the device language.
		return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", year, month + 1, day,
				wvHour.getCurrentItem(), wvMin.getCurrentItem());
	}
}
