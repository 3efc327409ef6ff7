/*
 * Reads and writes app settings in one private SharedPreferences file that every method here uses:
 * arbitrary strings, a login flag, a demo flag, and a cached login record stored as JSON. Writes
 * use commit, which saves to disk before returning, and the commit result is ignored.
 */
package com.ixsalia.cc_drawproject.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixsalia.cc_drawproject.login.bean.LoginBean;
import com.google.gson.Gson;

/**
 * SharePreference助手工具类
 */
public class PreferenceHelper {

    /**
     * 保存String
     *
     * @param context       context
     * @param preferenceKey 需要设置的key
     */
    public static void putString(Context context, String value, String preferenceKey) {
        // The value comes before the key in this method's parameters, so callers that swap them
        // store under the wrong key.
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.cc.cc.cc.cc.cc", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(preferenceKey, value);
        editor.commit();
    }

    /**
     * 取出String
     *
     * @param context       context
     * @param preferenceKey 需要获取的key
     * @return 结果
     */
    public static String getString(Context context, String preferenceKey) {
        SharedPreferences sharedPreferences;
        sharedPreferences = context.getSharedPreferences("com.cc.cc.cc.cc.cc", Context.MODE_PRIVATE);
        // A missing key yields the empty string rather than null.
        return sharedPreferences.getString(preferenceKey, "");
    }

    /**
     * 设置登录状态
     *
     * @param context    Context
     * @param login_flag boolean
     */
    public static void setLoginState(Context context, boolean login_flag) {
        SharedPreferences sharedPreferences;
        sharedPreferences = context.getSharedPreferences("com.cc.cc.cc.cc.cc", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        editor = sharedPreferences.edit();
        editor.putBoolean("login_state", login_flag);
        editor.commit();// 提交
    }

    /**
     * 获取登陆状态
     *
     * @param context Context
     * @return boolean
     */
    public static boolean isLoginState(Context context) {
        SharedPreferences sharedPreferences;
        sharedPreferences = context.getSharedPreferences("com.cc.cc.cc.cc.cc", Context.MODE_PRIVATE);
        // Defaults to false, so a fresh install counts as logged out.
        return sharedPreferences.getBoolean("login_state", false);
    }

    public static LoginBean getLoginBean(Context context) {
        // Reads the JSON under the "login_cached" key; when that text is empty, the method returns
        // null without calling Gson.
        String userJson = PreferenceHelper.getString(context, "login_cached");
        LoginBean bean = null;
        if (!TextUtils.isEmpty(userJson)) {
            // Text that is not valid JSON for LoginBean makes Gson throw here rather than return
            // null.
            bean = new Gson().fromJson(userJson, LoginBean.class);
        }
        return bean;
    }

    /**
     * 设置演示状态
     * @param isDemoData 是否演示状态
     */
    public static void setDemoState(Context context, boolean isDemoData){
        SharedPreferences sharedPreferences;
        sharedPreferences = context.getSharedPreferences("com.cc.cc.cc.cc.cc", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        editor = sharedPreferences.edit();
        editor.putBoolean("demo_state", isDemoData);
        editor.commit();// 提交
    }

    /**
     * 获取演示状态
     * @param context Context
     * @return true:演示状态，不能请求网络，false：真实状态，能够请求网络
     */
    public static boolean isDemoState(Context context){
        SharedPreferences sharedPreferences;
        sharedPreferences = context.getSharedPreferences("com.cc.cc.cc.cc.cc", Context.MODE_PRIVATE);
        // Defaults to true, unlike the login flag, so until setDemoState stores false every caller
        // sees demo state.
        return sharedPreferences.getBoolean("demo_state", true);
    }
}
