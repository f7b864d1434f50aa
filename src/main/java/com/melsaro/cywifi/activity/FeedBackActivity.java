/*
 * Collects feedback text, an optional contact and picked images, then submits them through
 * HekrManager. Commit checks the text and either sends the feedback at once or starts a
 * Handler-driven chain that uploads the images one at a time, indexed by mUploadFileIndex. Each
 * returned URL is appended to a comma-separated buffer, and the feedback call is made after the
 * last image. Files of 2 MB or more are first downsampled on a pool thread, saved as JPEG and
 * re-queued. Upload errors, decode failures and rejected submissions in the chain call reset, so
 * the next commit starts again from the first image.
 */
package com.melsaro.cywifi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.melsaro.cywifi.R;
import com.melsaro.cywifi.adapter.ImagePickerAdapter;
import com.melsaro.cywifi.bean.UploadFileBean;
import com.melsaro.cywifi.conn.manager.HekrManager;
import com.melsaro.cywifi.util.Logger;
import com.melsaro.cywifi.util.UIUtil;
import com.melsaro.cywifi.util.YYTPoolExecutor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import me.welvelor.sdk.http.HekrRawCallback;
import me.welvelor.sdk.utils.ErrorCodeUtil;

/**
 * 反馈
 */
public class FeedBackActivity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener {

    /**
     * Single scratch file that saveBitmap overwrites for each downsampled image; the decode task
     * then renames it to a unique name.
     */
    private static final String PHOTO_PATH = Environment.getExternalStorageDirectory() + "/feedback.jpg";

    /**
     * Position the adapter's click callback reports for the add tile; onItemClick opens the picker
     * for it and previews any other position.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Request codes that onActivityResult pairs with result codes to tell a picker return from a
     * preview return.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    private Button vCommit;
    private EditText vContent;
    private EditText vPhone;
    private RecyclerView vRecyclerView;

    /**
     * Backing list shared with the adapter and walked in order by the upload chain.
     */
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    private ImagePickerAdapter adapter;

    private int maxImgCount = 9; //9张图片
    /**
     * Index of the image being uploaded; advanced only after a successful upload, left as is while
     * a large image is rescaled, and zeroed by reset.
     */
    private int mUploadFileIndex; //上传图片序号

    /**
     * Uploaded URLs each followed by a comma, e.g. "u1," then "u1,u2,", trimmed to "u1,u2" before
     * submitting.
     */
    private StringBuffer images = new StringBuffer();

    /**
     * Result callback handed to HekrManager.feedback; one is built for each submission.
     */
    public interface FeedbackListener {
        void feedbackSuccess();
        void feedFail(int errorCode);
    }

    /**
     * 上传图片
     */
    Handler handler = new Handler(){
        // One step of the upload chain: handles the image at mUploadFileIndex, and success posts
        // the next step.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops any other queued message 0 so a second trigger cannot start a parallel upload
            // of the same index.
            removeMessages(0);
            final ImageItem imageItem = selImageList.get(mUploadFileIndex);
            if (null != imageItem){
                Logger.d("feedback", "feedback image original size:" + imageItem.width + "*" + imageItem.height + "=" + imageItem.size);
                File file = new File(imageItem.path);
                /** 图片小于2M，直接上传 */
                if (file.length() < 1024 * 1024 * 2){
                    // File.length() is 0 for a missing file, so such an item also takes this
                    // direct-upload path.
                    HekrManager.getInstance().uploadFile(imageItem.path, new HekrRawCallback() {
                        @Override
                        public void onSuccess(int httpCode, final byte[] bytes) {
                            // Callbacks may arrive off the main thread; switching keeps the index,
                            // buffer, views and handler posts on the main thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The response body is parsed as JSON; only a parsed bean
                                    // appends a URL and moves the chain on.
                                    UploadFileBean fileBean = JSONObject.parseObject(new String(bytes), UploadFileBean.class);
                                    if (null != fileBean){
                                        images.append(fileBean.url + ",");
                                        // With 3 images, index 2 satisfies 2 >= 2, so the buffer
                                        // is complete and the feedback is submitted.
                                        if (mUploadFileIndex >= (selImageList.size() - 1)){
                                            /** 移除最后一个逗号 */
                                            if (!TextUtils.isEmpty(images)) {
                                                images.deleteCharAt(images.length() - 1);
                                            }
                                            Logger.d("feedback", "feedback content:" + vContent.getText().toString());
                                            Logger.d("feedback", "feedback images:" + images.toString());
                                            feedback(vContent.getText().toString(), images.toString(), vPhone.getText().toString(), new FeedbackListener() {
                                                @Override
                                                public void feedbackSuccess() {
                                                    dismissLoadDialog();
                                                    UIUtil.showShortMessage(R.string.cywifi_setting_home_feedback_commit_success);
                                                    FeedBackActivity.this.finish();
                                                }

                                                @Override
                                                public void feedFail(int errorCode) {
                                                    // Clears the URLs and index so a retry uploads every
                                                    // image again instead of appending to stale URLs.
                                                    reset();
                                                    dismissLoadDialog();
                                                    UIUtil.showShortMessage(ErrorCodeUtil.getErrorDesc(errorCode));
                                                }
                                            });
                                            removeMessages(0);
                                        } else {
                                            // Moves to the next image and re-enters handleMessage
                                            // through the handler queue.
                                            mUploadFileIndex ++;
                                            sendEmptyMessage(0);
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(final int httpCode, byte[] bytes) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Any upload error ends the chain and clears its progress.
                                    reset();
                                    dismissLoadDialog();
                                    UIUtil.showShortMessage(ErrorCodeUtil.getErrorDesc(httpCode));
                                }
                            });
                        }
                    });
                } else {
                    /** 大于2M，转换图片 */
                    AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                        private boolean failed;

                        @Override
                        protected Void doInBackground(Void... params) {
                            // With inJustDecodeBounds set, the first decode only fills outWidth
                            // and outHeight without allocating pixels.
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            opts.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(imageItem.path, opts);
                            // Targets roughly 700 pixels on the smaller-ratio side before the real
                            // decode.
                            opts.inSampleSize = calculateInSampleSize(opts, 700, 700);
                            opts.inJustDecodeBounds = false;

                            Bitmap bitmapNew = null;
                            bitmapNew = BitmapFactory.decodeFile(imageItem.path, opts);
                            // decodeFile returns null for an unreadable or non-image file; the
                            // flag lets onPostExecute end the chain on the main thread.
                            if (bitmapNew == null) {
                                failed = true;
                                return null;
                            }

                            int bmpWidth = bitmapNew.getWidth();
                            int bmpHeight = bitmapNew.getHeight();
                            int bmpSize = bmpWidth * bmpHeight;

                            saveBitmap(bitmapNew);

                            // The item now points at its own scaled copy, moved out of the
                            // shared file so later images do not overwrite it.
                            File scaled = new File(PHOTO_PATH.replace(".jpg", "_" + System.nanoTime() + ".jpg"));
                            // If the rename fails the item keeps the scratch path, which the next
                            // scaled image would overwrite.
                            imageItem.path = new File(PHOTO_PATH).renameTo(scaled) ? scaled.getPath() : PHOTO_PATH;

                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            if (failed) {
                                reset();
                                dismissLoadDialog();
                                return;
                            }
                            // Re-posts the same index; the item now names the scaled file, so its
                            // size is checked again before upload.
                            handler.sendEmptyMessage(0);
                        }
                    };

                    // Runs on the app's shared pool executor rather than AsyncTask's default
                    // serial one.
                    task.executeOnExecutor(YYTPoolExecutor.getInstance().getExecutor());
                }
            }
        }
    };

    /**
     * Thin wrapper; images is null when there are no pictures, otherwise the comma-joined URL
     * list.
     */
    private void feedback(String content, String images, String contact, FeedbackListener feedbackListener) {
        HekrManager.getInstance().feedback(content, images, contact, feedbackListener);
    }

    /**
     * Example: a 4000x3000 image with 700x700 gives ratios 5 and 4; the smaller, 4, is chosen,
     * decoding to about 1000x750 so neither side falls below the request.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // 源图片的宽度
        int width = options.outWidth;
        int height = options.outHeight;
        // A ratio of 0 happens when a side is under 700, and BitmapFactory
        // treats it like 1.
        int inSampleSize = 1;

        // 取较小的缩放比例
        if (width > 0 && height > 0) {
            // Integer division truncates, e.g. 1500 / 700 = 2.
            int widthRatio = width / reqWidth;
            int heightRatio = height / reqHeight;
            if (heightRatio < widthRatio) {
                inSampleSize = heightRatio;
            } else {
                inSampleSize = widthRatio;
            }
        }

        return inSampleSize;
    }

    /**
     * Writes the bitmap as JPEG to PHOTO_PATH; exceptions are only printed, so the caller
     * continues and renames whatever file exists.
     */
    private void saveBitmap(Bitmap bitmap) {
        File file = new File(PHOTO_PATH);
        // Deleting first means a stale image from an earlier run is not left in place if the write
        // fails.
        if(file.exists()){
            file.delete();
        }
        FileOutputStream out;
        try{
            out = new FileOutputStream(file);
            // JPEG at quality 90 keeps the file small. The stream is closed only
            // when compress returns true.
            if(bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out))
            {
                out.flush();
                out.close();
            }
        }
        catch (FileNotFoundException e){
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts upload progress: empties the URL buffer and sets the index back to the first image.
     */
    private void reset() {
        images.delete(0, images.length());
        mUploadFileIndex = 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        // Views must be bound first, since the listener and adapter setup use them.
        initView();
        initListener();
        init();
    }

    private void initView() {
        vContent = findView(R.id.content);
        vPhone = findView(R.id.cywifi_phone);
        vRecyclerView = findView(R.id.recyclerView);
        vCommit = findView(R.id.commit);
    }

    private void initListener() {
        vCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the content is required; the contact field may be empty.
                if (check()){
                    // The dialog stays up until a success, failure or decode-failure path
                    // dismisses it.
                    showLoadDialog();
                    if (selImageList.size() > 0){
                        // Starts the chain at the current index, which is 0 on a first commit or
                        // after reset.
                        handler.sendEmptyMessage(0);
                    } else {
                        Logger.d("feedback", "feedback content:" + vContent.getText().toString());
                        // With no pictures the feedback goes out directly with null images; this
                        // path does not call reset since no progress was kept.
                        feedback(vContent.getText().toString(), null, vPhone.getText().toString(), new FeedbackListener() {
                            @Override
                            public void feedbackSuccess() {
                                dismissLoadDialog();
                                UIUtil.showShortMessage(R.string.cywifi_setting_home_feedback_commit_success);
                                FeedBackActivity.this.finish();
                            }

                            @Override
                            public void feedFail(int errorCode) {
                                UIUtil.showShortMessage(ErrorCodeUtil.getErrorDesc(errorCode));
                                dismissLoadDialog();
                            }
                        });
                    }
                }
            }
        });
    }

    private void init() {
        selImageList = new ArrayList<>();
        // The adapter gets the same list object, so later changes to selImageList are what it
        // shows after setImages.
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        // Four thumbnails per row.
        vRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        vRecyclerView.setHasFixedSize(true);
        vRecyclerView.setAdapter(adapter);
    }

    /**
     * 输入检查
     * @return
     */
    private boolean check() {
        if (TextUtils.isEmpty(vContent.getText())) {
            UIUtil.showShortMessage(R.string.cywifi_setting_home_feedback_commit_error);
            return false;
        }
        return true;
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (position){
            case IMAGE_ITEM_ADD: //添加
                //打开选择,本次允许选择的数量
                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                Intent intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // Preview gets the adapter's current list and opens at the tapped position.
                intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
                intentPreview.putExtra("selected_image_position", position);
                intentPreview.putExtra("extra_from_items", true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW );
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //添加图片返回
        if (resultCode == 1004) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        //预览图片返回
        } else if (resultCode == 1005){
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        }
    }
}
