/*
 * Builds a home screen with a title bar, an auto-cycling two-image banner, a background image
 * downloaded over HTTP, a tab bar and a device list. The title, help image and visible tabs depend
 * on the build variant and the app language. onCreateView does the setup and starts two background
 * jobs. LoadPicThread downloads the banner background and posts it through PicHandler to the UI
 * thread. MyPictureTask decodes resource bitmaps in the background, then on the UI thread fills
 * appStoreDeviceInfoList and attaches AppStoreDeviceAdapter to the list. Tab clicks hand a
 * fragment to MainActivity.switchContent.
 */
package com.sylato.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.sylato.MainActivity;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseFragment;
import com.sylato.bean.AppStoreDeviceInfo;
import com.sylato.util.LogHelper;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.ImageCycleView;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.ScrollViewOfListView;
import com.velbevo.IneyeGuideActitity;
import com.velbevo.showdevice.ImageAdapter;
import com.zhishi.NVRIPC.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AppStoreFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Shared instance returned by getInstance; it is created on the first call and kept in this
     * static field from then on.
     */
    public static AppStoreFragment appStoreFragment;
    ImageAdapter adapter;
    private MainCameraFragment newContent;
    private PhotoManageFragment newphotofragment;
    private ImageView mall_iv;
    private ImageView back;
    private TextView title;
    private LinearLayout my_device, my_album,help_ll, scenario_ll;
    private LinearLayout my_demonstration_point,my_haichlogo_point;
    private MyProgressBar mProgressBar;
    private String[] appStore_Deivce;
    private String[] appStore_Deivce_Detail;
    private List<AppStoreDeviceInfo> appStoreDeviceInfoList;
    private ScrollViewOfListView listView;
    private AppStoreDeviceAdapter mAdapter;
    private ImageView banner_iv;
    /**
     * Drawable resource ids decoded by MyPictureTask; onCreateView sets both to empty arrays
     * before starting the task.
     */
    private int[] imageIds,imagedetailIds;
    /**
     * Slot i holds the snapshot for device i; the nine slots cap how many entries MyPictureTask
     * can fill, and unfilled slots stay null.
     */
    private Bitmap bitmap[] = new Bitmap[9];
    private Bitmap bitmapdetail[] = new Bitmap[9];
    /**
     * Created at the end of onCreateView; LoadPicThread reads it from its own thread to post the
     * downloaded bitmap.
     */
    private Handler pic_hdl;
    TelravioLogDeviceFragment mTelravioLogDeviceFragment;
    private ImageCycleView mImageCycleView;
    BitmapUtils bitmapUtils;
    public static AppStoreFragment getInstance() {
        // Lazy creation on the first call; every later call returns the same fragment, including
        // after its view is rebuilt.
        if (appStoreFragment == null) {
            appStoreFragment = new AppStoreFragment();
        }
        return appStoreFragment;
    }

    private void initbanner(View v){
        mImageCycleView = (ImageCycleView) v.findViewById(R.id.icv_topView);
        mImageCycleView.setAutoCycle(true);
        mImageCycleView.setCycleDelayed(4000);

        List<ImageCycleView.ImageInfo> imageInfoList;
        imageInfoList = new ArrayList<ImageCycleView.ImageInfo>();

        // This local loader is captured by the callback below and is separate from the bitmapUtils
        // field.
        final BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
        // The cache is cleared before any banner image is requested.
        bitmapUtils.clearCache();

        // Each branch of this check adds two banner entries, each made of an image URL and two
        // strings.
        if("13".equals(UbiaApplication.getInstance().getVersionNameSub())) {
            if(UbiaApplication.getInstance().isChinaSetting()) {
                imageInfoList.add(new ImageCycleView.ImageInfo("http://203.0.113.10/android/00/13/01/keeperliveImage/android/home_mall_banner01.png", "11", "eeee"));
                imageInfoList.add(new ImageCycleView.ImageInfo("http://203.0.113.10/android/00/13/01/keeperliveImage/android/home_mall_banner02.png", "222", "rrrr"));
            } else {
                imageInfoList.add(new ImageCycleView.ImageInfo("http://203.0.113.10/android/00/13/01/keeperliveImage/android/home_mall_banner01.png", "11", "eeee"));
                imageInfoList.add(new ImageCycleView.ImageInfo("http://203.0.113.10/android/00/13/01/keeperliveImage/android/home_mall_banner02.png", "222", "rrrr"));
            }
        } else {
            imageInfoList.add(new ImageCycleView.ImageInfo("http://203.0.113.10/android/00/13/01/keeperliveImage/android/home_mall_banner01.png", "11", "eeee"));
            imageInfoList.add(new ImageCycleView.ImageInfo("http://203.0.113.10/android/00/13/01/keeperliveImage/android/home_mall_banner02.png", "222", "rrrr"));
        }

        // The carousel calls back once per entry; each call creates a new ImageView and hands it
        // to the loader, which fills it from the entry's URL.
        mImageCycleView.loadData(imageInfoList, new ImageCycleView.LoadImageCallBack() {
            @Override
            public ImageView loadAndDisplay(ImageCycleView.ImageInfo imageInfo) {
                ImageView imageView = new ImageView(getActivity());
                bitmapUtils.display(imageView, imageInfo.image.toString());
                return imageView;
            }

        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs first so the getStringArray and getString calls below resolve in the app's chosen
        // language.
        UbiaApplication.getInstance().changeAppLanguage(getActivity());

        View v = View.inflate(getActivity(), R.layout.fragment_appstore, null);

        appStoreDeviceInfoList = new ArrayList<AppStoreDeviceInfo>();
        // The two arrays are read by index in MyPictureTask.onPostExecute, so the detail array
        // needs at least as many entries as the name array.
        appStore_Deivce = getActivity().getResources().getStringArray(R.array.app_store_device);
        appStore_Deivce_Detail = getActivity().getResources().getStringArray(R.array.app_store_device_detail);
        imageIds = new int[]{};
        imagedetailIds = new int[]{};
        listView = (ScrollViewOfListView) v.findViewById(R.id.appstore_list);
        banner_iv =  (ImageView) v.findViewById(R.id.banner_iv);
        mProgressBar = new MyProgressBar(getActivity());
        // Shown here and hidden in MyPictureTask.onPostExecute.
        mProgressBar.show();
        // Runs on the shared thread pool, so it does not queue behind other AsyncTasks that use
        // the default serial executor.
        new MyPictureTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Must run before the variant checks below, because they use the title and mall_iv
        // references that initView assigns.
        initView(v);

        my_device = (LinearLayout) v.findViewById(R.id.my_device);
        my_album = (LinearLayout) v.findViewById(R.id.my_album);
        help_ll = (LinearLayout) v.findViewById(R.id.help_ll);
        scenario_ll = (LinearLayout) v.findViewById(R.id.scenario_ll);
        scenario_ll.setOnClickListener(this);
        help_ll.setOnClickListener(this);
        // In variant 13 the scenario, help and album tabs are hidden; their click listeners stay
        // set.
        if ("13".equals(UbiaApplication.getInstance().getVersionNameSub())) {
            scenario_ll.setVisibility(View.GONE);
            help_ll.setVisibility(View.GONE);
            my_album.setVisibility(View.GONE);
        }

        my_demonstration_point = (LinearLayout) v.findViewById(R.id.my_demonstration_point);
        my_demonstration_point.setOnClickListener(this);
        my_device.setSelected(false);
        my_album.setSelected(false);
        // The demonstration tab starts selected and the device and album tabs unselected.
        my_demonstration_point.setSelected(true);
        my_device.setOnClickListener(this);
        my_album.setOnClickListener(this);
        if (UIFuntionUtil.isKannSkyAddView()){
            TextView demo_tab_tv = (TextView) v.findViewById(R.id.demo_tab_tv);
            demo_tab_tv.setText(getString(R.string.BangZhu));
        }
        String mCurLanguage;
        // For variant 13 the demonstration tab and the title show the help label, and the help
        // image is chosen by language; for example "Italy" selects keeper_helper_it. Any other
        // language keeps the layout's mall_iv image, sets the tab label back to the product string
        // and uses the other tab icon.
        if (UbiaApplication.versionNameSub.equals("13")) {
            ImageView demo_tab_iv = (ImageView) v.findViewById(R.id.demo_tab_iv);
            TextView demo_tab_tv = (TextView) v.findViewById(R.id.demo_tab_tv);
            demo_tab_tv.setText(getString(R.string.BangZhu));
            title.setText(getResources().getString(R.string.BangZhu));

            mCurLanguage = UbiaApplication.getLanguageEnv();
            if("English".equals(mCurLanguage)){
                mall_iv.setImageResource(R.drawable.keeper_helper);
                demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            } else if("vi".equals(mCurLanguage)){
                mall_iv.setImageResource(R.drawable.keeper_helper_vn);
                demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            } else if("Italy".equals(mCurLanguage)){
                mall_iv.setImageResource(R.drawable.keeper_helper_it);
                demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            } else if("France".equals(mCurLanguage)){
                mall_iv.setImageResource(R.drawable.keeper_helper_fr);
                demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            } else if("German".equals(mCurLanguage)){
                mall_iv.setImageResource(R.drawable.keeper_helper_de);
                demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            } else if("es".equals(mCurLanguage)){
                mall_iv.setImageResource(R.drawable.keeper_helper_spanish);
                demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            } else if("Japan".equals(mCurLanguage)){
                mall_iv.setImageResource(R.drawable.keeper_helper_jp);
                demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            } else if("ru".equals(mCurLanguage)){
                mall_iv.setImageResource(R.drawable.keeper_helper_ru);
                demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            } else {
                demo_tab_tv.setText(getString(R.string.ChanPin));
                demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_keeper);
            }
        }

        //事件
        if (UbiaApplication.versionNameSub.equals("23")||UbiaApplication.versionNameSub.equals("29")) {
            my_haichlogo_point=(LinearLayout) v.findViewById(R.id.my_haichlogo_point);
            my_haichlogo_point.setOnClickListener(this);
            ImageView haichlog_tab_iv = (ImageView) v.findViewById(R.id.haichlog_tab_iv);
            TextView haichlog_tab_tv = (TextView) v.findViewById(R.id.haichlog_tab_tv);
            haichlog_tab_tv.setText(getString(R.string.ShiJian));
            haichlog_tab_iv.setImageResource(R.drawable.home_tab_log);
            LinearLayout mLinearLayout= (LinearLayout)v.findViewById(R.id.my_haichlogo_point);
            mLinearLayout.setVisibility(View.VISIBLE);
        }

        // Variant 16 always shows the help label and icon; the language then picks the help image,
        // and a language not listed keeps the image from the layout.
        if(UbiaApplication.versionNameSub.equals("16")){
            TextView demo_tab_tv = (TextView)v.findViewById(R.id.demo_tab_tv);
            ImageView demo_tab_iv = (ImageView)v.findViewById(R.id.demo_tab_iv);
            demo_tab_tv.setText(getString(R.string.BangZhu));
            title.setText(getResources().getString(R.string.BangZhu));
            demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            mCurLanguage = UbiaApplication.getLanguageEnv();
            if("English".equals(mCurLanguage)){
                mall_iv.setImageResource(R.drawable.brasalix_help);
            } else if("vi".equals(mCurLanguage)){
                mall_iv.setImageResource(R.drawable.brasalix_helper_vn);
            } else if("Italy".equals(mCurLanguage)){
                mall_iv.setImageResource(R.drawable.brasalix_helper_it);
            } else if("France".equals(mCurLanguage)){
                mall_iv.setImageResource(R.drawable.brasalix_helper_fr);
            } else if("German".equals(mCurLanguage)){
                mall_iv.setImageResource(R.drawable.brasalix_helper_german);
            } else if("es".equals(mCurLanguage)){
                mall_iv.setImageResource(R.drawable.brasalix_helper_spanish);
            } else if("Japan".equals(mCurLanguage)){
                mall_iv.setImageResource(R.drawable.brasalix_helper_jp);
            } else if("ru".equals(mCurLanguage)){
                mall_iv.setImageResource(R.drawable.brasalix_helper_ru);
            }
        }
        initbanner(v);
        // pic_hdl is created only here, after initView has already started LoadPicThread.
        pic_hdl = new PicHandler();
        return v;
    }

    private void initView(View v) {
        back = (ImageView) v.findViewById(R.id.back);
        // The title view is looked up by an id from the com.danale.sdk R class, not from this
        // app's R class.
        title = (TextView) v.findViewById(com.danale.sdk.R.id.title);
        title.setText(getResources().getString(R.string.ChanPin));
        back.setImageResource(R.drawable.selector_back_img);
        back.setVisibility(View.GONE);

        // The download blocks on the network, so it runs on its own thread instead of the UI
        // thread.
        Thread t = new LoadPicThread();
        t.start();

        mall_iv = (ImageView) v.findViewById(R.id.mall_iv);
    }

    @Override
    public void onClick(View v) {
        String tag;
        switch (v.getId()) {
            case R.id.my_device:
                // Reuses the MainCameraFragment singleton, so returning to this tab shows the same
                // fragment instance.
                newContent = MainCameraFragment.getInstance();
                switchFragment(newContent, "MainCameraFragment");
                break;
           case R.id.scenario_ll:
            ToastUtils.show(getActivity(), getString(R.string.CiGongNengHaiWeiKaiF), Toast.LENGTH_SHORT);
            break;
            case R.id.help_ll:
                // The intent uses the activity that the MainCameraFragment singleton is attached
                // to as its context.
                Intent ee = new Intent(MainCameraFragment.getInstance().getActivity(), IneyeGuideActitity.class);
                startActivity(ee);

                break;
            case R.id.my_album:
                tag = "photo";
                // A new photo fragment is built on each click, with -1 passed under "key" in its
                // arguments.
                newphotofragment = new PhotoManageFragment();
                Bundle mPhotoBundle = new Bundle();
                mPhotoBundle.putInt("key", -1);
                newphotofragment.setArguments(mPhotoBundle);
                switchFragment(newphotofragment, tag);
                break;
            case R.id.my_haichlogo_point:
                // Created once on the first click and reused on later clicks.
                if (mTelravioLogDeviceFragment == null) {
                    mTelravioLogDeviceFragment = TelravioLogDeviceFragment.getInstance();
                }
                tag = "ShowDevice";
                switchFragment(mTelravioLogDeviceFragment, tag);
                break;
        }
    }

    private void switchFragment(Fragment fragment, String tag) {
        // If the fragment is detached there is no host to switch, so the click is ignored.
        if (getActivity() == null) {
            return;
        }

        // Any host other than MainActivity is ignored, so the switch happens only inside that
        // activity.
        if (getActivity() instanceof MainActivity) {
            MainActivity fca = (MainActivity) getActivity();
            fca.switchContent(fragment, tag);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the runtime to run garbage collection after the fragment is destroyed.
        System.gc();
    }

    /**
     * Opens a blocking HTTP connection, so callers must be off the main thread; Android throws
     * NetworkOnMainThreadException for network calls made on it. Any exception is printed and the
     * method returns null, and null is also returned when decodeStream cannot decode the response.
     */
    public Bitmap getUrlImage(String url) {
        Bitmap img = null;
        try {
            URL picurl = new URL(url);
            // 获得连接
            HttpURLConnection conn = (HttpURLConnection) picurl.openConnection();
            // Only the connect phase is limited to 6000 ms; no read timeout is set here.
            conn.setConnectTimeout(6000);// 设置超时
            conn.setDoInput(true);
            conn.setUseCaches(false);// 不缓存
            conn.connect();
            InputStream is = conn.getInputStream();// 获得图片的数据流
            img = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return img;
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the creating thread,
     * which is the UI thread in onCreateView. That lets handleMessage update banner_iv directly.
     */
    class PicHandler extends Handler {
        public PicHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.obj may be null when the download failed; setImageBitmap(null) then clears the
            // banner.
            Bitmap myimg = (Bitmap) msg.obj;
            banner_iv.setImageBitmap(myimg);
            // FIT_XY stretches the image to fill the view, ignoring its aspect ratio.
            banner_iv.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    class LoadPicThread extends Thread {
        @Override
        public void run() {
            Bitmap img = getUrlImage("http://203.0.113.10/android/00/13/01/keeperliveImage/android/home_mail_bg.png");
            // If onCreateView has not yet assigned pic_hdl when the download returns, the bitmap
            // is dropped and the banner keeps its layout content.
            if(null != pic_hdl){
                Message msg = pic_hdl.obtainMessage();
                // what is set to 0, and PicHandler does not check it.
                msg.what = 0;
                msg.obj = img;
                pic_hdl.sendMessage(msg);
            }
        }

    }

    /**
     * Binds AppStoreDeviceInfo entries to rows. Item ids are the row positions.
     */
    private class AppStoreDeviceAdapter extends BaseAdapter {
        private Context context;
        private List<AppStoreDeviceInfo> appStoreDeviceInfoList;
        public AppStoreDeviceAdapter(Context context, List<AppStoreDeviceInfo> appStoreDeviceInfoList){
            this.context = context;
            this.appStoreDeviceInfoList = appStoreDeviceInfoList;
        }
        @Override
        public int getCount() {
            return appStoreDeviceInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return appStoreDeviceInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated only when no recycled view is offered; the ViewHolder kept in the
            // tag avoids repeated findViewById calls.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_appstore_device_list, null);
                holder.tv_device_name = (TextView) convertView.findViewById(R.id.tv_device_name);
                holder.tv_device_tetail = (TextView) convertView.findViewById(R.id.tv_device_tetail);
                holder.tv_device_spec = (TextView) convertView.findViewById(R.id.tv_device_spec);
                holder.imgviewdetail = (ImageView) convertView.findViewById(R.id.detail_snapshot_iv);
                holder.imgview = (ImageView) convertView.findViewById(R.id.imgview);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            AppStoreDeviceInfo appStoreDeviceInfo = appStoreDeviceInfoList.get(position);
            // Positions 1 to 5 get a text label with a coloured background. Positions 0, 6 and 7
            // hide the label. Any position above 7 matches no case and leaves the label as the
            // view already has it.
            switch (position){
                case 0:
                    holder.tv_device_spec.setVisibility(View.GONE);
                    holder.tv_device_spec.setBackgroundResource(R.drawable.backgroundbluecorner);
                    break;
                case 1:
                    holder.tv_device_spec.setText(" 2.8mm ");
                    holder.tv_device_spec.setBackgroundResource(R.drawable.backgroundredcorner);
                    break;
                case 2:
                    holder.tv_device_spec.setText(" 2.1mm ");
                    holder.tv_device_spec.setBackgroundResource(R.drawable.backgroundredcorner);
                    break;
                case 3:
                    holder.tv_device_spec.setText(" 1080P ");
                    holder.tv_device_spec.setBackgroundResource(R.drawable.backgroundgreencorner);
                    break;
                case 4:
                    holder.tv_device_spec.setText(" 1080P ");
                    holder.tv_device_spec.setBackgroundResource(R.drawable.backgroundgreencorner);
                    break;
                case 5:
                    holder.tv_device_spec.setText(" HI FI ");
                    holder.tv_device_spec.setBackgroundResource(R.drawable.backgroundbluecorner);
                    break;
                case 6:
                    holder.tv_device_spec.setVisibility(View.GONE);
                    holder.tv_device_spec.setBackgroundResource(R.drawable.backgroundgreencorner);
                    break;
                case 7:
                    holder.tv_device_spec.setVisibility(View.GONE);
                    holder.tv_device_spec.setBackgroundResource(R.drawable.backgroundgreencorner);
                    break;
            }

            // Bitmaps can be null when MyPictureTask decoded nothing for that index, which leaves
            // the image views empty.
            holder.imgviewdetail.setImageBitmap(appStoreDeviceInfo.getDeviceDetailSnapshort());
            holder.tv_device_name.setText(appStoreDeviceInfo.getDeviceName());
            holder.tv_device_tetail.setText(appStoreDeviceInfo.getDevicedetail());
            holder.imgview.setImageBitmap(appStoreDeviceInfo.getDeviceSnapshort());
            return convertView;
        }

        class ViewHolder{
            TextView tv_device_name;
            TextView tv_device_tetail;
            TextView tv_device_spec;
            ImageView imgview;
            ImageView imgviewdetail;
        }
    }

    /**
     * doInBackground decodes bitmaps off the UI thread, and onPostExecute builds the list on the
     * UI thread after it finishes.
     */
    class MyPictureTask extends AsyncTask<Object, Void, Void> {
        @Override
        protected Void doInBackground(Object ... arg0) {
            int i = 0;
            // Fills bitmap from index 0 in the order of imageIds; with the empty arrays set in
            // onCreateView the loop body never runs.
            for (int imageId : imageIds) {
                Bitmap resourceBitmap = BitmapFactory.decodeResource(getActivity().getResources(), imageId);
                bitmap[i] = resourceBitmap;
                i++;
            }
            i = 0;
            // Fills bitmapdetail the same way, restarting at index 0.
            for (int imageId : imagedetailIds) {
                Bitmap resourceBitmap = BitmapFactory.decodeResource(getActivity().getResources(), imageId);
                bitmapdetail[i] = resourceBitmap;
                i++;
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mProgressBar.hide();
            // Builds one entry per device name, pairing index i in the name, detail and both
            // bitmap arrays. For example, with three names, entries 0 to 2 each take detail[i] and
            // bitmap slots i, which are null if nothing was decoded. The "" + prefix turns a null
            // string into the text "null".
            for (int i = 0; i < appStore_Deivce.length; i++) {
                AppStoreDeviceInfo appStoreDeviceInfo = new AppStoreDeviceInfo();
                appStoreDeviceInfo.setDeviceName("" + appStore_Deivce[i]);
                appStoreDeviceInfo.setDevicedetail("" + appStore_Deivce_Detail[i]);
                appStoreDeviceInfo.setDeviceSnapshort(bitmap[i]);
                appStoreDeviceInfo.setDeviceDetailSnapshort(bitmapdetail[i]);
                appStoreDeviceInfoList.add(appStoreDeviceInfo);
                LogHelper.d("","    appStore_Deivce:" + appStore_Deivce[i]+"        appStore_Deivce_Detail:" + appStore_Deivce_Detail[i]);
            }
            // The adapter is created only after the list is fully filled, so the list shows
            // nothing until this task completes.
            mAdapter = new AppStoreDeviceAdapter(getActivity(), appStoreDeviceInfoList);
            listView.setAdapter(mAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Every row click shows the same short toast and nothing else happens.
                    ToastUtils.showShort(getActivity(),"暂未开放，敬请期待");
                }
            });
        }
    }
}
