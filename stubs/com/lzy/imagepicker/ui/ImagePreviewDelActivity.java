// Stand-in for ImagePreviewDelActivity of the image picker library com.lzy.imagepicker (not on
// Maven Central): shows the images of "extra_image_items" one at a time from
// "selected_image_position" (a tap shows the next), lets the shown one be deleted, and on back
// returns the remaining list (result code 1005, extra "extra_image_items").
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class ImagePreviewDelActivity extends Activity {
    private ArrayList<ImageItem> mItems;
    private int mCurrent;
    private ImageView mImage;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mItems = (ArrayList<ImageItem>) getIntent().getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
        if (mItems == null) {
            mItems = new ArrayList<ImageItem>();
        }
        mCurrent = getIntent().getIntExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageButton delete = new ImageButton(this);
        delete.setImageResource(android.R.drawable.ic_menu_delete);
        // Deletes the shown image at once; the library's preview first asks in a dialog whether to
        // delete it.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrent();
            }
        });
        mImage = new ImageView(this);
        // A tap moves to the next image, wrapping after the last; the library's preview pages
        // through the images by swiping instead.
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(mCurrent + 1);
            }
        });
        root.addView(delete);
        root.addView(mImage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        show(mCurrent);
    }

    private void show(int index) {
        if (mItems.isEmpty()) {
            onBackPressed();
            return;
        }
        mCurrent = (index % mItems.size() + mItems.size()) % mItems.size();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, mItems.get(mCurrent).width / 1080);
        mImage.setImageBitmap(BitmapFactory.decodeFile(mItems.get(mCurrent).path, options));
    }

    private void deleteCurrent() {
        if (!mItems.isEmpty()) {
            mItems.remove(mCurrent);
            show(mCurrent);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(ImagePicker.RESULT_CODE_BACK, new Intent().putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, mItems));
        finish();
    }
}
