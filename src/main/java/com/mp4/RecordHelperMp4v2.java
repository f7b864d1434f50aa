package com.mp4;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.VideoInfo;
import com.sylato.IOTC.FdkAACCodec;
import com.sylato.util.LogHelper;
import com.sylato.vr.SurfaceDecoder;

import java.io.File;
import java.util.LinkedList;

public class RecordHelperMp4v2 {

    RecordHelper recodeHelper = new RecordHelper();
    private final int DELAYTIME = 200;
    private int mStreamWidth = 0;
    private int mStreamHeight = 0;
    private int mStreamFrameRate = 15;

    private SurfaceDecoder SDecoder;

    private long lastVideoTimestamp = 0;
    public RecordAudioQueue audioFrameQueue;
    public RecordAudioQueue videoFrameQueue;
    private long writeFirstAudioTime = 0;
    private long writeFirstVideoTime = 0;
    private long writeVideoTime = 0;
    private long writeAudioLocalTimeMs = 0;
    private long writeVideoLocalTimeMs = 0;

    private WriteAudioThread mWriteAudioThread;

    private String recordfilePath;
    private boolean recording = false;
    private Context mContext;
    private boolean startIsIframe = false;


    /**
     * Timestamps use 1000 units per second, so videoDuration is one frame's length in those units:
     * at 15 fps it is 1000 / 15 = 66.
     */
    private int m_vTimeScale = 1000;
    private int audioDuration = 64;
    private int videoDuration = (m_vTimeScale / 15);
    private int isH265 = 0;

    public String getRecordfilePath() {
        return recordfilePath;
    }

    public void setRecordfilePath(String recordfilePath) {
        this.recordfilePath = recordfilePath;
    }

    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isSavingVideo() {
        return recording;
    }

    /**
     * The queues are created once, reused across recordings and emptied here, so frames left from
     * an earlier session are not written into the new file.
     */
    public void startRecord(String filePath, VideoInfo videoInfo, SurfaceDecoder mSDecoder) {
        SDecoder = mSDecoder;
        recording = true;
        this.filePath = filePath;

        if (audioFrameQueue == null) {
            audioFrameQueue = new RecordAudioQueue();
        }
        audioFrameQueue.removeAll();

        if (videoFrameQueue == null) {
            videoFrameQueue = new RecordAudioQueue();
        }
        videoFrameQueue.removeAll();

        recordfilePath = filePath;
        mStreamFrameRate = videoInfo.fps;
        mStreamWidth = videoInfo.videoWidth;
        mStreamHeight = videoInfo.videoHeight;
        lastVideoTimestamp = 0;
        writeFirstVideoTime = 0;
        writeVideoTime = 0;
        writeAudioLocalTimeMs = 0;
        writeVideoLocalTimeMs = 0;
        writeFirstAudioTime = 0;
        // A reported rate of 0 is replaced by a default based on width: width 1280 gives 12 and
        // width 640 gives 15. This keeps the division below from dividing by zero.
        if (mStreamWidth >= 1000 && mStreamFrameRate == 0)
            mStreamFrameRate = 12;
        else if (mStreamWidth < 1000 && mStreamFrameRate == 0)
            mStreamFrameRate = 15;
        // If either dimension is missing, both fall back to 640x360.
        if (mStreamWidth == 0 || mStreamHeight == 0) {
            mStreamWidth = 640;
            mStreamHeight = 360;
        }
        videoDuration = (int) (m_vTimeScale / mStreamFrameRate);

        isH265 = videoInfo.isH265;
        // The threads start after recording is set to true, because each loop runs only while
        // isSavingVideo returns true.
        mWriteAudioThread = new WriteAudioThread();
        mWriteAudioThread.start();
        new WriteVideoThread().start();

        if (SDecoder != null) {

            SDecoder.onStartRecord(recordfilePath, videoInfo);
        }

    }


    public void saveAvFrame(AVFrame avFrame) {
        if (videoFrameQueue != null) {
            videoFrameQueue.addLast(avFrame);
        }
    }

    public void saveAudioFrame(AVFrame avFrame) {
        if ((audioFrameQueue != null) && (startIsIframe == true)) {
            audioFrameQueue.addLast(avFrame);
        }
    }

    public void stopRecord() {
        recording = false;
        startIsIframe = false;
        writeVideoTime = 0;
        writeAudioLocalTimeMs = 0;
        writeVideoLocalTimeMs = 0;

        if (SDecoder != null) {
            SDecoder.onStopRecord();
        }
        lastVideoTimestamp = 0;
        writeFirstAudioTime = 0;
        writeFirstVideoTime = 0;
        writeVideoTime = 0;
        writeAudioLocalTimeMs = 0;
        writeVideoLocalTimeMs = 0;

        // The broadcast makes the finished file visible to the media scanner. Without a context
        // set through setContext, this step is skipped.
        if ((filePath != null) && mContext != null) {
            Log.i("video", "Scan video = " + filePath);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(filePath)));
            mContext.sendBroadcast(intent);
        }

        isH265 = 0;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    private void saveVideoData(AVFrame avFrame) {
        int size;
        byte[] data;
        boolean telinfile;
        if(avFrame.frmData == null){
            startIsIframe = false;
            avFrame.frmData = null;
            return;
        }

        data = (byte[]) avFrame.frmData;
        size = data.length;

        telinfile = avFrame.isIFrame();
        if (telinfile == true) {
            startIsIframe = telinfile;
        }

        // The frame rate is read again from every frame with the same width-based defaults, so
        // videoDuration follows rate changes during a recording.
        mStreamFrameRate = avFrame.getbFramesradio();
        if (mStreamWidth > 1000 && mStreamFrameRate == 0)
            mStreamFrameRate = 12;
        else if (mStreamWidth < 1000 && mStreamFrameRate == 0)
            mStreamFrameRate = 15;

        videoDuration = (int) (m_vTimeScale / mStreamFrameRate);

        if (startIsIframe == false) {
            avFrame.frmData = null;
            return;
        }
        // Timestamps are multiplied by 1000, and the writer receives the time relative to the
        // first written frame. For example, a first timestamp of 100 and a current one of 102 give
        // 2000.
        writeVideoTime = avFrame.getTimeStamp() * 1000;
        if (writeFirstVideoTime == 0)
            writeFirstVideoTime = avFrame.getTimeStamp() * 1000;

        //判断时间戳间隔
        long gap = writeVideoTime - lastVideoTimestamp;

        LogHelper.e("", "beginPosition gap:" + gap + "   mStreamFrameRate：" + mStreamFrameRate + "    writeVideoLocalTimeMs:" + writeVideoLocalTimeMs + "   writeAudioLocalTimeMs：" + writeAudioLocalTimeMs + "   lastVideoTimestamp:" + lastVideoTimestamp + "   mStreamFrameRate:" + mStreamFrameRate + "  timeStamp:" + avFrame.getTimeStamp());

        if (SDecoder != null) {
            SDecoder.getDecoder().writeVideoData(data, telinfile, writeVideoTime - writeFirstVideoTime);
        }
        lastVideoTimestamp = avFrame.getTimeStamp() * 1000;
        // Clearing frmData drops the frame's reference to its payload once it has been written.
        if (avFrame != null) {
            avFrame.frmData = null;
        }
    }

    /**
     * Both the audio and the video queues use this class. The adds and removeHead are
     * synchronized, and mSize keeps a count separate from the list.
     */
    class RecordAudioQueue {
        public volatile LinkedList<AVFrame> listData = new LinkedList<AVFrame>();
        private volatile int mSize = 0;

        public synchronized void addLast(final AVFrame avFrame) {
            boolean flag = mSize > 1500;
            // when full, drop leading I frames up to and including the first P frame
            while (flag) {
                AVFrame avFramehead = listData.get(0);
                boolean isIFrame = avFramehead.isIFrame();
                if (isIFrame) {
                    System.out.println("drop I frame");
                    listData.removeFirst();
                    mSize--;
                } else {
                    System.out.println("drop p frame");
                    listData.removeFirst();
                    mSize--;
                    flag = false;
                }
                if (mSize == 0)
                    break;
            }
            listData.addLast(avFrame);
            mSize++;
        }

        public synchronized void addFirst(final AVFrame avFrame) {
            listData.addFirst(avFrame);
            mSize++;
        }


        public int getCount() {
            return mSize;
        }

        /**
         * Returns false when the queue is empty.
         */
        public boolean isFirstIFrame() {
            if (listData != null && !listData.isEmpty()) {
                AVFrame avFrame = listData.get(0);
                boolean isIFrame = avFrame.isIFrame();
                if (isIFrame) return true;
            }

            return false;
        }

        /**
         * This method is not synchronized. startRecord calls it before it starts the writer
         * threads.
         */
        public void removeAll() {
            if (!listData.isEmpty()) {
                listData.clear();
            }
            mSize = 0;
        }

        /**
         * Returns null on an empty queue, so the writer threads poll and sleep instead of
         * blocking.
         */
        public synchronized AVFrame removeHead() {
            try {
                if (mSize == 0)
                    return null;
                AVFrame avFrame = listData.removeFirst();
                mSize--;
                return avFrame;
            } catch (Exception e) {
                return null;
            }
        }
    }

    private Object mObject = new Object();

    private class WriteAudioThread extends Thread {
        @Override
        public void run() {
            // The AAC encoder is set up when the thread starts and released after the loop ends.
            FdkAACCodec.initEncoder();
            while (isSavingVideo()) {
                if (startIsIframe) {
                    AVFrame audioFrame = audioFrameQueue
                            .removeHead();
                    if (audioFrame == null) {
                        SystemClock.sleep(5);
                        continue;
                    }
                    // The first audio timestamp is recorded once, and only when timestamps pass a
                    // fixed threshold. Here it is used only in the log line.
                    if (audioFrame.getTimeStamp() > 1555612822 && writeFirstAudioTime == 0) {
                        writeFirstAudioTime = audioFrame.getTimeStamp();
                        LogHelper.d("writeFirstAudioTime:" + writeFirstAudioTime + "  writeFirstVideoTime:" + writeFirstVideoTime);
                    }
                    int outputSize = 0;
                    if (SDecoder != null) {
                        outputSize = SDecoder.getDecoder().writeAudioDatav(audioFrame.frmData);
                        LogHelper.e("", " writeAudioDatav:" + outputSize + "  outputSize:" + audioFrame.frmData.length);
                    }
                    audioFrame.frmData = null;
                    // A short sleep after each frame paces the audio writes.
                    SystemClock.sleep(5);

                }
            }
            FdkAACCodec.exitEncoder();
            LogHelper.e("", "   WriteAudioThread   Out:");
        }
    }

    private class WriteVideoThread extends Thread {

        @Override
        public void run() {
            // The loop drains the queue and sleeps 5 ms when it is empty. It ends when stopRecord
            // clears recording, and any frames still queued at that point are not written.
            while (isSavingVideo()) {
                AVFrame videoFrame = videoFrameQueue.removeHead();
                if (videoFrame != null) {
                    saveVideoData(videoFrame);
                } else {
                    SystemClock.sleep(5);
                }
            }
            LogHelper.d("", "   WriteVideoThread   Out:");
        }
    }
}
