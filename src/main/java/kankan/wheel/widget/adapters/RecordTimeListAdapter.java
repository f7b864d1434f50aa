/*
 * Binds a list of recording-time entries to rows that show each entry's name and an on/off switch
 * image, and reuses row views through a holder kept in the view's tag. Tapping a row's switch
 * flips that entry's is_enable flag in the shared list. It then reports the entry, its position
 * and the new value to one of two activities, preferring the one given to the constructor. The
 * list is held by reference, so the adapter and the caller see the same items.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tutk.IOTC.RecordTimeSettingItem;
import com.sylato.RecodeTimeListActivity;
import com.sylato.RecodeTimeListInIpcActivity;
import com.sylato.util.LogHelper;
import com.zhishi.NVRIPC.R;

import java.util.List;

public class RecordTimeListAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied; the switch handler writes is_enable straight into these
     * items.
     */
    private List<RecordTimeSettingItem> list;

    private RecodeTimeListActivity activtity;

    /**
     * Consulted by the switch handler only when the constructor's activity is null.
     */
    private RecodeTimeListInIpcActivity mRecodeTimeListInIpcActivity;

    private LayoutInflater listContainer = null;

    public RecordTimeListAdapter(Context ct, RecodeTimeListActivity activtity, List<RecordTimeSettingItem> RecordTimeSettingList) {
        listContainer = LayoutInflater.from(ct);

        this.list = RecordTimeSettingList;
        this.activtity = activtity;
    }

    public void setActivity(RecodeTimeListInIpcActivity activtity) {
        this.mRecodeTimeListInIpcActivity = activtity;
    }

    public int getCount() {
        return list.size();
    }

    /**
     * Returns the position itself as an Integer, not the list entry.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // 自定义视图
        synchronized (this) {
            MessageListItem messageListItem = null;
            // A new row is inflated with no parent, and its child views are looked up once and
            // cached in a holder set as the view's tag; a recycled row takes its holder back from
            // the tag.
            if (convertView == null) {
                messageListItem = new MessageListItem();
                convertView = listContainer.inflate(R.layout.timezone_item, null);
                messageListItem.txtTimezonetime = (TextView) convertView.findViewById(R.id.txtTimezonetime);
                messageListItem.txtTimezonetime_enable_iv = (ImageView) convertView.findViewById(R.id.txtTimezonetime_enable_iv);
                messageListItem.recordsetting_enable_change_rl = (RelativeLayout) convertView.findViewById(R.id.recordsetting_enable_change_rl);
                messageListItem.img_iv = (ImageView) convertView.findViewById(R.id.img_iv);
                convertView.setTag(messageListItem);
            } else {
                messageListItem = (MessageListItem) convertView.getTag();
            }
            // Both branches set visibility because a recycled view keeps whatever its previous row
            // set; a view first shown at position 3 and reused at position 0 must have img_iv
            // hidden again.
            if (position == 0) {
                messageListItem.img_iv.setVisibility(View.GONE);
            } else {
                messageListItem.img_iv.setVisibility(View.VISIBLE);
            }
            // 设置名称

            final RecordTimeSettingItem sersonBean = list.get(position);

            // A new listener is made on every bind so the captured position matches the row now
            // shown, replacing the one left on a recycled view.
            MyOnclick liandongOnclick = new MyOnclick(position);
            messageListItem.txtTimezonetime_enable_iv.setOnClickListener(liandongOnclick);
            // The image reflects is_enable as of this bind; after a tap it is redrawn the next
            // time this row is bound.
            if (sersonBean.isIs_enable()) {
                messageListItem.txtTimezonetime_enable_iv.setImageResource(R.drawable.setting_switch_on);
            } else {
                messageListItem.txtTimezonetime_enable_iv.setImageResource(R.drawable.setting_switch_off);
            }


            messageListItem.txtTimezonetime.setText(sersonBean.getName());

            return convertView;
        }
    }

    private class MyOnclick implements View.OnClickListener {
        private int position1 = 0;

        public MyOnclick(int po) {
            position1 = po;
        }

        @Override
        public void onClick(View arg0) {
            // sersonBean and list.get(position1) are the same object, so the log below already
            // prints the flipped value.
            RecordTimeSettingItem sersonBean = list.get(position1);
            boolean setenable = true;
            // The new value is the inverse of the current flag: enabled gives false, disabled
            // gives true.
            if (!sersonBean.isIs_enable()) {
                setenable = true;
            } else {
                setenable = false;
            }
            list.get(position1).setIs_enable(setenable);
            LogHelper.v("deviceinfo", "position =" + position1 + "   sersonBean.enable = " + sersonBean.isIs_enable());

            // Only one activity is notified: the constructor's activity wins, and the IPC activity
            // is used only when that is null; with both null the flag still changes but no
            // activity is told.
            if (activtity != null) {
                activtity.showChangeis_enable(sersonBean, position1, setenable);
            } else if (mRecodeTimeListInIpcActivity != null) {
                mRecodeTimeListInIpcActivity.showChangeis_enable(sersonBean, position1, setenable);
            }

        }

    }

    public final class MessageListItem {
        TextView txtTimezonetime;// 姓名
        ImageView txtTimezonetime_enable_iv;
        RelativeLayout recordsetting_enable_change_rl;
        ImageView img_iv;
    }
}
