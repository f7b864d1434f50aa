package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.sylato.BridgeService;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.util.FileUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.ToastUtils;
import com.sylato.widget.AlwaysMarqueeTextView;
import com.zhishi.NVRIPC.R;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements IRegisterIOTCListener,IRegisterUBIAListener, BridgeService.IpcamClientInterface,View.OnClickListener, BridgeService.PlayInterface, BridgeService.CallBack_GSetSystemParmCallbackResult, PullToRefreshBase.OnRefreshListener<ListView> , AdapterView.OnItemLongClickListener{
    Bitmap xbmp;
    private boolean isPlaySuccess;
    private DeviceInfo goPlayDev;
    Monitor mGeneralMonitor;
    private boolean isPressOnCamera;
    private int clickCount;
    CPPPPChannelManagement channelManagement;
    private DeviceInfo select_ipc_to_nvr;
    private DeviceInfo select_nvr_device;
    private Context mContext;
    int[] width;
    int[] height;
    boolean isGoLive;
    boolean StartisIFrame;
    boolean isNeedDecoder;
    protected int tryMediaCodecCount;
    protected boolean tryMediaCodec;
    @SuppressLint("HandlerLeak")
    Handler nvrHandler;
    private boolean isHaveIframe;

    @SuppressLint("InflateParams")
    public class NVRListAdapter extends BaseAdapter {

        private Context mContext;

		public class NvrGridViewAdapter extends BaseAdapter {

            long firClick;
            long secClick;
            int clickCount = 0;

            /**
             * Message 101 clears the double-tap bookkeeping. onSingleTapConfirmed posts it 1 s
             * after each handled tap.
             */
            Handler tempHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 101) {
                        clickCount = 0;
                        firClick = 0;
                        secClick = 0;
                    }
                }
            };

            private DeviceInfo mDev;
            private int page;
			private int pageSum;

			private LayoutInflater inflater;
            private int viewHeight;
            /**
             * Passing -1 as mPage switches off paging in getCount().
             */
            public NvrGridViewAdapter(DeviceInfo dev, int mPage,Context context, int PagefSum,
                                      int viewHeight) {
                this.mDev = dev;
                this.page = mPage;
                this.pageSum=PagefSum;
                inflater = LayoutInflater.from(context);
                this.viewHeight=viewHeight;
            }

            public void setData(DeviceInfo dev, int mPage,int PageSum) {
                this.mDev = dev;
                this.page = mPage;
                this.pageSum=PageSum;
                this.notifyDataSetChanged();
            }

            public int getCount() {
                // A page of -1 means no paging: one cell per channel, with no add tile counted.
                if(page !=-1){
					// An NVR with no channels still shows one cell, the add tile.
					if(mDev.getNvrList().size()==0) {
						return 1;
					} else if(mDev.getNvrList().size()/mDev.onePageShowNvrSum != page){
							return mDev.onePageShowNvrSum;
					}else if(page == pageSum -1 && mDev.getNvrList().size()< mDev.getNvrMaxChannelNs()){
						// one extra cell on the last page for the "add channel" tile
						return mDev.getNvrList().size()-(pageSum-1)*mDev.onePageShowNvrSum+1;
					}else {
						return mDev.getNvrList().size()-(pageSum-1)*mDev.onePageShowNvrSum;
					}
                }else{
                    return mDev.getNvrList().size();
                }
            }

            public Object getItem(int position) {
                return mDev.getNvrList().get(position);
            }

            public long getItemId(int position) {
                return position;
            }
            
            public View getView(final int position, View convertView, final ViewGroup parent) {
                final VHolder viewHolder ;
                if(convertView == null){
                	viewHolder = new VHolder();
                	convertView = inflater.inflate(R.layout.item_nvr_child_grid, null);
                    // Layout params are created once per holder and reapplied on reuse, so every
                    // cell keeps the height passed in as viewHeight.
                    viewHolder.params = (AbsListView.LayoutParams)convertView.getLayoutParams();
                    if(viewHolder.params == null){
                        viewHolder.params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, viewHeight);
                    }else{
                        viewHolder.params.height=viewHeight;
                        viewHolder.params.width=AbsListView.LayoutParams.MATCH_PARENT;
                    }
                    convertView.setLayoutParams(viewHolder.params);
                    viewHolder.nvr_child_photo_iv = (ImageView) convertView.findViewById(R.id.nvr_child_photo_iv);
                    viewHolder.home_monitor = (Monitor) convertView.findViewById(R.id.home_monitor);
                    viewHolder.interval_iv = (ImageView) convertView.findViewById(R.id.interval_iv);
                    viewHolder.con_state_iv = (ImageView) convertView.findViewById(R.id.con_state_iv);
                    viewHolder.connection_status_iv = (ImageView) convertView.findViewById(R.id.connection_status_iv);
                    viewHolder.nvr_child_name_tv = (AlwaysMarqueeTextView) convertView.findViewById(R.id.nvr_child_name_tv);
                    viewHolder.normal_display_rl = (RelativeLayout) convertView.findViewById(R.id.normal_display_rl);
                    viewHolder.add_display_rl = (RelativeLayout) convertView.findViewById(R.id.add_display_rl);
                    viewHolder.item_nvr_child_grid_rl = (RelativeLayout) convertView.findViewById(R.id.item_nvr_child_grid_rl);
                    convertView.setTag(viewHolder);
                }else{
                	viewHolder = (VHolder) convertView.getTag();
                	convertView.setLayoutParams(viewHolder.params);
                }
                
                LogHelper.e("", "mDev  mDe  onCreateContextMenu  v  setNvrItemInfo  getView >>>>> ");
                // Content is bound only when the parent already holds exactly `position` children
                // and has been laid out with a nonzero height. Other calls return the inflated or
                // recycled view without rebinding it.
                if (parent.getChildCount() == position && parent.getHeight()>0) {
                    LogHelper.d("-------------getView position:"+position+"     page:"+page+"    this.mDev:"+mDev.getiChannel()+"   parent.getChildCount():"+parent.getChildCount()+"   convertView.h="+convertView.getHeight()+"   pa.h="+parent.getHeight());
                    // Odd positions show the interval divider image; even positions hide it.
                    if (position % 2 != 0) {
                    	viewHolder.interval_iv.setVisibility(View.VISIBLE);
                    } else {
                    	viewHolder.interval_iv.setVisibility(View.GONE);
                    }

                    // This is the add-tile cell: the index just past the list, the extra last cell
                    // on the last page while the NVR has free channels, or the only cell of an
                    // empty NVR. It must match the extra cell counted in getCount().
                    if (position == mDev.getNvrList().size() || (page == pageSum - 1 && position == getCount() - 1 && mDev.getNvrList().size()<mDev.getNvrMaxChannelNs()) || (mDev.getNvrList().size()==0 && position==0)) {
                    	viewHolder.item_nvr_child_grid_rl.setBackgroundResource(R.drawable.nvr_unselect_background);
                    	viewHolder.normal_display_rl.setVisibility(View.GONE);
                    	viewHolder.add_display_rl.setVisibility(View.VISIBLE);
                    	viewHolder.add_display_rl.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
									startAddNvrChildPage(mDev);
								}
						});
                    } else {
                    	viewHolder.add_display_rl.setVisibility(View.GONE);
                    	viewHolder.normal_display_rl.setVisibility(View.VISIBLE);
                        // Cell positions are page-relative, so the list index is onePageShowNvrSum
                        // * page + position. For example, 4 per page, page 2, position 1 gives
                        // index 9. Cells past the end of the list are left unbound.
                        if (mDev.onePageShowNvrSum * page + position <= mDev.getNvrList().size() - 1) {
                            final DeviceInfo nvrDev = (DeviceInfo) mDev.getNvrList().get(mDev.onePageShowNvrSum * page + position);
                            nvrDev.pritftoString();
                            // The snapshot path is looked up off the UI thread. onPostExecute then
                            // updates the holder it was given.
                            new getLastSnapTask().execute(nvrDev, viewHolder ); 
                            viewHolder.nvr_child_name_tv.setText(getString(R.string.TongDao)+(nvrDev.getiChannel()+1)+"("+nvrDev.nickName+")");
                            viewHolder.item_nvr_child_grid_rl.setBackgroundResource(R.drawable.nvr_unselect_background);
                            if(nvrDev.isPlay){
                            	    viewHolder.home_monitor.setVisibility(View.VISIBLE);
                            		viewHolder.nvr_child_photo_iv.setVisibility(View.GONE);
                            		viewHolder.con_state_iv.setVisibility(View.GONE);
                                    viewHolder.item_nvr_child_grid_rl.setBackgroundResource(R.drawable.nvr_select_background);
                                    
                                    // mGeneralMonitor always points at the monitor of the channel
                                    // currently marked as playing. Later deattachCamera() calls
                                    // rely on this, so reassign it whenever another cell starts
                                    // playing.
                                    mGeneralMonitor = viewHolder.home_monitor;
                                    mGeneralMonitor.attachCamera(
                                            nvrDev.getSnapshot());
                                    mGeneralMonitor.receiveFrameData(
                                            nvrDev.getSnapshot());
                                      mGeneralMonitor.setMaxZoom(3.0f);
                                    mGeneralMonitor.setmUid(nvrDev.UID);
                                    mGeneralMonitor.setChannel(nvrDev.getiChannel());
                            }else{
                                viewHolder.item_nvr_child_grid_rl.setBackgroundResource(R.drawable.nvr_unselect_background);
                                viewHolder.nvr_child_photo_iv.setVisibility(View.VISIBLE);
                                viewHolder.con_state_iv.setVisibility(View.VISIBLE);
                            }

                            TouchListener tl = new TouchListener(mDev, nvrDev,viewHolder);
                            // Making the views long-clickable means the view consumes ACTION_DOWN.
                            // The touch listener then keeps receiving the rest of the gesture even
                            // though onDown returns false, and the GestureDetector can still
                            // report taps, double taps and long presses.
                            viewHolder.home_monitor.setLongClickable(true);
                            viewHolder.nvr_child_photo_iv.setLongClickable(true);
                            viewHolder.home_monitor.setOnTouchListener(tl);
                            viewHolder.nvr_child_photo_iv.setOnTouchListener(tl);
                            viewHolder.home_monitor.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    isPressOnCamera = false;
                                    select_nvr_device=nvrDev;
                                    select_ipc_to_nvr=mDev;
                                    initSettingCamChannelLongPressPopWindow();
                                    // Returning false leaves the long click unconsumed.
                                    return false;
                                }
                            });
                            viewHolder.nvr_child_photo_iv.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    isPressOnCamera = false;
                                    select_nvr_device=nvrDev;
                                    select_ipc_to_nvr=mDev;
                                    initSettingCamChannelLongPressPopWindow();
                                    return false;
                                }
                            });

                        }
                    }
                }

                return convertView;
            }
            class VHolder {
                ImageView nvr_child_photo_iv;
                Monitor home_monitor;
                AlwaysMarqueeTextView nvr_child_name_tv;
                RelativeLayout item_nvr_child_grid_rl;
                RelativeLayout normal_display_rl;
                RelativeLayout add_display_rl;
                ImageView interval_iv;
                ImageView con_state_iv;
                ImageView connection_status_iv;
                AbsListView.LayoutParams params;
            }
            /**
             * Takes (DeviceInfo, VHolder) as parameters, in that order.
             */
            class getLastSnapTask extends AsyncTask<Object, Void, String> {
            	DeviceInfo mDeviceInfo = null;
            	String mBitmapURI = null;
            	VHolder mVHolder = null;
				@Override
				protected String doInBackground(Object... params) {
					mDeviceInfo = (DeviceInfo) params[0];
					mVHolder = (VHolder)params[1];
                    mBitmapURI = FileUtils.getlastsnapURI(mDeviceInfo);
					return mBitmapURI;
				}
				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
                    // state 1: online, state 2: wrong password, otherwise offline
                    if(null != result){
                        if (mDeviceInfo.getiState() == 1) {
                        	ImageLoader.getInstance().displayImage(result, mVHolder.nvr_child_photo_iv);
                            mVHolder.connection_status_iv.setImageResource(R.drawable.home_icon_online01);
                            // Resource 0 clears the overlay icon for an online channel.
                            mVHolder.con_state_iv.setImageResource(0);

                        } else if (mDeviceInfo.getiState() == 2) {
                            mVHolder.con_state_iv.setImageResource(R.drawable.home_icon_password);
                            ImageLoader.getInstance().displayImage(result,
                            		mVHolder.nvr_child_photo_iv);
                            mVHolder.connection_status_iv.setImageResource(R.drawable.home_icon_offline);
                        } else {
                            mVHolder.con_state_iv.setImageResource(R.drawable.home_icon_off_line);
                            ImageLoader.getInstance().displayImage(result,
                            		mVHolder.nvr_child_photo_iv);
                            mVHolder.connection_status_iv.setImageResource(R.drawable.home_icon_offline);
                        }
                    }else {
                    	mDeviceInfo.setSnapshot(xbmp);
                    	if (mDeviceInfo.getiState() == 1) {
                    		mVHolder.connection_status_iv.setImageResource(R.drawable.home_icon_online01);
                    		mVHolder.con_state_iv.setImageResource(0);

                        } else if (mDeviceInfo.getiState() == 2) {
                            mVHolder.con_state_iv.setImageResource(R.drawable.home_icon_password);
                            mVHolder.nvr_child_photo_iv.setImageResource(R.drawable.home_pics_defualt);
                            mVHolder.connection_status_iv.setImageResource(R.drawable.home_icon_offline);
                        } else {
                        	mVHolder.con_state_iv.setImageResource(R.drawable.home_icon_off_line);
                        	mVHolder.nvr_child_photo_iv.setImageResource(R.drawable.home_pics_defualt);
                        	mVHolder.connection_status_iv.setImageResource(R.drawable.home_icon_offline);
                        }
                    }
				}
			}
            
            class TouchListener implements View.OnTouchListener {
                DeviceInfo nvrDev;
                DeviceInfo mDev;
                GestureDetector mGestureDetector;
                VHolder viewHolder;
                public TouchListener(DeviceInfo mDev,DeviceInfo nvrDev, VHolder viewHolder) {
                    this.nvrDev = nvrDev;
                    this.mDev = mDev;
                    this.viewHolder=viewHolder;
                    this.mGestureDetector = new GestureDetector(getActivity(), new MyGestureListener(mDev, nvrDev, viewHolder));
                }

                @SuppressLint("ClickableViewAccessibility")
				@Override
                public boolean onTouch(View v, MotionEvent event) {
                    return mGestureDetector.onTouchEvent(event);
                }
            }


            class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
                DeviceInfo nvrDev;
                DeviceInfo mDev;
                VHolder viewHolder;
				private Context mContext;
                MyGestureListener(Context context) {
                	mContext = context;
                }
				public MyGestureListener(DeviceInfo mDev,DeviceInfo nvrDev,VHolder viewHolder) {
                    this.nvrDev =nvrDev;
                    this.mDev=mDev;
                    this.viewHolder=viewHolder;
                    mContext = MainCameraFragment.getInstance().mContext;
                }
                public boolean onDown(MotionEvent e) {
                    isPressOnCamera = true;
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    isPressOnCamera = false;
                    select_nvr_device=nvrDev;
                    select_ipc_to_nvr=mDev;
                    initSettingCamChannelLongPressPopWindow();
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {

                    Log.i("kp", "onDoubleTap onTouch UP ");
                    isPressOnCamera = false;
                    isNeedDecoder=false;
                    // Offline channels cannot be opened; the user only gets a toast.
                    if (!nvrDev.online) {
                        ToastUtils.showShort(mContext,R.string.DangQianSheBeiBuZaiX);
                    } else {
                        // Channels above 0 get their own session channel before the NVR stream is
                        // stopped. Only channel 0 goes straight to goPlayView() here.
                        if(nvrDev.getiChannel()>0){
                            channelManagement.creatSessionChannel(nvrDev.UID,nvrDev.getiChannel(),nvrDev.getiChannel());
                        }
                    	viewHolder.nvr_child_photo_iv.setVisibility(View.VISIBLE);
                    	viewHolder.con_state_iv.setVisibility(View.VISIBLE);
                    	// All preview state is dropped before going live: the monitor is detached,
                    	// and the flags are cleared on the NVR and on every channel, including
                    	// this one.
                    	if(mGeneralMonitor!= null)mGeneralMonitor.deattachCamera();
                        mDev.isPlay = false;
						nvrDev.isPlay = false;
						for (int i1= 0;i1<mDev.getNvrList().size();i1++){
							if(((DeviceInfo) mDev.getNvrList().get(i1)).getiChannel() != nvrDev.getiChannel()){
									((DeviceInfo) mDev.getNvrList().get(i1)).isPlay=false;
							}
						}
                        isPlaySuccess = false;
                        // Stops the grid preview stream (session 0) before the full-screen view
                        // takes over.
                        channelManagement.StopPPPPLivestreamFromNvr(nvrDev.UID, 0);
                        if(UbiaApplication.ISMULTICHANNELMODEOPEN){
                        	
                        }
                        goPlayDev = nvrDev;
                        isGoLive=true;
                        if(nvrDev.getiChannel() ==0){
                            goPlayView();
                        }
                        clickCount = 0;
                        firClick = 0;
                        secClick = 0;
                    }
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // While isGoLive is set, single taps do nothing, so a tap cannot restart a
                    // preview after a double tap has started going live.
                    if(isGoLive) {
                        return false;
                    }
                    isNeedDecoder=false;
                    isPressOnCamera = false;
                    if (!nvrDev.online) {
                        // State 2 is the wrong-password state. Tapping such a channel offers a
                        // password change instead of the offline toast.
                        if (nvrDev.getiState() == 2) {
                            showChangeIPCPwdDialog(nvrDev);
                        } else {
                        ToastUtils.showShort(mContext,R.string.DangQianSheBeiBuZaiX);
                        }
                    } else {
                    	// Only one NVR streams at a time. If another NVR is playing, all of its
                    	// channels are cleared, its stream is stopped and the list is refreshed
                    	// before this channel is toggled.
                    	DeviceInfo mplayNVR = MainCameraFragment.getCurrentPlayNVR();
                    	if(mplayNVR != null && !mDev.UID.equals(mplayNVR.UID)){
                        	    for (int i=0;i<mplayNVR.getNvrList().size();i++) {
                        		((DeviceInfo) mplayNVR.getNvrList().get(i)).isPlay=false;
                        	}
                        	// This still refers to the previous NVR's monitor. It is reassigned
                        	// below, so this call must come first.
                        	mGeneralMonitor.deattachCamera();
                        	channelManagement.StopPPPPLivestreamFromNvr(mplayNVR.UID, 0);
                            if(UbiaApplication.ISMULTICHANNELMODEOPEN){
                            	mplayNVR.isPlay = false;
                            }
                        	updateAdapter();
                    	}
                        lastsnap();
                    	isPlaySuccess = false;
						// A single tap toggles preview of this channel. The decoder and monitor
						// setup follows from the new value.
						nvrDev.isPlay = !nvrDev.isPlay;
						mGeneralMonitor = viewHolder.home_monitor;
						if (nvrDev.isPlay) {
							// The monitor is detached before it is re-attached, so it is never
							// bound to two snapshots at once.
							mGeneralMonitor.deattachCamera();
							mGeneralMonitor.attachCamera(nvrDev.getSnapshot());
							mGeneralMonitor.receiveFrameData(nvrDev.getSnapshot());
							mGeneralMonitor.setMaxZoom(3.0f);
							mGeneralMonitor.setmUid(nvrDev.UID);
                            mGeneralMonitor.setChannel(nvrDev.getiChannel());
                            viewHolder.home_monitor.setVisibility(View.VISIBLE);
                        	viewHolder.nvr_child_photo_iv.setVisibility(View.GONE);
                        	viewHolder.con_state_iv.setVisibility(View.GONE);
							// The NVR channel is selected before the stream is started on the same
							// session. Starting first would deliver the previously selected
							// channel.
							channelManagement.setConversionNvrChannel(nvrDev.UID, 0, nvrDev.getiChannel(), 2, 0, 0);
                            channelManagement.StartPPPPLivestreamFromNvr(nvrDev.UID, 2, 0);
                            if(UbiaApplication.ISMULTICHANNELMODEOPEN){
                            	
                            }
                            // Drop any pending 123456 message left by an earlier stop, so it
                            // cannot fire while the new stream plays.
                            nvrHandler.removeMessages(123456);
                            // Per-stream decode state is reset before frames of the new stream
                            // arrive.
                            isHaveIframe=false;
                            StartisIFrame=false;
                            tryMediaCodecCount=0;
                            tryMediaCodec=false;
							mDev.isPlay = true;
							// Only one channel per NVR is marked as playing. Every other channel
							// of this NVR is cleared.
							for (int i1= 0;i1<mDev.getNvrList().size();i1++){
								if(((DeviceInfo) mDev.getNvrList().get(i1)).getiChannel() != nvrDev.getiChannel()){
									((DeviceInfo) mDev.getNvrList().get(i1)).isPlay=false;
								}
							}
						} else {
							viewHolder.nvr_child_photo_iv.setVisibility(View.VISIBLE);
	                    	viewHolder.con_state_iv.setVisibility(View.VISIBLE);
							mGeneralMonitor.deattachCamera();
	                        channelManagement.StopPPPPLivestreamFromNvr(nvrDev.UID, 0);
	                        if(UbiaApplication.ISMULTICHANNELMODEOPEN){
	                            // In multichannel mode, message 123456 is posted 5 s after a
	                            // preview stops. Starting a new preview cancels it above.
	                            nvrHandler.sendEmptyMessageDelayed(123456,5000);
	                        	
	                        }
							mDev.isPlay = false;
						}
						notifyDataSetChanged();
						// The click counters are reset 1 s after a handled tap.
						tempHandler.sendEmptyMessageDelayed(101, 1000);
                    }
                    return true;
                }
            }
        }


        private class SteViewPagerAdapter extends PagerAdapter {
            List<View> list;
            List<NvrGridViewAdapter> gList = new ArrayList<NvrGridViewAdapter>();

            public void setViewList(List<View> list) {
                this.list = list;
            }

            public void setGList(List<NvrGridViewAdapter> gList) {
                // The list is copied into this adapter's own list, so later changes to the
                // caller's list do not affect it.
                this.gList.clear();
                this.gList.addAll(gList);
            }


            public List<NvrGridViewAdapter> getGList() {
                return gList;
            }
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // instantiateItem returns the page view itself, so identity is the right match.
                return arg0 == arg1;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(list.get(position));
                return list.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The list may have shrunk since the page was created, so out-of-range positions
                // are skipped.
                if (position <= list.size() - 1) {
                    container.removeView(list.get(position));
                }

            }

        }
    }
}
