/*
 * Draws a month calendar view: a title row with the month label between previous and next arrow
 * bitmaps, a weekday header, and a Sunday-first grid of day numbers. setMonth works out the grid
 * geometry (column of the 1st, days in the first and last rows, row count). onMeasure, the draw
 * methods and the touch handlers all read that geometry, so setMonth must run before they see a
 * new month. Touches are mapped back to an arrow or a day cell. Days after today are refused, and
 * a finished tap reports the chosen day as a yyyyMMdd string through onClickListener. Optional
 * BitMapTimeData marks days whose bit is set with a grey rounded square.
 */
package com.sylato.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sylato.UbiaApplication;
import com.sylato.bean.BitMapTimeData;
import com.sylato.util.LogHelper;
import com.zhishi.NVRIPC.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/*
 * 日期控件，按月显示日期、星期和月份。
 */
public class CCalendar extends View {
    // 日历、星期、月的背景色
    private int mBgMonth, mBgWeek, mBgDay, mBgPre;
    // 月
    private int mMonthRowL, mMonthRowR;
    private float mMonthRowSpac; // 月左右选择的箭头距离
    private int mTextColorMonth;
    private float mTextSizeMonth, mMonthSpac;
    // 星期
    private int mTextColorWeek;
    private int mSelectWeekTextColor;
    private float mTextSizeWeek;
    // 日期
    private int mTextColorDay;
    private int color_less_alarm_timeline;
    private float mTextSizeDay;
    // 某时刻选中
    private float mTextSizePre;
    private int mSelectTextColor;
    private int mCurrentBg; // current时间的外rang背景
    private float[] mCurrentBgDashPath;
    private int mSelectBg;
    private float mSelectRadius;
    private float mCurrentBgStrokeWidth;
    // 高度内间隔。每天之间的间隔距离。天数文字与时刻文字之间的间隔。
    private float mLineSpac, mTextSpac;

    // 当前的日期，选择的日期
    private Date currentDate = new Date();
    /**
     * Today's day-of-month, refreshed on each setMonth; used both to highlight today and as the
     * upper bound in setSelectedDay.
     */
    private int currentDay;
    // 当前月的信息
    private Date month;
    /**
     * Currently selected day-of-month; 0 when the shown month is not the current one.
     */
    private int selectDay;
    /**
     * Last day reported through onDayClick; setMonth resets it to 0, so the first tap in a newly
     * shown month always differs from it.
     */
    private int lastSelectDay;
    private int dayOfMonth;
    /**
     * Column of the 1st, 0 for Sunday through 6 for Saturday, which also equals the number of
     * empty cells before it.
     */
    private int firstIndex;
    /**
     * Day counts of the first and last grid rows; with 28 to 31 days the last row always gets
     * between 1 and 7 days.
     */
    private int firstLineNum, lastLineNum;// lastLineNum如果没有就是0
    private int todayWeekIndex;
    /**
     * Number of grid rows, between 4 (28 days starting Sunday) and 6 (31 days starting Saturday).
     */
    private int lineNum;
    /**
     * Height of one grid row: line gap, day text, text gap and the smaller text below it.
     */
    private float oneHeight;
    private float titleHeight, dayHeight;
    private float weekHeight;
    private float preHeight;
    /**
     * Integer width divided by 7, set in onMeasure; it is 0 until the first measure pass.
     */
    private int columnWidth;
    private boolean isCurrentMonth;

    /**
     * Hit zones of the month arrows, set in drawMonth, so title taps only reach the arrows after a
     * first draw.
     */
    private int rowLStart, rowRStart, rowWidth;
    private Paint mPaint;
    private Paint bgPaint;
    /**
     * Per-day bit flags for marking days; null switches the grid back to highlighting today.
     */
    private BitMapTimeData bitMapTimeData;

    /**
     * Indexed by the same 0-for-Sunday column index as firstIndex and todayWeekIndex; the
     * constructor swaps in the Chinese labels when isChinaSetting is true.
     */
    private String[] WEEK_STR = new String[]{
            "Sun", "Mon", "Tues", "Wed", "Thur", "Fri", "Sat"};
    private String[] WEEK_STRCN = new String[]{
            "周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * One PointF reused for every touch event.
     */
    private PointF focusPoint = new PointF();

    /**
     * True only after a non-final touch event (down or move) was accepted, so a day is reported
     * only when a finger lifts after touching it.
     */
    private boolean responseWhenEnd = false;

    public CCalendar(Context context) {
        this(context, null);
    }

    public CCalendar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CCalendar(Context context, AttributeSet attrs, int defStyle) {
        // Styled attributes are read by position in R.styleable.CCalendar, so each index here must
        // match the declared attribute order of that styleable.
        super(context, attrs, defStyle);
        if (UbiaApplication.isChinaSetting()) {
            WEEK_STR = WEEK_STRCN;
        }
        // Captured once per view; setSelectedDay compares the shown month against it.
        currentDate = Calendar.getInstance().getTime();
// 读取配置信息
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.CCalendar, defStyle, 0);
        // 读取CCalendar样式参数
        mBgMonth = a.getColor(0, 0);
        mBgWeek = a.getColor(1, 0);
        mBgDay = a.getColor(2, 0);
        mBgPre = a.getColor(3, 0);

        mMonthRowL = a.getResourceId(
                15, R.drawable.disclosure_arrow02);
        mMonthRowR = a.getResourceId(
                16, R.drawable.disclosure_arrow01);
        mMonthRowSpac = a.getDimension(
                17, 20);

        mTextColorMonth = a.getColor(4,
                Color.BLACK);
        mTextSizeMonth = a.getDimension(11,
                100);
        mMonthSpac = a.getDimension(24, 20);

        mTextColorWeek = a.getColor(5,
                Color.BLACK);
        mSelectWeekTextColor = a.getColor(6,
                Color.BLACK);
        mTextSizeWeek = a
                .getDimension(12, 70);

        mTextColorDay = a.getColor(7,
                Color.GRAY);
        color_less_alarm_timeline = getResources().getColor(R.color.color_less_alarm_timeline);
        mTextSizeDay = a.getDimension(13, 70);
        mTextSizePre = a.getDimension(14, 40);

        mSelectTextColor = a.getColor(18,
                Color.YELLOW);
        mCurrentBg = a.getColor(21, Color.GRAY);
        // The dash pattern is an int array resource converted to floats; any failure while loading
        // it falls back to {2, 3, 2, 3}.
        try {
            int dashPathId = a.getResourceId(
                    23, R.array.currentDay_bg_DashPath);
            int[] path = getResources().getIntArray(dashPathId);
            mCurrentBgDashPath = new float[path.length];
            for (int i = 0; i < path.length; i++) {
                mCurrentBgDashPath[i] = path[i];
            }
        } catch (Exception e) {
            e.printStackTrace();
            mCurrentBgDashPath = new float[]{2, 3, 2, 3};
        }
        mSelectBg = a.getColor(19, Color.YELLOW);
        mSelectRadius = a.getDimension(20, 20);
        mCurrentBgStrokeWidth = a.getDimension(
                22, 5);
        mLineSpac = a.getDimension(25, 20);
        mTextSpac = a.getDimension(26, 20);
        // Recycling must follow the last attribute read, since the TypedArray cannot be used
        // afterwards.
        a.recycle();
        // initCompute needs the text sizes and spacings read above to size each band.
        initCompute();
    }

    private void initCompute() {
        mPaint = new Paint();
        bgPaint = new Paint();
        mPaint.setAntiAlias(true);
        bgPaint.setAntiAlias(true);

        mPaint.setTextSize(mTextSizeMonth);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // The title band is the month text height plus mMonthSpac above and below it.
        titleHeight = fm.descent - fm.ascent + 2 * mMonthSpac;

        mPaint.setTextSize(mTextSizeWeek);
        fm = mPaint.getFontMetrics();
        weekHeight = fm.descent - fm.ascent;

        mPaint.setTextSize(mTextSizeDay);
        fm = mPaint.getFontMetrics();
        dayHeight = fm.descent - fm.ascent;

        mPaint.setTextSize(mTextSizePre);
        fm = mPaint.getFontMetrics();
        preHeight = fm.descent - fm.ascent;

        // For example a line gap of 20, day text height of 80, text gap of 20 and small text
        // height of 47 give a row height of 167.
        oneHeight = mLineSpac + dayHeight + mTextSpac + preHeight;

        // Formatting today and parsing it back yields the 1st of the current month at midnight,
        // the same form setMonth compares against.
        String cDateStr = getMonthStr(new Date());
        setMonth(cDateStr);
    }

    /**
     * Rebuilds all month geometry from a month string in the format getMonthStr produces. Because
     * str2Date returns null on a failed parse, the string must use that same format.
     */
    private void setMonth(String Month) {
        month = str2Date(Month);
        lastSelectDay = 0;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        currentDay = calendar.get(Calendar.DATE);
        // 0 for Sunday, matching the weekday header column order.
        todayWeekIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        Date currentMonth = str2Date(getMonthStr(new Date()));
        // Both dates come from the same format and parse, so equal milliseconds mean the same
        // month.
        if (currentMonth.getTime() == month.getTime()) {
            isCurrentMonth = true;
            selectDay = currentDay;
        } else {
            isCurrentMonth = false;
            selectDay = 0;
        }
        calendar.setTime(month);
        dayOfMonth = calendar.getActualMaximum(Calendar.DATE);
        firstIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        lineNum = 1;
        // Example: a 31-day month starting on Wednesday has firstIndex 3 and firstLineNum 4. The
        // remainder 27 falls to 20, 13, then 6, adding three full rows. The leftover 6 makes a
        // fifth row with lastLineNum 6 (4 + 21 + 6 = 31).
        firstLineNum = 7 - firstIndex;
        lastLineNum = 0;
        int shengyu = dayOfMonth - firstLineNum;
        while (shengyu > 7) {
            lineNum++;
            shengyu -= 7;
        }
        // A remainder of exactly 7 stops the loop and still becomes a full last row, so
        // lastLineNum is never 0 here.
        if (shengyu > 0) {
            lineNum++;
            lastLineNum = shengyu;
        }
        // No listener is set yet during construction, so the initial month is not announced.
        if (listener != null) {
            LogHelper.d("日历month：" + month
                    + "   month.getTime()：" + month.getTime()
                    + "   month.getTimezoneOffset()：" + month.getTimezoneOffset()
                    + "   month.getDate()：" + month.getDate()
            );
            listener.changeMonth(month);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division, so up to 6 pixels at the right edge belong to no column.
        columnWidth = widthSize / 7;
        // The height follows lineNum, which is why invalidate also requests a layout.
        float height = titleHeight + weekHeight + lineNum * oneHeight;
        setMeasuredDimension(
                getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                (int) height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawMonth(canvas);
        drawWeek(canvas);
        drawDayAndPre(canvas);
    }

    // 画月
    private void drawMonth(Canvas canvas) {
        bgPaint.setColor(mBgMonth);
        RectF rect = new RectF(0, 0, getWidth(), titleHeight);
        canvas.drawRect(rect, bgPaint);
        mPaint.setTextSize(mTextSizeMonth);
        mPaint.setColor(mTextColorMonth);
        float textLen = mPaint.measureText(getMonthStr(month));
        // Centers the month label; the arrow hit zones below are placed relative to it.
        float textStart = (getWidth() - textLen) / 2;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        canvas.drawText(getMonthStr(month), textStart, mMonthSpac - fm.ascent
                + fm.leading, mPaint);
        // 左图标
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), mMonthRowL);
        // The left bitmap's height is also used to center the right arrow vertically.
        int bitmapHeight = bitmap.getHeight();
        rowWidth = bitmap.getWidth();
        // The left hit zone has width 2 * mMonthRowSpac + rowWidth and ends where the label
        // starts; the arrow is drawn mMonthRowSpac into it, centering it.
        rowLStart = (int) (textStart - (mMonthRowSpac * 2 + rowWidth));
        canvas.drawBitmap(bitmap, rowLStart + mMonthRowSpac, (titleHeight - bitmapHeight) / 2, new Paint());

        bitmap = BitmapFactory.decodeResource(getResources(), mMonthRowR);
        // The right hit zone starts at the end of the label, mirroring the left one.
        rowRStart = (int) (textStart + textLen);
        canvas.drawBitmap(bitmap, rowRStart + mMonthRowSpac, (titleHeight - bitmapHeight) / 2, new Paint());
    }

    // 画星期
    private void drawWeek(Canvas canvas) {
        bgPaint.setColor(mBgWeek);
        RectF rect = new RectF(0, titleHeight, getWidth(), titleHeight
                + weekHeight);
        canvas.drawRect(rect, bgPaint);
        mPaint.setTextSize(mTextSizeWeek);
        for (int i = 0; i < WEEK_STR.length; i++) {
            // Today's weekday is colored only while the current month is shown.
            if (todayWeekIndex == i && isCurrentMonth) {
                mPaint.setColor(mSelectWeekTextColor);
            } else {
                mPaint.setColor(mTextColorWeek);
            }
            int len = (int) mPaint.measureText(WEEK_STR[i]);
            // Centers each label in its column.
            int x = columnWidth * i + (columnWidth - len) / 2;
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            canvas.drawText(WEEK_STR[i], x, titleHeight - fm.ascent + fm.leading,
                    mPaint);
        }

    }

    // 画天和时刻
    private void drawDayAndPre(Canvas canvas) {
        float top = titleHeight + weekHeight;
        for (int line = 0; line < lineNum; line++) {
            // Row 0 starts at column firstIndex. Later rows start at column 0 after overDay
            // earlier days, e.g. with firstLineNum 4, row 2 has overDay 4 + 7 = 11 and begins at
            // day 12.
            if (line == 0) {
                drawDayAndPre(canvas, top, firstLineNum, 0, firstIndex);
            } else if (line == lineNum - 1) {
                top += oneHeight;
                drawDayAndPre(canvas, top, lastLineNum, firstLineNum + (line - 1) * 7, 0);
            } else {
                top += oneHeight;
                drawDayAndPre(canvas, top, 7, firstLineNum + (line - 1) * 7, 0);
            }
        }
    }

    // 画每天的方块
    private void drawDayAndPre(Canvas canvas, float top, int count,
                               int overDay, int startIndex) {
        // Bottom of the day-number band; the lower band is drawn from there.
        float topPre = mLineSpac + top + dayHeight;
        bgPaint.setColor(mBgDay);
        RectF rect = new RectF(0, top, getWidth(), topPre);
        canvas.drawRect(rect, bgPaint);
        bgPaint.setColor(mBgPre);
        RectF rect1 = new RectF(0, topPre, getWidth(), topPre + mTextSpac
                + dayHeight);
        canvas.drawRect(rect1, bgPaint);

        mPaint.setTextSize(mTextSizeDay);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Baseline offset from the band top; ascent is negative, so subtracting it moves the
        // baseline down.
        float dayTextLeading = fm.leading - fm.ascent;// 为了解决负数
        mPaint.setTextSize(mTextSizePre);

        // Only the month-of-year of the data date is compared with the shown month.
        boolean isNowData = false;
        if (bitMapTimeData != null) {
            LogHelper.d("日历：bitMapTimeData.getDate().getMonth()：" + bitMapTimeData.getDate().getMonth() + "   month.getMonth()：" + month.getMonth());
            if (bitMapTimeData.getDate().getMonth() == month.getMonth()) {
                isNowData = true;
            }
        }
        for (int i = 0; i < count; i++) {
            int left = (startIndex + i) * columnWidth;
            int day = overDay + i + 1;
            boolean textnobit = true;
            mPaint.setTextSize(mTextSizeDay);
            int daydiff = day;
            // Each of four flag bytes covers eight days, most significant bit first: byte 0 covers
            // days 1 to 8, and the shift 8 - day turns day 1 into 7 and day 8 into 0. The bytes
            // count gates which bytes may be read, and & 1 isolates the single shifted bit.
            if (isNowData && bitMapTimeData != null && daydiff - 1 < 8 && bitMapTimeData.bytes > 0) {
                int move = 8 - daydiff + 0;
                if ((bitMapTimeData.dataBitMap[0] >> move & 1) == 1) {//有数据
                    textnobit = false;
                    mPaint.setColor(mSelectBg);
                    bgPaint.setColor(Color.argb(255, 204, 204, 204));
                    bgPaint.setStyle(Paint.Style.STROKE);
                    bgPaint.setStyle(Paint.Style.FILL);
                    bgPaint.setAntiAlias(true);
                    // Square of half-side mSelectRadius centered on the column and on the day
                    // band, drawn with corner radius 12.
                    RectF oval3 = new RectF(columnWidth / 2 + left - (mSelectRadius ), (mLineSpac + top + dayHeight / 2) - (mSelectRadius ), columnWidth / 2 + left + (mSelectRadius ), (mLineSpac + top + dayHeight / 2) + (mSelectRadius ));// 设置个新的长方形
                    canvas.drawRoundRect(oval3, 12, 12, bgPaint);
                }
            }
            // Byte 1 covers days 9 to 16; the shift 16 - day turns day 9 into 7 and day 16 into 0.
            if (isNowData && bitMapTimeData != null && daydiff - 1 > 7 && daydiff - 1 < 16 && bitMapTimeData.bytes > 1) {
                int move = 8 - (daydiff - 8);
                byte value = (byte) (bitMapTimeData.dataBitMap[1] >> move);
                if ((value & 1) == 1) {//有数据
                    textnobit = false;
                    mPaint.setColor(mSelectBg);
                    bgPaint.setColor(Color.argb(255, 204, 204, 204));
                    bgPaint.setStyle(Paint.Style.STROKE);
                    bgPaint.setStyle(Paint.Style.FILL);
                    bgPaint.setAntiAlias(true);
                    RectF oval3 = new RectF(columnWidth / 2 + left - (mSelectRadius ), (mLineSpac + top + dayHeight / 2) - (mSelectRadius ), columnWidth / 2 + left + (mSelectRadius ), (mLineSpac + top + dayHeight / 2) + (mSelectRadius ));// 设置个新的长方形
                    canvas.drawRoundRect(oval3, 12, 12, bgPaint);
                }
            }
            // Byte 2 covers days 17 to 24 with the same most-significant-bit-first layout.
            if (isNowData && bitMapTimeData != null && daydiff - 1 > 15 && daydiff - 1 < 24 && bitMapTimeData.bytes > 2) {
                int move = 8 - (daydiff - 16);
                if ((bitMapTimeData.dataBitMap[2] >> move & 1) == 1) {//有数据
                    textnobit = false;
                    mPaint.setColor(mSelectBg);
                    bgPaint.setColor(Color.argb(255, 204, 204, 204));
                    bgPaint.setStyle(Paint.Style.STROKE);
                    bgPaint.setStyle(Paint.Style.FILL);
                    bgPaint.setAntiAlias(true);
                    RectF oval3 = new RectF(columnWidth / 2 + left - (mSelectRadius ), (mLineSpac + top + dayHeight / 2) - (mSelectRadius ), columnWidth / 2 + left + (mSelectRadius ), (mLineSpac + top + dayHeight / 2) + (mSelectRadius ));// 设置个新的长方形
                    canvas.drawRoundRect(oval3, 12, 12, bgPaint);
                }
            }
            // Byte 3 covers days 25 to 32.
            if (isNowData && bitMapTimeData != null && daydiff - 1 > 23 && daydiff - 1 < 32 && bitMapTimeData.bytes > 3) {
                int move = 8 - (daydiff - 24);
                if ((bitMapTimeData.dataBitMap[3] >> move & 1) == 1) {//有数据
                    textnobit = false;
                    mPaint.setColor(mSelectBg);
                    bgPaint.setColor(Color.argb(255, 204, 204, 204));
                    bgPaint.setStyle(Paint.Style.STROKE);
                    bgPaint.setStyle(Paint.Style.FILL);
                    bgPaint.setAntiAlias(true);
                    RectF oval3 = new RectF(columnWidth / 2 + left - (mSelectRadius ), (mLineSpac + top + dayHeight / 2) - (mSelectRadius ), columnWidth / 2 + left + (mSelectRadius ), (mLineSpac + top + dayHeight / 2) + (mSelectRadius ));// 设置个新的长方形
                    canvas.drawRoundRect(oval3, 12, 12, bgPaint);
                }
            }


            // The today highlight is drawn only when no flag data is set.
            if (bitMapTimeData == null && isCurrentMonth && currentDay == day) {
                mPaint.setColor(mSelectTextColor);
                bgPaint.setColor(mSelectBg);
                bgPaint.setStyle(Paint.Style.STROKE);
                bgPaint.setStyle(Paint.Style.FILL);
                bgPaint.setAntiAlias(true);
                RectF oval3 = new RectF(columnWidth / 2 + left - (mSelectRadius ), (mLineSpac + top + dayHeight / 2) - (mSelectRadius ), columnWidth / 2 + left + (mSelectRadius ), (mLineSpac + top + dayHeight / 2) + (mSelectRadius ));// 设置个新的长方形
                canvas.drawRoundRect(oval3, 12, 12, bgPaint);
            }
            // Resets the shared paints so later cells start from a plain fill without dash or
            // stroke width.
            mPaint.setColor(mTextColorDay);
            bgPaint.setPathEffect(null);
            bgPaint.setStrokeWidth(0);
            bgPaint.setStyle(Paint.Style.FILL);
            int len = (int) mPaint.measureText(day + "");
            int x = left + (columnWidth - len) / 2;
            // Final text color: white for today with no data, light grey for today when data
            // exists but its bit is clear, dark grey for all other days, including marked ones.
            if (isCurrentMonth && currentDay == day && textnobit) {
                if (bitMapTimeData == null)

                    mPaint.setColor(Color.argb(255, 255, 255, 255));
                else
                    mPaint.setColor(Color.argb(255, 204, 204, 204));
            } else {
                mPaint.setColor(Color.argb(255, 44, 44, 44));
            }
            canvas.drawText(day + "", x, mLineSpac + top + dayTextLeading, mPaint);
        }
    }

    /**
     * The pattern depends on isChinaSetting; str2Date uses the same pattern, so a formatted month
     * parses back to its 1st.
     */
    private String getMonthStr(Date month) {

        SimpleDateFormat df;
        if (UbiaApplication.isChinaSetting()) {
            df = new SimpleDateFormat("yyyy年MM月");
        } else {
            df = new SimpleDateFormat("yyyy-MM");
        }
        return df.format(month);
    }

    /**
     * Returns null when parsing fails, after printing the stack trace.
     */
    private Date str2Date(String str) {
        try {
            SimpleDateFormat df;
            if (UbiaApplication.isChinaSetting()) {
                df = new SimpleDateFormat("yyyy年MM月");
            } else {
                df = new SimpleDateFormat("yyyy-MM");
            }
            return df.parse(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down and move update the selection without reporting; up, cancel and outside end the
        // gesture and may report a day.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                focusPoint.set(event.getX(), event.getY());
                touchFocusMove(focusPoint, false);
                break;
            case MotionEvent.ACTION_MOVE:
                focusPoint.set(event.getX(), event.getY());
                touchFocusMove(focusPoint, false);
                break;
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                focusPoint.set(event.getX(), event.getY());
                touchFocusMove(focusPoint, true);
                break;
            default:
                break;
        }
        // Every event is consumed, so this view keeps receiving the rest of each gesture.
        return true;
    }

    /**
     * Routes a touch by its height: title band, weekday band, or day grid.
     */
    public void touchFocusMove(PointF point, boolean eventEnd) {
        if (point.y <= titleHeight) {
            // 选择上月或下月
            if (eventEnd && listener != null) {
                // Arrow clicks fire only when the gesture ends and a listener is set.
                if (point.x >= rowLStart && point.x < rowLStart + mMonthRowSpac * 2 + rowWidth) {
                    listener.onLeftRowClick();
                } else if (point.x > rowRStart && point.x < rowRStart + mMonthRowSpac * 2 + rowWidth) {
                    listener.onRightRowClick();
                }
            }
        } else if (point.y <= titleHeight + weekHeight) {
            // 选择星期几,暂不处理
            if (eventEnd && listener != null) {
                // The 1-based column is computed, but a weekday tap triggers nothing else.
                int xIndex = (int) point.x / columnWidth;
                if ((point.x / columnWidth - xIndex) > 0) {
                    xIndex++;
                }
            }
        } else {
            // 选择某一天
            touchDay(point, eventEnd);
        }

    }

    /**
     * Finds the touched grid row and 1-based column and turns them into a day-of-month. Touches on
     * blank cells or below the grid restore the previous selection with eventEnd true, which also
     * clears responseWhenEnd.
     */
    private void touchDay(PointF point, boolean eventEnd) {
        // 寻找其在哪一行
        boolean availability = false;
        // Starts at the bottom of the first row; the first row whose bottom reaches the touch
        // height is chosen.
        float top = titleHeight + weekHeight + oneHeight;
        int foucsLine = 1;
        for (foucsLine = 1; foucsLine <= lineNum; foucsLine++) {
            if (top >= point.y) {
                availability = true;
                break;
            }
            top += oneHeight;
        }
        if (availability) {
            // 寻找其在哪一列
            int xIndex = (int) point.x / columnWidth;
            // Rounds up to a 1-based column: with a column width of 100, x = 250 gives 3, while x
            // = 200 exactly gives 2.
            if ((point.x / columnWidth - xIndex) > 0) {
                xIndex++;
            }
            // Clamps to columns 1 to 7 so touches at the edges still land on a cell.
            if (xIndex <= 0) {
                xIndex = 1;
            }
            if (xIndex > 7) {
                xIndex = 7;
            }
            // 求出在本月的哪一天
            if (foucsLine == 1) {
                // Columns up to firstIndex in the first row are blank cells before the 1st.
                if (xIndex <= this.firstIndex) {
                    setSelectedDay(selectDay, true);
                } else {
                    setSelectedDay(xIndex - this.firstIndex, eventEnd);
                }
            } else if (foucsLine == lineNum) {
                // Columns past lastLineNum in the last row are blank cells after the month's end.
                if (xIndex > lastLineNum) {
                    setSelectedDay(selectDay, true);
                } else {
                    setSelectedDay(firstLineNum + (foucsLine - 2) * 7 + xIndex,
                            eventEnd);
                }
            } else {
                // Example: firstLineNum 4, row 3, column 5 gives day 4 + 7 + 5 = 16.
                setSelectedDay(firstLineNum + (foucsLine - 2) * 7 + xIndex,
                        eventEnd);
            }
        } else {
            // 如果在不可用范围则恢复原值
            setSelectedDay(selectDay, true);
        }
    }

    // 选择某一天，今天之后的日期不可选
    private void setSelectedDay(int day, boolean eventEnd) {
        // Year and month folded into one number so months can be ordered.
        int shownMonth = month.getYear() * 12 + month.getMonth();
        int nowMonth = currentDate.getYear() * 12 + currentDate.getMonth();
        // A day is refused only when it is greater than today's day-of-month and the shown month
        // is the current one or later; a refused day changes nothing, including responseWhenEnd.
        if (day > currentDay && shownMonth >= nowMonth) {
        } else {
            this.selectDay = day;
            invalidate();
            // Reports only at gesture end, after an accepted down or move, with a listener set and
            // a day different from the last one reported.
            if (listener != null && eventEnd && responseWhenEnd && lastSelectDay != selectDay) {
                lastSelectDay = selectDay;
                SimpleDateFormat df = new SimpleDateFormat("yyyyMM");
                // Pads the day to two digits, so day 5 appends "05" to the yyyyMM month.
                String tempDayStr = "" + selectDay;
                if (selectDay < 10) {
                    tempDayStr = "0" + selectDay;
                }
                listener.onDayClick(df.format(month) + tempDayStr);
            }
            // Arms reporting after a non-final event and disarms it after a final one.
            responseWhenEnd = (!eventEnd);
        }
    }

    @Override
    public void invalidate() {
        // A month change can change the row count and therefore the measured height, so a relayout
        // is requested with every redraw.
        requestLayout();
        super.invalidate();
    }

    /**
     * Moves the shown month by change months (negative goes back). The Calendar result is
     * normalized through getMonthStr, and setMonth announces it via changeMonth.
     */
    public void monthChange(int change) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(month);
        calendar.add(Calendar.MONTH, change);
        setMonth(getMonthStr(calendar.getTime()));
        invalidate();
    }

    /**
     * Takes this class's own listener type, so it overloads View's setOnClickListener rather than
     * replacing it.
     */
    public void setOnClickListener(onClickListener listener) {
        this.listener = listener;
    }

    private onClickListener listener;

    /**
     * Callbacks for arrow taps at gesture end, a reported day as a yyyyMMdd string, and each month
     * set while a listener exists.
     */
    public interface onClickListener {
        void onLeftRowClick();

        void onRightRowClick();

        void onDayClick(String date);

        void changeMonth(Date month);
    }

    /**
     * Replaces the day flags and redraws; passing null restores the today highlight.
     */
    public void setBitMapTimeData(BitMapTimeData bitMapTimeData) {
        this.bitMapTimeData = bitMapTimeData;
        invalidate();
    }

}
