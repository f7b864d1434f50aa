/*
 * Lists finger-lock users, or the passwords or fingerprints of one user, depending on showType.
 * The list overload of setData fills the user list. The three-argument overload takes a user, a
 * mode and a device uid, and filters that user's key or ID slots into showKeyOrIDlist. getCount,
 * getItem and getView all branch on showType to read from one of the two lists. Delete taps in
 * password and fingerprint mode go straight to the CPPPPIPCChannelManagement singleton with the
 * stored uid, while button taps in user mode go to the FingerLockUserInterface listener.
 */
package com.sylato.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.bean.FingerLockBean;
import com.sylato.bean.FingerLockKey;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class FingerLockUserAdapter extends BaseAdapter {

	private Context mContext;
	private List<FingerLockBean> mFingerLockUserList = new ArrayList<FingerLockBean>();
    /**
     * Holds the filtered slots of the selected user; it is read only in SHOW_PASSWORD and
     * SHOW_FINGER mode.
     */
    private List<FingerLockKey> showKeyOrIDlist = new ArrayList<FingerLockKey>();
    /**
     * Any value other than SHOW_PASSWORD or SHOW_FINGER falls through to user mode in every method
     * that branches on it.
     */
    private int showType = SHOW_USER;
    private FingerLockBean mFingerLockBean;
    private String uid = "";
	private FingerLockUserInterface mFingerLockUserInterface;

    public final static int SHOW_USER = 0;
    public final static int SHOW_PASSWORD = 1;
    public final static int SHOW_FINGER = 2;

	public FingerLockUserAdapter(Context context) {
		mContext = context;
	}

	public void setFingerLockUserInterface(FingerLockUserInterface fingerLockUserInterface) {
		this.mFingerLockUserInterface = fingerLockUserInterface;
	}

	/**
	 * Copies the users and then empties the list the caller passed in, so the caller must not rely
	 * on that list's contents afterward.
	 */
	public void setData(List<FingerLockBean> mList) {
		mFingerLockUserList.clear();
		mFingerLockUserList.addAll(mList);
		notifyDataSetChanged();
		mList.clear();
	}

    /**
     * The key array must hold at least three slots and the ID array at least five, since the loops
     * index them directly. Example: keys "1234", null and "" keep only the first, which gives a
     * count of 1.
     */
    public void setData(FingerLockBean mFingerLockBean, int showType, String uid) {
        showKeyOrIDlist.clear();
        this.showType = showType;
        this.mFingerLockBean = mFingerLockBean;
        this.uid = uid;
        if (showType == SHOW_PASSWORD) {
            for (int i =0;i<3;i++) {
                if(mFingerLockBean.getmFingerLockKey()[i] != null && !mFingerLockBean.getmFingerLockKey()[i].cKey.isEmpty())
                showKeyOrIDlist.add(mFingerLockBean.getmFingerLockKey()[i]);
            }
        } else if (showType == SHOW_FINGER) {
            for (int i =0;i<5;i++) {
                // Only slots with a positive wId count as enrolled fingerprints; null slots and
                // slots with zero or a negative wId are skipped.
                if(mFingerLockBean.getmFingerLockID()[i] != null && mFingerLockBean.getmFingerLockID()[i].wId > 0)
                showKeyOrIDlist.add(mFingerLockBean.getmFingerLockID()[i]);
            }
        }
        notifyDataSetChanged();
    }
	@Override
	public int getCount() {
        if(showType == SHOW_PASSWORD){
            return  showKeyOrIDlist.size();
        }else if(showType == SHOW_FINGER){
            return  showKeyOrIDlist.size();
        }
		return mFingerLockUserList.size();
	}

	@Override
	public Object getItem(int i) {
        if(showType == SHOW_PASSWORD){
            return showKeyOrIDlist.get(i);
        }else if(showType == SHOW_FINGER){
            return showKeyOrIDlist.get(i);
        }
		return mFingerLockUserList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHolder mViewHolder=null;
		if(view==null){
			mViewHolder=new ViewHolder();		
			view=LayoutInflater.from(mContext).inflate(R.layout.item_finger_lock_user, null);
			mViewHolder.tv_name=(TextView) view.findViewById(R.id.tv_name);
			mViewHolder.btn_delet=(ImageView) view.findViewById(R.id.btn_delet);
			mViewHolder.btn_edit=(ImageView) view.findViewById(R.id.btn_edit);
			mViewHolder.img_iv2=(ImageView) view.findViewById(R.id.img_iv2);
			mViewHolder.registere_user_id_btn = (TextView) view.findViewById(R.id.registere_user_id_btn);
			view.setTag(mViewHolder);		
		}else{
			mViewHolder=(ViewHolder) view.getTag();
			
		}	
        if(showType == SHOW_PASSWORD){

            FingerLockKey mFingerLockKey = showKeyOrIDlist.get(i);
            mViewHolder.tv_name.setText(mFingerLockKey.cKey);
            mViewHolder.btn_delet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the slot's own index field, not the row position, so the right slot is
                    // removed even after empty slots were filtered out. The whole edited bean is
                    // then sent to the device.
                    mFingerLockBean.deletePassWordFingerLockBeanBytesMore4Finger(showKeyOrIDlist.get(i).index);
                    CPPPPIPCChannelManagement.getInstance().editFingerLockUser(uid,mFingerLockBean);
                }
            });

        }else if(showType == SHOW_FINGER){

            FingerLockKey mFingerLockKey = showKeyOrIDlist.get(i);
            // The label number is the row position plus one, so it counts visible fingerprints
            // rather than slot indexes.
            if(mFingerLockKey.bTypeID==1){
                mViewHolder.tv_name.setText(mContext.getResources().getString(R.string.XieChiBaoJingZhiWen)+(i+1));
            }else{
                mViewHolder.tv_name.setText(mContext.getResources().getString(R.string.KaiSuoZhiWen)+(i+1));
            }

            // Sends the user's indicator and the slot's stored index to the device; the displayed
            // list itself is not changed here.
            mViewHolder.btn_delet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //删除指纹
                    CPPPPIPCChannelManagement.getInstance().delFingerwID(uid,mFingerLockBean.getuIndicator(),showKeyOrIDlist.get(i).index);
                }
            });

        }else{
            FingerLockBean mFingerLockBean=mFingerLockUserList.get(i);
            mViewHolder.tv_name.setText(mFingerLockBean.getName());
            // Reads the first ID slot, which must not be null; a positive type in that slot hides
            // the register button.
            if(mFingerLockBean.getmFingerLockID()[0].bTypeID > 0) {
                mViewHolder.registere_user_id_btn.setVisibility(View.GONE);
            }else {
                mViewHolder.registere_user_id_btn.setVisibility(View.VISIBLE);
            }
            // The first user row never shows the second image.
            if (i == 0 ) {
                mViewHolder.img_iv2.setVisibility(View.GONE);
            }else {
                mViewHolder.img_iv2.setVisibility(View.VISIBLE);
            }


            mViewHolder.btn_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored when no listener is set; the user is read from the list at
                    // tap time, at this row's position.
                    if(mFingerLockUserInterface!=null){
                        FingerLockBean mFingerLockBean=mFingerLockUserList.get(i);
                        mFingerLockUserInterface.editFingerLockUser(mFingerLockBean);
                    }

                }
            });

            mViewHolder.btn_delet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mFingerLockUserInterface != null) {
                        FingerLockBean mFingerLockBean = mFingerLockUserList.get(i);
                        mFingerLockUserInterface.delteFingerLockUser(mFingerLockBean);
                    }
                }
            });
            mViewHolder.registere_user_id_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mFingerLockUserInterface != null) {
                        FingerLockBean mFingerLockBean = mFingerLockUserList.get(i);
                        mFingerLockUserInterface.registFingerLockUserID(mFingerLockBean);
                    }
                }
            });

        }

		return view;
	}

	class ViewHolder {
		TextView tv_name;
		ImageView btn_delet;
		ImageView btn_edit;
		ImageView img_iv;
		ImageView img_iv2;
		TextView registere_user_id_btn;
	}


	/**
	 * Callbacks for the three user-mode row buttons; each one receives the bean at the tapped row.
	 */
	public static interface FingerLockUserInterface {
		public void editFingerLockUser(FingerLockBean mFingerLockBean);

		public void delteFingerLockUser(FingerLockBean mFingerLockBean);

		public void registFingerLockUserID(FingerLockBean mFingerLockBean);
	}
}
