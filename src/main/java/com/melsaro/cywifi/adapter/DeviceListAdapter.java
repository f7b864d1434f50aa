/*
 * Feeds a RecyclerView for the main device screen, choosing between three modes read from
 * DeviceList.getShowStateView(): header only (0), a grid of default devices framed by a head and a
 * footer row (1), or the user's own devices three per row (2). getItemCount and getItemViewType
 * turn the list sizes into row counts and row kinds. onCreateViewHolder inflates a layout per
 * kind, and onBindViewHolder maps each row position back to list indices to fill up to three
 * slots. Callers change data through the setters or through the live DeviceList from
 * getDeviceList, and none of these refresh the list; the adapter never calls notify itself.
 */
package com.melsaro.cywifi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsaro.cywifi.R;
import com.melsaro.cywifi.activity.WebDeviceControlActivity;
import com.melsaro.cywifi.bean.DefaultDeviceBean;
import com.melsaro.cywifi.bean.DeviceBean;
import com.melsaro.cywifi.bean.DeviceList;
import com.melsaro.cywifi.util.Util;
import com.melsaro.cywifi.widget.AutoLoadImager;
import com.sylato.MainActivity;

import java.util.ArrayList;
import java.util.List;

import me.welvelor.sdk.Hekr;
import me.welvelor.sdk.inter.HekrMsgCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every row after the header holds up to three items side by side, so row counts and indices below
 * are always worked in groups of three.
 */
public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder,
     * onBindViewHolder and the ViewHolder constructor; all three must agree on them.
     */
    private static final int HEADER = 0;
    private static final int DEVICE_DEF = 1;
    private static final int DEVICE_LIST = 2;
    private static final int DEVICE_DEF_HEAD = 3;
    private static final int DEVICE_DEF_FOOTER = 4;

    /**
     * Shared source for the header data, the display mode and the user's device list; it is
     * created here, so it is never null, but its list may be.
     */
    private DeviceList mDeviceList = new DeviceList();
    /**
     * Catalog of default devices shown in mode 1; setDefDeviceList stores the caller's list
     * reference directly.
     */
    private List<DefaultDeviceBean> mDefDeviceList = new ArrayList<>();
    private Context mContext;

    public DeviceListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Returns the live object rather than a copy, so changes made through it show up the next time
     * rows are counted or bound.
     */
    public DeviceList getDeviceList() {
        return mDeviceList;
    }

    public void setDefDeviceList(List<DefaultDeviceBean> defDeviceList) {
        mDefDeviceList = defDeviceList;
    }

    public List<DefaultDeviceBean> getDefDeviceList() {
        return mDefDeviceList;
    }

    /**
     * Only stores the header; the header row shows it after the next bind of position 0.
     */
    public void setHeader(DeviceList.DeviceHeader header) {
        mDeviceList.setDeviceHeader(header);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any code not listed falls through to the device row layout, which is also what
        // DEVICE_LIST maps to.
        ViewHolder holder = null;
        View v;
        if (viewType == HEADER) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_main_header, parent, false);
            holder = new ViewHolder(v, HEADER);
        } else if (viewType == DEVICE_DEF) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_no_device, parent, false);
            holder = new ViewHolder(v, DEVICE_DEF);
        } else if (viewType == DEVICE_DEF_HEAD) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_no_device_head, parent, false);
            holder = new ViewHolder(v, DEVICE_DEF_HEAD);
        } else if (viewType == DEVICE_DEF_FOOTER) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_no_device_footer, parent, false);
            holder = new ViewHolder(v, DEVICE_DEF_FOOTER);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_list, parent, false);
            holder = new ViewHolder(v, DEVICE_LIST);
        }
        return holder;
    }

    /**
     * Opens MainActivity from this adapter's context, in response to the header button.
     */
    private void goHomePage() {
        Intent mainIntent = new Intent(mContext, MainActivity.class);
        mContext.startActivity(mainIntent);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Counts are put into localized format strings, so those resources must hold one
        // placeholder each for the count.
        if (holder.getItemViewType() == HEADER) {
            holder.vLocation.setText(mDeviceList.getDeviceHeader().getLocation());
            holder.vDeviceCountOnline.setText(String.format(
                    mContext.getResources().getString(R.string.main_header_device_state_online),
                    mDeviceList.getDeviceHeader().getDeviceCountOnline()));
            holder.vDeviceCountOffline.setText(String.format(
                    mContext.getResources().getString(R.string.main_header_device_state_offline),
                    mDeviceList.getDeviceHeader().getDeviceCountOffline()));
            holder.vIpc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goHomePage();
                }
            });
        } else if (holder.getItemViewType() == DEVICE_DEF) {
            // Default rows start at position 2 because position 0 is the header and position 1 is
            // the head row, so row p covers catalog indices (p-2)*3 to (p-2)*3+2.
            int size = mDefDeviceList.size();
            DefaultDeviceBean deviceOne = null;
            DefaultDeviceBean deviceTwo = null;
            DefaultDeviceBean deviceThree = null;
            // The three checks run in order, and each later one overrides the visibility set by
            // the earlier ones, so in the end slots whose index is below size are visible and the
            // rest invisible. Example: size 4 at position 3 gives base 3; slot one shows index 3,
            // and slots two and three are hidden.
            if (((position - 2) * 3) < size) {
                deviceOne = mDefDeviceList.get((position - 2) * 3);

                holder.vDefDeviceOneLayout.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps empty slots taking up space, so a partial last
                // row stays aligned with the rows above.
                holder.vDefDeviceTwoLayout.setVisibility(View.INVISIBLE);
                holder.vDefDeviceThreeLayout.setVisibility(View.INVISIBLE);
            } else {
                holder.vDefDeviceOneLayout.setVisibility(View.INVISIBLE);
                holder.vDefDeviceTwoLayout.setVisibility(View.INVISIBLE);
                holder.vDefDeviceThreeLayout.setVisibility(View.INVISIBLE);
            }
            if (((position - 2) * 3 + 1) < size) {
                deviceTwo = mDefDeviceList.get((position - 2) * 3 + 1);

                holder.vDefDeviceOneLayout.setVisibility(View.VISIBLE);
                holder.vDefDeviceTwoLayout.setVisibility(View.VISIBLE);
                holder.vDefDeviceThreeLayout.setVisibility(View.INVISIBLE);
            } else {
                holder.vDefDeviceTwoLayout.setVisibility(View.INVISIBLE);
                holder.vDefDeviceThreeLayout.setVisibility(View.INVISIBLE);
            }
            if (((position - 2) * 3 + 2) < size) {
                deviceThree = mDefDeviceList.get((position - 2) * 3 + 2);

                holder.vDefDeviceOneLayout.setVisibility(View.VISIBLE);
                holder.vDefDeviceTwoLayout.setVisibility(View.VISIBLE);
                holder.vDefDeviceThreeLayout.setVisibility(View.VISIBLE);
            } else {
                holder.vDefDeviceThreeLayout.setVisibility(View.INVISIBLE);
            }

            // Slots whose index is out of range keep whatever a recycled holder last showed; they
            // are only hidden by the visibility steps above.
            if (deviceOne != null) {
                holder.vDefDeviceIconOne.setImageWithPlaceholderImage(R.drawable.device_logo_def);
                holder.vDefDeviceIconOne.setImageUrl(deviceOne.getLogo());
                holder.vDefDeviceNameOne.setText(deviceOne.getDeviceName());
            }
            if (deviceTwo != null) {
                holder.vDefDeviceIconTwo.setImageWithPlaceholderImage(R.drawable.device_logo_def);
                holder.vDefDeviceIconTwo.setImageUrl(deviceTwo.getLogo());
                holder.vDefDeviceNameTwo.setText(deviceTwo.getDeviceName());
            }
            if (deviceThree != null) {
                holder.vDefDeviceIconThree.setImageWithPlaceholderImage(R.drawable.device_logo_def);
                holder.vDefDeviceIconThree.setImageUrl(deviceThree.getLogo());
                holder.vDefDeviceNameThree.setText(deviceThree.getDeviceName());
            }

            // Copied into a final local so the anonymous listener can capture it; only slot one's
            // listener uses its bean.
            final DefaultDeviceBean finalDeviceOne = deviceOne;
            holder.vDefDeviceOneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalDeviceOne.getAndroidH5Page();
                }
            });
            holder.vDefDeviceTwoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            holder.vDefDeviceThreeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else if (holder.getItemViewType() == DEVICE_LIST) {
            // Device rows start at position 1, right after the header, so row p covers list
            // indices (p-1)*3 to (p-1)*3+2. Example: 7 devices at position 3 give base 6, so only
            // slot one is filled.
            int size = mDeviceList.getList().size();
            DeviceBean deviceOne = null;
            DeviceBean deviceTwo = null;
            DeviceBean deviceThree = null;
            // Same rule as the default rows: later checks override earlier visibility, so the
            // result depends only on how many of the three indices fall below size. The divider
            // lines vOneLine and vTwoLine are shown only when the slot after them is also shown.
            if (((position - 1) * 3) < size) {
                deviceOne = mDeviceList.getList().get((position - 1) * 3);

                holder.vDeviceOneLayout.setVisibility(View.VISIBLE);
                holder.vOneLine.setVisibility(View.VISIBLE);
                holder.vDeviceTwoLayout.setVisibility(View.INVISIBLE);
                holder.vTwoLine.setVisibility(View.INVISIBLE);
                holder.vDeviceThreeLayout.setVisibility(View.INVISIBLE);
            } else {
                holder.vDeviceOneLayout.setVisibility(View.INVISIBLE);
                holder.vOneLine.setVisibility(View.INVISIBLE);
                holder.vDeviceTwoLayout.setVisibility(View.INVISIBLE);
                holder.vTwoLine.setVisibility(View.INVISIBLE);
                holder.vDeviceThreeLayout.setVisibility(View.INVISIBLE);
            }
            if (((position - 1) * 3 + 1) < size) {
                deviceTwo = mDeviceList.getList().get((position - 1) * 3 + 1);

                holder.vDeviceOneLayout.setVisibility(View.VISIBLE);
                holder.vOneLine.setVisibility(View.VISIBLE);
                holder.vDeviceTwoLayout.setVisibility(View.VISIBLE);
                holder.vTwoLine.setVisibility(View.VISIBLE);
                holder.vDeviceThreeLayout.setVisibility(View.INVISIBLE);
            } else {
                holder.vDeviceTwoLayout.setVisibility(View.INVISIBLE);
                holder.vTwoLine.setVisibility(View.INVISIBLE);
                holder.vDeviceThreeLayout.setVisibility(View.INVISIBLE);
            }
            if (((position - 1) * 3 + 2) < size) {
                deviceThree = mDeviceList.getList().get((position - 1) * 3 + 2);

                holder.vDeviceOneLayout.setVisibility(View.VISIBLE);
                holder.vOneLine.setVisibility(View.VISIBLE);
                holder.vDeviceTwoLayout.setVisibility(View.VISIBLE);
                holder.vTwoLine.setVisibility(View.VISIBLE);
                holder.vDeviceThreeLayout.setVisibility(View.VISIBLE);
            } else {
                holder.vDeviceThreeLayout.setVisibility(View.INVISIBLE);
            }

            // Each filled slot gets a placeholder before the URL is set, so the default logo shows
            // while the image loads or when a recycled view held another device's logo.
            if (deviceOne != null) {
                holder.vDeviceOneIcon.setImageWithPlaceholderImage(R.drawable.device_logo_def);
                holder.vDeviceOneIcon.setImageUrl(deviceOne.getLogo());
                // A device with an empty name is shown by its product name from
                // Util.getDeviceProduct instead.
                holder.vDeviceOneName.setText(TextUtils.isEmpty(deviceOne.getDeviceName()) ?
                        Util.getDeviceProduct(deviceOne) : deviceOne.getDeviceName());
                // Online devices hide the state label and use white text; offline ones show the
                // offline string and dim both texts to white_20. Both branches set every property,
                // so recycled views never keep the old state.
                if (deviceOne.isOnline()) {
                    holder.vDeviceOneState.setVisibility(View.INVISIBLE);
                    holder.vDeviceOneName.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.vDeviceOneState.setTextColor(mContext.getResources().getColor(R.color.white));
                } else {
                    holder.vDeviceOneState.setVisibility(View.VISIBLE);
                    holder.vDeviceOneState.setText(mContext.getString(R.string.cywifi_offline));
                    holder.vDeviceOneName.setTextColor(mContext.getResources().getColor(R.color.white_20));
                    holder.vDeviceOneState.setTextColor(mContext.getResources().getColor(R.color.white_20));
                }
            }
            if (deviceTwo != null) {
                holder.vDeviceTwoIcon.setImageWithPlaceholderImage(R.drawable.device_logo_def);
                holder.vDeviceTwoIcon.setImageUrl(deviceTwo.getLogo());
                holder.vDeviceTwoName.setText(TextUtils.isEmpty(deviceTwo.getDeviceName()) ?
                        Util.getDeviceProduct(deviceTwo) : deviceTwo.getDeviceName());
                if (deviceTwo.isOnline()) {
                    holder.vDeviceTwoState.setVisibility(View.INVISIBLE);
                    holder.vDeviceTwoName.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.vDeviceTwoState.setTextColor(mContext.getResources().getColor(R.color.white));
                } else {
                    holder.vDeviceTwoState.setVisibility(View.VISIBLE);
                    holder.vDeviceTwoState.setText(mContext.getString(R.string.cywifi_offline));
                    holder.vDeviceTwoName.setTextColor(mContext.getResources().getColor(R.color.white_20));
                    holder.vDeviceTwoState.setTextColor(mContext.getResources().getColor(R.color.white_20));
                }
            }
            if (deviceThree != null) {
                holder.vDeviceThreeIcon.setImageWithPlaceholderImage(R.drawable.device_logo_def);
                holder.vDeviceThreeIcon.setImageUrl(deviceThree.getLogo());
                holder.vDeviceThreeName.setText(TextUtils.isEmpty(deviceThree.getDeviceName()) ?
                        Util.getDeviceProduct(deviceThree) : deviceThree.getDeviceName());
                if (deviceThree.isOnline()) {
                    holder.vDeviceThreeState.setVisibility(View.INVISIBLE);
                    holder.vDeviceThreeName.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.vDeviceThreeState.setTextColor(mContext.getResources().getColor(R.color.white));
                } else {
                    holder.vDeviceThreeState.setVisibility(View.VISIBLE);
                    holder.vDeviceThreeState.setText(mContext.getString(R.string.cywifi_offline));
                    holder.vDeviceThreeName.setTextColor(mContext.getResources().getColor(R.color.white_20));
                    holder.vDeviceThreeState.setTextColor(mContext.getResources().getColor(R.color.white_20));
                }
            }

            // Final copies captured by the click listeners below; a slot's listener is set whether
            // or not the slot holds a device.
            final DeviceBean finalDeviceOne = deviceOne;
            final DeviceBean finalDeviceTwo = deviceTwo;
            final DeviceBean finalDeviceThree = deviceThree;
            holder.vDeviceOneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, WebDeviceControlActivity.class);
                    i.putExtra("device", finalDeviceOne);
                    mContext.startActivity(i);
                    // Only slot one sends a message after opening the control screen, passing the
                    // same device's devTid and ctrlKey.
                    sendMessage(finalDeviceOne.devTid, finalDeviceOne.ctrlKey);
                }
            });
            holder.vDeviceTwoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, WebDeviceControlActivity.class);
                    i.putExtra("device", finalDeviceTwo);
                    mContext.startActivity(i);
                }
            });
            holder.vDeviceThreeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, WebDeviceControlActivity.class);
                    i.putExtra("device", finalDeviceThree);
                    mContext.startActivity(i);
                }
            });
        }
    }

    /**
     * Builds a request of the shape {action:"appSend", params:{devTid, ctrlKey, data:{raw}}} and
     * hands it to the SDK client with a fixed auth argument; replies, timeouts and errors are only
     * logged.
     */
    private void sendMessage(String devTid, String ctrlKey) {

        String hrcAuth = "hub.hekr.me";

        try {
            JSONObject data = new JSONObject();
            // The raw payload is a fixed hex string and does not change with the device.
            data.put("raw", "480602010152");
            JSONObject params = new JSONObject();
            // String.valueOf turns a null id or key into the text "null" instead of throwing.
            params.put("devTid", String.valueOf(devTid));
            params.put("ctrlKey", String.valueOf(ctrlKey));
            params.put("data", data);
            JSONObject object = new JSONObject();
            object.put("action", "appSend");
            object.put("params", params);
            // The callback runs after the request completes; nothing here updates the UI from it.
            Hekr.getHekrClient().sendMessage(object, new HekrMsgCallback() {
                @Override
                public void onReceived(String msg) {
                    Log.d("DeviceList", msg);
                }

                @Override
                public void onTimeout() {
                    Log.d("DeviceList", "onTimeout");
                }

                @Override
                public void onError(int errorCode, String message) {
                    Log.d("DeviceList", "onError" + errorCode+" "+message);
                }
            }, hrcAuth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Mode 0 shows only the header row; any mode not handled below also falls back to a single
        // row.
        if (mDeviceList.getShowStateView() == 0) {
            return 1;
        } else if (mDeviceList.getShowStateView() == 1) {
            // Rows are header + head + full rows + footer, plus one row for a partial group.
            // Example: 7 defaults gives 7%3=1, so 4+2=6 rows: header 0, head 1, rows 2–4, footer
            // 5. An empty catalog gives 3 rows with no default rows.
            int size = mDefDeviceList.size();
            // The second test is always true for a remainder, so in effect this only checks
            // whether size is a multiple of three.
            if (size % 3 > 0 && size % 3 < 3) {
                return 4 + size / 3;
            } else {
                return 3 + size / 3;
            }
        } else if (mDeviceList.getShowStateView() == 2) {
            // A null device list in mode 2 drops through to the single header row. Example: 7
            // devices give 2+2=4 rows, the header and three device rows.
            if (mDeviceList.getList() != null) {
                int size = mDeviceList.getList().size();
                if (size % 3 > 0 && size % 3 < 3) {
                    return 2 + size / 3;
                } else {
                    return 1 + size / 3;
                }
            }
        }

        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, whatever the mode.
        if (position == 0) {
            return HEADER;
        }

        // Catalog size is used only in mode 1, to find the footer position.
        int size = mDefDeviceList.size();
        // The footer position is one less than getItemCount's result for mode 1. Example: 7
        // defaults give 3+2=5, the last of 6 rows.
        if (mDeviceList.getShowStateView() == 1) {
            if (position == 1) {
                return DEVICE_DEF_HEAD;
            } else {
                int position2;
                if (size % 3 > 0 && size % 3 < 3) {
                    position2 = 3 + size / 3;
                } else {
                    position2 = 2 + size / 3;
                }
                if (position == position2) {
                    return DEVICE_DEF_FOOTER;
                } else {
                    return DEVICE_DEF;
                }
            }
        } else {
            // In every mode except 1, all non-header positions are device rows; in mode 0 there
            // are none, because the count is 1.
            return DEVICE_LIST;
        }
    }

    /**
     * Holds view references for one row kind; fields for other kinds stay null, so a holder must
     * only be bound with the type it was built for.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        //Header
        private TextView vLocation;
        private TextView vDeviceCountOnline;
        private TextView vDeviceCountOffline;
        private Button vIpc;
        //Default Devices
        private LinearLayout vDefDeviceOneLayout;
        private LinearLayout vDefDeviceTwoLayout;
        private LinearLayout vDefDeviceThreeLayout;
        private AutoLoadImager vDefDeviceIconOne;
        private AutoLoadImager vDefDeviceIconTwo;
        private AutoLoadImager vDefDeviceIconThree;
        private TextView vDefDeviceNameOne;
        private TextView vDefDeviceNameTwo;
        private TextView vDefDeviceNameThree;
        //Devices
        private View vOneLine;
        private View vTwoLine;
        private RelativeLayout vDeviceOneLayout;
        private RelativeLayout vDeviceTwoLayout;
        private RelativeLayout vDeviceThreeLayout;
        private AutoLoadImager vDeviceOneIcon;
        private AutoLoadImager vDeviceTwoIcon;
        private AutoLoadImager vDeviceThreeIcon;
        private TextView vDeviceOneName;
        private TextView vDeviceTwoName;
        private TextView vDeviceThreeName;
        private TextView vDeviceOneState;
        private TextView vDeviceTwoState;
        private TextView vDeviceThreeState;

        /**
         * Head and footer types look up no views, and onBindViewHolder does nothing for them, so
         * those rows show their layouts unchanged.
         */
        public ViewHolder(View view, int type) {
            super(view);
            if (type == HEADER) {
                vLocation = (TextView) view.findViewById(R.id.city);
                vDeviceCountOnline = (TextView) view.findViewById(R.id.online);
                vDeviceCountOffline = (TextView) view.findViewById(R.id.offline);
                vIpc = (Button) view.findViewById(R.id.ipc);
            } else if (type == DEVICE_DEF) {
                vDefDeviceOneLayout = (LinearLayout) view.findViewById(R.id.one_layout);
                vDefDeviceTwoLayout = (LinearLayout) view.findViewById(R.id.two_layout);
                vDefDeviceThreeLayout = (LinearLayout) view.findViewById(R.id.three_layout);
                vDefDeviceIconOne = (AutoLoadImager) view.findViewById(R.id.icon_one);
                vDefDeviceIconTwo = (AutoLoadImager) view.findViewById(R.id.icon_two);
                vDefDeviceIconThree = (AutoLoadImager) view.findViewById(R.id.icon_three);
                vDefDeviceNameOne = (TextView) view.findViewById(R.id.name_one);
                vDefDeviceNameTwo = (TextView) view.findViewById(R.id.name_two);
                vDefDeviceNameThree = (TextView) view.findViewById(R.id.name_three);
            } else if (type == DEVICE_LIST) {
                vOneLine = view.findViewById(R.id.one_line);
                vTwoLine = view.findViewById(R.id.two_line);
                vDeviceOneLayout = (RelativeLayout) view.findViewById(R.id.device_one_layout);
                vDeviceTwoLayout = (RelativeLayout) view.findViewById(R.id.device_two_layout);
                vDeviceThreeLayout = (RelativeLayout) view.findViewById(R.id.device_three_layout);

                // The three device slots reuse the ids icon, name and state, so each lookup is
                // scoped to its slot's layout to get the right child.
                vDeviceOneIcon = (AutoLoadImager) vDeviceOneLayout.findViewById(R.id.icon);
                vDeviceTwoIcon = (AutoLoadImager) vDeviceTwoLayout.findViewById(R.id.icon);
                vDeviceThreeIcon = (AutoLoadImager) vDeviceThreeLayout.findViewById(R.id.icon);
                vDeviceOneName = (TextView) vDeviceOneLayout.findViewById(R.id.name);
                vDeviceTwoName = (TextView) vDeviceTwoLayout.findViewById(R.id.name);
                vDeviceThreeName = (TextView) vDeviceThreeLayout.findViewById(R.id.name);
                vDeviceOneState = (TextView) vDeviceOneLayout.findViewById(R.id.state);
                vDeviceTwoState = (TextView) vDeviceTwoLayout.findViewById(R.id.state);
                vDeviceThreeState = (TextView) vDeviceThreeLayout.findViewById(R.id.state);
            }
        }
    }
}
