/*
 * Plays incoming device audio. AudioPlayStart spawns a worker thread that opens an 8 kHz mono
 * 16-bit AudioTrack, then repeatedly takes packets from the shared CustomBuffer, decodes G.726
 * (codec 0x8f) or AMR (codec 0x90) frames and writes the PCM to the track. The bAudioPlaying flag,
 * guarded by the synchronized start and stop methods, ends the loop, and the worker itself stops
 * and releases the track afterwards. AudioPlayStop clears the flag, waits up to breakJoinTime for
 * the worker, then tears down both decoder states.
 */
package com.sylato.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.decoder.util.DecG726;

import io.kvh.media.amr.AmrDecoder;

public class AudioPlayer {

	/**
	 * While true, the worker keeps running but leaves the buffer untouched and polls every 50 ms,
	 * so queued packets wait instead of being dropped.
	 */
	public boolean Stop = false;
	CustomBuffer audioBuffer = null;
	private boolean bAudioPlaying = false;
	private Thread audioThread = null;
	private AudioTrack m_AudioTrack = null;
	private long mDecoderState;
	private boolean mInitAudio;
	long timee;
	long times;
	private long sectongbu = 0;
	/**
	 * Upper bound in milliseconds that AudioPlayStop blocks waiting for the worker; if the worker
	 * is still busy after 2500 ms, the decoders are torn down anyway.
	 */
	private final int breakJoinTime = 2500;
	private Context context;

	public void FileService(Context context) {
		this.context = context;
	}

	public AudioPlayer(CustomBuffer buffer) {
		audioBuffer = buffer;
	}
	/**
	 * @return sectongbu
	 */
	public long getSectongbu() {
		return sectongbu;
	}

	/**
	 * @param sectongbu 要设置的 sectongbu
	 */
	public void setSectongbu(long sectongbu) {
		this.sectongbu = sectongbu;
	}

	public void ClearAudioPlayer() {
		audioBuffer.ClearAll();
	}

	public boolean isAudioPlaying() {
		return bAudioPlaying;
	}

	/**
	 * A second call while already playing starts no new thread; the method returns true in both
	 * cases.
	 */
	public boolean AudioPlayStart() {
		synchronized (this) {
			if (!bAudioPlaying) {
				bAudioPlaying = true;
				audioThread = new Thread(new AudioPlayThread());
				audioThread.start();
			}
			return true;
		}
	}

	public void AudioPlayStop() {
		 
		synchronized (this) {
			if (bAudioPlaying && audioThread != null) {

				bAudioPlaying = false;
				try {
					audioThread.join(breakJoinTime);
				} catch (Exception e) {
				}
				DecG726.g726_dec_state_destroy();
				AmrDecoder.exit(mDecoderState);
				audioThread = null;
			}
			return;
		}
	}

	@SuppressLint("NewApi")
	public boolean initAudioDev() {
		mDecoderState = AmrDecoder.init();
		boolean bOpen = false;
		int mMinBufSize = android.media.AudioTrack.getMinBufferSize(8000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);

		// getMinBufferSize reports failure through these error codes; in that case no track is
		// created and the worker returns at once.
		if (!(mMinBufSize == AudioTrack.ERROR_BAD_VALUE || mMinBufSize == AudioTrack.ERROR)) {
			try{
			m_AudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT, mMinBufSize,
					AudioTrack.MODE_STREAM);
			m_AudioTrack.setStereoVolume(1.0f, 1.0f);
			}catch(IllegalArgumentException iae){
				iae.printStackTrace();
				return false;
			}
			// Starting playback before any data is written lets MODE_STREAM play each later write
			// as it arrives.
			m_AudioTrack.play();
			bOpen = true;
		}

		return bOpen;
	}

	int countframe = 0;

	class AudioPlayThread implements Runnable {

		private Object nFPS;

		@Override
		public void run() {
			if (!initAudioDev()) {

				return;
			}
			mDecoderState = AmrDecoder.init();

			byte[] G726OutBufByte = null;
			CustomBufferData data = null;
			long[] outG726BufLen = null;
			G726OutBufByte = new byte[1024];
			outG726BufLen = new long[1];
			byte[] AmrInBuf = new byte[32];
			short[] AmrOutBuf = new short[160];
			while (bAudioPlaying) {
				if (Stop) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}

				data = audioBuffer.RemoveData();

				// An empty buffer is polled again after 10 ms.
				if (data == null) {
					try {
						Thread.sleep(10);
					} catch (Exception e) {
						m_AudioTrack.stop();
						return;
					}
				} else {
					LogHelper.d(
							"tag",
							"data.head.sec:" + data.head.sec
									+ "    data.head.sec" + sectongbu
									+ "audioCodec:" + data.head.nCodecId
									+ "    data.data.length="
									+ data.data.length + "   audioBuffer.size="
									+ audioBuffer.getDataSize()
									+ "   countframe=" + countframe++);
					// A G.726 packet must be a whole multiple of 80 bytes, e.g. 160 bytes passes
					// while 150 bytes falls to the discard branch below.
					if (data.data.length % 80 == 0
							&& data.head.nCodecId == 0x8f) {
						DecG726.g726_decode(data.data, data.data.length,
								G726OutBufByte, outG726BufLen);
						m_AudioTrack.write(G726OutBufByte, 0,
								(int) outG726BufLen[0]);
						try {
							Thread.sleep(5);
						} catch (Exception e) {
							return;
						}
					} else if (data.data.length % 32 == 0
							&& data.head.nCodecId == 0x90) {
						// Each 32-byte AMR frame decodes to 160 samples.
						for (int i = 0; i < data.data.length; i += 32) {
							// For a 96-byte packet this runs three times, copying the frames at
							// offsets 0, 32 and 64 into the reusable 32-byte buffer and writing
							// 480 samples in total.
							System.arraycopy(data.data, i, AmrInBuf, 0, 32);
							AmrDecoder.decode(mDecoderState, AmrInBuf, AmrOutBuf);
							m_AudioTrack.write(AmrOutBuf, 0, AmrOutBuf.length);
						}
						try {
							Thread.sleep(18);
						} catch (Exception e) {
							return;
						}
					} else {
						// Packets with any other codec, or a length that fits neither frame size,
						// are dropped; the 58 ms pause keeps the loop from spinning through them.
						try {
							Thread.sleep(58);
						} catch (Exception e) {
							return;
						}
					}
				}
			}
			// Reached only after bAudioPlaying turns false; the track is released here, on the
			// worker, rather than in AudioPlayStop.
			LogHelper.d("tag", "stop/release Audio");
			m_AudioTrack.stop();
			m_AudioTrack.release();
			m_AudioTrack = null;
		}
	}

}
