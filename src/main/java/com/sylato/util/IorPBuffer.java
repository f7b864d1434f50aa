/*
 * Holds integer frame markers in insertion order. addData appends and RemoveData takes from the
 * head, both under the instance lock, so producer and consumer threads can share one buffer.
 */
package com.sylato.util;

import java.util.LinkedList;
import java.util.List;

/**
 * Thread-safe FIFO queue of I/P frame markers.
 */

public class IorPBuffer {
	private List<Integer> DataBuffer = null;

	public IorPBuffer() {
		DataBuffer = new LinkedList<Integer>();
	}
	
    public boolean addData(int IorP) {       	
            synchronized (this) {

            	DataBuffer.add(IorP);
                return true;
            }
    }

    public int RemoveData() {      
            synchronized (this) {
            	int IorP=-1;
        		if (DataBuffer.isEmpty()) {
        			// -1 signals an empty buffer, so a stored -1 cannot be told apart from an
        			// empty one.
        			return -1;
        		} else {
        			IorP=(int) DataBuffer.remove(0).intValue();
        			return IorP;
        		}
            }
    }
    
	public int  size() {
		return DataBuffer.size();
	}

    public void ClearAll() {
        synchronized (this) {
            DataBuffer.clear();
        }
    }
    
	 
}
