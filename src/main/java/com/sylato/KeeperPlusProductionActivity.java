/*
 * Shows a product picture under a titled screen with a back control. initView decodes a drawable
 * into a bitmap and hands it to a LargeImageView. Both the back icon and the left container finish
 * the activity.
 */
package com.sylato;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shizhefei.view.largeimage.LargeImageView;
import com.sylato.base.BaseActivity;
import com.zhishi.NVRIPC.R;

public class KeeperPlusProductionActivity extends BaseActivity {
	private LargeImageView production_img;
	private ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_production);
		initView();
	}

	//初始化View
	public void initView() {
		TextView title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(R.string.ChanPin);
		
		back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		findViewById(R.id.left_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		production_img = (LargeImageView)findViewById(R.id.production_img);
		// Decoded through the application's resources, not the activity's, and fully into memory
		// before the view receives it.
		Bitmap bitmap_photo=BitmapFactory.decodeResource(UbiaApplication.getInstance().getResources(), R.drawable.keeperplus_production);
		production_img.setImage(bitmap_photo);
	}

}
