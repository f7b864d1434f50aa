/*
 * Drives the live-view screen end to end under Robolectric against a camera registered by UID,
 * then checks that audio playback restarts cleanly. The first test builds the bridge service,
 * registers one camera, starts its connection and opens the screen with the UID in the intent. It
 * then clicks the function grid by position to snapshot, record, talk and listen, checking each
 * result on disk, in the camera's heard audio or in the shadow audio track. The second test drives
 * an AudioPlayer directly through a hand-made CustomBuffer. Both poll with waitFor, which gives up
 * silently and leaves the asserts to fail.
 */
package com.velbevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import com.sylato.BridgeService;
import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.encoder.util.Adpcm;
import com.sylato.util.AudioPlayer;
import com.sylato.util.CustomBuffer;
import com.sylato.util.CustomBufferData;
import com.sylato.util.CustomBufferHead;
import com.sylato.vr.GLView;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.StandInDevice;
import com.zhishi.NVRIPC.R;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import object.h264.native264.H264DateCallBackService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The live view of a stand-in camera plays its frames, saves snapshots and recordings and
 * talks to the camera and plays the camera's sound (PresetTest turns a PTZ camera).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveViewYLianIPCActivityTest {
	private static final String UID = "SYLC000001CAMERA0001";

	/**
	 * Polls up to 250 rounds, each advancing the main looper 20 ms and sleeping 20 ms of real
	 * time, so both main-thread work and background-thread work move on, for at most about 5 s of
	 * each. It returns without failing on timeout, so each call is followed by its own assertion.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	private static File[] files(String dir, String suffix) {
		// listFiles gives null when the folder does not exist yet, as before the first snapshot,
		// so that case becomes an empty array.
		File[] found = new File(dir).listFiles((d, name) -> name.endsWith(suffix));
		return found == null ? new File[0] : found;
	}

	@Test
	public void framePlaysSnapshotAndRecordingLandInTheAlbumTalkReachesTheCamera() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildService(BridgeService.class).create();
		DeviceInfo camera = new DeviceInfo(UID, "Front yard", "admin", "cam123", 1);
		// DeviceList is static and outlives a single test, so it is emptied before the one camera
		// is added.
		MainCameraFragment.DeviceList.clear();
		MainCameraFragment.DeviceList.add(camera);
		CPPPPIPCChannelManagement.getInstance().StartPPPP("Front yard", UID, "admin", "cam123", "");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveViewYLianIPCActivity.class)
				.putExtra("dev_uid", UID).putExtra("dev_nickName", "Front yard");
		// setup() takes the activity through create, start and resume, so the screen is live
		// before the decoder service starts.
		LiveViewYLianIPCActivity screen = Robolectric.buildActivity(LiveViewYLianIPCActivity.class, intent).setup().get();

		// The decoder service (started by the screen) decodes the camera's stream onto the monitor.
		Robolectric.buildService(H264DateCallBackService.class).create();
		GLView monitor = (GLView) screen.findViewById(R.id.live_monitor);
		waitFor(() -> monitor.getLastPlayingView() != null);
		assertNotNull(monitor.getLastPlayingView());
		GridView functions = (GridView) screen.findViewById(R.id.live_function_gv);
		shadowOf(functions).performItemClick(0);
		// Snapshots and recordings are looked up in a per-camera folder under the album root,
		// named by UID.
		String album = UbiaApplication.PHOTO_SAVE_URL + UID + "/";
		waitFor(() -> files(album, ".jpg").length == 1);
		assertEquals(1, files(album, ".jpg").length);

		// A recording of the frames that stays in the album (which drops files under 25 KB).
		shadowOf(functions).performItemClick(1);
		// 25 * 1024 is 25600 bytes; waiting for the size as well as the file keeps the second
		// click from stopping a recording that would then be dropped.
		waitFor(() -> files(album, ".mp4").length == 1 && files(album, ".mp4")[0].length() > 25 * 1024);
		shadowOf(functions).performItemClick(1);
		assertTrue(files(album, ".mp4")[0].length() > 25 * 1024);

		shadowOf(functions).performItemClick(3);
		// The talk toggle is judged by audio the camera side reports under id 0x90, not by
		// anything on the screen.
		waitFor(() -> StandInDevice.find(UID).heardAudio(0x90).length > 0);
		shadowOf(functions).performItemClick(3);
		assertTrue(StandInDevice.find(UID).heardAudio(0x90).length > 0);

		// Listening: the camera's AMR sound (ten 32-byte frames) is decoded before it is played.
		List<byte[]> played = new ArrayList<>();
		// Every buffer written to any AudioTrack is captured, so playback can be compared with the
		// input.
		ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> played.add(data);
		ShadowAudioTrack.addAudioDataListener(speaker);
		shadowOf(functions).performItemClick(2);
		byte[] amr = new byte[10 * 32];
		// Each 32-byte frame starts with the same two header bytes followed by filler.
		for (int i = 0; i < amr.length; i++) {
			amr[i] = (byte) (i % 32 == 0 ? 0x3C : i % 32 == 1 ? 8 : 0x55);
		}
		screen.callBackAudioData(amr, amr.length, 0x90, 0);
		// audioBuffer is private, so it is read by reflection to learn when playback has drained
		// it.
		Field heard = LiveViewYLianIPCActivity.class.getDeclaredField("audioBuffer");
		heard.setAccessible(true);
		CustomBuffer sound = (CustomBuffer) heard.get(screen);
		waitFor(() -> sound.getDataSize() == 0);
		shadowOf(functions).performItemClick(2); // stops listening once the sound is played
		ShadowAudioTrack.removeAudioDataListener(speaker);
		assertEquals(0, sound.getDataSize());
		// Passes only if no buffer reached the speaker as the raw input, meaning the sound was
		// decoded first.
		assertTrue(played.stream().noneMatch(pcm -> Arrays.equals(pcm, amr)));
	}

	/** Sound that arrives while listening stops does not carry its decoding into the next listening. */
	@Test
	public void listeningAgainDecodesTheCamerasG726SoundAfresh() throws Exception {
		CustomBufferData g726 = new CustomBufferData();
		g726.head = new CustomBufferHead();
		g726.head.startcode = CustomBuffer.START_CODE;
		g726.head.nCodecId = 0x8f;
		g726.data = new byte[80];
		Arrays.fill(g726.data, (byte) 0x77);
		// A one-element array lets the buffer subclass reach the player, which can only be built
		// after the buffer.
		AudioPlayer[] player = new AudioPlayer[1];
		CountDownLatch asked = new CountDownLatch(1);
		CustomBuffer sound = new CustomBuffer() {
			@Override
			public CustomBufferData RemoveData() {
				// Only the first call is intercepted; later calls behave as the normal buffer.
				if (asked.getCount() == 0) {
					return super.RemoveData();
				}
				asked.countDown();
				// Spins until the player reports stopped, so the frame is handed over after stop
				// was requested.
				while (player[0].isAudioPlaying()) {
					Thread.yield();
				}
				return g726; // comes in just as listening stops
			}
		};
		player[0] = new AudioPlayer(sound);
		player[0].AudioPlayStart();
		// Waiting on the latch makes sure the player thread is inside RemoveData before stop is
		// called.
		asked.await();
		player[0].AudioPlayStop();

		List<byte[]> played = new ArrayList<>();
		ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> played.add(data);
		ShadowAudioTrack.addAudioDataListener(speaker);
		player[0].AudioPlayStart();
		sound.addData(g726);
		waitFor(() -> !played.isEmpty());
		player[0].AudioPlayStop();
		ShadowAudioTrack.removeAudioDataListener(speaker);
		byte[] fresh = new byte[320];
		// The expected PCM comes from a brand-new Adpcm, so it matches only if the restarted
		// player decodes from the same start state, not one left by the frame that arrived at
		// stop; 320 bytes is four times the 80 input bytes.
		new Adpcm().decode(g726.data, g726.data.length, fresh);
		assertTrue(Arrays.equals(fresh, played.get(0)));
	}
}
