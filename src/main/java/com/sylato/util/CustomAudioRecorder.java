/*
 * Encodes PCM for sending to a device and hands the result back through AudioRecordResult. PCM is
 * pushed in by callBackAudioData into a CustomBuffer created by StartRecord, and the RecordThread
 * drains it. With G.726 (codec 0x8F) each frame is delivered at once; with AMR (codec 0x90) ten
 * frames go out in one 320-byte block. initRecorder must run before StartRecord, since StartRecord
 * reads the AudioRecord state. StopRecord releases the recorder and both encoders, so a restart
 * needs initRecorder again.
 */
package com.sylato.util;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;
import android.widget.Toast;

import com.encoder.util.EncG726;
import com.tutk.IOTC.Packet;
import com.sylato.UbiaApplication;
import com.zhishi.NVRIPC.R;

import io.kvh.media.amr.AmrEncoder;
import io.kvh.media.amr.AmrEncoder.Mode;

import java.util.Arrays;

public class CustomAudioRecorder {
	public interface AudioRecordResult {

		public abstract void AudioRecordData(byte[] recordData, int dataLen,
				int codecid);
	}

	private AudioRecordResult audioResult = null;
	private Thread recordThread = null;
	/**
	 * Shared between caller and worker: set under the lock by StartRecord and StopRecord, but read
	 * without it by the worker loop and callBackAudioData.
	 */
	private boolean bRecordThreadRuning = false;

	private int m_in_buf_size = 0;
	private AudioRecord m_in_rec = null;
	private int audioCodec = 0x90; // 0x90 AMR 0x8F G.726
	private boolean bInitG726Enc = false;

	private long mDecoderState;
	private final int breakJoinTime = 2500;

	public int getAudioCodec() {
		return audioCodec;
	}

	public void setAudioCodec(int audioCodec) {
		LogHelper.v("main", "CustomAudioRecorder setAudioCodec =" + audioCodec);
		this.audioCodec = audioCodec;
	}

	public CustomAudioRecorder(AudioRecordResult result) {
		audioResult = result;
	}

	/**
	 * Dereferences m_in_rec, as getRecordState does too, so both need initRecorder first and fail
	 * once releaseRecord has set the field to null.
	 */
	public int getState() {
		return m_in_rec.getState();

	}

	CustomBuffer AudioBuffer = null;

	public int getRecordState() {
		return m_in_rec.getRecordingState();

	}

	@SuppressLint("NewApi")
	public void StartRecord() {
		synchronized (this) {
			LogHelper.d("tag", "startRecord");
			if (bRecordThreadRuning == true) {
				LogHelper.d("tag", "is startRecord");

				return;
			}
			LogHelper.d("tag", "begin startRecord");
			// If the microphone could not be initialized, a toast is shown and no worker is
			// started; bRecordThreadRuning stays false, so a later call can try again.
			if (m_in_rec.getState() == AudioRecord.STATE_UNINITIALIZED) {
				Toast.makeText(
						UbiaApplication.getInstance().getApplicationContext(),
						UbiaApplication
								.getInstance()
								.getApplicationContext()
								.getString(
										R.string.YinPinChuShiHuaShiB),
						Toast.LENGTH_LONG).show();

				recordThread = null;
				return;
			}
			bRecordThreadRuning = true;
			recordThread = new Thread(new RecordThread());
			// A fresh buffer is created for each session; callBackAudioData ignores data until
			// this exists and the flag is set.
			AudioBuffer = new CustomBuffer();
			recordThread.start();
		}
	}

	public void StopRecord() {
		synchronized (this) {
			if (bRecordThreadRuning) {
				bRecordThreadRuning = false;
				try {
					// Waits up to breakJoinTime (2500 ms) for the worker before releasing the
					// recorder and encoders; the buffer is cleared and dropped afterwards.
					recordThread.join(breakJoinTime);
					releaseRecord();
					LogHelper.d("tag", "stopRecord()");
				} catch (Exception e) {
				}
				AudioBuffer.ClearAll();
				AudioBuffer = null;
				recordThread = null;
			}
		}
	}

	public void releaseRecord() {

		LogHelper.d("tag", "releaseRecord");
		if (m_in_rec != null) {
			m_in_rec.stop();
			m_in_rec.release();
			m_in_rec = null;
			// The flag keeps the G.726 state from being destroyed when it was never created.
			if (bInitG726Enc) {
				EncG726.g726_enc_state_destroy();
			}
			bInitG726Enc = false;
			AmrEncoder.exit();

		}
	}

	public boolean initRecorder() {
		boolean bReturn = true;

		m_in_buf_size = AudioRecord.getMinBufferSize(8000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		m_in_rec = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT, m_in_buf_size);

		// Both encoders are set up whatever the current codec, and the worker reads audioCodec on
		// every frame.
		AmrEncoder.init(0);

		EncG726.g726_enc_state_create((byte) 0, (byte) 2);
		bInitG726Enc = true;
		if (0x8F == audioCodec) {

		} else if (0x90 == audioCodec) {

		}
		Log.i("IOTCamera", "G726 encoder init nMinBufSize:" + m_in_buf_size);

		if (m_in_rec == null) {
			bReturn = false;
		}
		return bReturn;
	}

	class RecordThread implements Runnable {
		public void run() {
			try {
				short[] inG726Buf = null;
				byte[] inG726BufByte = null;
				byte[] outG726Buf = null;
				byte[] sendBuf = null;
				long[] outG726BufLen = null;
				// Frame buffers: 160 input samples, a byte copy of up to 1280 input bytes for
				// G.726, the encoder output, and sendBuf, which collects ten 32-byte AMR frames.
				inG726Buf = new short[160];
				inG726BufByte = new byte[1280];
				outG726Buf = new byte[320];
				sendBuf = new byte[512];
				outG726BufLen = new long[1];

				Arrays.fill(outG726Buf, (byte) 0);
				Arrays.fill(sendBuf, (byte) 0);
				Arrays.fill(inG726Buf, (short) 0);
				int nReadBytes = 0;
				while (bRecordThreadRuning) {
					// an empty buffer retries the same frame slot
					int i = 0;
					// One pass collects ten frames; slot i advances only after a frame was taken
					// from the buffer.
					while (i < 10) {
						if (0x8F == audioCodec || 0x90 == audioCodec){

							CustomBufferData data = null;
							data = AudioBuffer.RemoveData();
							if (data == null) {
								Thread.sleep(5);
								if (!bRecordThreadRuning) {
									break;
								}
								Log.i("IOTCamera",
										"G726   data==null Thread.currentThread(): "
												+ Thread.currentThread()
												+ "  AudioBuffer.count="
												+ AudioBuffer.getDataSize()
												+ "   bRecordThreadRuning="
												+ bRecordThreadRuning
												+ " this="
												+ CustomAudioRecorder.this);
								continue;
							}

							// The sample array holds 160 shorts, so each pushed packet is expected
							// to carry at most 320 bytes, one 20 ms frame at 8 kHz.
							nReadBytes = data.data.length;
							// G.726 encodes the bytes as they came, AMR the samples below
							System.arraycopy(data.data, 0, inG726BufByte, 0, Math.min(nReadBytes, inG726BufByte.length));

							// Each pair of bytes becomes one sample, e.g. bytes 0 and 1 fill
							// sample 0, and bytes 318 and 319 fill sample 159.
							for (int j = 0; j < nReadBytes; j = j + 2) {

								short mShort = Packet.byteArrayToShort_Little(data.data,j);

								inG726Buf[j / 2] = mShort;
							}

						}
						// nReadBytes keeps its last value across frames, so it is zero only until
						// the first packet arrives.
						if (audioResult != null && nReadBytes > 0) {
							// G.726 output is delivered per frame together with its encoded
							// length.
							if (0x8F == audioCodec) {
								EncG726.g726_encode(inG726BufByte, nReadBytes,
										outG726Buf, outG726BufLen);
								audioResult.AudioRecordData(outG726Buf,
										(int) outG726BufLen[0], 0x8F);
							} else if (0x90 == audioCodec) {
								// Each AMR frame in mode MR122 is copied as 32 bytes into slot i,
								// so frame 3 lands at bytes 96 to 127 of sendBuf.
								AmrEncoder.encode(Mode.MR122.ordinal(),
										inG726Buf, outG726Buf);
								System.arraycopy(outG726Buf, 0, sendBuf, i * 32
										+ 0, 32);
							}
						}

						i++;
						Thread.sleep(15);
					}
					// This test reduces to the codec being 0x90: after all ten slots are filled,
					// the 320 bytes go out in one callback.
					if (0x8F != audioCodec && 0x90 == audioCodec) {
						audioResult.AudioRecordData(sendBuf, 320, 0x90);
					}
					Thread.sleep(5);
				}
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}

	public void callBackAudioData(byte[] pcm, int len) {

		LogHelper.d(
				"tag",
				"customAudioRecorder "
						+ "AudioData: len :+ "
						+ len
						+ "     bRecordThreadRuning="
						+ bRecordThreadRuning + " this=" + "  AudioBuffer:"
						+ AudioBuffer + "   bRecordThreadRuning:"
						+ bRecordThreadRuning);

		// Packets arriving before StartRecord or after StopRecord are dropped; the array is queued
		// by reference, not copied.
		if (AudioBuffer != null && bRecordThreadRuning) {

			CustomBufferHead head = new CustomBufferHead();
			CustomBufferData data = new CustomBufferData();
			head.length = len;
			head.startcode = 0xff00ff;
			data.head = head;
			data.data = pcm;
			AudioBuffer.addData(data);
		}
	}

	public void clearAllBuffer() {
		if (AudioBuffer != null) {
			AudioBuffer.ClearAll();
		}
	}

}
