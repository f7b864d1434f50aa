/*
 * Lists news items with their title and formatted update time, and opens a detail screen when a
 * row is tapped. The list starts empty. setNewsList swaps in the caller's list, and addNewsList
 * appends to whatever list is held. Neither calls a notify method, so the RecyclerView shows the
 * changes only after the adapter is notified. A tap passes the item's title and content to
 * MessageDetailActivity as intent extras.
 */
package com.melsaro.cywifi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsaro.cywifi.R;
import com.melsaro.cywifi.activity.MessageDetailActivity;
import com.melsaro.cywifi.bean.NewsBean;
import com.melsaro.cywifi.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterAdapter extends RecyclerView.Adapter<MessageCenterAdapter.ViewHolder> {

    private List<NewsBean.Result> mNewsList = new ArrayList<>();
    /**
     * Caller's context, used only to build and start the detail intent.
     */
    private Context mContext;

    public MessageCenterAdapter(Context c){
        mContext = c;
    }

    public List<NewsBean.Result> getNewsList() {
        return mNewsList;
    }

    public void setNewsList(List<NewsBean.Result> list) {
        // Keeps the caller's own list rather than a copy, so later changes to that list also
        // change what this adapter shows and what addNewsList appends to.
        this.mNewsList = list;
    }

    public void addNewsList(List<NewsBean.Result> list){
        mNewsList.addAll(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_message_center,parent,false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final NewsBean.Result news = mNewsList.get(position);
        // A null entry skips binding, which leaves the text and click listener from the holder's
        // previous use in place.
        if(news!=null){
            holder.vTitle.setText(news.getTitle());
            holder.vTime.setText(TimeUtil.formatTimeDefault(news.getUpdateTime()));
            holder.vTotalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext,MessageDetailActivity.class);
                    i.putExtra("title",news.getTitle());
                    i.putExtra("content",news.getInfoContent());
                    mContext.startActivity(i);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mNewsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout vTotalLayout;
        private TextView vTitle;
        private TextView vTime;

        public ViewHolder(View view){
            super(view);
            vTotalLayout = (RelativeLayout) view.findViewById(R.id.cywifi_total_layout);
            vTitle       = (TextView)view.findViewById(R.id.title);
            vTime        = (TextView) view.findViewById(R.id.time);
        }
    }
}
