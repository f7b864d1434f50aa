/*
 * A circular direction pad view: a background disc, four arrow bitmaps and a ball that follows the
 * finger. Touches are turned into one of four direction codes from the point where the press
 * started, and the codes go to a TouchMoveListener. Xdown/Ydown hold the ball position and
 * localX/localY the origin of the gesture. drawBg shrinks radius_bg and radius_circle to fit the
 * view, and onTouch uses those values as its thresholds, so touches behave consistently only after
 * the first draw. releaseView frees the bitmaps when the view is finished with.
 */
package com.sylato.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sylato.UbiaApplication;
import com.sylato.util.UIFuntionUtil;
import com.zhishi.NVRIPC.R;

import java.lang.ref.WeakReference;

public class PTZCtlView  extends View implements View.OnTouchListener
{
	/**
	 * Direction codes passed to backActivon; actionMove uses -1 for "no direction yet".
	 */
	public  static final int UP_ACTION=0;
	public  static final int DOWN_ACTION=1;
	public  static final int LEFT_ACTION=2;
	public  static final int RIGHT_ACTION=3;
	public 	static  final int HANDLER_ACTION=0xFFE3;
	int Xdown;
	int Ydown;
	int Xup;
	int Yup;
	Paint paint;
	int backColor;
	int ballColor;
	/**
	 * Starts at 210 px and is only ever reduced, by drawBg, when the view is too small. For a
	 * 300x400 view it becomes 150-10=140, and radius_circle becomes (int)(140*0.31)=43.
	 */
	int radius_bg	=210;//背景半径
	int radius_circle=50;//小球半径
	private Bitmap bitmapup;
	private Bitmap bitmapdown;
	private Bitmap bitmapleft;
	private Bitmap bitmapright;
    private WeakReference<Context> mContext;
	private Bitmap bitmapBg;
	private boolean isLandscapePlay=false;
	/**
	 * drawBg sets these to the view centre on each draw, and ACTION_DOWN resets them to the press
	 * point, from which directions are measured.
	 */
	int localX=0;
	int localY=0;
	int actionMove=-1;
	private String companyCode;
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthmeasureSpecModel = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize=MeasureSpec.getSize(widthMeasureSpec);
		int heightmeasureSpecModel = MeasureSpec.getMode(heightMeasureSpec);
		int heightSzie=MeasureSpec.getSize(heightMeasureSpec);

		boolean isWarppWidth=widthmeasureSpecModel==MeasureSpec.AT_MOST;
		boolean isWarppheight=heightmeasureSpecModel==MeasureSpec.AT_MOST;
		if(isWarppWidth & isWarppheight){
			widthSize=getMeasuredWidth();
			heightSzie=getMeasuredHeight();
		}else if(isWarppWidth){
			widthSize=getMeasuredWidth();
		}else if(isWarppheight){
			heightSzie=getMeasuredHeight();
		}
		setMeasuredDimension(widthSize, heightSzie);
	}
	public PTZCtlView(Context context) {
		this(context, null);

        mContext = new WeakReference<Context>(context);
	}

	public PTZCtlView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

        mContext = new WeakReference<Context>(context);
	}

    /**
     * In the circular-background variants, it is given the disc diameter radius_bg*2 on every
     * draw.
     */
    private OnSizeChangeListener mOnSizeChangeListener;

    public interface OnSizeChangeListener{
        void onSizeChangeChanged(int wid,int hight);
    }

	public void setSizeChangeListener(OnSizeChangeListener onSizeChangeListener){
		mOnSizeChangeListener=onSizeChangeListener;
	}

	public void setLandscapePlay(boolean isLandscapePlay) {
		this.isLandscapePlay=isLandscapePlay;
	}
	public PTZCtlView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

        mContext = new WeakReference<Context>(context);

		// The version code is read once. Together with the UIFuntionUtil checks, it decides both
		// the transparent background here and the scaled background bitmap in onDraw.
		this.companyCode= UbiaApplication.getInstance().getVersionNameSub();
		TypedArray ta = mContext.get().obtainStyledAttributes(attrs,
						R.styleable.GameView);

		//这些版本的背景设为透明
		if("12".equals(companyCode) || "31".equals(companyCode) || "28".equals(companyCode) || "43".equals(companyCode) || "44".equals(companyCode) || UbiaApplication.versionNameSub.equals("20") || UIFuntionUtil.useKannSky() || UIFuntionUtil.isWise() || UbiaApplication.versionNameSub.equals("33") || "42".equals(UbiaApplication.versionNameSub) || "30".equals(companyCode)){
			backColor=getResources().getColor(R.color.transparent);
		}else {
			// Styleable index 0 is the background colour and index 1 the ball colour, each with a
			// fallback default.
			backColor = ta.getColor(0, mContext.get().getResources().getColor(R.color.bt_bg));
		}
		ballColor=ta.getColor(1, Color.BLUE);
		// The TypedArray must be recycled after use and must not be read afterwards.
		ta.recycle();

		init();
	}
	/**
	 * Decodes the four arrow bitmaps and one background bitmap from resources, chosen by
	 * isLandscapePlay's value at the time of the call; releaseView frees them.
	 */
	private void init() {
		setOnTouchListener(this);
		paint = new Paint();
		paint.setAntiAlias(true);
		 bitmapup=BitmapFactory.decodeResource(mContext.get().getResources(), R.drawable.preset_round_triangle_up);
		 bitmapdown=BitmapFactory.decodeResource(mContext.get().getResources(), R.drawable.preset_round_triangle_down);
		 bitmapleft=BitmapFactory.decodeResource(mContext.get().getResources(), R.drawable.preset_round_triangle_left);
		 bitmapright=BitmapFactory.decodeResource(mContext.get().getResources(), R.drawable.preset_round_triangle_right);
		if(isLandscapePlay){
			if(bitmapBg!=null){
				bitmapBg.recycle();
				bitmapBg = null;
			}
			 bitmapBg=BitmapFactory.decodeResource(mContext.get().getResources(), R.drawable.live_control_bg01);
		}else{
			if(bitmapBg!=null){
				bitmapBg.recycle();
				bitmapBg = null;
			}
			 bitmapBg=BitmapFactory.decodeResource(mContext.get().getResources(), R.drawable.preset_control_bg01);
		}
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawBg(canvas);
		int centerlocalX =getWidth()/2;
		int centerlocalY =getHeight()/2;
		// Insets the arrows 20 px inside the disc edge; the circular-background variants use 0.
		int panding = 20;
		//要显示圆背景
		if (("12".equals(companyCode))||("31".equals(companyCode))||("30".equals(companyCode))||("28".equals(companyCode))||("44".equals(companyCode))||("43".equals(companyCode))|| UbiaApplication.versionNameSub.equals("20") || UbiaApplication.versionNameSub.equals("33") || "42".equals(UbiaApplication.versionNameSub) || UIFuntionUtil.useKannSky() || UIFuntionUtil.isWise() || "20".equals(companyCode)) {
			panding = 0;
			if(!isLandscapePlay){
				// Scales the background to the disc diameter; with radius_bg 140 and a 200 px wide
				// bitmap, the factor is 280/200=1.4. The scaled copy replaces bitmapBg.
				float scaleWidth = radius_bg*2.0f / bitmapBg.getWidth();
				float scaleHeight = radius_bg*2.0f / bitmapBg.getHeight();
				Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleHeight);
				bitmapBg = Bitmap.createBitmap(bitmapBg, 0, 0, bitmapBg.getWidth(), bitmapBg.getHeight(), matrix, true);
				canvas.drawBitmap(bitmapBg, centerlocalX-radius_bg + panding, centerlocalY-radius_bg, null);
			}

			if(mOnSizeChangeListener != null){
				int size = radius_bg*2;
				mOnSizeChangeListener.onSizeChangeChanged(size, size);
			}
		}

		// The offsets for the down, left and right arrows also use bitmapup's size, so all four
		// are placed as if they were the size of bitmapup.
		canvas.drawBitmap(bitmapup,centerlocalX-bitmapup.getWidth()/2,
				centerlocalY-radius_bg + panding, null);
		canvas.drawBitmap(bitmapdown,centerlocalX-bitmapup.getWidth()/2,
				radius_bg + centerlocalY -bitmapup.getHeight()-panding, null);
		canvas.drawBitmap(bitmapleft, centerlocalX - radius_bg+panding,
				centerlocalY -bitmapup.getHeight()/2, null);
		canvas.drawBitmap(bitmapright,radius_bg + centerlocalX -bitmapright.getWidth()-panding,
				centerlocalY -bitmapup.getHeight()/2, null);
		// The ball is drawn last so it sits on top of the arrows.
		drawCircle(canvas);
	}
	private void drawBg(Canvas canvas) {
		paint.setColor(backColor);
		localX=getWidth()/2;
		localY=getHeight()/2;
		// Fits the disc to the shorter side minus 10 px and keeps the ball at 31% of the disc
		// radius.
		if((getWidth()>=getHeight()||getWidth()==getHeight())&&radius_bg*2>getHeight()){
			radius_bg = localY-10; 
			radius_circle = (int) (radius_bg * 0.31);
		}else if((getHeight()>=getWidth()||getWidth()==getHeight())&&radius_bg*2>getWidth()){
			radius_bg = localX-10; 
			radius_circle = (int) (radius_bg * 0.31);
		}
		
		canvas.drawCircle(localX, localY, radius_bg, paint);
	}
	private void drawCircle(Canvas canvas) {
		paint.setColor(this.getResources().getColor(R.color.skin_text_color));
		// (0,0) means "never positioned", so before any touch the ball is drawn at the centre.
		if(Xdown ==0&&Ydown ==0){
			Xdown =getWidth()/2;
			Ydown =getHeight()/2;
		}
		canvas.drawCircle(Xdown, Ydown, radius_circle, paint);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action=event.getAction();
		// Shifts the ball by half its radius; a touch at (200,200) with radius_circle 43 gives
		// (179,179).
		Xdown = (int) event.getX()-radius_circle/2;
		Ydown = (int) event.getY()-radius_circle/2;
		switch (action) {
		default:
			Xdown =getWidth()/2;
			Ydown =getHeight()/2;
			invalidate();
			// 其他事件复位到中心后按按下处理
		case MotionEvent.ACTION_DOWN:
			// A press farther out than the ball may travel is refused. Returning false here means
			// the rest of that gesture is not delivered to this listener.
			if(isOutHalfRadius()){
				Xdown =getWidth()/2;
				Ydown =getHeight()/2;
				invalidate();
				return false;
			}
			localX=Xdown;
			localY=Ydown;
			actionMove=-1;
			break;
		case MotionEvent.ACTION_UP:
			Xup=(int) event.getX();
			Yup=(int) event.getY();
			// The dominant axis picks the direction, and ties go to the vertical axis. A press at
			// (100,100) released at (160,130) gives RIGHT. With no movement at all, dy is 0 and UP
			// is reported.
			if(Math.abs(Xup-localX)>Math.abs(Yup-localY)){
				if(Xup-localX>0){
					actionMove=RIGHT_ACTION;
				}else{
					actionMove=LEFT_ACTION;
				}
			}else{
				if(Yup-localY>0){
					actionMove=DOWN_ACTION;
				}else{
					actionMove=UP_ACTION;
				}
			}
			if(isOutHalfRadius()){
				Xdown =getWidth()/2;
				Ydown =getHeight()/2;
			}
			if(listener!=null)
				listener.backActivon(actionMove);
			Xdown =getWidth()/2;
			Ydown =getHeight()/2;
			invalidate();
			actionMove=-1;
			break;
		case MotionEvent.ACTION_MOVE:
			// Inside the limit, the direction changes only when the movement along the dominant
			// axis exceeds radius_circle, and no callback fires.
			if(!isOutHalfRadius()){
				Xup=(int) event.getX();
				Yup=(int) event.getY();
				if(Math.abs(Xup-localX)>Math.abs(Yup-localY)){
					if(Xup-localX>0){
						if(Math.abs(Xup-localX)>radius_circle){
							actionMove=RIGHT_ACTION;
						}
					}else{
						if(Math.abs(Xup-localX)>radius_circle){
							actionMove=LEFT_ACTION;
						}
					}
				}else{
					if(Yup-localY>0){
						if(Math.abs(Yup-localY)>radius_circle){
							actionMove=DOWN_ACTION;
						}
					}else{
						if(Math.abs(Yup-localY)>radius_circle){
							actionMove=UP_ACTION;
						}
					}
				}
			}else{
				// At or past the limit, the ball snaps to the disc edge along the chosen axis and
				// the listener is called on every move event, with -1 if no direction has been
				// chosen yet. For UP with localY 200, radius_bg 140 and radius_circle 43, the
				// ball's Ydown becomes 103.
				Xup=(int) event.getX();
				Yup=(int) event.getY();
				if(Math.abs(Xup-localX)>Math.abs(Yup-localY)){
					if(Xup-localX>0){
						if(Math.abs(Xup-localX)>radius_circle){
							actionMove=RIGHT_ACTION;
						}
					}else{
						if(Math.abs(Xup-localX)>radius_circle){
							actionMove=LEFT_ACTION;
						}
					}
				}else{
					if(Yup-localY>0){
						if(Math.abs(Yup-localY)>radius_circle){
							actionMove=DOWN_ACTION;
						}
					}else{
						if(Math.abs(Yup-localY)>radius_circle){
							actionMove=UP_ACTION;
						}
					}
				}
				switch (actionMove) {
				case UP_ACTION:
					Xdown=localX;
					Ydown=localY-radius_bg+radius_circle;
					break;
				case DOWN_ACTION:
					Xdown=localX;
					Ydown=localY+radius_bg-radius_circle;
					break;
				case LEFT_ACTION:
					Xdown=localX-radius_bg+radius_circle;
					Ydown=localY;
					break;
				case RIGHT_ACTION:
					Xdown=localX+radius_bg-radius_circle;
					Ydown=localY;
					break;
				}
				if(listener!=null)
					listener.backActivon(actionMove);
			}
			invalidate();
			break;
		}
		// Every event not refused on press is consumed.
		return true;
	}

	/**
	 * True when the ball centre is farther from the view centre than radius_bg-radius_circle, that
	 * is, when the ball would cross the disc edge. With 140 and 43, the limit on the squared
	 * distance is 97²=9409.
	 */
	private boolean isOutHalfRadius() {
		int centerlocalX =getWidth()/2;
		int centerlocalY =getHeight()/2;
		int detalX=Math.abs(centerlocalX -Xdown);
		int detalY=Math.abs(centerlocalY -Ydown);
		double detayz=detalX*detalX+detalY*detalY;
		double distanceXY=Math.sqrt(detayz);
		if(detayz >Math.pow(radius_bg-radius_circle,2)){
			return true;
		}
		return false;
	}

	/**
	 * True when the ball centre lies beyond the disc radius itself.
	 */
	private boolean isOut() {
		int centerlocalX =getWidth()/2;
		int centerlocalY =getHeight()/2;
		int detalX=Math.abs(centerlocalX -Xdown);
		int detalY=Math.abs(centerlocalY -Ydown);
		double detayz=detalX*detalX+detalY*detalY;
		double distanceXY=Math.sqrt(detayz);
		if(radius_bg<distanceXY){
			return true;
		}
		return false;
	}

	/**
	 * Keeps the ball inside a square around the origin, reporting the direction for each side
	 * crossed and placing the ball back against that side.
	 */
	private void moveAction() {
		if(Ydown-radius_circle<localY-radius_bg){
			if(listener!=null)
			listener.backActivon(UP_ACTION);
			Ydown=localY-radius_bg+radius_circle;
		}
		if(Ydown+radius_circle>localY+radius_bg){
			if(listener!=null)
			listener.backActivon(DOWN_ACTION);
			Ydown=localY+radius_bg-radius_circle;
		}
		if(Xdown-radius_circle<localX-radius_bg){
			if(listener!=null)
			listener.backActivon(LEFT_ACTION);
			Xdown=localX-radius_bg+radius_circle;
		}
		if(Xdown+radius_circle>localX+radius_bg){
			if(listener!=null)
			listener.backActivon(RIGHT_ACTION);
			Xdown=localX+radius_bg-radius_circle;
		}
	}


	TouchMoveListener listener;
	public void setOnTouchMoveListener(TouchMoveListener listener) {
		this.listener = listener;
	}
	public static interface TouchMoveListener {
		void backActivon(int Action);
	}
	/**
	 * Returns 210 until a draw has shrunk it to fit the view.
	 */
	public int getRadius_bg() {
		return radius_bg;
	}
	/**
	 * Frees the bitmaps and drops both listeners. onDraw needs these bitmaps, so call this only
	 * once the view will not be drawn again.
	 */
	public void releaseView() {
		if(bitmapup!=null){
			bitmapup.recycle();
			bitmapup = null;
		}
		if(bitmapdown!=null){
			bitmapdown.recycle();
			bitmapdown = null;
		}
		if(bitmapleft!=null){
			bitmapleft.recycle();
			bitmapleft = null;
		}
		if(bitmapright!=null){
			bitmapright.recycle();
			bitmapright = null;
		}
		if(bitmapright!=null){
			bitmapright.recycle();
			bitmapright = null;
		}
		if(bitmapBg!=null){
			bitmapBg.recycle();
			bitmapBg = null;
		}
		mOnSizeChangeListener = null;
		this.listener = null;
	}

}
