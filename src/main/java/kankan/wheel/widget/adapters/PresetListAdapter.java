/*
 * Shows presets as list rows, each with delete, edit and linkage buttons plus a tappable row body.
 * Each control gets a touch listener that, when the finger lifts, looks up the preset at the row's
 * bound position and calls showDel, showEdit or showLiandong on the host activity, provided it is
 * a PresetListActivity or a PresetListInIpcActivity. The listeners return false, so each touch
 * still reaches the view's normal click handling.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylato.PresetListActivity;
import com.sylato.PresetListInIpcActivity;
import com.sylato.base.BaseActivity;
import com.sylato.bean.PresetInfo;
import com.sylato.util.LogHelper;
import com.zhishi.NVRIPC.R;

import java.util.List;

public class PresetListAdapter extends BaseAdapter {


	private LayoutInflater listContainer = null; // 视图容器
	/**
	 * The caller's list, held by reference, so presets it adds or removes show after
	 * notifyDataSetChanged.
	 */
	private List<PresetInfo> list;

	private BaseActivity activtity ;


	/**
	 * The activity argument is the one the touch listeners call back into; the context is used
	 * only to build the inflater.
	 */
	public PresetListAdapter(Context ct,BaseActivity activtity, List<PresetInfo> sersonList) {

		listContainer = LayoutInflater.from(ct);
		list = sersonList;
		this.activtity = activtity;




	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Callers get back the index; the preset itself is reached only through list.get.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The whole bind holds the adapter's monitor.
		synchronized (this) {

			MessageListItem messageListItem = null;


			// Holder reuse: views are looked up once per inflated row and fetched from the tag
			// when a row is recycled.
			if (convertView == null) {
				messageListItem = new MessageListItem();

				{
					convertView = listContainer.inflate(R.layout.setting_alarmlist_item,null);
					messageListItem.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
					messageListItem.btn_delet = (Button) convertView.findViewById(R.id.btn_delet);
					messageListItem.btn_edit = (Button) convertView.findViewById(R.id.btn_edit);
					messageListItem.btn_liandong = (Button) convertView.findViewById(R.id.btn_liandong);
					messageListItem.img_iv = (ImageView) convertView.findViewById(R.id.img_iv);
					messageListItem.list_item_ll = (RelativeLayout) convertView.findViewById(R.id.list_item_ll);
					messageListItem.alam_enable_tv = (TextView) convertView.findViewById(R.id.alam_enable_tv);
					convertView.setTag(messageListItem);
				}
			} else {
				messageListItem = (MessageListItem) convertView.getTag();
			}
			// The first row hides the image view and every other row shows it; both branches are
			// set because the view may be recycled.
			if(position==0){
				messageListItem.img_iv.setVisibility(View.GONE);
			}else{
				messageListItem.img_iv.setVisibility(View.VISIBLE);
			}
			final PresetInfo sersonBean = list.get(position);
			// New listeners are made on each bind, so a recycled row always acts on the position
			// it currently shows.
			OpenOnclick oo = new OpenOnclick(position);
			messageListItem.btn_delet.setOnTouchListener(oo);
			EditOnclick eno = new EditOnclick(position);
			messageListItem.btn_edit.setOnTouchListener(eno);
			LiandongOnclick ldk = new LiandongOnclick(position);
			messageListItem.btn_liandong.setOnTouchListener(ldk);
			messageListItem.btn_liandong.setVisibility(View.VISIBLE);
			// The row body shares the linkage listener, so lifting a finger anywhere on the row
			// opens linkage; the click listener below only logs.
			messageListItem.list_item_ll.setOnTouchListener(ldk);
			messageListItem.list_item_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					LogHelper.v("test", "313333222222222222233333333333");

				}
			});
			messageListItem.alam_enable_tv.setText(activtity.getText(R.string.YuZhiWeiDiaoYong));

			// If reading the name throws, the error is printed and a recycled row keeps its
			// previous text.
			try{
			messageListItem.tv_name.setText(sersonBean.getPresetName());
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		return convertView;
	}

	public final class MessageListItem {
		TextView tv_name;
		TextView alam_enable_tv;
		Button btn_delet;
		Button btn_edit;
		Button btn_liandong;
		ImageView img_iv;
		RelativeLayout list_item_ll;
	}

	/**
	 * Opens the delete prompt for the preset at the position captured when the row was bound.
	 */
	private class OpenOnclick implements View.OnTouchListener{
		private int position1 = 0;

		public OpenOnclick(int po) {
			position1 = po;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction())
			{
				// Only a finger lift acts. The two activity checks are separate ifs, so an
				// activity of neither type gets no call.
				case MotionEvent.ACTION_UP:
					PresetInfo sersonBean = list.get(position1);
					if(activtity instanceof PresetListActivity){
						((PresetListActivity)activtity).showDel(sersonBean);

					}

					if(activtity instanceof PresetListInIpcActivity){
						((PresetListInIpcActivity)activtity).showDel(sersonBean);
					}
					break;
			}
			// Returning false leaves the touch unconsumed, so the button's own press and click
			// handling still runs.
			return false;
		}
	}
	private class EditOnclick implements View.OnTouchListener{
		private int position1 = 0;

		public EditOnclick(int po) {
			position1 = po;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction())
			{
				case MotionEvent.ACTION_UP:
					PresetInfo sersonBean = list.get(position1);
					if(activtity instanceof PresetListActivity){
						((PresetListActivity)activtity).showEdit(sersonBean);
					}

					if(activtity instanceof PresetListInIpcActivity){
						((PresetListInIpcActivity)activtity).showEdit(sersonBean);
					}

					break;
			}
			return false;
		}
	}
	private class LiandongOnclick implements View.OnTouchListener {
		private int position1 = 0;

		public LiandongOnclick(int po) {
			position1 = po;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {


			switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					LogHelper.v("test", "31333333333333333");
					PresetInfo sersonBean = list.get(position1);
					if (activtity instanceof PresetListActivity) {
						((PresetListActivity) activtity).showLiandong(sersonBean);
					}

					if(activtity instanceof PresetListInIpcActivity){
						((PresetListInIpcActivity)activtity).showLiandong(sersonBean);
					}
					break;
			}
			return false;
		}
	}

}
