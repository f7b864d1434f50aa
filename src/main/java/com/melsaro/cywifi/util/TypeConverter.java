/*
 * Turns a string map into JSON text with Gson, or into a URL query string.
 */
package com.melsaro.cywifi.util;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;

public class TypeConverter {

    public static String convertMapToJson(HashMap<String, String> readableMap) throws JSONException {
        Gson gson=new Gson();
        return gson.toJson(readableMap);
    }
    /**
     * Walks the map's key set in HashMap iteration order, not insertion order. The first pair gets
     * "?" and later pairs get "&"; for example {a=1, b=2} can yield "?a=1&b=2" or "?b=2&a=1". A
     * null map returns null, an empty map returns "", a null value appears as "null", and a
     * non-String key throws ClassCastException.
     */
    public static String convertMapToUrl(HashMap readableMap){
        String url=null;
        if(readableMap!=null){
            Set keys=readableMap.keySet();
            StringBuilder stringBuilder = new StringBuilder();
            int i=0;
            for (Iterator it = keys.iterator(); it.hasNext();) {
                String key = (String) it.next();
                if(i==0){
                    stringBuilder.append("?"+key + "=" + readableMap.get(key));
                }else {
                    stringBuilder.append("&"+key + "=" + readableMap.get(key));
                }
                i++;

            }
            url = stringBuilder.toString();
        }
        return url;
    }
}
