/*
 * Lists sensor entries as rows with a name, delete and edit icons and a linkage button, wired to
 * the hosting BaseActivity's showDel, showEdit and showLiandong. Views are recycled through a
 * holder in the view's tag, and every bind replaces the listeners so that they act on the row's
 * current entry. An ActivityType string set from outside changes the row: for "Alarm" only the
 * linkage button is shown, labelled with the TianJia string. The list is kept by reference, so the
 * activity and the adapter share the same entries.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.sylato.base.BaseActivity;
import com.sylato.util.StringUtils;
import com.zhishi.NVRIPC.R;

import java.util.List;

public class SersonListAdapter extends BaseAdapter {

    private List<AVIOCTRLDEFs.sSensorInfoType> list;

    private BaseActivity activtity;
    private LayoutInflater listContainer = null;


    /**
     * Compared with "Alarm" on every bind; the empty default keeps the normal layout, and a null
     * value would make that comparison throw.
     */
    private String ActivityType = "";


    public SersonListAdapter(Context ct, BaseActivity activtity,
                             List<AVIOCTRLDEFs.sSensorInfoType> listserson) {
        listContainer = LayoutInflater.from(ct);

        this.list = listserson;
        this.activtity = activtity;
    }

    public String getActivityType() {
        return ActivityType;
    }

    /**
     * Takes effect on the next getView call; rows already on screen change only when they are
     * rebound.
     */
    public void setActivityType(String activityType) {
        ActivityType = activityType;
    }

    public int getCount() {
        return list.size();
    }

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
            // A new row is inflated without a parent and its five child views are cached in a
            // holder set as the tag; a recycled row takes the holder back.
            if (convertView == null) {
                messageListItem = new MessageListItem();
                convertView = listContainer.inflate(
                        R.layout.setting_sersonlist_item, null);
                messageListItem.tv_name = (TextView) convertView
                        .findViewById(R.id.tv_name);
                messageListItem.btn_delet = (ImageView) convertView
                        .findViewById(R.id.btn_delet);
                messageListItem.btn_edit = (ImageView) convertView
                        .findViewById(R.id.btn_edit);
                messageListItem.btn_liandong = (Button) convertView
                        .findViewById(R.id.btn_liandong);
                messageListItem.img_iv = (ImageView) convertView.findViewById(R.id.img_iv);

                convertView.setTag(messageListItem);
            } else {
                messageListItem = (MessageListItem) convertView.getTag();
            }
            // Both branches are needed because a recycled view keeps the visibility its previous
            // row set.
            if (position == 0) {
                messageListItem.img_iv.setVisibility(View.GONE);
            } else {
                messageListItem.img_iv.setVisibility(View.VISIBLE);
            }
            // 设置名称
            final AVIOCTRLDEFs.sSensorInfoType sersonBean = list.get(position);

            messageListItem.btn_delet
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            activtity.showDel(sersonBean);
                        }
                    });

            messageListItem.btn_edit
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            activtity.showEdit(sersonBean);
                        }
                    });


            // The linkage button uses a touch listener that reads the list at the captured
            // position on finger lift and returns false, so the button's own press handling still
            // runs.
            LiandongOnclick liandongOnclick = new LiandongOnclick(position);
            messageListItem.btn_liandong.setOnTouchListener(liandongOnclick);
            // Only "Alarm" mode touches visibility here; any other value leaves the three
            // controls' visibility as it already is.
            if (ActivityType.equals("Alarm")) {
                messageListItem.btn_delet.setVisibility(View.GONE);
                messageListItem.btn_liandong.setVisibility(View.VISIBLE);
                messageListItem.btn_edit.setVisibility(View.GONE);
                messageListItem.btn_liandong.setText(activtity
                        .getText(R.string.TianJia));
            }
            messageListItem.tv_name.setText(StringUtils.getStringFromByte(sersonBean.getName()));
            // Setting even an empty listener makes the name view clickable, so a tap on the name
            // is consumed here and does nothing.
            messageListItem.tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                }
            });
        }

        return convertView;
    }


    public final class MessageListItem {
        TextView tv_name;// 姓名
        ImageView btn_delet;
        ImageView btn_edit;
        Button btn_liandong;
        ImageView img_iv;
    }

    /**
     * On ACTION_UP passes the entry at the position captured at bind time to showLiandong; other
     * actions are ignored and the event is never consumed.
     */
    private class LiandongOnclick implements View.OnTouchListener {
        private int position1 = 0;

        public LiandongOnclick(int po) {
            position1 = po;
        }

        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    AVIOCTRLDEFs.sSensorInfoType sersonBean = list.get(position1);
                    activtity.showLiandong(sersonBean);
                    break;

                default:
                    break;
            }
            return false;
        }

    }
}
