/*
 * Static logging front end over android.util.Log. The d, i, e and v overloads prefix tags with
 * ROOT_TAG, optionally add the caller's location through getLogInfo, and append the current
 * thread. The global isLog switch silences everything, and for the d overloads isLogWriteToFile
 * diverts output to a text file on external storage instead of logcat. The tipOutPut methods skip
 * this formatting and log straight to fixed category tags. The int-returning methods return -1
 * when nothing reached logcat.
 */
package com.sylato.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogHelper {
    public static boolean isLog = true;

    private final static String ROOT_TAG = "LogHelper" ;
    public static boolean isLogWriteToFile=false;
    private static DateFormat formatter =new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss  "); 
    
    /**
     * Appends a timestamped entry to logcat/myLog.txt under external storage, creating the
     * directory first. The content already ends in CRLF and another is added, so entries are
     * separated by a blank line. Any failure, such as a missing storage permission, is swallowed.
     */
    private static void writeTofile(String str){
    	String content =  str+"\r\n";
		String fileName = "myLog.txt";
		String time = formatter.format(new Date());
		try {
			String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/logcat/";
			File pathFile = new File(path);
			if(!pathFile.exists()){
				pathFile.mkdirs();
			}
			FileOutputStream fout = new FileOutputStream(path+fileName,true);
			byte[] bytes =(time+" --- "+content.toString()+"\r\n").getBytes();
			fout.write(bytes);  
			fout.flush();
			fout.close();
		} catch (Exception e) {

		}
		
    }

    /**
     * Returns 0 only after Log.d runs, and both file mode and a disabled log return -1. The logcat
     * tag is "LogHelper tag subTag", so tag "Net" with an empty subTag gives "LogHelper Net " with
     * a trailing space.
     */
    public static final int d(String tag, String subTag, String msg) {
        int number = -1 ;
        if (isLog) {
        	
        	if (isLogWriteToFile)
        	{
        		
                writeTofile(String.format("%s %s %s", ROOT_TAG, tag, subTag) + msg + "     " + Thread.currentThread());
        	}
        	else
        	{
	        	String stringFinal = String.format("%s %s %s", ROOT_TAG, tag, subTag);
	        	String stringFinal2 = msg + "     " + Thread.currentThread() ;
	            Log.d( stringFinal, stringFinal2 );
	            number = 0 ;
        	}
        }
        return number ;
    }

    public static final int d(String tag, String msg) {
        int number = -1 ;
        if (isLog) {
        	if (isLogWriteToFile)
        	{
        		writeTofile( tag + LogHelper.getLogInfo(msg) + "      " + Thread.currentThread());
        	}
        	else
        	{
        		// The thread appears twice in the logcat message, once appended here and once
        		// inside the three-argument overload.
        		number = d(tag, "", LogHelper.getLogInfo(msg) + "      " + Thread.currentThread()) ;
        	}
        }
        return number ;
    }

    public static final int d(String msg) {
        int number = -1 ;
        if (isLog) {
        	if (isLogWriteToFile)
        	{
				writeTofile(getLogInfo(msg) + "      " + Thread.currentThread());
        	}
        	else
        	{
        		// Calling getLogInfo directly here, not through the two-argument d, keeps the
        		// application's caller at stack depth 2.
        		number = d("", "", LogHelper.getLogInfo(msg)  + "      " + Thread.currentThread()) ;
        	}
        }
        return number ;
    }

    /**
     * Unlike d, the i and e methods always write to logcat when isLog is true, returning 0, and
     * never divert to the file.
     */
    public static final int i(String tag, String subTag, String msg) {
        int number = 0 ;
        if (isLog) {
        	String stringFinal = String.format("%s %s %s", ROOT_TAG, tag, subTag);
        	String stringFinal2 = msg + "     " + Thread.currentThread(); 
            Log.i( stringFinal, stringFinal2 );
        }
        else
        {
        	number = -1;
        }
        return number ;
    }

    public static final int i(String tag, String msg) {
        int number = -1 ;
        if (isLog) {
            
        	number = i(tag, "", LogHelper.getLogInfo(msg)) ;
        }
        return number ;
    }

    public static final int e(String tag, String subTag, String msg) {
        int number = 0 ;
        if (isLog) {
        	String stringFinal = String.format("%s %s %s", ROOT_TAG, tag, subTag);
        	String stringFinal2 = msg + "     " + Thread.currentThread(); 
            Log.e( stringFinal, stringFinal2 );
        }
        else
        {
        	 number = -1 ;
        }
        return number ;
    }
    
    public static final int e(String tag, String msg) {
        return e(tag, "", LogHelper.getLogInfo(msg) + "     " + Thread.currentThread()) ;
    }

    public static final int v(String tag, String subTag, String msg) {
        int number = -1 ;
        if (isLog) {
            String stringFinal = String.format("%s %s %s", ROOT_TAG, tag, subTag);
            // Returns whatever Log.v reports, or -1 when logging is off.
            number = Log.v(stringFinal, msg);
        }
        return number ;
    }

    public static final int v(String tag, String msg) {
        int number = -1 ;
        if (isLog) {
            number = v(tag, "", LogHelper.getLogInfo(msg)) ;
        }
        return number ;
    }

    // Element 2 of the stack trace is the caller of the public logging method
    public static final String getLogInfo(String putout) {
        // Index 0 is getLogInfo itself and index 1 the overload that called it, so index 2 is that
        // overload's caller. Calling getLogInfo from a deeper helper reports the wrong site, and
        // calling it directly from application code reports one frame too high.
        StackTraceElement stackTraceElement = new Exception().getStackTrace()[2];
        return  String.format("com.melsaro.cywifi  File:%s, Function:%s, Line:%d, ThreadId:%d, %s", 
                stackTraceElement.getFileName(),
                stackTraceElement.getMethodName(),
                stackTraceElement.getLineNumber(),
                Thread.currentThread().getId(),
                putout);
    }
    public static final void   tipOutPut(String Tag, String content)
    {
    	 if (isLog) {
    		 Log.i("Tip",Tag+" ------ "+content);
    	 }    	
    }
    
    public static final void   tipOutPut_w(String Tag, String content)
    {
    	 if (isLog) {
    		 Log.w("Tip",Tag+" ------ "+content);
    	 }    	
    }
    
    public static final void   tipOutPut_frame(String Tag, String content)
    {
    	 if (isLog) {
    		 // Uses the caller's Tag as the logcat tag, unlike the other tipOutPut methods, which
    		 // fix the tag and move Tag into the message.
    		 Log.i(Tag," ------ "+content);
    	 }    	
    }
    
    public static final void   tipOutPut_Audio(String Tag, String content)
    {
    	 if (isLog) {
    		 Log.i("Audio",Tag+" ------ "+content);
    	 }    	
    }


    public static final void   tipOutPut_Talk(String Tag, String content)
    {
    	 if (isLog) {
    		 Log.i("Talk",Tag+" ------ "+content);
    	 }    	
    }	

    public static final void   tipOutPut_FrameChange(String Tag, String content)
    {
    	 if (isLog) {
    		 Log.i("FrameChange",Tag+" ------ "+content);
    	 }    	
    }	
    
    public static final void   tipOutPut_FrameSuccess(String Tag, String content)
    {
    	 if (isLog) {
    		 Log.i("FrameSuccess",Tag+" ------ "+content);
    	 }    	
    }	
    
    public static final void   tipOutPut_ReviceVideo(String Tag, String content)
    {
    	 if (isLog) {
    		 Log.i("FrameRevice",Tag+" ------ "+content);
    	 }    	
    }	
    
    public static final void   tipOutPut_NWTraffic(String Tag, String content)
    {
    	 if (isLog) {
    		 Log.i("NWTraffic",Tag+" ------ "+content);
    	 }    	
    }	    
}
