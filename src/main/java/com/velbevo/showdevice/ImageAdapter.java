/*
 * Turns each drawable in imageIds into a ready-made Gallery item: a same-sized ARGB_8888 canvas
 * with the original drawn at the top, a flipped copy of its lower half and a fading mask drawn
 * from y = height down, and a product name painted near the top. createRefectedBitmap must run
 * before the adapter is attached, because getCount counts array slots from the constructor while
 * those slots stay null until that method fills them. productName is read with the same index as
 * imageIds, so the chosen string array needs at least as many entries as there are image ids.
 */
package com.velbevo.showdevice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.sylato.UbiaApplication;
import com.zhishi.NVRIPC.R;

public class ImageAdapter extends BaseAdapter {
    private Context context;
    private int[] imageIds;   //图片资源id数组
    private ImageView images[];
    private String[] productName;//设备系列名称;
    private int mScreenWitdh,mScreenHeigh;
    public ImageAdapter(Context context, int[] imageIds) {
        super();
        this.context = context;
        this.imageIds = imageIds;
        // Sized from imageIds so getCount and the later loop agree on the item count.
        images = new ImageView[imageIds.length];
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns the prebuilt view and ignores convertView, so each item is built once and never
        // recycled; before createRefectedBitmap this is null.
        return images[position];
    }


    //创建倒影效果(原图,倒影,渐变效果)
    public void createRefectedBitmap() {
        String companyCode = UbiaApplication.getInstance().getVersionNameSub();
        // Codes 12, 14, 32 and any unmatched code use show_device_name, as do the versionNameSub
        // values 33 and 42; the 33, 42 and 29 checks read the static field rather than
        // companyCode.
        if("12".equals(companyCode)|| UbiaApplication.versionNameSub.equals("33") || "42".equals(UbiaApplication.versionNameSub)){
            productName = context.getResources().getStringArray(R.array.show_device_name);
        }else if("13".equals(companyCode)){
            productName = context.getResources().getStringArray(R.array.show_device_name_keeper);
        }else if("14".equals(companyCode)){
            productName = context.getResources().getStringArray(R.array.show_device_name);
        }else if ("32".equals(companyCode)){
            productName = context.getResources().getStringArray(R.array.show_device_name);
        }else if ("15".equals(companyCode)){
            productName = context.getResources().getStringArray(R.array.yes_show_device_name);
        }else if ("23".equals(companyCode) || UbiaApplication.versionNameSub.equals("29")){
            productName = context.getResources().getStringArray(R.array.show_device_name_telravio);
        }else {
            productName = context.getResources().getStringArray(R.array.show_device_name);
        }
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        // Screen size is captured here only to size the Gallery layout params at the end of the
        // loop.
        mScreenWitdh = dm.widthPixels;
        mScreenHeigh = dm.heightPixels;
        int refectionGap = 15;
        TextPaint mTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(36);
        mTextPaint.setColor(Color.rgb(0, 0, 0));
        for (int index = 0; index < imageIds.length; index++) {
            int drawableId = imageIds[index];
            Bitmap originalImage = BitmapFactory.decodeResource(context.getResources(), drawableId);
            //获取原图的宽与高
            int width = originalImage.getWidth();
            int height = originalImage.getHeight();
            //创建矩阵
            Matrix matrix = new Matrix();
            // A scale of (1, -1) mirrors rows top to bottom, so the createBitmap call below copies
            // rows height/2..height-1 upside down; for a 300x400 image that is a 300x200 bitmap.
            matrix.setScale(1, -1);
            //创建倒影
            Bitmap refectionImage = Bitmap.createBitmap(originalImage, 0, height / 2, width, height / 2, matrix, false);
            //创建总图
            Bitmap bitmapWithRefection = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The canvas bitmap is exactly width x height, the same size as the original.
            Canvas canvas = new Canvas(bitmapWithRefection);
            //绘制原图
            canvas.drawBitmap(originalImage, 0, 0, null);
            //绘制间隙
            Paint defaultPaint = new Paint();
            // The gap and the flipped copy start at y = height, just past the original's last row.
            canvas.drawRect(0, height, width, height + refectionGap, defaultPaint);
            //绘制倒影
            canvas.drawBitmap(refectionImage, 0, height + refectionGap, null);
            //创建效果
            Paint paint = new Paint();
            //创建线性渐变
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // DST_IN keeps what is already drawn, scaled by the shader's alpha, which runs from
            // 0x70 to 0 between y = height and the bitmap's bottom edge.
            LinearGradient shader = new LinearGradient(0, height, 0,
                    bitmapWithRefection.getHeight(), 0x70ffffff, 0x00ffffff,
                    Shader.TileMode.CLAMP);
            paint.setShader(shader);
            canvas.drawRect(0, height, width, bitmapWithRefection.getHeight(),
                    paint);
            //文字 (0.14925374 = 0.2/1.34)
            String testString = productName[index];
            Rect bounds = new Rect();
            mTextPaint.getTextBounds(testString, 0, testString.length(), bounds);
            // x centres the text by integer halves, e.g. width 300 and text width 120 give 150 -
            // 60 = 90; y is the baseline, e.g. height 400 and text height 26 give 29.85 + 13 =
            // 42.85.
            canvas.drawText(testString, (float)(width/2 - bounds.width()/2), 0.14925374F * height * 0.5F + bounds.height() / 2.0F, mTextPaint);
            BitmapDrawable bd = new BitmapDrawable(bitmapWithRefection);
            bd.setAntiAlias(true);
            ImageView imageView = new ImageView(context);
            imageView.setImageDrawable(bd);
            //gallery
            imageView.setLayoutParams(new Gallery.LayoutParams((int)(mScreenWitdh*(double)0.54F+130),(int)(mScreenHeigh*(double)0.34875F)+(int)(mScreenHeigh*0.0/5)));
            // The tag keeps the item's index as an Integer for whoever reads it back from the
            // view.
            imageView.setTag(index);
            images[index] = imageView;
        }
    }
}
