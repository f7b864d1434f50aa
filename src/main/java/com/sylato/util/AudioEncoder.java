/*
 * Encodes captured PCM audio on a background thread and passes the encoded bytes to an
 * AudioRecordResult callback. Callers push raw chunks through callBackAudioData into a
 * CustomBuffer queue, and RecordThread drains it, choosing AAC, AMR or G.726 from audioCodec on
 * each loop. setAudioCodec must run before StartEncoder, because the thread calls initRecorder
 * once at start and sets up only the encoder chosen then. StartEncoder and StopRecord synchronize
 * on the instance and own the thread and queue. StopRecord frees the G.726 and AMR encoders, while
 * the thread itself releases the AAC encoder when it exits.
 */
package com.sylato.util;

import com.encoder.util.EncG726;
import com.sylato.IOTC.FdkAACCodec;
import com.sylato.bean.DeviceInfo;

import io.kvh.media.amr.AmrEncoder;

import java.util.Arrays;

public class AudioEncoder
{

    /**
     * Called on the record thread with the encoded bytes, the valid length and codec 0x8f, 0x90 or
     * 0x91. The G.726 and AMR arrays are reused on later calls, so a receiver that keeps data must
     * copy it.
     */
    public interface AudioRecordResult
    {
        abstract void AudioRecordData(byte[] data, int len, int codec);
    }

    private long mDecoderState;

    private AudioRecordResult audioResult = null;

    private Thread recordThread = null;
    /**
     * Read by the record thread and by callBackAudioData without the lock; StopRecord clears it to
     * end the loop and stop queuing.
     */
    private boolean bRecordThreadRuning = false;

    /**
     * With 0 or any unlisted value, initRecorder sets up nothing and the thread dequeues no
     * chunks; it only counts frames and sleeps.
     */
    private int audioCodec = 0;

    private boolean bInitG726Enc = false;

    CustomBuffer AudioBuffer = null;

    public AudioEncoder(AudioRecordResult result)
    {
        audioResult = result;
    }

    public int getAudioCodec()
    {
        return audioCodec;
    }

    public void setAudioCodec(DeviceInfo mDeviceInfo, int codec)
    {
        // Example: an NVR host with codec 0 becomes 0x90 (AMR); other devices, or a null device,
        // keep the codec as given.
        if (mDeviceInfo != null && mDeviceInfo.isNvrHost && codec == 0)        // NVR主机默认使用AMR
        {
            codec = 0x90;
        }
        audioCodec = codec;
    }

    public void StartEncoder()
    {
        synchronized (this)
        {
            LogHelper.d("tag", "startRecord");
            // A second start while running only logs; the existing thread and queue are kept.
            if (bRecordThreadRuning)
            {
                LogHelper.d("tag", "is startRecord");
            }
            else
            {
                bRecordThreadRuning = true;
                recordThread = new Thread(new RecordThread());
                // A fresh queue per session, so chunks from an earlier session are gone.
                AudioBuffer = new CustomBuffer();
                recordThread.start();
            }
        }
    }

    public void StopRecord()
    {
        synchronized (this)
        {
            if (bRecordThreadRuning)
            {
                // Cleared before join so the loop exits at its next check.
                bRecordThreadRuning = false;
                try
                {
                    // Waits at most one second. If the join is interrupted, releaseRecord is
                    // skipped, but the buffer and thread references are still dropped below.
                    recordThread.join(1000);
                    releaseRecord();
                    LogHelper.d("tag", "stopRecord()");

                }
                catch (Exception e)
                {

                }
                AudioBuffer.ClearAll();
                AudioBuffer = null;
                recordThread = null;
            }

        }
    }

    public void releaseRecord()
    {
        LogHelper.d("tag", "releaseRecord");
        // Destroys the G.726 state only if it was created, so a repeated release does not destroy
        // it twice; the AMR exit runs unconditionally.
        if (bInitG726Enc)
        {
            EncG726.g726_enc_state_destroy();
        }
        bInitG726Enc = false;
        AmrEncoder.exit();
    }

    /**
     * Always returns true; a codec outside the three listed values initializes nothing.
     */
    public boolean initRecorder()
    {
        if (0x8F == audioCodec)
        {
            EncG726.g726_enc_state_create((byte) 0, (byte) 2);
            bInitG726Enc = true;
        }
        else if (0x90 == audioCodec)
        {
            AmrEncoder.init(0);
        }
        else if (0x91 == audioCodec)
        {
            FdkAACCodec.initEncoder();
        }

        return true;
    }

    public void callBackAudioData(byte[] bs, int bufferLen)
    {
        // Chunks are queued only during a running session and are dropped before StartEncoder or
        // after StopRecord. The array is queued by reference, so refilling it before the thread
        // reads it changes the queued audio.
        if (AudioBuffer != null)
        {
            if (bRecordThreadRuning)
            {
                CustomBufferHead head = new CustomBufferHead();
                CustomBufferData data = new CustomBufferData();
                head.length = bufferLen;
                // The length is kept in the header, but the encoding thread sizes each chunk by
                // data.data.length.
                head.startcode = 0x00FF00FF;
                data.head = head;
                data.data = bs;
                AudioBuffer.addData(data);
            }
        }

    }

    public void clearAllBuffer()
    {
        if (AudioBuffer != null)
        {
            AudioBuffer.ClearAll();
        }
    }

    /**
     * 音频采集和编码线程
     */
    class RecordThread implements Runnable
    {
        @Override
        public void run()
        {
            try
            {
                int pcmBufferWritePostion = 0;

                // 160 shorts is one AMR input frame of 320 PCM bytes; sendBuf collects ten 32-byte
                // encoded AMR frames.
                short[] inG726Buf = new short[160];
                byte[] inG726BufByte = new byte[1280];
                byte[] outG726Buf = new byte[160 * 2];
                byte[] sendBuf = new byte[160 * 2];
                long[] outG726BufLen = new long[1];
                Arrays.fill(outG726Buf, (byte) 0);
                Arrays.fill(sendBuf, (byte) 0);
                Arrays.fill(inG726Buf, (short) 0);

                // AAC staging area: the held remainder plus each new chunk must fit in 10240 bytes
                // or the copy throws.
                byte[] pcmBuffer = new byte[1024 * 10]; // 源buffer
                byte[] pcm2AACBuffer = new byte[2048]; // aac编码需要2048数据
                byte[] aacBuffer = new byte[2048]; // 编码后输出
                Arrays.fill(aacBuffer, (byte) 0);

                int nReadBytes = 0;
                initRecorder();
                while (bRecordThreadRuning)
                {

                    if (audioCodec == 0x91)// aac
                    {

                        CustomBufferData data = AudioBuffer.RemoveData();
                        if (data == null)
                        {
                            Thread.sleep(5);
                            if (!bRecordThreadRuning)
                                break;
                            continue;
                        }

                        // 接收到的音频数据添加到采集到的源音频数据列表
                        System.arraycopy(data.data, 0, pcmBuffer, pcmBufferWritePostion, data.data.length);
                        // Every full 2048-byte frame is encoded before the next chunk is taken, so
                        // the carried remainder stays small.
                        pcmBufferWritePostion += data.data.length;

                        // 如果采集的原始音频数据超过2048长度则进行编码，没有超出就继续采集
                        while (pcmBufferWritePostion > 2048)
                        {
                            // Example: holding 1500 bytes, a 1200-byte chunk makes 2700; 2048 go
                            // to the encoder and 652 move to the front. Exactly 2048 waits for the
                            // next chunk because the test is strictly greater.
                            byte temp[] = new byte[pcmBufferWritePostion];
                            // 存储所有的源音频数据
                            System.arraycopy(pcmBuffer, 0, temp, 0, pcmBufferWritePostion);

                            // 获取需要编码的音频数据
                            System.arraycopy(temp, 0, pcm2AACBuffer, 0, 2048);

                            // Cleared before the remainder is copied back, so bytes past the new
                            // write position are zero.
                            Arrays.fill(pcmBuffer, (byte) 0);
                            pcmBufferWritePostion -= 2048;
                            // 从已采集的音频源数据中剔除已经编码的音频数据，并纳入到下一次编码时的数据源中
                            if (temp != null)
                                System.arraycopy(temp, 2048, pcmBuffer, 0, pcmBufferWritePostion);

                            // 音频AAC编码
                            byte[] aacData = new byte[1024];
                            // A new output array per frame, and only positive lengths are
                            // delivered.
                            int aacLen = FdkAACCodec.encodeFrame(aacData, aacData.length, pcm2AACBuffer, 2048);

                            if (aacLen > 0)
                            {
                                audioResult.AudioRecordData(aacData, aacLen, 0x91);
                            }

                        }
                        data.data = null;

                    }
                    else
                    // g726 / amr
                    {
                        // 取不到数据时不计入帧数
                        int i = 0;
                        // Ten AMR frames per pass.
                        while (i < 10)
                        {
                            long start = System.currentTimeMillis();
                            if (0x90 == audioCodec)
                            {// AMR 需要short数组
                                CustomBufferData data = AudioBuffer.RemoveData();
                                if (data == null)
                                {
                                    Thread.sleep(5);
                                    if (!bRecordThreadRuning)
                                        break;
                                    continue;
                                }

                                nReadBytes = data.data.length;
                                for(int ii=0;ii<inG726Buf.length;ii++){
                                    // Little-endian signed samples: bytes 0x34, 0x12 give 0x1234.
                                    // The low byte is masked and the high byte keeps its sign.
                                    // Each chunk needs at least 320 bytes; a shorter one throws,
                                    // and the outer catch then ends the thread.
                                    inG726Buf[ii] = (short)(((short)data.data[2*ii]&0xff)|(((short)data.data[ii*2+1])<<8));
                                }
                                data.data = null;
                            }
                            else if (0x8F == audioCodec)
                            {
                                CustomBufferData data = AudioBuffer.RemoveData();
                                if (data == null)
                                {
                                    Thread.sleep(5);
                                    if (!bRecordThreadRuning)
                                        break;
                                    continue;
                                }

                                // Chunks longer than 1280 bytes are truncated to fit the input
                                // buffer.
                                nReadBytes = Math.min(data.data.length, inG726BufByte.length);
                                System.arraycopy(data.data, 0, inG726BufByte, 0, nReadBytes);
                                data.data = null;
                            }

                            if (audioResult != null && nReadBytes > 0)
                            {
                                // 把原始音频PCM 通过g726编码
                                if (0x8F == audioCodec)
                                {
                                    // Each G.726 chunk is delivered as soon as it is encoded,
                                    // unlike AMR, which is batched.
                                    EncG726.g726_encode(inG726BufByte, nReadBytes, outG726Buf, outG726BufLen);
                                    // 回调UI
                                    audioResult.AudioRecordData(outG726Buf, (int) outG726BufLen[0], 0x8f);
                                }
                                else if (0x90 == audioCodec)//AMR
                                {
                                    int ret = AmrEncoder.encode(AmrEncoder.Mode.MR122.ordinal(), inG726Buf, outG726Buf);
                                    LogHelper.d( "  AmrEncoder  ret:" + ret);
                                    // Copies the first 32 bytes of each frame into slot i, so ten
                                    // frames fill 320 bytes; frame 3 lands at offsets 96..127.
                                    System.arraycopy(outG726Buf, 0, sendBuf, i * 32 + 0, 32);
                                }

                            }
                            i++;
                            long end = System.currentTimeMillis();
                            long Wait = end - start;
                            // Pauses for as long as this frame's work took.
                            Thread.sleep(Wait);
                        }
                        if (0x8F == audioCodec)//g726
                        {
                        }else if(0x90 == audioCodec) //amr
                        {
                            // One delivery per pass of ten AMR frames.
                            audioResult.AudioRecordData(sendBuf, sendBuf.length, 0x90);
                        }
                        else if (0x91 == audioCodec)//aac
                        {
                        }

                        Thread.sleep(5);
                    }
                }
            }
            catch (Exception e)
            {
                // Any exception, including an interrupted sleep, ends the loop but still reaches
                // exitEncoder.
                e.printStackTrace();
            }

            // Runs whichever codec was used, after the loop ends or fails.
            FdkAACCodec.exitEncoder();
        }

    }
}
