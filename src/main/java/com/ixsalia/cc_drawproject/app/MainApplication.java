/*
 * Process-wide application object that stores itself in a static field on creation, then
 * initialises the request queue, the database and a WeChat API handle. It also keeps a list of
 * activities that add and remove themselves, so finishAll can close each one still listed.
 */
package com.ixsalia.cc_drawproject.app;

import android.app.Activity;
import android.app.Application;

import com.ixsalia.cc_drawproject.common.utils.RequestManager;
import com.ixsalia.cc_drawproject.db.database.DataBase;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.LinkedList;
import java.util.List;

public class MainApplication extends Application {

    private List<Activity> activities = new LinkedList<Activity>();

    private IWXAPI wxApi;

    /**
     * Set in onCreate; getInstance returns null if called before that.
     */
    private static MainApplication instance;

    public static MainApplication getInstance() {
        return MainApplication.instance;
    }

    private void initLibraries() {
        RequestManager.init(this);
        DataBase.initDataBase(this);

        initWxApi();
    }

    private void initWxApi() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishAll() {
        try {
            // Entries are not removed here; an activity leaves the list only when it calls
            // removeActivity, as MainActivity does in onDestroy.
            for (Activity activity : activities) {
                if (null != activity) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before initLibraries so getInstance is already non-null while the libraries
        // initialise.
        instance = this;
        initLibraries();
    }
}
