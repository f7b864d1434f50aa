/*
 * Wraps a content adapter and adds one footer row after its items that shows the load-more state.
 * Content rows keep their positions and are delegated unchanged, and the inner adapter's change
 * events are forwarded, so the footer always sits at the inner item count. The footer reads the
 * state and the pull-up flag from the owning LHongSwipeRefreshRecyclerview on each bind. That view
 * calls modifyMoreState to rebind only the footer when its state changes. Tapping the footer in
 * CLICK_LOAD_AGAIN starts another load through the same view.
 */
package com.melsaro.cywifi.widget.pulltorefresh;

import android.content.Context;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsaro.cywifi.R;

public class LHongSwipeRefreshAdapter extends RecyclerView.Adapter {
    //load more定义类型为-1
    private static final int FOOTER = -1;
    private static final int NORMAL = 1;
    private Context mContext;
    /**
     * Content adapter; its positions 0 to count-1 map one to one onto this adapter's positions.
     */
    private RecyclerView.Adapter mAdapter;
    /**
     * Owning view that holds the load-more state, the loading flag and the listener read by the
     * footer.
     */
    private LHongSwipeRefreshRecyclerview vYYTSwipeRefreshRecyclerview;

    public LHongSwipeRefreshAdapter(Context context, LHongSwipeRefreshRecyclerview sfRefreshRecyclerview, RecyclerView.Adapter adapter) {
        mContext = context;
        vYYTSwipeRefreshRecyclerview = sfRefreshRecyclerview;
        mAdapter = adapter;
        // The wrapped adapter's positions are the same here, the footer coming after them, so its
        // changes are passed on as they are.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        try{
            // Every view type except -1 is built by the inner adapter, so the inner adapter must
            // not use -1 itself, or its rows would be built as footers.
            if (viewType != FOOTER) {
                return mAdapter.onCreateViewHolder(parent, viewType);
            } else {
                // Inflated without a parent, so the layout's own size is not applied;
                // requestMoreLayoutParam sets width and height afterwards.
                View loadMoreView = LayoutInflater.from(mContext).inflate(R.layout.view_load_more, null);
                holder = new ViewHolder(loadMoreView);
                requestMoreLayoutParam(loadMoreView);
            }
        }catch (Throwable e){

        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        int count = mAdapter.getItemCount();
        // With 5 content items, positions 0 to 4 take the inner adapter's types and position 5 is
        // the footer.
        if (position < count) {
            return mAdapter.getItemViewType(position);
        }else{
            return FOOTER;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (position < mAdapter.getItemCount()) {//Holder
            // The holder came from the inner adapter's onCreateViewHolder for this type, so it is
            // passed back as is.
            mAdapter.onBindViewHolder(holder,position);

        } else if(position>=mAdapter.getItemCount()) {//Footer

            ((ViewHolder)holder).vLoadMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (vYYTSwipeRefreshRecyclerview != null) {
                        if ( vYYTSwipeRefreshRecyclerview.getState() == State.CLICK_LOAD_AGAIN) {
                            // Switches the footer to the spinner and loading title before the
                            // request starts, so the user sees the retry begin.
                            showNormalState(((ViewHolder)holder).vLoadMoreView);
                            //只有不处于加载状态，并且不是未开启加载更多，或者加载到了最后全部就会加载更多
                            if(vYYTSwipeRefreshRecyclerview.getOnPullToRefreshListener()!=null &&
                                    vYYTSwipeRefreshRecyclerview.getState() != State.NONE &&
                                    vYYTSwipeRefreshRecyclerview.getState() != State.NO_MORE) {
                                // The loading flag and NORMAL are set before loadMore so neither
                                // the scroll listener nor another tap fires a second request while
                                // this one runs.
                                vYYTSwipeRefreshRecyclerview.setIsLoading(true);
                                vYYTSwipeRefreshRecyclerview.setState(State.NORMAL);
                                vYYTSwipeRefreshRecyclerview.loadMore();
                            }
                        }
                    }
                }
            });
            // Draws the footer from the current state each time it is bound, including after
            // modifyMoreState.
            showStateView(((ViewHolder)holder).vLoadMoreView);
        }
    }

    @Override
    public int getItemCount() {
        // Always one more than the content, so an empty list still has a footer at position 0; it
        // is hidden when the state resolves to NONE.
        return mAdapter.getItemCount() + 1;
    }

    /**
     * 展示状态
     *
     * @param loadMoreView
     */
    private void showStateView(View loadMoreView) {
        State state = vYYTSwipeRefreshRecyclerview.getState();
        // With pull-up disabled, the footer is hidden whatever state is stored.
        if (!vYYTSwipeRefreshRecyclerview.isNeedToPullUp()) {
            state = State.NONE;
        }
        switch (state) {
            case CLICK_LOAD_AGAIN:
                TextView loadMoreTitle = (TextView) loadMoreView.findViewById(R.id.load_more_title);
                loadMoreTitle.setText(R.string.load_more_clickagain);
                loadMoreView.setVisibility(View.VISIBLE);
                loadMoreView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                break;
            // COMPLETE leaves the footer exactly as it was last drawn.
            case COMPLETE:
                break;
            case NORMAL:
                showNormalState(loadMoreView);
                break;
            case NO_MORE:
                TextView loadMoreTitle2 = (TextView) loadMoreView.findViewById(R.id.load_more_title);
                loadMoreTitle2.setText(R.string.load_more_over);
                loadMoreView.setVisibility(View.VISIBLE);
                loadMoreView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                break;
            case NONE:
                loadMoreView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 展示正在加载更多的状态
     *
     * @param loadMoreView
     */
    private void showNormalState(View loadMoreView) {
        // Loading look: the load_more title with the progress bar shown.
        TextView loadMoreTitle = (TextView) loadMoreView.findViewById(R.id.load_more_title);
        loadMoreTitle.setText(R.string.load_more);
        loadMoreView.setVisibility(View.VISIBLE);
        loadMoreView.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
    }

    /**
     * 设置LoadMoreView
     */
    private void requestMoreLayoutParam(View loadMoreView) {
        // Full width and a fixed height taken from the view_load_more_height dimension, converted
        // to pixels.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources().
                getDimensionPixelSize(R.dimen.view_load_more_height));
        loadMoreView.setLayoutParams(lp);
    }

    /**
     * 加载状态改变
     */
    void modifyMoreState() {
        // The footer's position equals the inner item count. For example, with 5 items it rebinds
        // position 5 and leaves content rows alone.
        notifyItemChanged(mAdapter.getItemCount());
    }

    /**
     * Holder used only for the footer. vLoadMoreView is the inflated root that showStateView and
     * showNormalState change.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar vProgressBar;
        TextView vMoreTitle;
        View vLoadMoreView;

        public ViewHolder(View itemView) {
            super(itemView);
            vLoadMoreView = itemView;
            vProgressBar = (ContentLoadingProgressBar) itemView.findViewById(R.id.progress_bar);
            vMoreTitle = (TextView) itemView.findViewById(R.id.load_more_title);
        }
    }
}
