/*
 * Shows picked images in a RecyclerView as square tiles a quarter of the screen wide, followed by
 * an add tile while there is room for more. The adapter reads the caller's list itself, so the
 * caller changes that list and then calls setImages or a notify method to refresh. Each bound tile
 * carries the index it reports on click, and thumbnail decodes each image only as large as the
 * tile needs.
 */
package com.melsaro.cywifi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lzy.imagepicker.bean.ImageItem;

import java.util.List;

/**
 * Thumbnails of the picked images, followed by an add tile while fewer than the maximum are picked.
 * A click reports the image's position, or -1 for the add tile.
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.ViewHolder> {
    /**
     * -1 can never be an image index, so the listener can tell the add tile apart.
     */
    public static final int ITEM_ADD = -1;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context mContext;
    private final int maxImgCount;
    private List<ImageItem> mImages;
    private OnRecyclerViewItemClickListener mListener;

    public ImagePickerAdapter(Context context, List<ImageItem> images, int maxImgCount) {
        mContext = context;
        this.maxImgCount = maxImgCount;
        setImages(images);
    }

    /** Shows the caller's list itself, so later changes to it show after a refresh. */
    public void setImages(List<ImageItem> images) {
        mImages = images;
        notifyDataSetChanged();
    }

    public List<ImageItem> getImages() {
        return mImages;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        // With a maximum of 9 and 3 picked this gives 4 items, the last the add tile; with 9
        // picked it gives 9 and no tile.
        return mImages.size() < maxImgCount ? mImages.size() + 1 : mImages.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(mContext);
        // The same side is used for width and height, so tiles are square; a 1080 pixel wide
        // screen gives 270 pixel tiles.
        int side = mContext.getResources().getDisplayMetrics().widthPixels / 4;
        view.setLayoutParams(new RecyclerView.LayoutParams(side, side));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener below can capture it; it is fixed when the tile is bound.
        final int clickPosition;
        if (position < mImages.size()) {
            // Decodes while binding, sized against the tile width set in onCreateViewHolder.
            holder.vImage.setImageBitmap(thumbnail(mImages.get(position).path, holder.vImage.getLayoutParams().width));
            clickPosition = position;
        } else {
            holder.vImage.setImageResource(android.R.drawable.ic_input_add);
            clickPosition = ITEM_ADD;
        }
        // Each bind sets a new listener, so a reused view reports the position it was last bound
        // to.
        holder.vImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before a listener is set are ignored.
                if (mListener != null) {
                    mListener.onItemClick(v, clickPosition);
                }
            }
        });
    }

    /** The image scaled down by powers of two until its shorter side is at most twice side. */
    private static Bitmap thumbnail(String path, int side) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image size, without loading pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while the shorter side at the next step stays at least twice side; a
        // 4000x3000 image with side 270 goes 1500, then 750, both at least 540, then 375 stops it
        // at sample 4, decoding 1000x750. An unreadable file reports -1 sizes, leaves sample 1 and
        // the decode below returns null.
        while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= side * 2) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        // The second pass decodes at 1/sample of each side.
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Holds the tile's ImageView so binding needs no lookup.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView vImage;

        ViewHolder(ImageView view) {
            super(view);
            vImage = view;
        }
    }
}
