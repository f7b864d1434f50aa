/*
 * Base for RecyclerView adapters that keeps one LayoutInflater built from the constructor's
 * Context for subclasses, and requires them to accept a replacement list of strings.
 */
package com.yanzhenjie.recyclerview.cehua;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.List;

public abstract class MySwipeBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private LayoutInflater mInflater;

    public abstract void notifyDataSetChanged(List<String> list);

    public MySwipeBaseAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    public LayoutInflater getInflater() {
        return this.mInflater;
    }
}
