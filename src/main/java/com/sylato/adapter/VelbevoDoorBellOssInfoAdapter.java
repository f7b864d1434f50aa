/*
 * Lists stored files grouped by date. setData takes a map from a date key to a FileInfo list, and
 * each row shows a date header and a nested list bound to a fresh
 * VelbevoDoorBellOssInfoMsgAdapter. The OssService and the item click callback held by this
 * adapter are handed to each nested adapter at bind time, so rows bound before they are set do not
 * get them. Keys appear in the TreeMap's ascending order, and the first row hides its date header
 * and spacer.
 */
package com.sylato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvivia.customprovider.OssService;
import com.sylato.bean.FileInfo;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class VelbevoDoorBellOssInfoAdapter extends BaseAdapter {
    private Context mContext;

    public VelbevoDoorBellOssInfoAdapter(Context context) {
        mContext = context;
    }

    private TreeMap<String, List<FileInfo>> mFileTreeMap = new TreeMap<String, List<FileInfo>>();
    /**
     * Mirrors the map's keys in ascending order, so position n reads the nth key.
     */
    private List<String> mKeyList = new ArrayList<String>();

    /**
     * Optional. While it is null, the nested adapters are given no click callback.
     */
    private OnitemClickInterface mOnitemClickInterface;

    /**
     * Never used by this adapter itself; it is only passed down to each nested adapter.
     */
    private OssService ossService;

    public void setOnitemClickInterface(
            OnitemClickInterface onitemClickInterface) {
        mOnitemClickInterface = onitemClickInterface;
    }

    public void setData(TreeMap<String, List<FileInfo>> mMap) {
        mFileTreeMap.clear();
        mKeyList.clear();
        mFileTreeMap.putAll(mMap);
        Set<String> keySet = mFileTreeMap.keySet();
        // Unlike VelbevoDoorBellLogInfoAdapter, the keys are not reversed here.
        mKeyList.addAll(keySet);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mKeyList.size();
    }

    @Override
    public Object getItem(int position) {
        return mKeyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(mContext,
                    R.layout.item_doorbell_oss_info, null);
            mViewHolder.date_tv = (TextView) convertView
                    .findViewById(R.id.date_tv);
            mViewHolder.msg_lv = (ListView) convertView
                    .findViewById(R.id.msg_lv);
            mViewHolder.space_view = convertView.findViewById(R.id.space_view);
            mViewHolder.date_ll = (LinearLayout) convertView
                    .findViewById(R.id.date_ll);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        String date = mKeyList.get(position);
        List<FileInfo> mList = mFileTreeMap.get(date);
        // Row 0 hides its date header and spacer, and every other row shows them. Both branches
        // set visibility because views are recycled. For example, with keys for three dates, only
        // the second and third rows show a date.
        if (position == 0) {
            mViewHolder.date_ll.setVisibility(View.GONE);
            mViewHolder.space_view.setVisibility(View.GONE);
        } else {
            mViewHolder.date_ll.setVisibility(View.VISIBLE);
            mViewHolder.space_view.setVisibility(View.VISIBLE);
        }
        // A missing or empty list skips both the date text and the nested adapter for that row.
        if (mList != null && mList.size() > 0) {
            mViewHolder.date_tv.setText(date);
            VelbevoDoorBellOssInfoMsgAdapter mVelbevoDoorBellOssInfoMsgAdapter = new VelbevoDoorBellOssInfoMsgAdapter(
                    mContext);
            mViewHolder.msg_lv.setAdapter(mVelbevoDoorBellOssInfoMsgAdapter);
            mVelbevoDoorBellOssInfoMsgAdapter.setData(mList);
            // These values are handed down on each bind, so a later setOssService or
            // setOnitemClickInterface call on this adapter reaches only rows bound after it.
            mVelbevoDoorBellOssInfoMsgAdapter.setOssService(ossService);
            if (mOnitemClickInterface != null) {
                mVelbevoDoorBellOssInfoMsgAdapter
                        .setOnitemClickInterface(mOnitemClickInterface);
            }
        }
        return convertView;
    }

    public class ViewHolder {
        TextView date_tv;
        ListView msg_lv;
        public LinearLayout date_ll;
        View space_view;
    }

    /**
     * Handed to each nested adapter; this adapter never calls onItemClick itself.
     */
    public interface OnitemClickInterface {
        public void onItemClick(FileInfo fileInfo);
    }

    public void setOssService(OssService ossService) {
        this.ossService = ossService;
    }
}
