/*
 * Dialog that lists PresetInfo entries and hands user actions to a PresetControl callback: tapping
 * a row calls goPreset, its delete view calls delOnePreset, and the add row's button calls
 * addPreset with the trimmed name. The dialog keeps its own copy of the list, and new data arrives
 * only through setPresetList, which refreshes the adapter and switches between list and empty tip.
 * After an add, the caller invokes changeAddStatus, which posts to a main-looper handler that
 * clears the name, jumps to the last entry and hides the add row.
 */
package com.sylato.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylato.bean.PresetInfo;
import com.sylato.util.ToastUtils;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class PresetControlPanelDialog extends Dialog implements
		View.OnClickListener {
	private ListView presetListLv;
	/**
	 * Field initialisers run after the Dialog super constructor, so getContext() is already usable
	 * here.
	 */
	private PresetAdapter mPresetAdapter = new PresetAdapter(getContext());
	/**
	 * Own list: constructors and setPresetList copy elements in, so later changes to the caller's
	 * list are not seen.
	 */
	private List<PresetInfo> presetList = new ArrayList<PresetInfo>();
	private PresetControl presetControl;
	private EditText presetNameET;
	private boolean isAddStatus=false;
    private RelativeLayout add_row_rl;
    private TextView add_preset_bt;
    private TextView preset_info_tip_tv;
	public PresetControlPanelDialog(Context context) {
		super(context, R.style.preset_dialog);
	}

	public PresetControlPanelDialog(Context context,
			PresetControl presetControl, List<PresetInfo> presetList) {
		super(context, R.style.preset_dialog);
		this.presetControl = presetControl;
		// presetList must be non-null; addAll throws on null.
		this.presetList.addAll(presetList);
	}

	/**
	 * Replaces the callback; with null, every click action that uses it does nothing.
	 */
	public void addAll(PresetControl presetControl) {
		this.presetControl = presetControl;
	}

	/**
	 * Call after onCreate, since updateUi touches views found there.
	 */
	public void setPresetList(List<PresetInfo> presetList) {
		this.presetList.clear();
		this.presetList.addAll(presetList);
		mPresetAdapter.notifyDataSetChanged();
		updateUi();
	}

	/**
	 * Bound to the main looper so changeAddStatus can be called from any thread; what 1 resets the
	 * add row.
	 */
	Handler mHandler=new Handler(getContext().getMainLooper()){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:	
				presetNameET.setText("");
				presetListLv.setSelection(presetList.size() - 1);
				add_row_rl.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * The flag is cleared at once, but view changes wait for the handler; bn_add makes the add row
	 * visible only while the flag is false.
	 */
	public void changeAddStatus(){
		this.isAddStatus =false;
		mHandler.sendEmptyMessage(1);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_preset_control_panel);
		setCanceledOnTouchOutside(false);
		this.findViewById(R.id.bn_cancel).setOnClickListener(this);
		this.findViewById(R.id.bn_add).setOnClickListener(this);
		presetListLv = (ListView) this.findViewById(R.id.preset_list);
		preset_info_tip_tv=(TextView) findViewById(R.id.preset_info_tip_tv);
		presetListLv.setAdapter(mPresetAdapter);
		add_row_rl =  (RelativeLayout)findViewById(R.id.add_row_rl);
		presetNameET = (EditText)findViewById(R.id.et_preset_name);
		add_preset_bt =(TextView)findViewById(R.id.add_preset_bt);
		add_preset_bt.setOnClickListener(this);
		updateUi();
	}
	
	/**
	 * List when it has entries, empty tip when it has none; run from onCreate and from each
	 * setPresetList.
	 */
	private void updateUi(){
		if(presetList.size()>0){
			presetListLv.setVisibility(View.VISIBLE);
		    preset_info_tip_tv.setVisibility(View.GONE);
		}else{
			presetListLv.setVisibility(View.GONE);
		    preset_info_tip_tv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_cancel:
			dismiss();
			break;
		case R.id.preset_info_tip_tv:
			if (presetControl != null) {
				presetControl.refreshPresetList();
			}
			break;
		case R.id.add_preset_bt:
			if (presetControl != null) {
				String str=presetNameET.getText().toString().trim();
				// Whitespace-only input trims to "" and gets a toast without calling addPreset.
				if(str==null||str.length()<=0){
					ToastUtils.showShort(getContext(), getContext().getString(R.string.QingShuRuYuZhiWeiMC));
					return;
				}
				presetControl.addPreset(str);
			}
			break;
		case R.id.bn_add:
			// With 10 or more entries a toast is shown and the add row is not revealed.
			if(presetList.size()>=10){
				ToastUtils.showLong(getContext(),R.string.YuZhiWeiGeShuYiDSX);
				return;
			}
			// Move the list to its last entry before the add row is shown.
			presetListLv.setSelection(mPresetAdapter.getCount() - 1);
			if(!isAddStatus){
				isAddStatus =true;
				add_row_rl.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the dialog's presetList directly, so notifyDataSetChanged must follow each change to
	 * it.
	 */
	class PresetAdapter extends BaseAdapter {
		private Context mContext;

		public PresetAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return presetList == null ? 0 : presetList.size();
		}

		@Override
		public Object getItem(int position) {
			return presetList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through ViewHolder; both listeners are set again on every bind, so a
		 * reused row acts on the preset now at its position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_preset, null);
				holder = new ViewHolder();
				holder.presetNameTv = (TextView) convertView
						.findViewById(R.id.preset_name_tv);
				holder.del_tv = (TextView) convertView.findViewById(R.id.del_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final PresetInfo mPresetInfo = presetList.get(position);
			holder.presetNameTv.setText(mPresetInfo.getPresetName());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (presetControl != null) {
						// Passes the preset's own index, not its list position.
						presetControl.goPreset(mPresetInfo.getPresetIndex());
					}
				}
			});
			holder.del_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (presetControl != null) {
						presetControl.delOnePreset(mPresetInfo.getPresetIndex());
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView presetNameTv;
			TextView del_tv;
		}
	}

	/**
	 * Callbacks from the dialog to its owner; the dialog never edits presetList itself, so list
	 * changes must come back through setPresetList.
	 */
	public interface PresetControl {

		public void goPreset(int id);

		void delOnePreset(int id);

		void refreshPresetList();
		
		void addPreset(String name);
		
	}

}
