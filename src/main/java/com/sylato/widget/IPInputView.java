/*
 * Edits a dotted four-part address, such as an IP address, subnet mask, gateway or DNS server,
 * using one box per part. setData fills the boxes from the DevIpInfo fields chosen by type. Each
 * box has a text watcher that removes typed dots and rejects values above 255 by dropping the last
 * character and showing a toast. The watchers move focus forward when a part is complete and back
 * to the previous box when a box is emptied. Each watcher copies its box's text into mFirstData to
 * mFourthData, which getText and getAddressInfo read; both show a toast and return null if any
 * part is empty.
 */
package com.sylato.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sylato.bean.DevIpInfo;
import com.sylato.util.ToastUtils;
import com.zhishi.NVRIPC.R;

public class IPInputView extends LinearLayout {
	private EditText mFirstAddress,mSecondAddress,mThirdAddress,mFourthAddress;

	//0表示IP,1表示子网掩码,2表示网关,3表示DNS
	public static final int IP_TYPE = 0;
	public static final int SUBNETMASK_TYPE = 1;
	public static final int GATEWAY_TYPE = 2;
	public static final int DNS_TYPE = 3;
	private String mFirstData;
	private String mSecondData;
	private String mThirdData;
	private String mFourthData;
	
	/**
	 * Holds the last parsed value of each part; the watchers fill entries as parts complete, and
	 * getAddressInfo overwrites all four.
	 */
	private int[] address = new int[]{0,0,0,0};

    public IPInputView(Context context,AttributeSet attrs) {
        super(context,attrs);
        View view=LayoutInflater.from(context).inflate(R.layout.ip_edittext, this);
        mFirstAddress = (EditText) view.findViewById(R.id.ip_first);
        mSecondAddress = (EditText) view.findViewById(R.id.ip_second);
        mThirdAddress = (EditText) view.findViewById(R.id.ip_third);
        mFourthAddress = (EditText) view.findViewById(R.id.ip_fourth);
        OperatingEditText(context);
    }

	/**
	 * 设置数据
	 * 
	 * @param dii
	 * @param type
	 */
	public void setData(DevIpInfo dii, int type) {
		switch (type) {
		case IP_TYPE:
			// Concatenating with "" turns each field into its text form, so 192 becomes "192".
			mFirstData = dii.ipAddress1 + "";
			mSecondData = dii.ipAddress2 + "";
			mThirdData = dii.ipAddress3 + "";
			mFourthData = dii.ipAddress4 + "";
			break;
		case SUBNETMASK_TYPE:
			mFirstData = dii.subNetMask1 + "";
			mSecondData = dii.subNetMask2 + "";
			mThirdData = dii.subNetMask3 + "";
			mFourthData = dii.subNetMask4 + "";
			break;
		case GATEWAY_TYPE:
			mFirstData = dii.gateway1 + "";
			mSecondData = dii.gateway2 + "";
			mThirdData = dii.gateway3 + "";
			mFourthData = dii.gateway4 + "";
			break;
		case DNS_TYPE:
			mFirstData = dii.dns1 + "";
			mSecondData = dii.dns2 + "";
			mThirdData = dii.dns3 + "";
			mFourthData = dii.dns4 + "";
			break;

		// An unknown type leaves the strings from the previous call or from user input unchanged,
		// and the lines below write them back into the boxes.
		default:
			break;
		}

		mFirstAddress.setText(mFirstData);
		mSecondAddress.setText(mSecondData);
		mThirdAddress.setText(mThirdData);
		mFourthAddress.setText(mFourthData);
		mFourthAddress.setFocusable(true);
		// Places the cursor at the end of the fourth box's text.
		mFourthAddress.setSelection(mFourthAddress.getText().toString().length());
	}

	// 去除.
	private void OperatingEditText(final Context context) {

		mFirstAddress.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The text is recorded before any checks, so getText always sees the box's latest
				// content; the setText calls below re-enter this watcher and record the corrected
				// text.
				mFirstData = s.toString().trim();
				// A lone dot is cleared, so a part cannot begin with a dot.
				if (".".equals(s.toString().trim())) {
					mFirstAddress.setText("");
				} else if (!"".equals(s) && s != null && s.length() > 0) {
					// The dot is dropped wherever it was typed: "19." and "1.9" become "19" and
					// focus moves on. Rewriting the text re-enters this watcher with the dot gone.
					if (s.length() > 1 && s.toString().trim().contains(".")) {
						mFirstData = s.toString().replace(".", "");
						mFirstAddress.setText(mFirstData);
						address[0] = Integer.parseInt(mFirstData);
						mSecondAddress.setFocusable(true);
						mSecondAddress.requestFocus();
					} else if (s.length() > 2
							|| s.toString().trim().contains(".")) {
						if (s.toString().trim().contains(".")) {
							mFirstData = s.toString().replace(".", "");
							mFirstAddress.setText(mFirstData);
						} else {
							mFirstData = s.toString().trim();
						}
						// A three-digit part over 255 loses its last digit: "256" becomes "25", a
						// toast is shown and focus stays. A valid part such as "192" is stored in
						// address[0] and focus moves to the second box.
						if (Integer.parseInt(mFirstData) > 255) {
							mFirstData = s.toString().substring(0,
									s.length() - 1);
							mFirstAddress.setText(mFirstData);
							mFirstAddress.setSelection(mFirstData
									.length());
							ToastUtils.showShort(context,R.string.QingShuRuZhengQueDeXX);
							return;
						} else {
							address[0] = Integer.parseInt(mFirstData);
							mSecondAddress.setFocusable(true);
							mSecondAddress.requestFocus();
						}
					}
				} 
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mSecondAddress.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				mSecondData = s.toString().trim();
				if (".".equals(s.toString().trim())) {
					mSecondAddress.setText("");
				} else if (!"".equals(s) && s != null && s.length() > 0) {
					// Three digits or a typed dot complete the part. A dot is stripped ("12."
					// becomes "12"), then the value is range-checked exactly as in the first box.
					if (s.length() > 2 || s.toString().trim().contains(".")) {
						if (s.toString().trim().contains(".")) {
							mSecondData = s.toString().replace(".", "");
							mSecondAddress.setText(mSecondData);
						} else {
							mSecondData = s.toString().trim();
						}
						if (Integer.parseInt(mSecondData) > 255) {
							mSecondData = s.toString().substring(0,
									s.length() - 1);
							mSecondAddress.setText(mSecondData);
							mSecondAddress
									.setSelection(mSecondData.length());
							ToastUtils.showShort(context,R.string.QingShuRuZhengQueDeXX);
							return;
						} else {
							address[1] = Integer.parseInt(mSecondData);
							mThirdAddress.setFocusable(true);
							mThirdAddress.requestFocus();
						}
					}
				}
				// Deleting the box's last character (start 0, length 0) sends focus back to the
				// first box, with its cursor at the end.
				if (start == 0 && s.length() == 0) {
					mFirstAddress.setFocusable(true);
					mFirstAddress.requestFocus();
					mFirstAddress.setSelection(mFirstAddress.getText().toString().trim().length());
					return;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mThirdAddress.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				mThirdData = s.toString().trim();
				if (".".equals(s.toString().trim())) {
					mThirdAddress.setText("");
				} else if (!"".equals(s) && s != null && s.length() > 0) {
					if (s.length() > 2 || s.toString().trim().contains(".")) {
						if (s.toString().trim().contains(".")) {
							mThirdData = s.toString().replace(".", "");
							mThirdAddress.setText(mThirdData);
						} else {
							mThirdData = s.toString().trim();
						}
						if (Integer.parseInt(mThirdData) > 255) {
							mThirdData = s.toString().substring(0,
									s.length() - 1);
							mThirdAddress.setText(mThirdData);
							mThirdAddress
									.setSelection(mThirdData.length());
							ToastUtils.showShort(context,R.string.QingShuRuZhengQueDeXX);
							return;
						} else {
							address[2] = Integer.parseInt(mThirdData);
							mFourthAddress.setFocusable(true);
							mFourthAddress.requestFocus();
						}
					}
				}
				// When the third box becomes empty, focus returns to the second box with its
				// cursor at the end.
				if (start == 0 && s.length() == 0) {
					mSecondAddress.setFocusable(true);
					mSecondAddress.requestFocus();
					mSecondAddress.setSelection(mSecondAddress.getText().toString().trim().length());
					return;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mFourthAddress.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				mFourthData = s.toString().trim();
				// The fourth box has no next box, so a dot is simply removed, the cursor goes to
				// the end, and focus stays here.
				if (s.toString().contains(".")) {
					mFourthAddress.setText(s.toString().replace(".", ""));
					mFourthAddress.setSelection(mFourthAddress.getText().length());
					return;
				}
				if (!"".equals(s) && s != null && s.length() > 0) {
					mFourthData = s.toString().trim();
					// With no length check here, every keystroke is range-checked: typing 2, 5, 6
					// gives "256", which is cut back to "25" with a toast.
					if (Integer.parseInt(mFourthData) > 255) {
						mFourthData = s.toString().substring(0,
								s.length() - 1);
						mFourthAddress.setText(mFourthData);
						mFourthAddress.setSelection(mFourthData.length());
						ToastUtils.showShort(context,R.string.QingShuRuZhengQueDeXX);
						return;
					} else {
						address[3] = Integer.parseInt(mFourthData);
					}
				}
				// Emptying the fourth box sends focus back to the third box.
				if (start == 0 && s.length() == 0) {
					mThirdAddress.setFocusable(true);
					mThirdAddress.requestFocus();
					mThirdAddress.setSelection(mThirdAddress.getText().toString().trim().length());
					return;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	public String getText(Context context) {
		String data = null;
		
		if (!TextUtils.isEmpty(mFirstData)
				&& !TextUtils.isEmpty(mSecondData)
				&& !TextUtils.isEmpty(mThirdData)
				&& !TextUtils.isEmpty(mFourthData)) {
			data = mFirstData + "."
					+ mSecondData + "."
					+ mThirdData + "."
					+ mFourthData ;
		}else {
			ToastUtils.showShort(context, R.string.QingShuRuZhengQueDeXX);
			return null;
		}
		return data;
	}
	
	/**
	 * Returns the adapter's own address array, not a copy, so later edits by the watchers change
	 * what the caller holds.
	 */
	public int[] getAddressInfo(Context context) {
		if (!TextUtils.isEmpty(mFirstData)
				&& !TextUtils.isEmpty(mSecondData)
				&& !TextUtils.isEmpty(mThirdData)
				&& !TextUtils.isEmpty(mFourthData)) {
			try {
				address[0] = Integer.parseInt(mFirstData);
				address[1] = Integer.parseInt(mSecondData);
				address[2] = Integer.parseInt(mThirdData);
				address[3] = Integer.parseInt(mFourthData);
			} catch (Exception e) {
			}
		} else {
			ToastUtils.showShort(context, R.string.QingShuRuZhengQueDeXX);
			return null;
		}
		return address;
	}
}
