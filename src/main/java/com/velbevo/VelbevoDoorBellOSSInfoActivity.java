/*
 * Shows one day of a device's cloud-stored doorbell videos and log entries, grouped by local date,
 * and marks the videos already present in the device's local album folder. onCreate shows a
 * progress bar and runs initData on a worker thread, which starts a local MP4 scan and, when cloud
 * storage is enabled, asks OssService to list "video" and "logfile" objects. Results arrive as
 * messages on aliHandler: cases 1 and 9 fill cloudFileList, message 1001 matches it against the
 * local scan in assemblyData, and setData regroups it into mFileTreeMap for the adapter. Picking a
 * day in the calendar popup clears the lists and repeats the listing for that date, and tapping a
 * video either downloads it (message 3 then rescans and opens the player) or plays the local copy.
 */
package com.velbevo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obvivia.customprovider.OssService;
import com.sylato.UbiaApplication;
import com.sylato.adapter.VelbevoDoorBellOssInfoAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.FileInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.DateUtils;
import com.sylato.util.DialogUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.CCalendar;
import com.sylato.widget.MyProgressBar;
import com.zhishi.NVRIPC.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Serves as the click listener for the title bar buttons and as the date-choice callback, so
 * chooseDate is reached both from the calendar popup here and through DialogUtil.
 */
public class VelbevoDoorBellOSSInfoActivity extends BaseActivity implements View.OnClickListener, DialogUtil.DialogChooseCloudSaveDateCallback {

    private ImageView back;
    private ImageView right_image;
    private TextView title;
    private ListView oss_info_lv;
    private TextView date_tv;
    private LinearLayout date_head_ll;
    private OssService ossService;
    /**
     * Device UID from the "dev_uid" extra; it names both the local album subfolder that is scanned
     * and the device whose cloud objects are listed.
     */
    private String mDevUID;
    /**
     * Merged and sorted list of cloud videos plus log entries, and the only input to setData; the
     * handler, thumbnail and merge threads all lock on this list itself.
     */
    private List<FileInfo> cloudFileList = Collections.synchronizedList(new ArrayList<FileInfo>());
    /**
     * MP4 files found in the local album folder; cleared at the start of every scan and filled by
     * the scan thread.
     */
    private List<FileInfo> locatFileList = Collections.synchronizedList(new ArrayList<FileInfo>());
    /**
     * Log entries from the "logfile" listing, kept to at most 30; they are appended into
     * cloudFileList whenever either listing result is handled.
     */
    private List<FileInfo> cloudLogFileList = Collections.synchronizedList(new ArrayList<FileInfo>());

    /**
     * Date string from DateUtils.getLocalTime mapped to that day's entries; rebuilt from empty on
     * each setData and passed to the adapter as it stands.
     */
    private TreeMap<String, List<FileInfo>> mFileTreeMap = new TreeMap<>();

    private PopupWindow datePopupWindow;
    private MyProgressBar mProgressBar;
    private VelbevoDoorBellOssInfoAdapter mVelbevoDoorBellOssInfoAdapter;
    /**
     * False while a local scan is running; assemblyData does nothing until it is true, which is
     * why a finishing scan posts its own 1001.
     */
    private boolean isGetLocatViedoSuccess;
    /**
     * Looked up by UID from MainCameraFragment; its fields are read directly in initData,
     * chooseDate and onResume, so the UID must name a known device.
     */
    private DeviceInfo mDevice;
    private ImageView event_playback_empty_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorbell_oss_info);
        // Requires the launching intent to carry extras with a "dev_uid" string.
        mDevUID = getIntent().getExtras().getString("dev_uid");
        mDevice = MainCameraFragment.getexistDevice(mDevUID);
        mProgressBar = new MyProgressBar(this);
        // Stays up until a list result, a failure message or a completed merge dismisses it.
        mProgressBar.show();
        initView();
        // Keeps OssService setup and the listing requests off the UI thread; everything that
        // touches views comes back through aliHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }).start();
    }

    public void initView() {
        // The grey background replaces the default title bar colour only when the blue title bar
        // is not in use.
        if (!UIFuntionUtil.blueTitleBar()) {
            findViewById(R.id.title_father).setBackgroundColor(this.getResources().getColor(R.color.bg5));
        }
        back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.drawable.selector_back_img);
        back.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(com.danale.sdk.R.id.title);
        title.setText(R.string.YunXinXi);
        right_image = (ImageView) findViewById(R.id.right_image);
        right_image.setImageDrawable(getResources().getDrawable(R.drawable.live_downbar_icon_calendar_press_vertical));
        right_image.setVisibility(View.VISIBLE);
        right_image.setOnClickListener(this);
        findViewById(R.id.left_ll).setOnClickListener(this);
        oss_info_lv = (ListView) findViewById(R.id.oss_info_lv);
        mVelbevoDoorBellOssInfoAdapter = new VelbevoDoorBellOssInfoAdapter(this);
        mVelbevoDoorBellOssInfoAdapter.setOnitemClickInterface(mOnitemClickInterface);
        oss_info_lv.setAdapter(mVelbevoDoorBellOssInfoAdapter);

        date_head_ll = (LinearLayout) findViewById(R.id.date_head_ll);
        date_tv = (TextView) findViewById(R.id.date_tv);
        date_tv.setBackgroundResource(R.drawable.background_gray_25corner);
        // Keeps the date header in step with the date of the first visible row while the list
        // scrolls.
        oss_info_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                try {
                    // Only rows whose item is a date string change the header; if the item is not
                    // a String the cast throws and the empty catch leaves the header text as it
                    // was.
                    String date = (String) mVelbevoDoorBellOssInfoAdapter.getItem(firstVisibleItem);
                    if (!StringUtils.isEmpty(date)) {
                        date_tv.setText(date);
                    }
                } catch (Exception ex) {
                }
            }
        });
        event_playback_empty_iv= (ImageView) findViewById(R.id.event_playback_empty_iv);

    }

    public void initData() {
        // The handler is registered with the service before any listing or download is requested.
        ossService = OssService.initOSS();
        ossService.setHandler(aliHandler);

        // Started first with isChangeAdapter false, so when it ends it posts a merge only if cloud
        // results have already landed.
        getAllLocatVideos(false, null);
        // With fgYunEnable 1, both object kinds are listed for today's date; otherwise message 1
        // is sent with a null obj, which takes the empty-result branch and shows the empty image
        // when nothing is loaded.
        if (mDevice.fgYunEnable == 1) {
            ossService.asyncListObjectsWithBucketNameALlfile(mDevUID, "video", StringUtils.getTodayDate());
            ossService.asyncListObjectsWithBucketNameALlfile(mDevUID, "logfile", StringUtils.getTodayDate());
        } else {
            aliHandler.sendEmptyMessage(1);
        }


        mVelbevoDoorBellOssInfoAdapter.setOssService(ossService);
    }

    /**
     * Resets the list and the flag on the calling thread before scanning on a new thread; dlFile
     * rides along in the 1001 message so assemblyData can open the downloaded file once the scan
     * has picked it up.
     */
    private void getAllLocatVideos(final boolean isChangeAdapter, final FileInfo dlFile) {
        locatFileList.clear();
        isGetLocatViedoSuccess = false;
        new Thread() {
            @Override
            public void run() {
                // A missing folder or a null listFiles result leaves the list empty but still
                // marks the scan as finished below.
                File deviceDir = new File(UbiaApplication.DATA_COLLECTION_ALBUM_URL + mDevUID + "/");
                if (deviceDir.exists()) {
                    File[] list = deviceDir.listFiles();
                    if (list != null) {
                        for (File file : list) {
                            if (!file.isDirectory() && file.isFile()) {
                                // Matching uses contains on the upper-cased name, so both "a.mp4"
                                // and "b.MP4.tmp" are taken.
                                if (file.getName().toUpperCase().contains(".MP4")) {
                                    FileInfo fInfo = new FileInfo();
                                    fInfo.setFileName(file.getName());
                                    fInfo.setFileLocatPath(file.getAbsolutePath());
                                    fInfo.setFileLocatUri("file://" + file.getAbsolutePath());
                                    locatFileList.add(fInfo);
                                }
                            }
                        }
                    }
                }
                isGetLocatViedoSuccess = true;
                // The rescan after a download posts a merge, and so does a scan that ends after
                // the cloud results came, whose own merge found the scan unfinished.
                if (isChangeAdapter || !cloudFileList.isEmpty()) {
                    // obj is null for the startup scan and the downloaded FileInfo for the rescan
                    // from message 3.
                    Message msg = new Message();
                    msg.what = 1001;
                    msg.obj = dlFile;
                    aliHandler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Created with no Looper argument while the activity is being constructed, so it runs on the
     * main thread; codes are 1 video list, 2 and 4 failure toasts, 3 download finished, 5
     * thumbnail ready, 9 log list, 1001 merge with local files, 1002 regroup only, 1003 show
     * progress.
     */
    private Handler aliHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://进行列表展示
                    if (mProgressBar != null && mProgressBar.isShowing()) {
                        mProgressBar.dismiss();
                    }
                    if (mVelbevoDoorBellOssInfoAdapter != null) {
                        mVelbevoDoorBellOssInfoAdapter.setOssService(ossService);
                    }
                    synchronized (cloudFileList) {
                        // obj is the listed video entries, or null when cloud storage is off.
                        List<FileInfo> tempList = (List<FileInfo>) msg.obj;
                        if (tempList != null && tempList.size() > 0) {
                            // At most 30 videos are kept in the order received: with 45 results
                            // only the first 30 remain; log entries are then appended and the
                            // whole list sorted by FileInfo's own ordering.
                            if (tempList.size() > 30) {
                                cloudFileList.clear();
                                for (int i = 0; i < 30; i++)
                                    cloudFileList.add(tempList.get(i));
                                cloudFileList.addAll(cloudLogFileList);
                                Collections.sort(cloudFileList);
                                // Queued rather than called directly, so the merge runs after this
                                // case has released the lock on cloudFileList.
                                aliHandler.sendEmptyMessage(1001);
                                date_head_ll.setVisibility(View.VISIBLE);
                            } else {
                                cloudFileList.clear();
                                cloudFileList.addAll(tempList);
                                cloudFileList.addAll(cloudLogFileList);
                                Collections.sort(cloudFileList);
                                aliHandler.sendEmptyMessage(1001);
                                date_head_ll.setVisibility(View.VISIBLE);
                            }
                            checkDataView(1);
                        } else {
                            LogHelper.d("cloudFileList.size():" + cloudFileList.size() + "  cloudLogFileList.size():  " + cloudLogFileList.size());
                            // An empty video result shows the empty image only when no log entries
                            // are loaded either; if logs arrived earlier the list stays visible.
                            if (cloudFileList.size() == 0 && cloudLogFileList.size() == 0) {
                                checkDataView(0);
                            }
                        }
                    }
                    break;
                case 2:

                    if (mProgressBar != null && mProgressBar.isShowing()) {
                        mProgressBar.dismiss();
                    }
                    ToastUtils.show(VelbevoDoorBellOSSInfoActivity.this, R.string.HuoQuShiBai, Toast.LENGTH_SHORT);
                    break;
                case 3:
                    // Rescans with isChangeAdapter true, so the scan always posts 1001 carrying
                    // the downloaded file and assemblyData can open it in the player.
                    getAllLocatVideos(true, (FileInfo) msg.obj);
                    break;
                case 4:
                    if (mProgressBar != null && mProgressBar.isShowing()) {
                        mProgressBar.dismiss();
                    }
                    Toast.makeText(VelbevoDoorBellOSSInfoActivity.this, getString(R.string.HuoQuShiBai), Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    initVideoImg((FileInfo) msg.obj);
                    break;
                case 9://日志信息
                    if (mProgressBar != null && mProgressBar.isShowing()) {
                        mProgressBar.dismiss();
                    }
                    // Keeps at most 30 log entries the same way as case 1, but appends them to
                    // cloudFileList as it stands without clearing it first, then resorts.
                    synchronized (cloudLogFileList) {
                        List<FileInfo> tempList = (List<FileInfo>) msg.obj;
                        if (tempList != null && tempList.size() > 0) {

                            if (tempList.size() > 30) {
                                cloudLogFileList.clear();
                                for (int i = 0; i < 30; i++)
                                    cloudLogFileList.add(tempList.get(i));
                                cloudFileList.addAll(cloudLogFileList);
                                Collections.sort(cloudFileList);
                                aliHandler.sendEmptyMessage(1001);
                                date_head_ll.setVisibility(View.VISIBLE);
                            } else {
                                cloudLogFileList.clear();
                                cloudLogFileList.addAll(tempList);
                                cloudFileList.addAll(cloudLogFileList);
                                Collections.sort(cloudFileList);
                                aliHandler.sendEmptyMessage(1001);
                                date_head_ll.setVisibility(View.VISIBLE);
                            }
                            checkDataView(1);
                        } else {
                            LogHelper.d("cloudFileList.size():" + cloudFileList.size() + "  cloudLogFileList.size():  " + cloudLogFileList.size());
                            if (cloudFileList.size() == 0 && cloudLogFileList.size() == 0) {
                                checkDataView(0);
                            }
                        }
                    }
                    break;
                case 1001://展示列表
                    assemblyData((FileInfo) msg.obj);
                    break;
                case 1002:
                    // Regroups and refreshes the adapter without rematching local files; this is
                    // the delayed message from initVideoImg.
                    if (mProgressBar != null && mProgressBar.isShowing()) {
                        mProgressBar.dismiss();
                    }
                    setData();
                    mVelbevoDoorBellOssInfoAdapter.setData(mFileTreeMap);
                    break;
                case 1003:
                    // Re-shows the progress bar while thumbnail updates are pending; the delayed
                    // 1002 dismisses it.
                    if (mProgressBar != null && !mProgressBar.isShowing()) {
                        mProgressBar.show();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Wall-clock milliseconds of the last thumbnail update, 0 until the first one; DELAYTIMEREMOVE
     * is the 2000 ms quiet period before a regroup.
     */
    long initImgTime = 0;
    final int DELAYTIMEREMOVE = 2000;

    /**
     * 延时2000ms后显示封面列表
     *
     * @param tFi
     */
    private void initVideoImg(final FileInfo tFi) {
        synchronized (cloudFileList) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Debounces regroups: a thumbnail at 0 ms schedules 1002 for 2000 ms; another
                    // at 500 ms is under 2000 ms after it, so the pending 1002 is removed and
                    // rescheduled for 2500 ms, giving one regroup 2 s after the last of a quick
                    // burst.
                    if (initImgTime == 0) {
                        aliHandler.sendEmptyMessageDelayed(1002, DELAYTIMEREMOVE);
                    } else {
                        long timedelay = System.currentTimeMillis() - initImgTime;
                        if (timedelay < DELAYTIMEREMOVE) {
                            aliHandler.removeMessages(1002);
                            aliHandler.sendEmptyMessageDelayed(1002, DELAYTIMEREMOVE);
                        } else {
                            aliHandler.sendEmptyMessageDelayed(1002, DELAYTIMEREMOVE);
                        }
                    }
                    aliHandler.sendEmptyMessage(1003);
                    initImgTime = System.currentTimeMillis();
                    synchronized (cloudFileList) {
                        for (FileInfo cFile : cloudFileList) {
                            // Copies the thumbnail onto the first cloud entry with the same name;
                            // a null thumbnail leaves the entry's existing one, and no match
                            // changes nothing.
                            if (cFile.getFileName().equals(tFi.getFileName())) {
                                if (tFi.getThumbnailImg() != null) {
                                    cFile.setThumbnailImg(tFi.getThumbnailImg());
                                }
                                break;
                            }
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Does nothing until the local scan has finished; the scan posts 1001 itself when it ends
     * after a download or after the cloud results.
     */
    private void assemblyData(final FileInfo dlFile) {
        if (isGetLocatViedoSuccess) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (cloudFileList) {
                        for (FileInfo cFile : cloudFileList) {
                            synchronized (locatFileList) {
                                for (FileInfo lFile : locatFileList) {
                                    // Matching is by file name only: a cloud entry with a local
                                    // file of the same name becomes downloaded (state 1) and takes
                                    // the local path and duration, while unmatched entries keep
                                    // their state.
                                    if (cFile.getFileName().equals(lFile.getFileName())) {
                                        cFile.setDownLoadState(1);
                                        cFile.setFileLocatPath(lFile.getFileLocatPath());
                                        cFile.setFileTimeLength(lFile.getFileTimeLength());
                                        break;
                                    }
                                }
                            }
                            // The just-downloaded file opens in Mp4PlayActivity with its local
                            // path and record time, started from this worker thread.
                            if (dlFile != null && cFile.getFileName().equals(dlFile.getFileName())) {
                                Intent mp4PlayIntent = new Intent(VelbevoDoorBellOSSInfoActivity.this, Mp4PlayActivity.class);
                                mp4PlayIntent.putExtra("dev_uid", mDevUID);
                                mp4PlayIntent.putExtra("path", cFile.getFileLocatPath());
                                mp4PlayIntent.putExtra("fileDate", cFile.getRecordTime());
                                startActivity(mp4PlayIntent);
                            }
                        }
                        // Regrouping and the adapter update are posted to the UI thread because
                        // they feed views.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mProgressBar != null && mProgressBar.isShowing()) {
                                    mProgressBar.dismiss();
                                }
                                setData();
                                mVelbevoDoorBellOssInfoAdapter.setData(mFileTreeMap);
                            }
                        });
                    }

                }
            }).start();
        }
    }

    /**
     * 解析秒数为时分秒
     *
     * @param mSectime 时间戳（秒）
     * @return
     */
    public String getTime(int mSectime) {
        //delay 当前时区到GMT+0时区秒数之差
        int time = mSectime;
        // Offset in seconds of the default time zone at the current moment, daylight saving
        // included.
        int delay = (TimeZone.getDefault().getOffset(System.currentTimeMillis())) / 1000;
        int needDelay = delay + time;
        //求余数，得到当天零时起的秒数
        int second = needDelay % (24 * 60 * 60);
        int minute = second / 60;
        int min = minute % 60;
        int hour = minute / 60;

        return hour * 3600 + min * 60 > 12 * 3600 + 59 * 60 ? DateUtils.utc_SecToTime(mSectime) : DateUtils.utc_SecToTime(mSectime);
    }

    @Override
    protected void onDestroy() {
        // Clearing queued messages and unregistering from the service keeps pending merges and
        // regroups from touching views after the activity is gone; the progress dialog is
        // dismissed before its window goes away.
        super.onDestroy();

        if (aliHandler != null)
            aliHandler.removeCallbacksAndMessages(null);
        if (ossService != null)
            ossService.setHandler(null);
        if (mProgressBar != null && mProgressBar.isShowing()) {
            mProgressBar.dismiss();
            mProgressBar = null;
        }
    }

    /**
     * Runs on the UI thread from 1002 or from assemblyData; entries are appended in cloudFileList
     * order, so the sorted order holds within each day, and each entry also gets its display time
     * string.
     */
    public void setData() {
        synchronized (cloudFileList) {
            mFileTreeMap.clear();
            for (FileInfo cFile : cloudFileList) {
                Date mDate = cFile.getRecordTime();
                // Milliseconds are cut to whole seconds in an int for getTime.
                int mSecTime = (int) (mDate.getTime() / 1000);
                String mHourtime = getTime(mSecTime);
                cFile.setTime(mHourtime);
                String time = DateUtils.getLocalTime(mDate.getTime());

                List<FileInfo> mList = mFileTreeMap.get(time);
                if (mList != null) {
                    mList.add(cFile);
                } else {
                    List<FileInfo> mNewList = new ArrayList<FileInfo>();
                    mNewList.add(cFile);
                    mFileTreeMap.put(time, mNewList);
                }
            }
        }
    }

    private VelbevoDoorBellOssInfoAdapter.OnitemClickInterface mOnitemClickInterface = new VelbevoDoorBellOssInfoAdapter
            .OnitemClickInterface() {
        @Override
        public void onItemClick(final FileInfo cFileInfo) {
            // Log entries ignore taps; for videos, state 0 starts a download and state 1 plays the
            // local copy, and any other state does nothing.
            if (!cFileInfo.getOssFileType().equals("logfile")) {
                if (cFileInfo.getDownLoadState() == 0) {
                    if (mProgressBar != null && !mProgressBar.isShowing())
                        mProgressBar.show();
                    // The download runs in the service; once it reports completion, message 3
                    // rescans and opens the file.
                    ossService.asyncGetVideo(cFileInfo, mDevice);
                    Toast.makeText(VelbevoDoorBellOSSInfoActivity.this, getString(R.string.ShuaXin), 500).show();
                } else if (cFileInfo.getDownLoadState() == 1) {
                    Intent mp4PlayIntent = new Intent(VelbevoDoorBellOSSInfoActivity.this, Mp4PlayActivity.class);
                    mp4PlayIntent.putExtra("dev_uid", mDevUID);
                    mp4PlayIntent.putExtra("path", cFileInfo.getFileLocatPath());
                    mp4PlayIntent.putExtra("fileDate", cFileInfo.getRecordTime());
                    startActivity(mp4PlayIntent);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the back button area and the hardware back key finish with result code 1.
            case R.id.left_ll:
                setResult(1);
                finish();
                break;
            case R.id.right_image:
                // The calendar icon toggles the popup: it closes an open one and otherwise builds
                // and shows it.
                if (datePopupWindow != null && datePopupWindow.isShowing()) {
                    datePopupWindow.dismiss();
                } else {
                    showDateDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(1);
            finish();
        }

        // Still forwards the key to the base class after finishing.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A fresh calendar view is inflated on every open; the popup itself is created once and reused
     * with the new content view, so listeners always bind to the current calendar.
     */
    private void showDateDialog() {
        View mView = LayoutInflater.from(this).inflate(R.layout.popo_cloud_video_date, null);
        if (datePopupWindow == null) {
            datePopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        datePopupWindow.setContentView(mView);
        final CCalendar ccalendar = (CCalendar) mView.findViewById(R.id.ccalendar);
        ccalendar.setOnClickListener(new CCalendar.onClickListener() {

            @Override
            public void onLeftRowClick() {
                ccalendar.monthChange(-1);
            }

            @Override
            public void onRightRowClick() {
                ccalendar.monthChange(1);
            }

            @Override
            public void onDayClick(String dayStr) {
                if (mProgressBar != null && !mProgressBar.isShowing())
                    mProgressBar.show();
                // The raw day string is sent to chooseDate before the display form is built.
                chooseDate(dayStr);
                if (!StringUtils.isEmpty(dayStr)) {
                    StringBuilder sb = new StringBuilder(dayStr);
                    // Turns the yyyyMMdd form into yyyy-MM-dd: "YYYYMMDD" becomes "YYYY-MMDD"
                    // after the insert at 4, then "YYYY-MM-DD" after the insert at 7.
                    sb.insert(4, "-");//  yyyy-MM-dd
                    sb.insert(7, "-");
                    date_tv.setText(sb.toString());
                }
                datePopupWindow.dismiss();
            }

            @Override
            public void changeMonth(Date month) {
            }
        });
        // Tapping the popup's root area outside the calendar closes it.
        mView.findViewById(R.id.device_set_root).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                datePopupWindow.dismiss();
            }
        });

        datePopupWindow.showAtLocation((View) mView.findViewById(R.id.device_set_root), Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL, 0, 0);

    }

    @Override
    public void chooseDate(String date) {
        // Clears both cloud lists and refreshes the adapter, then lists the chosen date; the local
        // scan is not redone, so the flag stays true and the next 1001 merges at once.
        cloudFileList.clear();
        cloudLogFileList.clear();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVelbevoDoorBellOssInfoAdapter.notifyDataSetChanged();
            }
        });
        if (mDevice.fgYunEnable == 1) {
            ossService.asyncListObjectsWithBucketNameALlfile(mDevUID, "video", date);
            ossService.asyncListObjectsWithBucketNameALlfile(mDevUID, "logfile", date);
        } else {
            // With cloud storage off, message 1 with a null obj runs the empty-result path.
            aliHandler.sendEmptyMessage(1);
        }


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume: a notice appears when the device lacks cloud storage support, or
        // when it supports it, its extra settings are loaded and cloud storage is disabled; both
        // dialog callbacks are empty, so the notice only informs.
        if (mDevice.getSupportOssServer()) {
            if (mDevice.getMoreSettingInfo) {
                if (mDevice.fgYunEnable == 0) {
                    DialogUtil.getInstance().showDelDialog(this, getText(R.string.TiShi) + "", "云存储功能未开启~，请到设置中开启云存储!", new DialogUtil.Dialogcallback() {
                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void commit() {

                        }
                    });

                }
            }
        } else {

            DialogUtil.getInstance().showDelDialog(this, getText(R.string.TiShi) + "", "该设备不支持云存储功能~!", new DialogUtil.Dialogcallback() {
                @Override
                public void cancel() {

                }

                @Override
                public void commit() {

                }
            });
        }


    }

    /**
     * 0 hides the list and shows the empty image; any other value shows the list and hides the
     * image.
     */
    private void checkDataView(int size) {
        if (size == 0) {
            oss_info_lv.setVisibility(View.GONE);
            event_playback_empty_iv.setVisibility(View.VISIBLE);
        } else {
            oss_info_lv.setVisibility(View.VISIBLE);
            event_playback_empty_iv.setVisibility(View.GONE);
        }
    }
}
