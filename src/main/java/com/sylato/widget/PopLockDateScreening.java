/*
 * Full-screen popup for choosing a start and end date-time, each shown in an EditText as
 * "yyyy-MM-dd HH:mm". Tapping a field builds a second popup holding a WheelMain picker seeded from
 * that field's millisecond value. The picker's confirm button writes the text back and re-parses
 * it into starttime or endtime. The confirm view validates both fields and sends MSG_DATE_PICK,
 * with startTime and endTime longs in its Bundle, to the caller's Handler. Dismissing the outer
 * popup also closes any open picker.
 */
package com.sylato.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.sylato.util.DateUtils;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.zhishi.NVRIPC.R;

import java.util.Calendar;

import kankan.wheel.widget.timewheeltools.ScreenInfo;
import kankan.wheel.widget.timewheeltools.WheelMain;

public class PopLockDateScreening extends PopupWindow implements View.OnClickListener {
    
    private View conentView;
    private int mEventType = -1;
    private Context mContext;

    private Handler mHandler;

    /**
     * what value of the result message from goNext; its Bundle holds the keys startTime and
     * endTime as epoch milliseconds.
     */
    public static final int MSG_DATE_PICK = 0xff;

    private PopupWindow popWindow;

    private EditText etStartTime, etEndTime;

    private WheelMain wheelMain;
    
    /**
     * Picker popup, rebuilt on each field tap by setPopupWindowDialog; it stays null until the
     * first tap, hence the null checks before use.
     */
    private PopupWindow mPopupWindowDialog; 
	private Button determine;	
	private Button cacel;
	/**
	 * Picker layout inflated on each tap; setPopupWindowDialog and WheelMain both read it, so it
	 * must be assigned before either runs.
	 */
	View popupView;
    
    View parent;
    /**
     * Scratch values for seeding the picker; month is Calendar's 0-based month, so March is 2.
     */
    int year,month,day,hour,min;
    /**
     * Range in epoch milliseconds; initView treats anything below 1000 as unset and fills in a
     * default.
     */
    long starttime;
    long endtime;
    
    LayoutInflater inflater;

    /**
     * Keeps the caller's range and handler, then makes a full-screen focusable popup; initView
     * must come after setContentView because it looks up views in conentView.
     */
    public PopLockDateScreening(Activity context, View parent, Handler handler, long starttime, long endtime) {
        if (context == null) {
            return;
        }
        mEventType = mEventType;
        this.starttime = starttime;
        this.endtime = endtime;
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.popup_screening_lockdate, null);
        
        mContext = context;
        this.parent = parent;
        mHandler = handler;
        Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DATE);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		min = calendar.get(Calendar.MINUTE);
		
        setContentView(conentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(false);
        update();

        // Translucent black dim; initView later replaces it with an empty BitmapDrawable.
        ColorDrawable dw = new ColorDrawable(0x66000000);
        this.setBackgroundDrawable(dw);

        this.setAnimationStyle(R.style.AnimationPopEvent);
        
        initView();
        
        // Consumes any ACTION_OUTSIDE event so a touch outside the window does not act on it;
        // closing is left to the cancel view.
        setTouchInterceptor(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					return true;
				}
				return false;
			}
		});	
    }
    /**
     * Hides the SD card section; works any time after construction, since conentView is inflated
     * in the constructor.
     */
    public  void disSdCardPlane(){
    	conentView.findViewById(R.id.nvr_sd_card_ll).setVisibility(View.GONE);
    }

    private void initView() {
        etStartTime = (EditText) conentView.findViewById(R.id.et_screening_starttime);
        etStartTime.setOnClickListener(this);

        // Unset bounds fall back to now plus one day for the end and now for the start; passing 0
        // and 0 gives a 24-hour window from the current minute.
        if (endtime < 1000) {
            endtime = System.currentTimeMillis() + 86400000;// 结束时间默认为当前时间的后一天
        }
        if (starttime < 1000) {
            starttime = System.currentTimeMillis();// 开始时间默认为当前时间
        }
        // date holds the end time and dateonehourbefore the start time; both use the pattern that
        // DateUtils.getLongTime parses back, so text and millis stay in step.
        String date = DateUtils.getStringTime(endtime,"yyyy-MM-dd HH:mm");
        String dateonehourbefore = DateUtils.getStringTime(starttime,"yyyy-MM-dd HH:mm");

        etStartTime.setText(dateonehourbefore);

        etEndTime = (EditText) conentView.findViewById(R.id.et_screening_endtime);
        etEndTime.setOnClickListener(this);
        etEndTime.setText(date);

        conentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        conentView.findViewById(R.id.tv_confirm).setOnClickListener(this);
        
        // Closing the outer popup also closes a picker that is still showing.
        setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				if(mPopupWindowDialog!=null && mPopupWindowDialog.isShowing()) {
					mPopupWindowDialog.dismiss();
				}
			}
		});
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
    }
    
    
    public void dismissPopupWindow(PopupWindow popupWindow){
    	if(popupWindow!=null && popupWindow.isShowing()) {
    		popupWindow.dismiss();
    	}
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_cancel:
            dismiss();
            break;
        case R.id.tv_confirm:
            goNext();
            break;
        // 选择开始时间
        case R.id.et_screening_starttime:
            // A new layout and popup are built on each tap; setPopupWindowDialog must follow the
            // inflate because it looks up the picker's buttons in popupView.
            popupView = inflater.inflate(R.layout.choose_dialog, null);
            
            setPopupWindowDialog();
            ScreenInfo screenInfo = new ScreenInfo((Activity) mContext);
			
			wheelMain = new WheelMain(popupView, 0);
			wheelMain.screenheight = screenInfo.getHeight();
			Calendar calendar = Calendar.getInstance();
			// Seed the wheels from the current start value; for the end field the same steps use
			// endtime.
			calendar.setTimeInMillis(starttime);
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);//放进去的就是范围是0-11
			day = calendar.get(Calendar.DATE);
			hour = calendar.get(Calendar.HOUR_OF_DAY);
			min = calendar.get(Calendar.MINUTE);
			
			wheelMain.initDateTimePicker(year,month,day, hour,min);

			if(mPopupWindowDialog!=null)
				mPopupWindowDialog.showAtLocation(parent, Gravity.CENTER, 0, 0);
			
			// The confirm listener runs later, so the getLongTime that follows re-parses the text
			// still in the field, not the picked value.
			bottomBtn((EditText)v);
			starttime=DateUtils.getLongTime("yyyy-MM-dd HH:mm", etStartTime.getText().toString());
            break;
        // 选择结束时间
        case R.id.et_screening_endtime:
            popupView = inflater.inflate(R.layout.choose_dialog, null);
            
            setPopupWindowDialog();
            ScreenInfo screen = new ScreenInfo((Activity) mContext);
			
			wheelMain = new WheelMain(popupView, 0);
			wheelMain.screenheight = screen.getHeight();
			Calendar calendar2 = Calendar.getInstance();
			calendar2.setTimeInMillis(endtime);
			year = calendar2.get(Calendar.YEAR);
			month = calendar2.get(Calendar.MONTH);//放进去的就是范围是0-11
			day = calendar2.get(Calendar.DATE);
			hour = calendar2.get(Calendar.HOUR_OF_DAY);
			min = calendar2.get(Calendar.MINUTE);
			
			wheelMain.initDateTimePicker(year,month,day, hour,min);

			if(mPopupWindowDialog!=null)
				mPopupWindowDialog.showAtLocation(parent, Gravity.CENTER, 0, 0);
			
			bottomBtn((EditText)v);
			endtime=DateUtils.getLongTime("yyyy-MM-dd HH:mm", etEndTime.getText().toString());
            break;
        default:
            break;
        }
    }

    
    /**
     * 将scroll滚动到inner的底部
     * 
     * @param scroll
     * @param inner
     */
    public static void scrollToBottom(final View scroll, final View inner) {
        // Needs a thread with a Looper; the post lets the measurement run after the current
        // message. The offset is clamped at 0: inner 1500 px in a 1000 px scroll goes to 500,
        // inner 800 px stays at 0.
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (scroll == null || inner == null) {
                    return;
                }
                int offset = inner.getMeasuredHeight() - scroll.getHeight();// 计算滚动的距离
                if (offset < 0) {
                    offset = 0;
                }
                scroll.scrollTo(0, offset);// 进行滚动
            }
        });
    }

    /**
     * 初始化popupWindow
     */
    protected void setPopupWindowDialog() {
		
 		determine=(Button)popupView.findViewById(R.id.textview_dialog_album); //确定
 		cacel=(Button)popupView.findViewById(R.id.textview_dialog_cancel); //取消
 		

 		// Full width, content height; focusable so the wheels get input, and outside touches may
 		// close it, which on PopupWindow needs the background set below.
 		mPopupWindowDialog = new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
 		

 		mPopupWindowDialog.setFocusable(true);// 获取焦点
 		mPopupWindowDialog.update();
 		mPopupWindowDialog.setBackgroundDrawable(new ColorDrawable(0x66000000));
 		mPopupWindowDialog.setOutsideTouchable(true);
 		
 		
 	}
    
    /**
	 * 确定和取消按钮
	 * @param etTime 
	 */
    protected void bottomBtn(final EditText etTime) {
    	// Confirm copies wheelMain.getTime() into the tapped field and re-parses it into starttime
    	// or endtime by view id, keeping the long in step with the text; wheelMain is read at
    	// click time, so it is the picker built last. Both buttons then close the picker.
    	determine.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				etTime.setText(wheelMain.getTime());
				if(etTime.getId() == R.id.et_screening_starttime){
					starttime = DateUtils.getLongTime("yyyy-MM-dd HH:mm", etStartTime.getText().toString());
				}else if(etTime.getId() == R.id.et_screening_endtime){
					endtime = DateUtils.getLongTime("yyyy-MM-dd HH:mm", etEndTime.getText().toString());
				}
				if(mPopupWindowDialog!=null && mPopupWindowDialog.isShowing()) {
					mPopupWindowDialog.dismiss();
				}
			}
		});
    	cacel.setOnClickListener(new View.OnClickListener() {
    		
			public void onClick(View arg0) {
						if(mPopupWindowDialog!=null && mPopupWindowDialog.isShowing()) {
							mPopupWindowDialog.dismiss();
						}
			}
		});
	}
    /**
     * 如果点击确定按钮：
     */
    public void goNext() {
        // Checks run in order: empty start, empty end, end not after start; only if all pass is a
        // message sent. A string compare works because the zero-padded pattern sorts like time, so
        // "09:05" sorts before "10:00" on the same day; equal times give 0 and are rejected.
        if (StringUtils.isEmpty(etStartTime.getText().toString())) {
        	
            ToastUtils.showShort(mContext, mContext.getText(R.string.QingXianXuanZeKaiShiSJ));
        } else if (StringUtils.isEmpty(etEndTime.getText().toString())) {
        	
            ToastUtils.showShort(mContext, mContext.getText(R.string.QingXianXuanZeJieShuSJ));
        } else if (etEndTime.getText().toString().compareTo(etStartTime.getText().toString()) <= 0) { // 如果结束时间不晚于开始时间
            ToastUtils.showShort(mContext, mContext.getText(R.string.JieShuShiJianBuNengXYKSSJ));
        } else { // 如果时间都选择了没有问题，就通过handler传时间
            // Both times are parsed again from the field text; this popup stays open after sending
            // unless the receiver closes it.
            Message msg = new Message();
            Bundle data = new Bundle();
    
            // 传参时间开始和结束时间
            data.putLong("startTime", DateUtils.getLongTime("yyyy-MM-dd HH:mm", etStartTime.getText().toString()));
            data.putLong("endTime", DateUtils.getLongTime("yyyy-MM-dd HH:mm", etEndTime.getText().toString()));
            msg.setData(data);
            msg.what = MSG_DATE_PICK;
            mHandler.sendMessage(msg);
        }
    }

}
