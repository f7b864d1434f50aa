/*
 * Shows defence-area entries as rows with a name decoded from UTF-8 bytes and a check mark that a
 * tap on the row shows or hides. Each bind hides the check mark and puts two handlers on the row
 * layout. One is a touch listener that passes the entry to the activity's showEdit when the finger
 * lifts; the other is a click listener that toggles the mark. The touch listener returns false, so
 * Android still delivers the click after it. Row views are recycled through a holder kept in the
 * view's tag. Two more touch listener types pass an entry to showLiandong or showDel in the same
 * way.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.sylato.base.BaseActivity;
import com.zhishi.NVRIPC.R;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class Sensoradd2AlarmListAdapter extends BaseAdapter {

    /**
     * Held by reference; listeners index into it at the moment of the touch, not when the row was
     * bound.
     */
    private List<AVIOCTRLDEFs.sDefenceAreaInfoType> list;

    private BaseActivity activtity;
    private LayoutInflater listContainer = null;


    public Sensoradd2AlarmListAdapter(Context ct, BaseActivity activtity,
                                      List<AVIOCTRLDEFs.sDefenceAreaInfoType> sersonList) {
        listContainer = LayoutInflater.from(ct);

        this.list = sersonList;
        this.activtity = activtity;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        // Returns the position as an Integer rather than the list entry.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // 自定义视图
        synchronized (this) {
            synchronized (this) {
                MessageListItem messageListItem = null;
                // A new row is inflated without a parent and its child views are cached once in a
                // holder stored as the tag; a recycled row reuses that holder.
                if (convertView == null) {
                    messageListItem = new MessageListItem();
                    convertView = listContainer.inflate(
                            R.layout.item_sensorlist_check, null);
                    messageListItem.tv_name = (TextView) convertView
                            .findViewById(R.id.tv_sensor_name);
                    messageListItem.item_rl = (RelativeLayout) convertView
                            .findViewById(R.id.item_rl);
                    messageListItem.check_state = (ImageView) convertView.findViewById(R.id.check_state);

                    convertView.setTag(messageListItem);
                } else {
                    messageListItem = (MessageListItem) convertView.getTag();
                }
                // 设置名称
                final MessageListItem item = messageListItem;
                final AVIOCTRLDEFs.sDefenceAreaInfoType sersonBean = list.get(position);
                EditOnclick OnClick = this.new EditOnclick(position);
                // Reset to hidden on every bind, so a check mark shown by a tap does not survive
                // the row being rebound or its view being reused for another position.
                messageListItem.check_state.setVisibility(View.GONE);
                // Runs before the click listener and returns false, so one finger lift both calls
                // showEdit and toggles the mark.
                messageListItem.item_rl.setOnTouchListener(OnClick);
                // The click listener works on item, the final copy of the holder, so it always
                // toggles the check mark of this row view, whatever position the view later shows.
                messageListItem.item_rl
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                // toggle the check mark
                                if (item.check_state.getVisibility() == View.VISIBLE) {
                                    item.check_state.setVisibility(View.GONE);
                                } else {
                                    item.check_state.setVisibility(View.VISIBLE);
                                }

                            }
                        });

                // Every Java platform must support UTF-8, so the catch is not reached in practice;
                // it only satisfies the checked exception.
                try {
                    messageListItem.tv_name
                            .setText(new String(sersonBean.getName(), "UTF-8"));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
            }

            return convertView;
        }
    }


    public final class MessageListItem {
        TextView tv_name;// 姓名
        RelativeLayout item_rl;
        ImageView check_state;
    }

    /**
     * On finger lift passes the entry at the captured position to showLiandong; returning false
     * leaves the event unconsumed, so other handlers on the view still get it.
     */
    private class LiandongOnclick implements View.OnTouchListener {
        private int position1 = 0;

        public LiandongOnclick(int po) {
            position1 = po;
        }

        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    AVIOCTRLDEFs.sDefenceAreaInfoType sersonBean = list.get(position1);
                    activtity.showLiandong(sersonBean);
                    break;

                default:
                    break;
            }
            return false;
        }

    }

    /**
     * Holds the position from the bind that created it and reads the list only on finger lift. If
     * the list changed in between, it gets whatever now sits at that index, or an
     * IndexOutOfBoundsException if the list got shorter.
     */
    private class EditOnclick implements View.OnTouchListener {
        private int position1 = 0;

        public EditOnclick(int po) {
            position1 = po;
        }

        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    AVIOCTRLDEFs.sDefenceAreaInfoType sersonBean = list.get(position1);
                    activtity.showEdit(sersonBean);
                    break;

                default:
                    break;
            }
            return false;
        }

    }

    /**
     * Same pattern as the other touch listeners, but the entry goes to showDel.
     */
    private class OpenOnclick implements View.OnTouchListener {

        private int position1 = 0;

        public OpenOnclick(int po) {
            position1 = po;
        }

        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    AVIOCTRLDEFs.sDefenceAreaInfoType sersonBean = list.get(position1);
                    activtity.showDel(sersonBean);
                    break;

                default:
                    break;
            }
            return false;
        }

    }
}
