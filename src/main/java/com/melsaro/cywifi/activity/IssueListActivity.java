/*
 * Shows a fixed help list of questions and answers. Two parallel arrays of string resource ids are
 * handed to an IssuesListAdapter on a swipe-refresh recycler view, with no network or stored data
 * involved.
 */
package com.melsaro.cywifi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.melsaro.cywifi.R;
import com.melsaro.cywifi.adapter.IssuesListAdapter;
import com.melsaro.cywifi.widget.pulltorefresh.LHongSwipeRefreshRecyclerview;

public class IssueListActivity extends BaseActivity {

    private LHongSwipeRefreshRecyclerview vRecyclerView;
    /**
     * Both arrays hold seven ids in the same order, so an entry added to one needs its partner at
     * the same position in the other.
     */
    private int[] questions = {R.string.cywifi_issue_list_q_one, R.string.cywifi_issue_list_q_two, R.string.cywifi_issue_list_q_three,
            R.string.cywifi_issue_list_q_four, R.string.cywifi_issue_list_q_five, R.string.cywifi_issue_list_q_six, R.string.cywifi_issue_list_q_seven};
    private int[] answers = {R.string.cywifi_issue_list_a_one, R.string.cywifi_issue_list_a_two, R.string.cywifi_issue_list_a_three,
            R.string.cywifi_issue_list_a_four, R.string.cywifi_issue_list_a_five, R.string.cywifi_issue_list_a_six, R.string.cywifi_issue_list_a_seven};
    private IssuesListAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_list);
        initView();
        init();
    }

    private void initView() {
        vRecyclerView = (LHongSwipeRefreshRecyclerview) findView(R.id.recycler_view);
    }

    private void init() {
        mAdapter = new IssuesListAdapter(questions, answers);
        vRecyclerView.setAdapter(mAdapter);
    }
}
