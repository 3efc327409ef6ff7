/*
 * Shows the app menu of login, feedback, about, share and logout rows, all routed through one
 * click handler. About and share first fetch a config object from the server, parse it with Gson
 * as an AboutBean and use its value as a URL, either opening it in WebActivity or sending it to
 * the WeChat timeline. Login state is read from PreferenceHelper, and LoginStatusUpdater redraws
 * the logout row, login text and score views on every resume and after a logout. setupViews must
 * run before onResume because it creates the updater and fills the view fields it draws into.
 */
package com.ixsalia.cc_drawproject.menu.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalia.cc_drawproject.R;
import com.ixsalia.cc_drawproject.app.MainApplication;
import com.ixsalia.cc_drawproject.common.QqGroupJoiner;
import com.ixsalia.cc_drawproject.common.helper.NetworkRequester;
import com.ixsalia.cc_drawproject.common.app.WebActivity;
import com.ixsalia.cc_drawproject.common.titlebar.TitleBar;
import com.ixsalia.cc_drawproject.common.utils.PreferenceHelper;
import com.ixsalia.cc_drawproject.login.app.LoginActivity;
import com.ixsalia.cc_drawproject.menu.request.AboutRequest;
import com.ixsalia.cc_drawproject.menu.request.BitmapUtils;
import com.ixsalia.cc_drawproject.menu.request.LoginStatusUpdater;
import com.ixsalia.cc_drawproject.menu.request.ShareConfigRequest;
import com.ixsalia.cc_drawproject.menu.bean.AboutBean;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

public class MenuActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * These view fields are filled in setupViews and handed together to LoginStatusUpdater each
     * time the login state is redrawn.
     */
    private LinearLayout layoutLogout;
    private TextView textLogin;
    private LinearLayout layoutScore;
    private TextView textScore;
    private LoginStatusUpdater menuUpdater;
    /**
     * Created in onCreate and used by shareWebpage to send the share request.
     */
    private IWXAPI wxApi;

    /**
     * Makes a per-request id from the optional type prefix and the current time in milliseconds,
     * such as "webpage" followed by the millisecond count; a null type gives the bare count.
     */
    private String buildTransaction(final String type) {
        String str;
        if (type == null) {
            str = String.valueOf(System.currentTimeMillis());
        } else {
            str = type + System.currentTimeMillis();
        }
        return str;
    }

    private void setupViews() {
        new TitleBar(this).setTitle("菜单");
        this.findViewById(R.id.layout_menu_login).setOnClickListener(this);
        this.findViewById(R.id.layout_menu_feedback).setOnClickListener(this);
        this.findViewById(R.id.layout_menu_about).setOnClickListener(this);
        this.findViewById(R.id.layout_menu_share).setOnClickListener(this);
        this.layoutLogout = this.findViewById(R.id.layout_menu_logout);
        this.layoutLogout.setOnClickListener(this);
        this.textLogin = this.findViewById(R.id.text_menu_login);
        this.layoutScore = this.findViewById(R.id.layout_menu_score);
        this.textScore = this.findViewById(R.id.text_menu_score);
        this.menuUpdater = new LoginStatusUpdater(this);
    }

    /**
     * A failed request does nothing; on success the response's string form is parsed, and its
     * value goes to WebActivity as the url extra together with a fixed title.
     */
    private void openAboutPage() {
        new AboutRequest(this).fetchAbout(new NetworkRequester.ObjectCallback() {
            @Override
            public void onResult(final boolean success, final Object object) {
                if (success) {
                    final AboutBean bean = new Gson().fromJson(object.toString(), AboutBean.class);
                    MenuActivity.this.startActivity(new Intent(MenuActivity.this.getApplicationContext(), WebActivity.class).putExtra("url", bean.getValue()).putExtra("title", "关于我们"));
                }
            }
        });
    }

    private void shareWebpage() {
        new ShareConfigRequest(this).fetchShareConfig(new NetworkRequester.ObjectCallback() {
            @Override
            public void onResult(final boolean success, final Object object) {
                if (success) {
                    final AboutBean bean = new Gson().fromJson(object.toString(), AboutBean.class);
                    final WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = bean.getValue();
                    final WXMediaMessage message = new WXMediaMessage(webpage);
                    message.title = "Ccode儿童编程 | 锻炼孩子的逻辑思维能力";
                    message.description = "";
                    // The launcher icon is decoded and scaled to a 150 by 150 copy for the
                    // thumbnail, and the full-size bitmap is recycled right after, since only the
                    // copy is used from there on.
                    final Bitmap bitmap = BitmapFactory.decodeResource(MenuActivity.this.getResources(), R.mipmap.ic_launcher);
                    final Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                    bitmap.recycle();
                    message.thumbData = BitmapUtils.toPngBytes(thumb, true);
                    final SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = MenuActivity.this.buildTransaction("webpage");
                    req.message = message;
                    // The request posts to the WeChat timeline scene rather than to a chat.
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    MenuActivity.this.wxApi.sendReq(req);
                }
            }
        });
    }

    private void goLoginIfNeeded() {
        // When the user is already logged in, tapping the login row does nothing.
        if (!PreferenceHelper.isLoginState(this)) {
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        }
    }

    private void showLogoutDialog() {
        // Cancel passes a null listener, so it only closes the dialog; confirming clears the
        // stored login flag, signs the analytics profile off and redraws the menu at once, without
        // waiting for the next resume.
        new AlertDialog.Builder(this).setTitle("提示").setMessage("确认退出登录?").setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int which) {
                PreferenceHelper.setLoginState(MenuActivity.this, false);
                MobclickAgent.onProfileSignOff();
                MenuActivity.this.menuUpdater.updateLoginState(MenuActivity.this.layoutLogout, MenuActivity.this.textLogin, MenuActivity.this.layoutScore, MenuActivity.this.textScore);
            }
        }).setNegativeButton("取消", null).show();
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.layout_menu_login: {
                this.goLoginIfNeeded();
                break;
            }
            case R.id.layout_menu_about: {
                this.openAboutPage();
                break;
            }
            case R.id.layout_menu_share: {
                this.shareWebpage();
                break;
            }
            case R.id.layout_menu_feedback: {
                // The feedback row constructs a QqGroupJoiner and keeps no reference to it, so
                // anything it does happens in its constructor.
                new QqGroupJoiner(this);
                break;
            }
            case R.id.layout_menu_logout: {
                this.showLogoutDialog();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WeChat API object needs the activity's base context, which exists from onCreate on.
        this.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // The layout is set before setupViews because setupViews looks up views in it.
        this.setContentView(R.layout.activity_menu);
        // Registered here and removed in onDestroy, so MainApplication tracks the activity only
        // while it exists.
        MainApplication.getInstance().addActivity(this);
        this.setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Redraws the login-dependent views on every resume, which covers coming back from
        // LoginActivity.
        this.menuUpdater.updateLoginState(this.layoutLogout, this.textLogin, this.layoutScore, this.textScore);
    }
}
