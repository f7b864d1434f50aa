/*
 * A SwipeRefreshLayout that creates its own RecyclerView child and wraps the caller's adapter in
 * LHongSwipeRefreshAdapter to add a load-more footer. Pull-down refresh and pull-up load-more both
 * go through one OnPullToRefreshListener. mState and mIsLoading gate loading. Reaching the end
 * while scrolling, or tapping the footer in CLICK_LOAD_AGAIN, sets loading and NORMAL and then
 * calls onMore. Setting COMPLETE, NO_MORE, CLICK_LOAD_AGAIN or NONE stops the spinner and clears
 * loading. No callback runs until setOnPullToRefreshListener is called.
 */
package com.melsaro.cywifi.widget.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

import com.melsaro.cywifi.R;

/**
 * 控制器
 */
public class LHongSwipeRefreshRecyclerview extends LHongSwipeRefreshLayout {
    private static final String TAG = "YYTSWIPE";
    /**
     * Starts as NONE and becomes NORMAL once pull-up is enabled, either by attribute or by
     * enablePullUp.
     */
    private State mState = State.NONE;

    private boolean mNeedToPullDown = true;
    private boolean mNeedToPullUp = true;

    /**
     * True from the start of a load-more until complete() or a pull-down refresh clears it; it
     * blocks repeated requests from scrolling.
     */
    private boolean mIsLoading;

    private OnPullToRefreshListener mOnPullToRefreshListener;

    private RecyclerView vRecyclerView;

    private RecyclerView.Adapter mAdapter;//原始未被修改的adapter

    private LHongSwipeRefreshAdapter mYYTSwipeRefreshAdapter;//被修改过的adapter，可能包含footer

    public LHongSwipeRefreshRecyclerview(Context context) {
        super(context);
        init(null);
    }

    public LHongSwipeRefreshRecyclerview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        vRecyclerView = new RecyclerView(getContext());
        ((SimpleItemAnimator)vRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The RecyclerView is this layout's child, so the swipe gesture applies to it.
        addView(vRecyclerView);
        setColorSchemeResources(R.color.colorPrimary);

        vRecyclerView.addOnScrollListener(onScrollListener);

        // Attributes are read after the adapter field is still null, so any setState here only
        // stores the state without redrawing.
        initAttr(attrs);
    }

    private void initAttr(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = null;
            try {
                typedArray = getContext().obtainStyledAttributes(attrs,
                        com.zhishi.NVRIPC.R.styleable.LHongSwipeRefreshRecyclerview, 0, 0);
                // Only attributes written in the XML are visited; the others keep their field
                // defaults.
                int n = typedArray.getIndexCount();
                for (int i = 0; i < n; i++) {
                    int attr = typedArray.getIndex(i);
                    if (attr == 0) {//是否需要下拉刷新
                        mNeedToPullDown = typedArray.getBoolean(attr, mNeedToPullDown);
                        enablePullDown(mNeedToPullDown);
                    } else if (attr == 1) {//是否需要上拉加载更多
                        mNeedToPullUp = typedArray.getBoolean(attr, mNeedToPullUp);
                        enablePullUp(mNeedToPullUp);
                    }
                }
            } catch (Throwable e) {

            } finally {
                if (typedArray != null) {
                    // Released in finally so the TypedArray is recycled even when reading fails.
                    typedArray.recycle();
                }
            }
        }
    }

    //设置刷新or上拉更多监听器
    public void setOnPullToRefreshListener(OnPullToRefreshListener pullToRefreshListener) {
        mOnPullToRefreshListener = pullToRefreshListener;
        // The refresh listener is installed only here, so pull-down does nothing before this call.
        setOnRefreshListener(onRefreshListener);
    }

    public void enablePullDown(boolean needRefresh) {
        // Only the gesture is switched; mNeedToPullDown is not changed, so isNeedToPullDown keeps
        // its earlier value.
        setEnabled(needRefresh);
    }

    public void enablePullUp(boolean needLoadMore) {
        // This flag gates both the scroll trigger and the footer's visibility.
        mNeedToPullUp = needLoadMore;
        if (needLoadMore) {//需要加载更多
            setState(State.NORMAL);
        } else {//不需要加载更多
            setState(State.NONE);
        }
    }

    public OnPullToRefreshListener getOnPullToRefreshListener() {
        return mOnPullToRefreshListener;
    }

    /**
     * 设置主要内容adapter
     *
     * @param adapter
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        // A default vertical manager is set only when none exists, so setLayoutManager called
        // beforehand is kept.
        if (vRecyclerView.getLayoutManager() == null) {
            vRecyclerView.setLayoutManager(
                    new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }
        mAdapter = adapter;
        // Each call builds a new wrapper, which registers its own observer on the given adapter.
        mYYTSwipeRefreshAdapter = new LHongSwipeRefreshAdapter(getContext(), this, adapter);
        vRecyclerView.setAdapter(mYYTSwipeRefreshAdapter);
    }

    /**
     * 设置状态
     *
     * @param state
     */
    public void setState(State state) {
        // Stored before the side effects so the footer rebind reads the new state.
        mState = state;//设置状态
        switch (state) {
            //加载完成
            case COMPLETE:
                // COMPLETE stops the spinner and clears loading but does not redraw the footer.
                complete();
                break;
            //正常状态
            case NORMAL:
                // NORMAL keeps the loading flag as it is and only redraws the footer with the
                // spinner.
                if (mYYTSwipeRefreshAdapter != null) {
                    mYYTSwipeRefreshAdapter.modifyMoreState();
                }
                break;
            //当没有更多数据时
            case NO_MORE:
            case CLICK_LOAD_AGAIN:
            case NONE:
                complete();
                if (mYYTSwipeRefreshAdapter != null) {
                    mYYTSwipeRefreshAdapter.modifyMoreState();
                }
                break;
        }
    }

    /**
     * 获取状态
     *
     * @return
     */
    public State getState() {
        return mState;
    }

    /**
     * 是否需要下拉刷新
     */
    public boolean isNeedToPullDown() {
        return mNeedToPullDown;
    }

    /**
     * 是否需要加载更多
     *
     * @return
     */
    public boolean isNeedToPullUp() {
        return mNeedToPullUp;
    }

    /**
     * 获取RecyclerView
     *
     * @return
     */
    public RecyclerView getRecyclerView() {
        return vRecyclerView;
    }

    /**
     * 获取适配器
     *
     * @return
     */
    public RecyclerView.Adapter getAdapter() {
        // Returns the wrapper, whose count includes the footer, not the adapter passed to
        // setAdapter.
        return vRecyclerView.getAdapter();
    }

    /**
     * 设置布局类型
     *
     * @param layoutManager
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        vRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 滑动监听
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The end check runs on scroll-state changes, not on every scrolled pixel.
            super.onScrollStateChanged(recyclerView, newState);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null) {
                int firstVisibleItem = 0;
                int visibleItemCount = layoutManager.getChildCount();
                // This count includes the footer row.
                int totalItemCount = layoutManager.getItemCount();

                if (layoutManager instanceof StaggeredGridLayoutManager) {
                    int[] firstPositions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
                    firstVisibleItem = getFirstVisibleItem(firstPositions);
                } else if (layoutManager instanceof GridLayoutManager) {
                    firstVisibleItem = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                } else if (layoutManager instanceof LinearLayoutManager) {
                    firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                }

                //判断状态
                if (mNeedToPullUp && !mIsLoading
                        && mState != State.NO_MORE
                        && mState != State.NONE
                        && mState != State.CLICK_LOAD_AGAIN) {
                    // For example, with the first visible item 8, 5 children and 13 items in
                    // total, 8 + 5 >= 13 starts a load. Because the footer is counted, the load
                    // starts once the footer is reached.
                    if (visibleItemCount + firstVisibleItem >= totalItemCount && mOnPullToRefreshListener != null) {
                        //请求刷新
                        setIsLoading(true);
                        setState(State.NORMAL);
                        loadMore();
                    }
                }
            }
        }
    };


    /**
     * 下拉刷新&上拉更多 数据回传
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (mOnPullToRefreshListener != null) {
                // Clears loading so a later scroll to the end can request more; mState is not
                // changed here.
                setIsLoading(false);

                mOnPullToRefreshListener.onRefresh();
            }
        }
    };

    /**
     * 获取各列中最小的firstVisibleItem位置
     *
     * @param firstPositions 各列的第一个可见位置
     * @return firstVisibleItem
     */
    public int getFirstVisibleItem(int[] firstPositions) {
        // Returns the smallest first-visible position across the spans; for example, {4, 2, 3}
        // gives 2, and an empty array gives 0.
        int size = 0;
        for (int i = 0; i < firstPositions.length; i++) {
            if (i == 0) {
                size = firstPositions[i];
            } else if (firstPositions[i] < size) {
                size = firstPositions[i];
            }
        }
        return size;
    }

    /**
     * 上拉加载更多
     */
    void loadMore() {
        // Requires a listener; both callers check that it is not null first.
        mOnPullToRefreshListener.onMore();
    }

    /**
     * 加载完成
     */
    private void complete() {
        // Stops the pull-down spinner and reopens the scroll trigger.
        setRefreshing(false);
        setIsLoading(false);
    }

    /**
     * 防止等待数据时，触发加载更多
     *
     * @param isLoading
     */
    void setIsLoading(boolean isLoading) {
        this.mIsLoading = isLoading;
    }
}
