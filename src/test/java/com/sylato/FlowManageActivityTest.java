package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NetworkTraffic;
import com.sylato.util.PreferenceUtil;
import com.velbevo.DataTrafficMaxTipActivity;
import com.zhishi.NVRIPC.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J33: a 4G camera's data screen leads to the packages on offer (a fixed list, no purchase step);
 * mobile data over the set limit brings up the tip, which shows the limit and counts anew.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowManageActivityTest {

	@Test
	public void packagesAreListedAndTheLimitTipCountsAnew() {
		DeviceInfo camera = new DeviceInfo(1, "SYLC000001CAMERA0001", "Front yard", "SYLC000001CAMERA0001", "admin", "cam123", "", 3, 0, null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowManageActivity.class).putExtra("deviceInfo", camera);
		FlowManageActivity flow = Robolectric.buildActivity(FlowManageActivity.class, intent).setup().get();
		flow.findViewById(R.id.recharge_renewal_tv).performClick();
		FlowPackageActivity packages = Robolectric.buildActivity(FlowPackageActivity.class,
				shadowOf(flow).getNextStartedActivity()).setup().get();
		assertEquals(8, ((ListView) packages.findViewById(R.id.package_lv)).getAdapter().getCount());

		PreferenceUtil.getInstance().putInt("MOBLIE_TRAFFIC_MAXSIZE", 50);
		NetworkTraffic.setMaxSize(50);
		NetworkTraffic.DownloadTraffic = 50 * 1048576;
		assertTrue(NetworkTraffic.isOverweight());
		DataTrafficMaxTipActivity tip = Robolectric.setupActivity(DataTrafficMaxTipActivity.class);
		assertTrue(((TextView) tip.findViewById(R.id.comfirm_del_device_content)).getText().toString().endsWith("50MB"));
		assertFalse(NetworkTraffic.isOverweight());
	}
}
