/*
 * Shows guide pages in a ViewPager with a row of dot indicators. Three modes are chosen from
 * SystemValue.helpfindCode and UIFuntionUtil.showKaanskySetUpDev. In help-finding mode two help
 * images are shown. In selection mode two buttons are offered, each loading its own page set.
 * Otherwise three step pages appear with Chinese or English images. onCreate builds the pages,
 * then the header, then the dots, and clears helpfindCode only after both builders have read it.
 */
package com.velbevo;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.util.UIFuntionUtil;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

import object.p2pipcam.system.SystemValue;

/**
 * 新手导航
 *
 */
public class IneyeGuideActitity extends  BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener {

	private ViewPager vp;
	private ViewPagerAdapter vpAdapter;
	private List<View> views;
	
	//底部小点图片
	private ImageView[] dots ;
	/**
	 * initDots indexes this array by page position, so a page set may have at most nine pages; the
	 * largest set built here has seven.
	 */
	private int[] ids = {R.id.iv1,R.id.iv2,R.id.iv3,R.id.iv4,R.id.iv5,R.id.iv6,R.id.iv7,R.id.iv8,R.id.iv9};
	
	private ImageView back;
	private TextView title;

	private Button start_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ineyeguide_activity);
		initViews();
		initView();
		initDots();
		// Clearing the flag here limits help-finding mode to this launch; the flag is read again
		// only when the screen is created anew.
		SystemValue.helpfindCode = false;
	}
	
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		//按版本显示不同的标题
		if("13".equals(UbiaApplication.getInstance().getVersionNameSub())){
			title.setText(getResources().getString(R.string.HuanYingLaiDaoQiPu));
		}else if("30".equals(UbiaApplication.versionNameSub)||"31".equals(UbiaApplication.versionNameSub)){
			title.setText(getResources().getString(R.string.HuanYingLaiDaoFINDCAM));
		}else{
			title.setText(getResources().getString(R.string.BangZhu));
		}
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);

		if (!SystemValue.helpfindCode) {
			// In selection mode the three selection images and their container are shown, and the
			// ll container stays hidden until one of the two buttons is tapped.
			if (UIFuntionUtil.showKaanskySetUpDev()) {
				select_guide_iv = (ImageView) findViewById(R.id.select_guide_iv);
				select_guide1_iv = (ImageView) findViewById(R.id.select_guide1_iv);
				select_guide2_iv = (ImageView) findViewById(R.id.select_guide2_iv);
				select_guide_iv.setVisibility(View.VISIBLE);
				select_guide1_iv.setVisibility(View.VISIBLE);
				select_guide2_iv.setVisibility(View.VISIBLE);
				select_guide_ll = (LinearLayout) findViewById(R.id.select_guide_ll);
				select_guide_ll.setVisibility(View.VISIBLE);
				select_guide1_iv.setOnClickListener(this);
				select_guide2_iv.setOnClickListener(this);

				LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
				ll.setVisibility(View.GONE);
			}
		} else{
			title.setText(getResources().getString(R.string.BangWoChaZhaoErWeiM));
		}
		
	}
	
	
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		if (!SystemValue.helpfindCode) {

			// Selection mode starts with an empty, hidden pager, so the initDots call in onCreate
			// makes zero dots until a choice loads real pages.
			if (UIFuntionUtil.showKaanskySetUpDev()) {
				views = new ArrayList<View>();
				vpAdapter = new ViewPagerAdapter(views, this);
				vp = (ViewPager) findViewById(R.id.viewpager);
				vp.setAdapter(vpAdapter);
				vp.setVisibility(View.GONE);
			} else {
				views = new ArrayList<View>();
				View one_step = inflater.inflate(R.layout.ineyeguide_one, null);
				View two_step = inflater.inflate(R.layout.ineyeguide_two, null);
				View three_step = inflater.inflate(R.layout.ineyeguide_three, null);
				views.add(one_step);
				views.add(two_step);
				views.add(three_step);
				ImageView ineye_guide_one_iv = (ImageView) one_step.findViewById(R.id.ineye_guide_one_iv);
				ImageView ineye_guide_two_iv = (ImageView) two_step.findViewById(R.id.ineye_guide_two_iv);
				ImageView ineye_guide_three_iv = (ImageView) three_step.findViewById(R.id.ineye_guide_three_iv);
				vpAdapter = new ViewPagerAdapter(views, this);
				vp = (ViewPager) findViewById(R.id.viewpager);
				vp.setAdapter(vpAdapter);

				// The region setting only changes which image set fills the same three pages.
				if (UbiaApplication.isChinaSetting()) {
					ineye_guide_one_iv.setImageResource(R.drawable.home_demonstration_point_picture_01);
					ineye_guide_two_iv.setImageResource(R.drawable.home_demonstration_point_picture_02);
					ineye_guide_three_iv.setImageResource(R.drawable.home_demonstration_point_picture_03);
				} else {
					ineye_guide_one_iv.setImageResource(R.drawable.home_demonstration_point_picture_en_01);
					ineye_guide_two_iv.setImageResource(R.drawable.home_demonstration_point_picture_en_02);
					ineye_guide_three_iv.setImageResource(R.drawable.home_demonstration_point_picture_en_03);
				}
			}
		} else{
			views = new ArrayList<View>();

			// Help-finding mode builds one page per entry, giving two pages from the same
			// single-page layout.
			int[] viewid = {R.drawable.helpme1,R.drawable.helpme2};
			for (int i = 0; i < viewid.length; i++) {
				View one_step = inflater.inflate(R.layout.ineyeguide_one, null);
				views.add(one_step);
				ImageView ineye_guide_one_iv = (ImageView) one_step.findViewById(R.id.ineye_guide_one_iv);
				if (UbiaApplication.isChinaSetting()) {
					ineye_guide_one_iv.setImageResource(viewid[i]);
				} else {
					ineye_guide_one_iv.setImageResource(viewid[i]);
				}
			}
			vpAdapter = new ViewPagerAdapter(views, this);
			vp = (ViewPager) findViewById(R.id.viewpager);
			vp.setAdapter(vpAdapter);

			initDots();
		}
		// The listener is attached once; the selection handlers later swap adapters on the same
		// pager, so it keeps receiving page changes.
		vp.setOnPageChangeListener( this);
	}
	
	private void initDots() {
		// Dots are rebuilt from the current page count; for three pages iv1 to iv3 are made
		// visible, and dots left from a larger earlier set are not hidden.
		dots=new ImageView[views.size()];
		for (int i = 0; i < views.size(); i++) {
			dots[i]=(ImageView) findViewById(ids[i]);
			dots[i].setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// The selected page gets home_icon_page_02 and all others get home_icon_page_01; selecting
		// page 1 of 3 highlights dots[1] only.
		for (int i = 0; i < views.size(); i++) {
			if (arg0==i) {
				dots[i].setImageResource(R.drawable.home_icon_page_02);
			}else {
				dots[i].setImageResource(R.drawable.home_icon_page_01);
			}
		}
	}

	/**
	 * These are assigned only in selection mode, which is also the only mode where their click
	 * cases can fire.
	 */
	private ImageView select_guide_iv;
	private ImageView select_guide1_iv;
	private ImageView select_guide2_iv;
	LinearLayout select_guide_ll;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_ll:
				finish();
				break;

			// The first choice reveals ll, hides the selection controls, loads three pages (images
			// 02 to 04) and rebuilds the dots.
			case R.id.select_guide1_iv:
				LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
				ll.setVisibility(View.VISIBLE);
				select_guide_iv.setVisibility(View.GONE);
				select_guide1_iv.setVisibility(View.GONE);
				select_guide2_iv.setVisibility(View.GONE);
				select_guide_ll.setVisibility(View.GONE);

				/*--------添加引导页------*/
				LayoutInflater inflater = LayoutInflater.from(this);
				views = new ArrayList<View>();

				int[] viewid = {R.drawable.home_demonstration_point_picture_02, R.drawable.home_demonstration_point_picture_03, R.drawable.home_demonstration_point_picture_04};
				for (int i = 0; i < viewid.length; i++) {
					View one_step = inflater.inflate(R.layout.ineyeguide_one, null);
					views.add(one_step);
					ImageView ineye_guide_one_iv = (ImageView) one_step.findViewById(R.id.ineye_guide_one_iv);
					if (UbiaApplication.isChinaSetting()) {
						ineye_guide_one_iv.setImageResource(viewid[i]);
					} else {
						ineye_guide_one_iv.setImageResource(viewid[i]);
					}
				}
				vpAdapter = new ViewPagerAdapter(views, this);
				vp = (ViewPager) findViewById(R.id.viewpager);
				vp.setAdapter(vpAdapter);
				vp.setVisibility(View.VISIBLE);

				initDots();
				return;
			// The second choice does the same with seven pages (images 05 to 11).
			case R.id.select_guide2_iv:
				select_guide_iv.setVisibility(View.GONE);
				select_guide1_iv.setVisibility(View.GONE);
				select_guide2_iv.setVisibility(View.GONE);
				select_guide_ll.setVisibility(View.GONE);

				LinearLayout ll2 = (LinearLayout) findViewById(R.id.ll);
				ll2.setVisibility(View.VISIBLE);
				/*--------添加引导页------*/
				LayoutInflater inflater2 = LayoutInflater.from(this);
				views = new ArrayList<View>();

				int[] viewid2 = {R.drawable.home_demonstration_point_picture_05, R.drawable.home_demonstration_point_picture_06,
						R.drawable.home_demonstration_point_picture_07, R.drawable.home_demonstration_point_picture_08,
						R.drawable.home_demonstration_point_picture_09, R.drawable.home_demonstration_point_picture_10,
						R.drawable.home_demonstration_point_picture_11};
				for (int i = 0; i < viewid2.length; i++) {
					View one_step = inflater2.inflate(R.layout.ineyeguide_one, null);
					views.add(one_step);
					ImageView ineye_guide_one_iv = (ImageView) one_step.findViewById(R.id.ineye_guide_one_iv);
					if (UbiaApplication.isChinaSetting()) {
						ineye_guide_one_iv.setImageResource(viewid2[i]);
					} else {
						ineye_guide_one_iv.setImageResource(viewid2[i]);
					}
				}
				vpAdapter = new ViewPagerAdapter(views, this);
				vp = (ViewPager) findViewById(R.id.viewpager);
				vp.setAdapter(vpAdapter);
				vp.setVisibility(View.VISIBLE);
				initDots();
				return;
			default:
				break;

		}

	}

}
