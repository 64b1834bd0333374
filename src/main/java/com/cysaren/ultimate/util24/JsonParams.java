/*
 * Wraps one JSONObject for the bridge. putString and mergeJson add keys, and the getters return a
 * default instead of throwing, so callers never handle a JSON exception.
 */
package com.cysaren.ultimate.util24;

import java.util.Iterator;

import org.json.JSONObject;

public class JsonParams {
    private JSONObject jsonObject = new JSONObject();
    public void putString(String key, String val){
        try {
            jsonObject.put(key,val);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void mergeJson(String json){
        try{
            // The whole string is parsed before any key is copied, so invalid JSON leaves the
            // object unchanged. With valid JSON, incoming keys overwrite existing ones.
            JSONObject tempJson = new JSONObject(json);
            Iterator iter = tempJson.keys();
            while (iter.hasNext()){
                String key = (String)iter.next();
                Object val = tempJson.get(key);
                jsonObject.put(key,val);
            }
        } catch (Exception e){
            e.printStackTrace();
        }


    }
    /**
     * A missing key gives 0. org.json converts numeric strings, so {"level":"12"} reads as 12.
     */
    public int getInt(String key){
        int ret= 0;
        try {
            ret = jsonObject.getInt(key);
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }
    public double getDouble(String key){
        double ret= 0.0d;
        try {
            ret = jsonObject.getDouble(key);
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * A missing key gives "" and prints the stack trace.
     */
    public String getString(String key){
        String ret= "";
        try {
            ret = jsonObject.getString(key);
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }
    public String toJsonString(){
        return jsonObject.toString();
    }
}
