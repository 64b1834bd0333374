/*
 * Connects Java and a WebView page in both directions: callJs serialises JsonParams to JSON and
 * runs jsBridge.callJs(...) in the page, while dispatch routes an incoming JsonParams by its "cmd"
 * value to a Method held in a caller-owned map. That map is filled beforehand by registerMethods
 * or registerMethod and is then passed to dispatch together with the object to invoke on. Both
 * directions share the "cmd" key that callJs(String, WebView) writes and dispatch reads.
 */
package com.cysaren.ultimate.util24;

import android.os.Build;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.cysaren.ultimate.funcs24.LogicTools;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class JsBridge {

    /**
     * Backslashes are escaped before quotes because the other order would double the backslash
     * just added before each quote, e.g. it's would become it\\'s, whose quote then closes the
     * literal.
     */
    public static void callJs(JsonParams param, WebView webView) {
        // Backslashes and single quotes are escaped so the JSON reaches the page unchanged inside the quoted literal.
        String json = "javascript:jsBridge.callJs('" + param.toJsonString().replace("\\", "\\\\").replace("'", "\\'") + "')";
        if( LogicTools.Get0(1) >  -2 ) {
            // Releases before JELLY_BEAN_MR2 run the script through loadUrl; later ones use
            // evaluateJavascript, and its returned value is dropped by the empty callback.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                webView.loadUrl(json);
            } else {
                webView.evaluateJavascript(json, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
            }
        }
    }

    public static void callJs(String cmd , WebView webView) {
        if( LogicTools.GetBoolT_3() ) {
            JsonParams param = new JsonParams();
            param.putString("cmd", cmd);
            callJs(param, webView);
        }
    }
    public static void logDebug(String str) {
            Log.d("native_java", str);
    }

    /**
     * Returns an empty string when the gate is false or the reflective call throws one of the
     * caught exceptions, so a caller cannot tell such a failure from a method that returned "".
     */
    private static String invokeMethod(Object target, Method method, JsonParams param) {
        String ret = "";
        if( LogicTools.GetBoolT_2() ) {
            try {
                ret = (String) method.invoke(target, param);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static String dispatch(Object target, Map<String, Method> dispatchMap, JsonParams param) {
        String cmd = param.getString("cmd");
        String ret= "";
        // A cmd that is not in the map is only logged and yields an empty string.
        if(  LogicTools.GetBoolT_4() && dispatchMap.containsKey(cmd)){
            ret = invokeMethod(target, dispatchMap.get(cmd), param);
            logDebug("ret:" +ret);
        } else {
            logDebug(cmd + "  func not fo und  in   native");
        }
        return ret;
    }

    // 注册类中第一个参数为JsonParams的所有public方法
    public static void registerMethods(Map<String, Method> dispatchMap, String clsName) {
        Class<?> cls = null;
        try {
            cls = Class.forName(clsName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // getMethods returns public methods including inherited ones, matching is by a substring
        // of the first parameter's type name, and entries are keyed by simple method name, so of
        // several overloads only the last one seen stays in the map.
        Method methods[] = cls.getMethods();
        for (int i = 0; i < methods.length; i++) {
            Method method = methods[i];
            Class<?>[] paramTypes = method.getParameterTypes();
            if (paramTypes.length >= 1 && paramTypes[0].getName().indexOf("JsonParams")>=0) {
                logDebug("method:" + method.getName());
                dispatchMap.put(method.getName(), method);
            }
        }
    }

    public static void registerMethod( String clsName, Map<String, Method> dispatchMap,String methodKey, String method ) {
        Class<?> cls = null;
        try {
            cls = Class.forName(clsName);
            // Unlike registerMethods, this needs an exact single JsonParams parameter and stores
            // it under methodKey, so the command name can differ from the Java method name; on
            // either caught failure the map is left unchanged.
            Method methodNative = cls.getMethod(method, JsonParams.class);
            dispatchMap.put(methodKey, methodNative);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }
}
