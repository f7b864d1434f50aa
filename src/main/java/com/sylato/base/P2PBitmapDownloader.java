/*
 * Shows images on a queue of ImageViews one at a time, each waiting until it is filled or times
 * out. The handler and a background DisplayThread hand off through the static FINISHED lock. The
 * thread peeks the head view, starts a 30-second timeout and waits on FINISHED. The handler, or
 * the timeout runnable, removes the head where needed and notifies FINISHED so the thread moves
 * on. Message 797 carries a tag and a channel. Message RECEVIER_BITMAP_MESSAGE carries the bitmap
 * for the head view.
 */
package com.sylato.base;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.sylato.MyCamera;
import com.sylato.util.DateUtil;
import com.sylato.util.LogHelper;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class P2PBitmapDownloader implements IRegisterIOTCListener {
    private static final String TAG = "P2PBitmapDownloader";
    private MyCamera camera;
    /**
     * what code for a decoded image; the handler expects the Bitmap in msg.obj.
     */
    protected static final int RECEVIER_BITMAP_MESSAGE = 9999;
    private int mPlaybackChannel;
    /**
     * The head is the view being served; it leaves the queue only on a shown bitmap or a timeout.
     * Every queued view's tag must be an AVIOCTRLDEFs.STimeDay, since both the thread and the
     * handler cast it.
     */
    private Queue<ImageView> imageViews = new LinkedBlockingQueue<ImageView>();
    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
     * the downloader.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==797){
                byte[] data = msg.getData().getByteArray("data");
                // Bytes 0–3 hold the tag and bytes 4–7 the channel, both little-endian ints.
                int tag = Packet.byteArrayToInt_Little(data, 0);
                int channel = Packet.byteArrayToInt_Little(data, 4);
                switch (tag) {
                    case 1:
                        break;
                    case 16:
                        // Tag 16 with a channel from 0 to 31 only records the channel and keeps
                        // the thread waiting. Tag 16 with any other channel, or tag 1, falls
                        // through and releases it; every other tag is ignored.
                        if(channel >= 0 && channel <= 31) {
                            mPlaybackChannel = channel;
                            return;
                        }
                        break;
                    default:
                        return;
                }
                // wake the display thread so it moves on to the next view
                handler.removeCallbacks(mStopRunnable);
                synchronized (FINISHED) {
                    FINISHED.notify();
                }
            }else if(msg.what==RECEVIER_BITMAP_MESSAGE){
                Bitmap bitmap = (Bitmap) msg.obj;
                ImageView imageView = imageViews.peek();
                if( imageView != null ){
                    AVIOCTRLDEFs.STimeDay evtTime = (AVIOCTRLDEFs.STimeDay)imageView.getTag();
                    String key = camera == null ? null : camera.getUID() + evtTime.getTimeInMillis();
                    // A null or recycled bitmap leaves the head queued, so only the 30-second
                    // timeout will drop it.
                    if(bitmap!=null&&!bitmap.isRecycled()){
                        handler.removeCallbacks(mStopRunnable);
                        imageView.setImageBitmap(bitmap);
                        // Removed only after the image is set, so the thread's next peek sees the
                        // following view.
                        imageViews.poll();
                        synchronized (FINISHED) {
                            FINISHED.notify();
                        }
                    }
                }
            }
        }
    };
    private DisplayThread mDisplayThread;

    private P2PBitmapDownloader(){
        
    }
    
    /**
     * Builds a new instance on every call; instances share nothing but the static FINISHED lock.
     */
    public static P2PBitmapDownloader getInstance(){
        return new P2PBitmapDownloader();
    }
    class DisplayThread extends Thread{
        @Override
        public void run() {
            while(true){
                if(!imageViews.isEmpty()){
                    ImageView vImageView = imageViews.peek();
                    AVIOCTRLDEFs.STimeDay evtTime = (AVIOCTRLDEFs.STimeDay)vImageView.getTag();
                    LogHelper.d("evtTime", DateUtil.formatToNormalStyle(evtTime.getTimeInMillis()));
                    // The timeout is cancelled by whichever handler path releases the thread
                    // first.
                    handler.postDelayed(mStopRunnable, 30000);
                    synchronized (FINISHED) {
                        try {
                            // Returns on a notify from the handler or from mStopRunnable; an
                            // interrupt ends the thread instead.
                            FINISHED.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                }else {
                    try {
                        // With an empty queue it checks again once per second.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        }
    }
    
    /**
     * Timeout path: drops the head view without an image and releases the waiting thread.
     */
    Runnable mStopRunnable = new Runnable() {
        
        @Override
        public void run() {
            imageViews.poll();
            synchronized (FINISHED) {
                FINISHED.notify();
            }
        }
    };
    /**
     * Static, so a notify from any instance can wake whichever thread is waiting on it.
     */
    private static Object FINISHED = new Object();
    
    public void startBitmapDisplayThread(){
        // Starts a thread only when none is held, so repeated calls don't start a second loop.
        if(mDisplayThread == null){
            mDisplayThread = new DisplayThread();
            mDisplayThread.start();
        }
    }
    public void stopBitmapDisplayThread(){
        if(mDisplayThread != null){
            // The interrupt makes wait or sleep throw, which ends run(); clearing the field lets a
            // later start create a fresh thread.
            mDisplayThread.interrupt();
            mDisplayThread = null;
        }
    }
}
