/*
 * Opens the app's other screens under Robolectric against the local server from TestSupport. It
 * covers splash and main routing to home, home's floating code lines, tiles and back key, the
 * update check with download and install, the tutorial link, the about page, sharing, feedback,
 * and a few plain screens. Tests steer what the app is told by changing the server's version and
 * config values before or during a test. Intents that screens start are read from Robolectric
 * shadows. Answers that arrive later are polled with idleUntil, and settle is used where nothing
 * should change.
 */
package com.ixsalia.cc_drawproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixsalia.cc_drawproject.app.MainActivity;
import com.ixsalia.cc_drawproject.app.SlashScreenActivity;
import com.ixsalia.cc_drawproject.common.app.WebActivity;
import com.ixsalia.cc_drawproject.common.widget.ProgressWebView;
import com.ixsalia.cc_drawproject.help.app.HelpActivity;
import com.ixsalia.cc_drawproject.help.app.HelpHorizontalActivity;
import com.ixsalia.cc_drawproject.help.app.VideoHelpActivity;
import com.ixsalia.cc_drawproject.home.app.HomeActivity;
import com.ixsalia.cc_drawproject.menu.app.FeedbackActivity;
import com.ixsalia.cc_drawproject.menu.app.MenuActivity;
import com.ixsalia.cc_drawproject.menu.app.PersionActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends TestSupport {

    @Test
    public void splashAndMainOpenHome() {
        SlashScreenActivity splash = Robolectric.buildActivity(SlashScreenActivity.class).setup().get();
        // Moves the main looper's clock 5 seconds ahead so a delayed start posted by the splash
        // runs; without that, next() would find no intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        next(splash, HomeActivity.class);
        assertTrue(splash.isFinishing());

        // MainActivity routes to home as well and finishes itself.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        next(main, HomeActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeFloatsCodeAndItsTilesOpenTheirScreens() throws Exception {
        // Setting version 1.0 keeps home free of an update dialog, as the test below shows 1.0
        // asks nothing.
        server.setVersion("1.0");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        List<String> floated = new ArrayList<>();
        ((ViewGroup) home.findViewById(R.id.layout_home_notice)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Each line floated into the notice area is a TextView, and its text is recorded
                // as it is added.
                floated.add(((TextView) child).getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        idleUntil(() -> floated.size() >= 2);
        // Every floated line must come from the R.array.code resource.
        assertTrue(Arrays.asList(home.getResources().getStringArray(R.array.code)).containsAll(floated));
        home.findViewById(R.id.layout_home_help).performClick();
        next(home, HelpActivity.class);
        home.findViewById(R.id.btn_home_menu).performClick();
        next(home, MenuActivity.class);
        // One back press shows the press-again toast instead of leaving the app.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUpdateIsAskedForDownloadedAndInstalled() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // With the server's default version, home opens an update dialog. Accepting it asks for
        // storage permission with request code 911.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(911, shadowOf(home).getLastRequestedPermission().requestCode);

        // Grants the permission and mounts external storage, since the download is written there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Clears the first dialog so the next idleUntil waits for the download dialog, not the one
        // already shown.
        ShadowDialog.reset();
        // Robolectric does not answer permission requests, so the result is delivered to the
        // activity by hand.
        home.onRequestPermissionsResult(911, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        press(DialogInterface.BUTTON_POSITIVE);
        AtomicReference<Intent> install = new AtomicReference<>();
        // getNextStartedActivity removes the intent it returns, so updateAndGet keeps the first
        // non-null one across polls.
        idleUntil(() -> install.updateAndGet(i -> i != null ? i : shadowOf(home).getNextStartedActivity()) != null);

        assertEquals(Intent.ACTION_VIEW, install.get().getAction());
        assertEquals("application/vnd.android.package-archive", install.get().getType());
        assertEquals("com.ixsalia.cc_drawproject.fileProvider", install.get().getData().getAuthority());
        // The file name is the last segment of the FileProvider uri. The download body the server
        // sent must be in that file under the external download folder.
        File apk = new File(Environment.getExternalStorageDirectory(), "download/" + install.get().getData().getLastPathSegment());
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").contains("version 1.1"));
    }

    @Test
    public void theSameVersionAsksNothingAndExitLeavesTheApp() throws Exception {
        // With the same version as the app, no dialog appears. settle gives the check time to
        // answer before the assertion.
        server.setVersion("1.0");
        Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        assertNull(ShadowDialog.getLatestDialog());

        server.setVersion("2.0");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // Declining the update on version 2.0 finishes home, which leaves the app.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void theTutorialLinkOpensTheVideoAndRefusesOtherSchemes() throws Exception {
        // Adds an mp4 mapping to Robolectric's MimeTypeMap so a type can be looked up from the
        // link's extension.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        help.findViewById(R.id.text_program_btn).performClick();
        AtomicReference<Intent> view = new AtomicReference<>();
        // The link is fetched first, so the view intent arrives later and is polled for.
        idleUntil(() -> view.updateAndGet(i -> i != null ? i : shadowOf(help).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, view.get().getAction());
        assertEquals("https://ccode.example/video/tutorial.mp4", view.get().getDataString());
        assertEquals("video/mp4", view.get().getType());

        // Changes the configured link to a file scheme. The screen must show the unsupported toast
        // and start nothing.
        server.setConfig("video", "file:///sdcard/tutorial.mp4");
        help.findViewById(R.id.text_program_btn).performClick();
        idleUntil(() -> "您的手机暂不支持".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(help).getNextStartedActivity());
    }

    @Test
    public void aboutOpensItsPageInTheWebScreen() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.layout_menu_about).performClick();
        AtomicReference<Intent> page = new AtomicReference<>();
        // The about page's address is fetched before the web screen starts, so the intent is
        // polled for.
        idleUntil(() -> page.updateAndGet(i -> i != null ? i : shadowOf(menu).getNextStartedActivity()) != null);
        assertEquals(WebActivity.class.getName(), page.get().getComponent().getClassName());

        WebActivity web = Robolectric.buildActivity(WebActivity.class, page.get()).setup().get();
        assertEquals("关于我们", text(web, R.id.text_program_title));
        ProgressWebView webView = web.findViewById(R.id.webview_progress);
        // The web view must load the configured about page.
        assertEquals("https://ccode.example/about.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void shareSendsTheConfiguredPageToTheTimeline() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // The screen's private share API object is swapped for a proxy so the request can be seen.
        Field field = MenuActivity.class.getDeclaredField("wxApi");
        field.setAccessible(true);
        IWXAPI sdk = (IWXAPI) field.get(menu);
        AtomicReference<SendMessageToWX.Req> sent = new AtomicReference<>();
        // The proxy records the argument of sendReq and passes every call, sendReq included, on to
        // the real object, so the screen behaves as before.
        field.set(menu, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
            if (method.getName().equals("sendReq")) sent.set((SendMessageToWX.Req) args[0]);
            return method.invoke(sdk, args);
        }));

        menu.findViewById(R.id.layout_menu_share).performClick();
        idleUntil(() -> sent.get() != null);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.get().scene);
        assertEquals("https://ccode.example/share.html", ((WXWebpageObject) sent.get().message.mediaObject).webpageUrl);
        // The shared message must carry a non-empty thumbnail.
        assertTrue(sent.get().message.thumbData.length > 0);
    }

    @Test
    public void feedbackIsSentAndRefusedWhenEmpty() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText phone = feedback.findViewById(R.id.edit_feedback_phone);
        EditText content = feedback.findViewById(R.id.edit_feedback_content);
        phone.setText("13800000000");
        // Content of only spaces counts as empty, so the send is refused.
        content.setText("  ");
        feedback.findViewById(R.id.text_program_btn).performClick();
        // A refusal shows as an animation set on the content field.
        assertNotNull(content.getAnimation());

        content.setText("多一些颜色");
        feedback.findViewById(R.id.text_program_btn).performClick();
        // The toast is checked without idling, so the screen shows it on the click itself, not on
        // the server's answer.
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // Only the content is cleared; the phone is kept for the next feedback.
        assertEquals("", content.getText().toString());
        assertEquals("13800000000", phone.getText().toString());
        idleUntil(() -> server.feedback().contains("13800000000: 多一些颜色"));
        // Exactly one item proves the blank attempt sent nothing.
        assertEquals(1, server.feedback().size());
    }

    @Test
    public void theOtherScreensOpen() {
        // These screens need no server. Each is checked only for a view, a title, a close button
        // or the video it starts.
        PersionActivity persion = Robolectric.buildActivity(PersionActivity.class).setup().get();
        assertNotNull(persion.findViewById(R.id.text_persion_edit));
        HelpHorizontalActivity help = Robolectric.buildActivity(HelpHorizontalActivity.class).setup().get();
        assertEquals("帮助", text(help, R.id.text_program_title));
        help.findViewById(R.id.btn_program_close).performClick();
        assertTrue(help.isFinishing());
        VideoHelpActivity video = Robolectric.buildActivity(VideoHelpActivity.class).setup().get();
        ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.videoview));
        assertEquals("http://media.example/1501824628.mp4", player.getVideoURIString());
        // The video view is already in the START state just after setup, so the screen starts
        // playback as it opens.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }
}
