/*
 * Message center list that loads news through HekrManager in pages of 30. Pull-to-refresh restarts
 * from page 0, and load-more fetches the next page. mPage is the shared cursor: a result while it
 * is 0 replaces the adapter's list, and a result at a later page appends to it. The cursor moves
 * forward only while the loaded count is below the server's total.
 */
package com.melsaro.cywifi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.melsaro.cywifi.R;
import com.melsaro.cywifi.adapter.MessageCenterAdapter;
import com.melsaro.cywifi.bean.GetInfoListener;
import com.melsaro.cywifi.bean.NewsBean;
import com.melsaro.cywifi.conn.manager.HekrManager;
import com.melsaro.cywifi.util.UIUtil;
import com.melsaro.cywifi.widget.pulltorefresh.LHongSwipeRefreshRecyclerview;
import com.melsaro.cywifi.widget.pulltorefresh.OnPullToRefreshListener;
import com.melsaro.cywifi.widget.pulltorefresh.State;

import me.welvelor.sdk.utils.ErrorCodeUtil;

public class MessageCenterActvivity extends BaseActivity {
    private LHongSwipeRefreshRecyclerview vRecyclerview;
    private MessageCenterAdapter mAdapter;

    /**
     * Next page to request; it starts at 0 and grows only after a page that still leaves items to
     * load.
     */
    private int mPage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_center);

        initView();
        initListener();
        init();
    }

    private void initView() {
        vRecyclerview = (LHongSwipeRefreshRecyclerview) findView(R.id.recycler_view);
    }

    private void initListener() {
        vRecyclerview.setOnPullToRefreshListener(new OnPullToRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // The reset cursor makes the coming result replace the list instead of appending.
                mPage = 0;
                getMsgList(mPage);
            }

            @Override
            public void onMore() {
                super.onMore();
                // Requests the current mPage, which the last successful load already advanced.
                getMsgList(mPage);
            }
        });
    }

    private void init() {
        mAdapter = new MessageCenterAdapter(this);
        vRecyclerview.setAdapter(mAdapter);
        showLoadDialog();
        getMsgList(mPage);
    }

    private void getMsgList(final int page) {
        HekrManager.getInstance().getNewsByPid(page, 30, new GetInfoListener() {
            @Override
            public void getInfoSuccess(NewsBean newsBean) {
                dismissLoadDialog();
                // A null result changes neither the list nor the cursor.
                if (newsBean != null) {
                    // Branches on the shared mPage, not on the page argument: 0 or less replaces
                    // the list, and anything higher appends.
                    if (mPage <= 0) {
                        mAdapter.setNewsList(newsBean.getResult());
                    } else {
                        mAdapter.addNewsList(newsBean.getResult());
                    }
                    // A refresh after more pages shrinks the list, so the whole list is rebound.
                    vRecyclerview.getAdapter().notifyDataSetChanged();

                    // Example: with a total of 45, the first 30 set COMPLETE and mPage to 1; the
                    // next 15 bring the count to 45 and set NO_MORE, leaving mPage at 1.
                    if (mAdapter.getNewsList().size() >= newsBean.getTotalResults()) {
                        vRecyclerview.setState(State.NO_MORE);
                    } else {
                        vRecyclerview.setState(State.COMPLETE);
                        mPage++;
                    }
                }
            }

            @Override
            public void getInfoFail(int errorCode) {
                // A failure keeps mPage, so the next load-more asks for the same page again.
                dismissLoadDialog();
                UIUtil.showShortMessage(ErrorCodeUtil.getErrorDesc(errorCode));
                vRecyclerview.setState(State.COMPLETE);
            }
        });
    }


}
