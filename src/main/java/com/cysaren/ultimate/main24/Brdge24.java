/*
 * Exposes native game-shell functions to JavaScript in the WebView through one entry point,
 * Brdge24Main, which parses a JSON request, looks up its "cmd" in the table built by
 * registerMethods and runs the matching method here, or forwards unknown commands to
 * UltimateJsBridge. Every handler takes the parsed JsonParams and returns a String to JavaScript.
 * Handlers that touch the activity post their work to the UI thread and return "" at once. The
 * shenhe, maintain and maintainStr fields hold config values only after loadConfig has run.
 */
package com.cysaren.ultimate.main24;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;

import com.cysaren.ultimate.GameActivity;
import com.cysaren.ultimate.funcs24.LogicTools;
import com.cysaren.ultimate.util24.DesCipher;
import com.cysaren.ultimate.util24.JsBridge;
import com.cysaren.ultimate.util24.JsonParams;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class Brdge24 {
	private Map<String, Method> methodMap;
	private GameActivity gameActivity;
	/**
	 * Stored encrypted and decrypted with DesCipher each time getRootUrl or getAccountUrl needs
	 * it.
	 */
	public static final String ENCRYPTED_ROOT_URL = "lXi69VUnDwca+sQvfgqrop9MvmJ+6fqD7pODsClnZIg=";

	private static final String CLIENT_TYPE = "100";
	private static final String DEFAULT_CHANNEL_ID = "0";
	private static final String PACK_ID = "1024";
	private static final String DEFAULT_ZERO = "0";
	private static final String TEST_IDX_KEY = "test_idx";
	private static final String PRELOAD_VIDEO_NAME = "preloadVedio";

	private String shenhe;
	private String maintain;
	private String maintainStr;
	
	/**
	 * Concatenating with "" makes each field the text "null" if getString yields null, so
	 * getShenhe and getMaintainStr then return "null" rather than null.
	 */
	public void loadConfig(JsonParams js, String key) {
		shenhe = "" +js.getString("shenhe");
		maintain = ""+js.getString("maintain"); 
		maintainStr = ""+js.getString("maintainstr");
	}
	
	/**
	 * Only when GetBoolT_2 is true are methodMap and gameActivity set and the commands registered;
	 * otherwise both stay null and Func_4 is called instead.
	 */
	public Brdge24(GameActivity activity, int src) {
		if(LogicTools.GetBoolT_2()){
		methodMap = new HashMap<String, Method>();
		gameActivity = activity;
		
		registerMethods();
		}else{
			LogicTools.Func_4(343);
		}
	}

	// maps each JS command name to the method of this class invoked by reflection
	private void registerMethods() {

		// Each call maps a JS command name (third argument) to a method name of this class (fourth
		// argument); every method named here takes one JsonParams and returns a String.
		JsBridge.registerMethod(this.getClass().getName(), methodMap, "getVersionName", "getVersionName");//app版本名
		JsBridge.registerMethod(this.getClass().getName(), methodMap, "exitGame", "exitGame");
		JsBridge.registerMethod(this.getClass().getName(), methodMap, "getMaintain", "getMaintain");//维护状态
		JsBridge.registerMethod(this.getClass().getName(), methodMap, "playVideo", "playVideo");
		JsBridge.registerMethod(this.getClass().getName(), methodMap, "getVersionCode", "getVersionCode");//app版本号
		JsBridge.registerMethod(this.getClass().getName(), methodMap, "getRootUrl", "getRootUrl");//资源路径
		JsBridge.registerMethod(this.getClass().getName(), methodMap, "getShenhe", "getShenhe");//审核状态
		JsBridge.registerMethod(this.getClass().getName(), methodMap, "getPackId", "getPackId");//包标识
		JsBridge.registerMethod(this.getClass().getName(), methodMap, "getChannelId", "getChannelId");//平台标识
		JsBridge.registerMethod(this.getClass().getName(), methodMap, "reload", "reload");
		JsBridge.registerMethod(this.getClass().getName(), methodMap, "restart", "restart");//重启游戏
		// The command name "preloadVedio" is spelled differently from the method preloadVideo it
		// maps to, and getVersionCmds reports this same constant.
		JsBridge.registerMethod(this.getClass().getName(), methodMap, PRELOAD_VIDEO_NAME, "preloadVideo");
		JsBridge.registerMethod(this.getClass().getName(), methodMap, "getVersionCmds", "getVersionCmds");
		JsBridge.registerMethod(this.getClass().getName(), methodMap, "getTestIdx", "getTestIdx");
		JsBridge.registerMethod(this.getClass().getName(), methodMap, "getClientType", "getClientType");
		JsBridge.registerMethod(this.getClass().getName(), methodMap, "setTestIdx", "setTestIdx");
		JsBridge.registerMethod(this.getClass().getName(), methodMap, "getMaintainStr", "getMaintainStr");
        

	}
	
	/**
	 * Yields "" when decryption throws or when LogicTools.Get1(2) is 3 or more; otherwise a
	 * decrypted root "R" gives "R/account/resurl?clienttype=100&channelid=0&packid=1024&test=0",
	 * and the finally block returns accountStr in every case.
	 */
	public String getAccountUrl() {
		String accountStr = "";
		try {
			String resUrl = DesCipher.decryptAndroidBase64(ENCRYPTED_ROOT_URL);
			if(LogicTools.Get1(2) >= 3) return accountStr;
		    String  fmt = "%s?clienttype=%s&channelid=%s&packid=%s&test=0";
		    accountStr = resUrl + "/account/resurl";
		    accountStr = String.format(fmt, accountStr, CLIENT_TYPE, DEFAULT_CHANNEL_ID, PACK_ID);
		    
		} catch (Exception e) {
		    e.printStackTrace();
		} finally{
			return accountStr;
		}
	}
	
	public String getChannelId(JsonParams js) {
		return LogicTools.GetBlank() + DEFAULT_CHANNEL_ID;
	}

	public String getPackId(JsonParams js) {
		return LogicTools.GetBlank() + PACK_ID;
	}
	
    public String getShenhe(JsonParams js) {
    	return shenhe;
    }
    
    public String getMaintain(JsonParams js) {
    	return LogicTools.GetBlank() + maintain;
    }
    
    public String getMaintainStr(JsonParams js) {
    	return maintainStr;
    }
    
    /**
     * Returns "" when decryption throws, so JavaScript never receives an exception.
     */
    public String getRootUrl(JsonParams js) {
        String rootUrl = "";
        try {
			rootUrl = DesCipher.decryptAndroidBase64(ENCRYPTED_ROOT_URL);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return rootUrl;
    }
    
    public String reload(final JsonParams js) {
		gameActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				gameActivity.hideTipView();
			}
		});
		return "";
	}

    /**
     * The "testIdx" value is read inside the Runnable on the UI thread, so the save has only been
     * queued, not done, when "" is returned.
     */
    public String setTestIdx(final JsonParams js) {
 		gameActivity.runOnUiThread(new Runnable() {
 			@Override
 			public void run() {
 				gameActivity.saveString(TEST_IDX_KEY, js.getString("testIdx"));
 			}
 		});
 		return "";
	}

    /**
     * Falls back to "0" when no value is stored under "test_idx"; getTestIndex below reads the
     * same key for native callers without JsonParams.
     */
    public String getTestIdx(JsonParams js) {

        return gameActivity.loadString(TEST_IDX_KEY, DEFAULT_ZERO);

    }

    public String getTestIndex() {

        return gameActivity.loadString(TEST_IDX_KEY, DEFAULT_ZERO);

    }
    
    public String exitGame(JsonParams js) {

    	gameActivity.runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    			gameActivity.exit();
    		}
    	});
    	return "";
    }

    /**
     * The video URL comes from the request's "url" field and is read only when the posted Runnable
     * runs.
     */
    public String playVideo(final JsonParams js) {

    	gameActivity.runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    			String url = js.getString("url");
    			gameActivity.playVideo(url);
    		}
    	});
    	return "";
    }
    
    public String preloadVideo(final JsonParams js) {

    	gameActivity.runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    			String url = js.getString("url");
    			gameActivity.downloadVideo(url);
    		}
    	});
    	return "";
    }
    
	/**
	 * Returns "" when the package lookup fails; String.valueOf turns a null versionName into
	 * "null".
	 */
	public String getVersionName(JsonParams js) {

		PackageManager pm = gameActivity.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(gameActivity.getPackageName(), 0);
			return String.valueOf(pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";

	}

    public String getVersionCode(JsonParams js) {

        PackageManager pm = gameActivity.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(gameActivity.getPackageName(), 0);
            return String.valueOf(pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";

    }

    public String restart(final JsonParams js) {

        gameActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                gameActivity.restartApp();
            }
        });
        return "";
    }

    @JavascriptInterface
    public String Brdge24Main(String bridge) {

        JsonParams js = new JsonParams();
        js.mergeJson(bridge);
        JsBridge.logDebug("call to  Android  Native   Func  parms:" + bridge);
        if (methodMap.containsKey(js.getString("cmd"))) {
            return JsBridge.dispatch(this, methodMap, js);
        } else {
            return UltimateJsBridge.instance.callFunc(js);
        }
    }
    
    /**
     * Lists the single extra command name, "preloadVedio", that JavaScript can call.
     */
    public String getVersionCmds(JsonParams js) {

        return PRELOAD_VIDEO_NAME;
    }
    
    /**
     * Same "100" that getAccountUrl sends as the clienttype parameter.
     */
    public String getClientType(JsonParams js) {

        return CLIENT_TYPE;
    } 
}
