package com.velbevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.push.DeviceInfoStateCallback_Manager;
import com.sylato.BridgeService;
import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DataBaseHelper;
import com.sylato.bean.XiMaLaYaCategory;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.XiMaLaYaMusicCallback;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.StandInDevice;
import com.zhishi.NVRIPC.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The music player of a stand-in camera lists its files, plays the one picked and pauses; an
 * album of the online library plays on it and its song shows in the library's bar; from the
 * player's online library an album of a category's page plays on it. A voice recording on the
 * phone plays to its end on a tap, and the next tap plays it again. A voice broadcast that reaches
 * no device leaves the next broadcast free to start.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceMusicJobsTest {
	private static final String UID = "SYLC000001CAMERA0001";

	@After
	public void disconnect() {
		CPPPPIPCChannelManagement.getInstance().StopPPPP(UID);
	}

	private static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Lets the stand-in camera answer and the screens handle it until done, at most 5 seconds. */
	private static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	private DeviceInfo connect() throws InterruptedException {
		Robolectric.buildService(BridgeService.class).create();
		DeviceInfo camera = new DeviceInfo(1, UID, "Front yard", UID, "admin", "cam123", "", 3, 0, null);
		camera.online = true;
		camera.connectionStatus = 2; // online, as the device home marks it
		camera.setgSupportUartBt(1);
		MainCameraFragment.DeviceList.clear();
		MainCameraFragment.DeviceList.add(camera);
		CPPPPIPCChannelManagement.getInstance().StartPPPP("Front yard", UID, "admin", "cam123", "");
		settle();
		return camera;
	}

	@Test
	public void aPickedFilePlaysAndPauses() throws Exception {
		connect();
		ActivityController<BlueToothMusicActivity> player = openPlayer();
		player.get().findViewById(R.id.music_ll).performClick();
		ListView own = (ListView) player.get().findViewById(R.id.music_list);
		TextView title = (TextView) player.get().findViewById(R.id.music_title_tv);
		until(() -> own.getAdapter().getCount() == 3 && title.getText().length() > 0);
		assertEquals(3, own.getAdapter().getCount());
		assertEquals("Morning", title.getText().toString());

		player.get().findViewById(R.id.music_lib_tv).performClick();
		player.pause();
		BtMusicPlayListActivity list = Robolectric.buildActivity(BtMusicPlayListActivity.class,
				shadowOf(player.get()).getNextStartedActivityForResult().intent).setup().get();
		ListView files = (ListView) list.findViewById(R.id.music_play_list);
		until(() -> files.getAdapter().getCount() == 3);
		assertEquals(3, files.getAdapter().getCount());
		shadowOf(files).performItemClick(1);
		settle();
		list.finish();

		player.resume();
		until(() -> title.getText().toString().equals("Rain"));
		assertEquals("Rain", title.getText().toString());
		player.get().findViewById(R.id.play_pause_ok_ll).performClick();
		ImageView button = (ImageView) player.get().findViewById(R.id.music_play_pause_ok_img);
		until(() -> shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.music_play);
		assertEquals(R.drawable.music_play, shadowOf(button.getDrawable()).getCreatedFromResId());
		SeekBar bar = (SeekBar) player.get().findViewById(R.id.music_play_seekbar);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(bar); // dragged to 1:40 and let go there
		bar.setProgress(100);
		drag.onStopTrackingTouch(bar);
		until(() -> seekSent() == 100);
		assertEquals(100, seekSent());

		player.pause().stop().destroy(); // left: its status polls and device replies end
		settle();
		assertFalse(player.get().mBtHandler.hasMessages(105));
		assertNull(XiMaLaYaMusicCallback.getInstance().getCallback());
		assertNull(DeviceInfoStateCallback_Manager.getInstance().getCallback());
	}

	@Test
	public void aVolumeKeyOnAPhoneOfMoreThan15StepsSetsTheDeviceVolume() throws Exception {
		connect();
		String build = UbiaApplication.versionNameSub;
		UbiaApplication.versionNameSub = "40"; // the Keeperplus build, which passes volume keys on to the device
		try {
			ActivityController<BlueToothMusicActivity> screen = openPlayer();
			BlueToothMusicActivity player = screen.get();
			AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
			shadowOf(audio).setStreamMaxVolume(30);
			audio.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
			player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
			assertEquals(10, ((SeekBar) player.findViewById(R.id.music_voice_seekbar)).getProgress()); // 20 of 30 is 10 of 15
			assertEquals(170, ((SeekBar) player.findViewById(R.id.xmly_music_voice_seekbar)).getProgress()); // and 170 of 255
			screen.pause().stop().destroy();
		} finally {
			UbiaApplication.versionNameSub = build;
		}
	}

	/** The camera's music player, opened and shown. */
	private static ActivityController<BlueToothMusicActivity> openPlayer() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlueToothMusicActivity.class).putExtra("device_uid", UID);
		return Robolectric.buildActivity(BlueToothMusicActivity.class, intent).setup();
	}

	/** The second the player was last asked to seek its second file to, or -1. */
	private static int seekSent() {
		byte[] seek = StandInDevice.find(UID).setting(0, AVIOCTRLDEFs.IOTYPE_SET_BT_PROGRESS, 2);
		return seek == null ? -1 : ByteBuffer.wrap(seek).order(ByteOrder.LITTLE_ENDIAN).getInt(4);
	}

	@Test
	public void anAlbumOfTheOnlineLibraryPlaysOnTheDevice() throws Exception {
		DeviceInfo camera = connect();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicLibraryActivity.class).putExtra("deviceInfo", camera);
		ActivityController<MusicLibraryActivity> library = Robolectric.buildActivity(MusicLibraryActivity.class, intent).setup();
		ListView categories = (ListView) library.get().findViewById(R.id.music_library_lv);
		XiMaLaYaCategory music = (XiMaLaYaCategory) categories.getAdapter().getItem(0);
		categories.getChildAt(0).performClick();
		until(() -> music.mXiMaLaYaAlbumList != null);
		library.pause();

		Bundle album = new Bundle(); // as the album row of the library passes it
		album.putSerializable("album", music.mXiMaLaYaAlbumList.get(0));
		album.putSerializable("deviceInfo", camera);
		AlbumsInfoActivity tracks = Robolectric.buildActivity(AlbumsInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AlbumsInfoActivity.class).putExtras(album)).setup().get();
		ListView songs = (ListView) tracks.findViewById(R.id.album_song_listview);
		until(() -> songs.getAdapter().getCount() > 0);
		tracks.findViewById(R.id.album_download_btn).performClick(); // plays the whole album
		settle();

		library.resume();
		TextView song = (TextView) library.get().findViewById(R.id.cur_music_name_tv);
		until(() -> song.getText().toString().equals("老街"));
		assertEquals("老街", song.getText().toString());
	}

	@Test
	public void anAlbumOfACategoryPagePlaysOnTheDevice() throws Exception {
		connect();
		ActivityController<BlueToothMusicActivity> player = openPlayer();
		player.get().findViewById(R.id.network_music_ll).performClick();
		player.get().findViewById(R.id.music_lib_tv).performClick();
		player.pause();

		MusicLibraryScratchableLatexActivity tiles = Robolectric.buildActivity(MusicLibraryScratchableLatexActivity.class,
				shadowOf(player.get()).getNextStartedActivity()).setup().get();
		GridView grid = (GridView) tiles.findViewById(R.id.album_gv);
		until(() -> grid.getChildCount() == 3);
		grid.getChildAt(2).performClick(); // "More": the library's categories
		KeerPerMusicLibraryActivity library = Robolectric.buildActivity(KeerPerMusicLibraryActivity.class,
				shadowOf(tiles).getNextStartedActivity()).setup().get();
		((ListView) library.findViewById(R.id.music_library_lv)).getChildAt(0).performClick();

		AlbumPlaylistActivity page = Robolectric.buildActivity(AlbumPlaylistActivity.class,
				shadowOf(library).getNextStartedActivity()).setup().get();
		ListView albums = (ListView) page.findViewById(R.id.album_listview);
		until(() -> albums.getChildCount() > 1);
		assertEquals(8, albums.getAdapter().getCount()); // the catalogue's music albums, most played first
		albums.getChildAt(1).findViewById(R.id.content_ll).performClick();
		TextView song = (TextView) page.findViewById(R.id.cur_music_name_tv);
		until(() -> song.getText().toString().equals("Summer Road"));
		assertEquals("Summer Road", song.getText().toString()); // the first track of the second album
	}

	@Test
	public void aBroadcastToNoKnownDeviceLeavesTheNextBroadcastFree() throws Exception {
		connect();
		DataBaseHelper groups = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication());
		groups.insertGroupToDB("Upstairs", "SYLC000009UNKNOWN009"); // a group of a device not on the phone
		try {
			ActivityController<BlueToothMusicActivity> screen = openPlayer();
			BlueToothMusicActivity player = screen.get();
			for (int i = 0; i < 2; i++) { // confirmed twice, with no group picked
				player.findViewById(R.id.voice_send_img).performClick();
				ShadowDialog.getLatestDialog().findViewById(R.id.ok_txt).performClick();
			}
			assertNotEquals(player.getString(R.string.ZhengZaiZhiXingZhong), ShadowToast.getTextOfLatestToast());
			screen.pause().stop().destroy();
		} finally {
			groups.delGroup("Upstairs");
		}
	}

	/** Whether the player's recording playback is on (a tap on the recording then stops it). */
	private static boolean playing(BlueToothMusicActivity player) {
		try {
			Field playing = BlueToothMusicActivity.class.getDeclaredField("playrecord");
			playing.setAccessible(true);
			return playing.getBoolean(player);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** An audio track that counts the tracks freed. */
	@Implements(AudioTrack.class)
	public static class CountedAudioTrack extends ShadowAudioTrack {
		static volatile int released;

		@Implementation
		protected void native_release() {
			released++;
		}
	}

	@Test
	@Config(shadows = CountedAudioTrack.class)
	public void theRecordingPlaysToItsEndAndAgainOnTheNextTap() throws Exception {
		CountedAudioTrack.released = 0;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File recording = new File(Environment.getExternalStorageDirectory(), "hq_100/MySound.amr");
		recording.getParentFile().mkdirs();
		byte[] amr = new byte[6 + 10 * 32]; // the AMR header, then ten 32-byte frames of 12.2 kbit/s
		System.arraycopy("#!AMR\n".getBytes("US-ASCII"), 0, amr, 0, 6);
		for (int frame = 6; frame < amr.length; frame += 32) {
			amr[frame] = 0x3C;
		}
		Files.write(recording.toPath(), amr);
		connect();
		BlueToothMusicActivity player = openPlayer().get();
		View preview = player.findViewById(R.id.send_voice_rlayout);

		preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		until(() -> !playing(player));
		assertFalse(playing(player)); // played to the end
		until(() -> CountedAudioTrack.released == 1);
		assertEquals(1, CountedAudioTrack.released); // its audio track freed
		preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(playing(player)); // plays again rather than only stopping
		until(() -> !playing(player));
	}
}
