/*
 * Draws a horizontally scrolling timeline ruler with major and minor tick marks, time or date
 * labels, and vertical event marks taken from two minute-per-bit bitmaps: one for recordings and
 * one for alarms. timeUnit picks one of three zoom levels. The zoom level sets the measured width,
 * the spacing of the ticks and how many pixels each bitmap bit takes. onMeasure sizes the view
 * from the display width, viewDayLong and timeUnit, and onDraw hands the actual size to
 * drawScaleLine. The shown day lives in currentYear/currentMonth/currentDay. getTheDayStartTime
 * turns that day into epoch seconds, and subtracting a bitmap's starttime from it picks the first
 * byte and bit to draw. The data setters and setCurrentShowEventType request a redraw.
 */
package com.view.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.sylato.bean.BitMapTimeData;
import com.sylato.util.LogHelper;
import com.sylato.util.UIFuntionUtil;
import com.zhishi.NVRIPC.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class MyVelbeVoView extends View {

	public static final String ALL_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Seconds per day; used to step back one day when labelling a midnight tick, and as the
	 * modulus that detects midnight.
	 */
	public static final int DAYTIMESEC = 86400;
	public static final String DAY_FORMAT = "MM/dd";

	/**
	 * Zoom levels. At 12MIN each major tick is 10 minutes, at 1HOUR it is 1 hour, and at 6HOUR it
	 * is 6 hours; four major ticks span one display width.
	 */
	private static final int TIMEUNIT12MIN = 0;
	private static final int TIMEUNIT1HOUR = 1;
	private static final int TIMEUNIT6HOUR = 2;
	private static final int TEXT_SIZE = 12;
	private static final float SHOW_PIX_TIME = 60;
	/**
	 * Used both as six hours and as six major ticks per hour in 12MIN mode; label and event
	 * offsets are built from it.
	 */
	private static final int SHOW_HIDEHOUR_TIME = 6;
	private static final int SHOW_HOUR_TIME = 30;
	private static final int SCREEN_SHOW_DIVIDER_NUM = 4;
	private static final int SHOWTIME_DIVIDER = 1;

	Context context;

	/**
	 * -1 draws both bitmaps, 0 or 2 draws only the recording bitmap, and 13 draws only the alarm
	 * bitmap; any other value draws neither.
	 */
	private byte currentShowEventType;

	int currentYear;
	int currentMonth;// start from 1
	int currentDay;

	int currentHour;
	int currentMinute;
	int currentSecond;
	int currentTime;
	int mScreenHigh;
	int mScreenWitdh;
	int mScreenHeigh;
	private float mDensity;

	float mWidth;
	int mHeight;

	/**
	 * Pixel spacing of major ticks; recomputed in onMeasure as a quarter of the display width.
	 */
	float nodeWidth = 120;// 节点宽度
	BitMapTimeData mNoteInfoData = new BitMapTimeData();
	BitMapTimeData mNoteInfoAlarmData = new BitMapTimeData();

	float nodeSmallWidth = 120;// 节点宽度
	float frameScreenWidth = 0;

	/**
	 * Number of days the ruler covers; widens the measured width and moves getTheDayStartTime back
	 * by (viewDayLong - 1) days.
	 */
	private int viewDayLong = 1;// 自定义view显示的天数
	private int PIX_EVENT_MAGTOP = 10;// 事件线距离刻度尺顶部的距离（乘以density）

	private int ITEM_MAX_HEIGHT;// px
	private int ITEM_MAX_HEIGHT_STARTY;
	private int ITEM_MIN_HEIGHT = 20;
	private int ITEM_MIN_HEIGHT_STARTY = 20;
	int timeUnit = TIMEUNIT12MIN;
	/**
	 * Major ticks per six hours: 36, 6 or 1 for the three zoom levels; it scales the measured
	 * width.
	 */
	private int SCREEN_SHOW_HOURNODE_DIVIDER_NUM = 1;

	public static int getShowHidehourTime() {
		return SHOW_HIDEHOUR_TIME;
	}

	public int getSCREEN_SHOW_HOURNODE_DIVIDER_NUM() {
		return SCREEN_SHOW_HOURNODE_DIVIDER_NUM;
	}

	public int getViewDayLong() {
		return viewDayLong;
	}

	public void setViewDayLong(int viewDayLong) {
		// Values of zero or below become 1. The new width is only used when onMeasure runs again.
		this.viewDayLong = viewDayLong <= 0 ? 1 : viewDayLong;
	}

	public int getCurrentMonth() {
		return currentMonth;
	}

	public void setCurrentMonth(int currentMonth) {
		this.currentMonth = currentMonth;
		// The computed day start is only logged; the setters for year, month and day store the
		// field and neither keep that value nor request a redraw.
		String dayString = String.format("%d-%d-%d 00:00:00", currentYear, currentMonth, currentDay);
		int dayStartTime = (int) (getLongTimeDefault(dayString )/1000);
		LogHelper.d("","getLongTimeDefault   dayStartTime ="+dayStartTime+"  dayString:"+dayString);
	}

	public int getCurrentDay() {
		return currentDay;
	}

	public void setCurrentDay(int currentDay) {
		this.currentDay = currentDay;
		String dayString = String.format("%d-%d-%d 00:00:00", currentYear, currentMonth, currentDay);
		int dayStartTime = (int) (getLongTimeDefault(dayString )/1000);
		LogHelper.d("","getLongTimeDefault   dayStartTime ="+dayStartTime+"  dayString:"+dayString);
	}

	public int getCurrentYear() {
		return currentYear;
	}

	public void setCurrentYear(int currentYear) {
		this.currentYear = currentYear;
		String dayString = String.format("%d-%d-%d 00:00:00", currentYear, currentMonth, currentDay);
		int dayStartTime = (int) (getLongTimeDefault(dayString )/1000);
		LogHelper.d("","getLongTimeDefault   dayStartTime ="+dayStartTime+"  dayString:"+dayString);
	}

	public int getTimeUnit() {
		return timeUnit;
	}

	/**
	 * SCREEN_SHOW_HOURNODE_DIVIDER_NUM is not updated here; it is only recomputed in onMeasure.
	 */
	public void setTimeUnit(int timeUnit) {
		this.timeUnit = timeUnit;
	}

	public float getNodeWidthHide() {
		return nodeWidth;
	}

	public MyVelbeVoView(Context context, int timeUnit) {
		super(context);
		this.context = context;
		this.timeUnit = timeUnit;
		// Placeholder height until onDraw reads the real one.
		mHeight = 300;
		if (timeUnit == TIMEUNIT12MIN) {
			SCREEN_SHOW_HOURNODE_DIVIDER_NUM = 36;
		} else if (timeUnit == TIMEUNIT1HOUR) {
			SCREEN_SHOW_HOURNODE_DIVIDER_NUM = 6;
		} else {
			SCREEN_SHOW_HOURNODE_DIVIDER_NUM = 1;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// 获取屏幕分辨率
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		// Width comes from the default display, not from widthMeasureSpec, so tick spacing tracks
		// the display width whatever the parent allows.
		mScreenWitdh = wm.getDefaultDisplay().getWidth();
		mScreenHeigh = wm.getDefaultDisplay().getHeight();

		nodeWidth = mScreenWitdh / (float) SCREEN_SHOW_DIVIDER_NUM;
		nodeSmallWidth = nodeWidth / 5;

		if (timeUnit == TIMEUNIT12MIN) {
			SCREEN_SHOW_HOURNODE_DIVIDER_NUM = 36;
		} else if (timeUnit == TIMEUNIT1HOUR) {
			SCREEN_SHOW_HOURNODE_DIVIDER_NUM = 6;
		} else {
			SCREEN_SHOW_HOURNODE_DIVIDER_NUM = 1;
		}

		// Width = (hours / 6) / 4 screens per six hours x divider x display width. At 12MIN with
		// one day: (24+6)/6 = 5, 5/4 x 36 = 45 screens of 40 minutes, which is 30 hours. At 1HOUR:
		// 5/4 x 6 = 7.5 screens of 4 hours, also 30 hours. At 6HOUR: (24+24)/6 = 8, 8/4 x 1 = 2
		// screens of 24 hours, which is 48 hours.
		if (timeUnit == TIMEUNIT12MIN || timeUnit == TIMEUNIT1HOUR)
			setMeasuredDimension((int) ((viewDayLong * 24 + 6) / 6 / (float) SCREEN_SHOW_DIVIDER_NUM
					* SCREEN_SHOW_HOURNODE_DIVIDER_NUM * mScreenWitdh), heightMeasureSpec);
		else
			setMeasuredDimension((int) ((viewDayLong * 24 + 24) / 6 / (float) SCREEN_SHOW_DIVIDER_NUM
					* SCREEN_SHOW_HOURNODE_DIVIDER_NUM * mScreenWitdh), heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// mDensity is only set here, so text size and dp offsets in onDraw rely on a layout pass
		// having run first.
		mDensity = getContext().getResources().getDisplayMetrics().density;

		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mWidth = getWidth();
		mHeight = getHeight();
		drawScaleLine(canvas);
	}

	private void drawScaleLine(Canvas canvas) {
		// Tick and label positions are fractions of the current height, recomputed on every draw.
		// Minor ticks use mHeight/6 and major ticks use mHeight/4, so major ticks are longer.
		ITEM_MAX_HEIGHT = mHeight * 5 / 7;// px
		ITEM_MIN_HEIGHT = mHeight * 2 / 7;
		ITEM_MIN_HEIGHT_STARTY = (int) (mHeight / 4.0f);// px
		ITEM_MAX_HEIGHT_STARTY = (int) (mHeight / 6.0f);

		Paint linePaint = new Paint();
		linePaint.setStrokeWidth(2);
		if((UIFuntionUtil.isKeeperplus())) {
			linePaint.setColor(context.getResources().getColor(R.color.bg5));
		}else {
			linePaint.setColor(context.getResources().getColor(R.color.color_less_text_timeline));
		}


		// Fractional count; the loop below rounds it up, so a partly visible tick is still drawn.
		float sizecount = mWidth / nodeWidth;
		TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(TEXT_SIZE * mDensity);
		if((UIFuntionUtil.isKeeperplus())) {
			textPaint.setColor(context.getResources().getColor(R.color.bg5));
		}else {
			textPaint.setColor(context.getResources().getColor(R.color.color_less_text_timeline));
		}

		TextPaint datePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		datePaint.setTextSize(TEXT_SIZE * mDensity);
		datePaint.setColor(Color.rgb(255, 125, 0));

		// Base for midnight date labels; with viewDayLong above 1 it already lies that many days
		// minus one before the shown day.
		int TodayStartTimeInSec = getTheDayStartTime();
		int startbit = 0;

		/** 通过时间戳和byte数组位图画连续事件 */
		Paint eventpaint = new Paint();// 有事件的实心线
		eventpaint.setStrokeWidth(2);
		if((UIFuntionUtil.isKeeperplus())) {
			eventpaint.setColor(context.getResources().getColor(R.color.skin_text_color));
		}else {
			eventpaint.setColor(context.getResources().getColor(R.color.color_less_blue_timeline));
		}
		if (mNoteInfoData != null
				&& (currentShowEventType == -1 || currentShowEventType == 2 || currentShowEventType == 0)) {
			int mStartTime = mNoteInfoData.starttime;// 账本的开始时间
			// Seconds from the bitmap's start to the ruler's day start. When the value is
			// positive, one bit per minute gives the first byte and bit. For example, 90000 s
			// gives bit 1500, which is byte 187, bit 4. When the value is zero or negative,
			// drawing begins at byte 0, bit 0, and the bitmap's first bit is placed at the
			// day-start position.
			int mNoTodaySec = getTheDayStartTime() - mStartTime;// 今天开始时间-账本开始时间=今天开始到账本开始的时间差（秒数）
			int mNoTodaybit = 0;
			int starti = mNoTodaybit / 8;
			startbit = mNoTodaybit % 8;
			if (mNoTodaySec > 0) {
				// 每一位代表一分钟
				mNoTodaybit = mNoTodaySec / 60;

				starti = mNoTodaybit / 8;
				startbit = mNoTodaybit % 8;
			}
			int bitmap;
			boolean isfirst = true;
			float bitWidth;

			// Pixels per bit. At 12MIN it is display/40, so 10 bits fill one major tick of 10
			// minutes. At 1HOUR it is display/240, so 60 bits fill one hour tick. At 6HOUR it is
			// display/1440 x 8, which is the width of one byte (8 minutes).
			if (timeUnit == TIMEUNIT12MIN)
				bitWidth = (float) mScreenWitdh / 40f;
			else if (timeUnit == TIMEUNIT1HOUR)
				bitWidth = (float) mScreenWitdh / 240f;
			else
				bitWidth = (float) mScreenWitdh / 1440 * 8;

			// Stroke width equals one bit, so adjacent set bits join into a solid bar.
			eventpaint.setStrokeWidth(bitWidth);

			for (int i = starti; i < mNoteInfoData.bytes; i++) {
				if (timeUnit != TIMEUNIT6HOUR) {
					int bit = 0;
					// Only the first byte starts mid-byte at startbit; every later byte starts at
					// bit 0.
					if (isfirst) {
						isfirst = false;
						bit = startbit;
					}
					for (; bit < 8; bit++) {
						// Bits are read most significant first: bit 0 of a byte is shift 7.
						bitmap = (mNoteInfoData.dataBitMap[i] >> (7 - bit)) & 0x1;
						if (bitmap == 1) {
							if (timeUnit == TIMEUNIT12MIN) {
								// 18 major ticks of 10 minutes is 3 hours, matching the first
								// label 21:00. The bit at startbit lands one bit width after that
								// offset, and each later bit adds one more bit width.
								float pxdraw = getNodeWidthHide() * 6 / 2.0f * (SHOW_HIDEHOUR_TIME)
										+ ((i - starti) * 8f + (bit + 1)) * bitWidth - startbit * bitWidth;// px
								float startY;
								float stopY;
								if(UIFuntionUtil.isKeeperplus()){
									 startY = PIX_EVENT_MAGTOP * mDensity;
									 stopY = mHeight/2;
								}else{
									 startY = PIX_EVENT_MAGTOP * mDensity;
									 stopY = mHeight - getPaddingBottom() - ITEM_MAX_HEIGHT_STARTY
											- PIX_EVENT_MAGTOP * mDensity;
								}
								canvas.drawLine(pxdraw, startY, pxdraw,
										stopY, eventpaint);// 线
							} else if (timeUnit == TIMEUNIT1HOUR) {
								// 3 one-hour ticks, so the day start falls on the 00:00 label.
								float pxdraw = getNodeWidthHide() * 3 + ((i - starti) * 8f + (bit + 1)) * bitWidth
										- startbit * bitWidth;// px
								float startY;
								float stopY;
								if(UIFuntionUtil.isKeeperplus()){
									startY = PIX_EVENT_MAGTOP * mDensity;
									stopY = mHeight/2;
								}else{
									startY = PIX_EVENT_MAGTOP * mDensity;
									stopY = mHeight - getPaddingBottom() - ITEM_MAX_HEIGHT_STARTY
											- PIX_EVENT_MAGTOP * mDensity;
								}

								canvas.drawLine(pxdraw, startY, pxdraw, stopY, eventpaint);// 线
							}

						}
					}
				} else {
					if (mNoteInfoData.dataBitMap[i] != 0) {
						// At 6HOUR a whole byte becomes one mark, drawn if any of its bits is set.
						// The offset of 2 ticks (12 hours) puts the day start on the 00:00 label,
						// and startbit is ignored.
						float pxdraw = getNodeWidthHide() * 2 + (i - starti) * bitWidth;
						float startY;
						float stopY;
						if(UIFuntionUtil.isKeeperplus()){
							startY = PIX_EVENT_MAGTOP * mDensity;
							stopY = mHeight/2;
						}else{
							startY = PIX_EVENT_MAGTOP * mDensity;
							stopY = mHeight - getPaddingBottom() - ITEM_MAX_HEIGHT_STARTY
									- PIX_EVENT_MAGTOP * mDensity;
						}
						canvas.drawLine(pxdraw, startY, pxdraw, stopY, eventpaint);// 线
					}
				}
			}

		}

		Paint eventAlarmpaint = new Paint();// 报警事件的实心线
		eventAlarmpaint.setStrokeWidth(2);
		eventAlarmpaint.setColor(context.getResources().getColor(R.color.color_less_alarm_timeline));
		// Same placement as the recording bitmap, but driven by the alarm data and drawn on top of
		// it, with its own color and type filter.
		if (mNoteInfoAlarmData != null && (currentShowEventType == -1 || currentShowEventType == 13)) {
			int mStartTime = mNoteInfoAlarmData.starttime;// 账本的开始时间
			int mNoTodaySec = getTheDayStartTime() - mStartTime;// 今天开始时间-账本开始时间=今天开始到账本开始的时间差（秒数）
			int mNoTodaybit = 0;
			int starti = mNoTodaybit / 8;
			startbit = mNoTodaybit % 8;
			if (mNoTodaySec > 0) {
				mNoTodaybit = mNoTodaySec / 60;

				starti = mNoTodaybit / 8;
				startbit = mNoTodaybit % 8;
			}
			int bitmap;
			boolean isfirst = true;
			float bitWidth;

			if (timeUnit == TIMEUNIT12MIN)
				bitWidth = (float) mScreenWitdh / 40f;
			else if (timeUnit == TIMEUNIT1HOUR)
				bitWidth = (float) mScreenWitdh / 240f;
			else
				bitWidth = (float) mScreenWitdh / 1440 * 8;

			eventAlarmpaint.setStrokeWidth(bitWidth);

			for (int i = starti; i < mNoteInfoAlarmData.bytes; i++) {
				if (timeUnit != TIMEUNIT6HOUR) {
					int bit = 0;
					if (isfirst) {
						isfirst = false;
						bit = startbit;
					}
					for (; bit < 8; bit++) {
						bitmap = (mNoteInfoAlarmData.dataBitMap[i] >> (7 - bit)) & 0x1;

						if (bitmap == 1) {
							if (timeUnit == TIMEUNIT12MIN) {
								float pxdraw = getNodeWidthHide() * 6 / 2.0f * (SHOW_HIDEHOUR_TIME)
										+ ((i - starti) * 8f + (bit + 1)) * bitWidth - startbit * bitWidth;// px
								float startY;
								float stopY;
								if(UIFuntionUtil.isKeeperplus()){
									// With isKeeperplus at 12MIN, alarm marks start from the top
									// edge, not from the dp margin.
									startY = 0;
									stopY = mHeight/2;
								}else{
									startY = PIX_EVENT_MAGTOP * mDensity;
									stopY = mHeight - getPaddingBottom() - ITEM_MAX_HEIGHT_STARTY
											- PIX_EVENT_MAGTOP * mDensity;
								}

								canvas.drawLine(pxdraw, startY, pxdraw,
										stopY, eventAlarmpaint);// 线
							} else if (timeUnit == TIMEUNIT1HOUR) {
								float pxdraw = getNodeWidthHide() * 3 + ((i - starti) * 8f + (bit + 1)) * bitWidth
										- startbit * bitWidth;// px
								float startY;
								float stopY;
								if(UIFuntionUtil.isKeeperplus()){
									startY = PIX_EVENT_MAGTOP * mDensity;
									stopY = mHeight/2;
								}else{
									startY = PIX_EVENT_MAGTOP * mDensity;
									stopY = mHeight - getPaddingBottom() - ITEM_MAX_HEIGHT_STARTY
											- PIX_EVENT_MAGTOP * mDensity;
								}

								canvas.drawLine(pxdraw, startY, pxdraw, stopY, eventAlarmpaint);// 线
							}

						}
					}
				} else {
					if (mNoteInfoAlarmData.dataBitMap[i] != 0) {
						float pxdraw = getNodeWidthHide() * 2 + (i - starti) * bitWidth;
						float startY;
						float stopY;
						if(UIFuntionUtil.isKeeperplus()){
							startY = PIX_EVENT_MAGTOP * mDensity;
							stopY = mHeight/2;
						}else{
							startY = PIX_EVENT_MAGTOP * mDensity;
							stopY = mHeight - getPaddingBottom() - ITEM_MAX_HEIGHT_STARTY
									- PIX_EVENT_MAGTOP * mDensity;
						}
						canvas.drawLine(pxdraw, startY, pxdraw, stopY, eventAlarmpaint);// 线
					}
				}
			}

		}

		// Each major tick is drawn twice: once down from the top and once up from the bottom,
		// leaving the middle band for labels and events.
		for (int i = 0; i < sizecount; i++) {
			canvas.drawLine(nodeWidth * i, 0, nodeWidth * i,
					getPaddingTop() + ITEM_MIN_HEIGHT_STARTY - 5 * mDensity,
					linePaint);
			canvas.drawLine(
					nodeWidth * i,
					mHeight,
					nodeWidth * i,
					mHeight
							- (getPaddingTop() + ITEM_MIN_HEIGHT_STARTY - 5 * mDensity),
					linePaint);

			// Label x is shifted left by half a minor step so the text sits roughly centered on
			// its tick.
			float textlocation = mHeight - getPaddingBottom()
					- ITEM_MAX_HEIGHT_STARTY - 2	* mDensity;// 时间下移
			if (timeUnit == TIMEUNIT12MIN) {
				if (mNoteInfoData != null) {
					// The hour is (i/6 + 21) % 24 and the minute part is (i x 600) % 3600. For
					// example, i = 20 gives hour 0 and 1200 s, so cal prints 00:20. At i = 18 the
					// value is 0, a midnight, so the date is drawn instead.
					int second = ((i / SHOW_HIDEHOUR_TIME + SHOW_HIDEHOUR_TIME + ((int) (SHOW_HOUR_TIME / 2))) % 24)
							* 3600 + (i * 10 * 60) % 3600;
					if (second % (DAYTIMESEC / SHOWTIME_DIVIDER) == 0) {
						// Adds the tick's hour index (24 at i = 18) to the day start and subtracts
						// a day, which yields the day start itself, labelled MM/dd in orange.
						String date = getLocalTimeMMdd(TodayStartTimeInSec
								+ (i / SHOW_HIDEHOUR_TIME + SHOW_HIDEHOUR_TIME + ((int) (SHOW_HOUR_TIME / 2))) * 3600
								- DAYTIMESEC);
						canvas.drawText(date, nodeWidth * i - nodeSmallWidth / 2, textlocation, datePaint);
					} else {
						canvas.drawText(cal(second), nodeWidth * i - nodeSmallWidth / 2, textlocation, textPaint);
					}
				} else {
					canvas.drawText(cal(((i / SHOW_HIDEHOUR_TIME + SHOW_HIDEHOUR_TIME + ((int) (SHOW_HOUR_TIME / 2))) % 24)
							* 3600 + (i * 10 * 60) % 3600), nodeWidth * i - nodeSmallWidth / 2, textlocation, textPaint);
				}
			}
			else if (timeUnit == TIMEUNIT1HOUR) {
				if (mNoteInfoData != null) {
					// The first label is 21:00; tick 3 is midnight.
					int second = ((i + SHOW_HIDEHOUR_TIME + ((int) (SHOW_HOUR_TIME / 2))) % 24) * 3600;
					if (second % (DAYTIMESEC / SHOWTIME_DIVIDER) == 0) {
						String date = getLocalTimeMMdd(TodayStartTimeInSec
								+ (i + SHOW_HIDEHOUR_TIME + ((int) (SHOW_HOUR_TIME / 2))) * 3600 - DAYTIMESEC);
						canvas.drawText(date, nodeWidth * i - nodeSmallWidth / 2, textlocation, datePaint);
					} else {
						canvas.drawText(cal(second), nodeWidth * i - nodeSmallWidth / 2, textlocation, textPaint);
					}
				} else {
					canvas.drawText(cal(((i + SHOW_HIDEHOUR_TIME + ((int) (SHOW_HOUR_TIME / 2))) % 24) * 3600),
							nodeWidth * i - nodeSmallWidth / 2, textlocation, textPaint);
				}
			} else {

				if (mNoteInfoData != null) {
					// Tick i shows (6i + 12) % 24, so tick 2 is the midnight date label.
					int second = ((i * SHOW_HIDEHOUR_TIME + SHOW_HIDEHOUR_TIME + SHOW_HIDEHOUR_TIME) % 24) * 3600;
					if (second % (DAYTIMESEC / SHOWTIME_DIVIDER) == 0) {
						String date = getLocalTimeMMdd(TodayStartTimeInSec
								+ (i * SHOW_HIDEHOUR_TIME + SHOW_HIDEHOUR_TIME + SHOW_HIDEHOUR_TIME) * 3600 - DAYTIMESEC);
						Log.d("", "second =" + date);
						canvas.drawText(date, nodeWidth * i - nodeSmallWidth / 2, textlocation, datePaint);
					} else {
						canvas.drawText(cal(second), nodeWidth * i - nodeSmallWidth / 2, textlocation, textPaint);
					}
				} else {
					canvas.drawText(cal(((i * SHOW_HIDEHOUR_TIME + SHOW_HIDEHOUR_TIME + SHOW_HIDEHOUR_TIME) % 24) * 3600),
							nodeWidth * i - nodeSmallWidth / 2, textlocation, textPaint);
				}
			}

		}

		// Mutates the shared linePaint, so minor ticks must be drawn after the major ones.
		linePaint.setStrokeWidth(1);
		float sizecountsmall = mWidth / nodeSmallWidth;
		// Minor ticks every fifth of a major tick: 2 minutes, 12 minutes or 72 minutes, depending
		// on the zoom level.
		for (int i = 0; i < sizecountsmall; i++) {
			canvas.drawLine(nodeSmallWidth * i, 0, nodeSmallWidth * i,
					getPaddingTop() + ITEM_MAX_HEIGHT_STARTY - 5 * mDensity,
					linePaint);
			canvas.drawLine(nodeSmallWidth * i, mHeight, nodeSmallWidth
					* i, mHeight
					- (getPaddingTop() + ITEM_MAX_HEIGHT_STARTY - 5
							* mDensity), linePaint);
		}
	}

	/**
	 * 返回当天的23:59:59unix时间值（秒）
	 * 
	 * @return
	 */
	public int getTheDayEndTime() {
		String day;
		// A year of 0 means no date has been set; the date is filled from the current local date
		// and kept for later calls.
		if (currentYear == 0) {
			Time time = new Time();
			time.setToNow();
			currentYear = time.year;
			currentMonth = time.month + 1;
			currentDay = time.monthDay;
		}

		// Fields are not zero-padded; the parse below accepts single-digit month and day.
		day = String.format("%d-%d-%d 23:59:59", currentYear, currentMonth, currentDay);
		int dayEndTime = (int) (getLongTimeDefault(day )/1000);

		return dayEndTime;
	}

	/**
	 * 返回当天的00:00:00unix时间值（秒），减去显示的额外天数
	 * 
	 * @return
	 */
	public int getTheDayStartTime() {
		String day;
		if (currentYear == 0) {
			Time time = new Time();
			time.setToNow();
			currentYear = time.year;
			currentMonth = time.month + 1;
			currentDay = time.monthDay;
		}
		day = String.format("%d-%d-%d 00:00:00", currentYear, currentMonth, currentDay);
		int dayStartTime = (int) (getLongTimeDefault(day )/1000);
		// For example, with viewDayLong = 3 the result is two days before midnight of the current
		// day.
		int realDayStartTime = dayStartTime - (viewDayLong - 1) * 86400;
		return realDayStartTime;
	}

	/**
	 * Parses in the device's default time zone and returns milliseconds. On any parse failure it
	 * returns 0, so callers dividing by 1000 get epoch 0.
	 */
	public static long getLongTimeDefault(String time) {
		long l = 0;
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = dateFormat.parse(time);
			l = date.getTime();
		} catch (Exception e) {
			
		}
		return l;
	}

	/**
	 * Formats seconds as zero-padded "HH:mm", with hours wrapped at 24. For example, 45000 gives
	 * remainder 1800, h = 12 and d = 30, so the result is "12:30". The seconds value it computes
	 * is not part of the returned text.
	 */
	public static String cal(int second) {
		int h = 0;
		int d = 0;
		int s = 0;
		int temp = second % 3600;
		if (second >= 3600) {
			h = second / 3600 % 24;
			if (temp != 0) {
				if (temp > 60) {
					d = temp / 60;
					if (temp % 60 != 0) {
						s = temp % 60;
					}
				} else {
					s = temp;
				}
			}
		} else {
			d = second / 60;
			if (second % 60 != 0) {
				s = second % 60;
			}
		}
		String sh, sd, ss;
		if (h < 10)
			sh = "0" + h;
		else
			sh = "" + h;
		if (d < 10)
			sd = "0" + d;
		else
			sd = "" + d;
		if (s < 10)
			ss = "0" + s;
		else
			ss = "" + s;
		return sh + ":" + sd;
	}

	public void setNoteInfoData(BitMapTimeData noteInfoData) {
		this.mNoteInfoData = noteInfoData;
		// postInvalidate may be called from any thread; the redraw runs on the UI thread.
		postInvalidate();
	}

	public void setNoteInfoAlarmData(BitMapTimeData mNoteInfoAlarmData) {
		this.mNoteInfoAlarmData = mNoteInfoAlarmData;
		postInvalidate();
	}

	public boolean hasExistEvent(int utcTime) {
		boolean result = false;
		if (mNoteInfoData != null) {
			// Minute index is (utc - starttime)/60, truncated toward zero, so times less than a
			// minute before starttime still read bit 0. For example, +600 s gives index 10, which
			// is byte 1, shift 5.
			int playTimeDiff = utcTime - mNoteInfoData.starttime;
			int playBitLoaction = (int) (playTimeDiff / 60f);
			int starti = playBitLoaction / 8;
			int startbit = 7 - (playBitLoaction % 8);
			int startbitdiff1 = startbit - 1;
			int startbitadd1 = startbit + 1;
			// Indices outside the bitmap, including anything before its first minute, return
			// false.
			if (starti < mNoteInfoData.bytes && starti >= 0) {// 判断一下越界的情况
				if (((mNoteInfoData.dataBitMap[starti] >> startbit) & 0x1) == 1) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Scans forward from the minute holding utcTime and returns the epoch second at the start of
	 * the first set minute. It returns -1 when nothing is found or when the only match is the very
	 * last bit. It returns 0 when there is no data or the index is out of range.
	 */
	public int findFirstExistEvent(int utcTime) {
		int result = 0;
		if (mNoteInfoData != null) {
			int playTimeDiff = utcTime - mNoteInfoData.starttime;
			int playBitLoaction = (int) (playTimeDiff / 60f);
			int starti = playBitLoaction / 8;
			boolean isfirst = true;
			int startbit = playBitLoaction % 8;
			// starti equal to bytes passes this check, and the empty loop then yields -1.
			if (starti <= mNoteInfoData.bytes && starti >= 0) {// 判断一下越界的情况
				for (int i = starti; i < mNoteInfoData.bytes; i++) {
					int bit = 0;
					if (isfirst) {
						isfirst = false;
						bit = startbit;
					}
					for (; bit < 8; bit++) {
						if (((mNoteInfoData.dataBitMap[i] >> (7 - bit)) & 0x1) == 1) {
							if (!(i == mNoteInfoData.bytes - 1 && bit == 7)) {
								// Aligns the result to a whole minute. For example, starttime 1000
								// (1000 % 60 = 40) with a match at byte 1, bit 2 gives 1000 + 480
								// + 120 - 40 = 1560, which is minute 26.
								return (mNoteInfoData.starttime + i * 60 * 8 + bit * 60)
										- mNoteInfoData.starttime % 60;
							} else {
								return -1;
							}
						}
					}
				}
				result = -1;
			}
		}
		return result;

	}

	/**
	 * Takes epoch seconds, not milliseconds, and formats in the device's default zone. The
	 * Calendar's zone does not affect the text, because the formatter applies its own zone.
	 */
	public static String getLocalTime(long timems) {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));

		calendar.setTimeInMillis(timems * 1000);
		SimpleDateFormat format = new SimpleDateFormat(ALL_FORMAT);
		format.setTimeZone(TimeZone.getDefault());

		return format.format(calendar.getTime());
	}

	public static String getLocalTimeMMdd(long timems) {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
		calendar.setTimeInMillis(timems * 1000);
		SimpleDateFormat format = new SimpleDateFormat(DAY_FORMAT);
		format.setTimeZone(TimeZone.getDefault());

		return format.format(calendar.getTime());
	}

	/**
	 * 刻度尺复位到当前日期
	 */
	public void rockBackToCurrentTime() {
		// Only the date fields change; callers must trigger any redraw themselves.
		Time time = new Time();
		time.setToNow();
		currentYear = time.year;
		currentMonth = time.month + 1;
		currentDay = time.monthDay;
	}

	public void setCurrentShowEventType(byte type) {
		this.currentShowEventType = type;
		// invalidate must run on the UI thread, unlike the postInvalidate used by the data
		// setters.
		this.invalidate();
	}

}
