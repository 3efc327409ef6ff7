/*
 * Robolectric tests of sign-up, login, the menu's account area and logout, run against the test
 * server from TestSupport, which records the verification codes it sends. Each test clicks views
 * and then waits with idleUntil for the asynchronous reply before it checks saved preferences,
 * toasts and view state.
 */
package com.ixsalia.cc_drawproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalia.cc_drawproject.common.utils.PasswordEncoder;
import com.ixsalia.cc_drawproject.common.utils.PreferenceHelper;
import com.ixsalia.cc_drawproject.login.app.LoginActivity;
import com.ixsalia.cc_drawproject.login.app.RegistActivity;
import com.ixsalia.cc_drawproject.menu.app.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends TestSupport {
    private static final String PHONE = "13800000000";

    @Test
    public void registeringWithTheSentCodeSignsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login screen's title bar button starts the next screen with "type" set to 注册, which
        // the sign-up screen is built from.
        login.findViewById(R.id.text_program_btn).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals("注册", intent.getStringExtra("type"));
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, intent).setup().get();
        EditText phone = regist.findViewById(R.id.edit_login_account);
        EditText code = regist.findViewById(R.id.edit_login_code);
        View send = regist.findViewById(R.id.text_login_code);

        // A seven-digit number is rejected on the spot: the field gets an animation and stays
        // editable.
        phone.setText("1380000");
        send.performClick();
        assertNotNull(phone.getAnimation());
        assertTrue(phone.isEnabled());

        // Points the server preference at a local port that closes when the try block ends, so the
        // next send cannot connect; the saved address is put back afterwards.
        String standIn = PreferenceHelper.getString(regist, "server");
        try (ServerSocket closed = new ServerSocket(0)) {
            PreferenceHelper.putString(regist, "http://127.0.0.1:" + closed.getLocalPort(), "server");
        }
        phone.setText(PHONE);
        send.performClick();
        // After a failed send, the phone field and the send button must be enabled again so the
        // user can retry.
        idleUntil(phone::isEnabled);
        assertTrue(send.isEnabled());
        PreferenceHelper.putString(regist, standIn, "server");

        // With the saved server address back, a send locks both views and turns the button into a
        // countdown that starts with "剩余：".
        phone.setText(PHONE);
        send.performClick();
        assertFalse(phone.isEnabled());
        assertFalse(send.isEnabled());
        idleUntil(() -> server.codeSentTo(PHONE) != null);
        assertTrue(text(regist, R.id.text_login_code).startsWith("剩余："));

        // One extra digit makes the code wrong, so the "验证码错误" reply leaves the screen open.
        code.setText(server.codeSentTo(PHONE) + "1");
        ((EditText) regist.findViewById(R.id.edit_login_password)).setText("secret");
        regist.findViewById(R.id.text_login_xx).performClick();
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(regist.isFinishing());

        // The correct code finishes the screen and stores the login flag and the new account's
        // phone.
        code.setText(server.codeSentTo(PHONE));
        regist.findViewById(R.id.text_login_xx).performClick();
        idleUntil(regist::isFinishing);
        assertTrue(PreferenceHelper.isLoginState(regist));
        assertEquals(PHONE, PreferenceHelper.getLoginBean(regist).getPhone());
    }

    @Test
    public void loginChecksItsFieldsAndThePassword() throws Exception {
        // logIn prepares the account with the password that later steps use as "pw", and then the
        // flag is cleared so the login screen starts logged out.
        logIn(PHONE);
        PreferenceHelper.setLoginState(RuntimeEnvironment.getApplication(), false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText account = login.findViewById(R.id.edit_login_account);
        EditText password = login.findViewById(R.id.edit_login_password);
        TextView button = login.findViewById(R.id.text_login);

        // Empty fields are checked in order, account first and then password, and each is flagged
        // by an animation.
        button.performClick();
        assertNotNull(account.getAnimation());
        account.setText(PHONE);
        button.performClick();
        assertNotNull(password.getAnimation());

        // After a wrong password the button reads "登录" again and is enabled for another attempt.
        password.setText("wrong");
        button.performClick();
        idleUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("登录", button.getText().toString());
        assertTrue(button.isEnabled());

        password.setText("pw");
        button.performClick();
        idleUntil(login::isFinishing);
        assertTrue(PreferenceHelper.isLoginState(login));

        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.text_forget_password).performClick();
        assertEquals("忘记密码", shadowOf(login).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void menuShowsTheAccountAndItsScoreAndLogsOut() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertEquals("登录", text(menu, R.id.text_menu_login));
        assertEquals(View.GONE, menu.findViewById(R.id.layout_menu_logout).getVisibility());
        menu.findViewById(R.id.layout_menu_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        logIn(PHONE);
        String id = PreferenceHelper.getLoginBean(menu).getId();
        // Posts a match entry for this account straight to the server before the menu opens; the
        // menu is then expected to show score 90 and save it in the cached LoginBean.
        post("/matchjoin", "mid=1&uid=" + id + "&token=" + PreferenceHelper.getLoginBean(menu).getToken() + "&code=&line=0&author=a&limit=10");
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertEquals(PHONE, text(menu, R.id.text_menu_login));
        // An effectively final copy for the lambda below, because menu is reassigned above.
        MenuActivity shown = menu;
        idleUntil(() -> "90".equals(text(shown, R.id.text_menu_score)));
        assertEquals(90, PreferenceHelper.getLoginBean(menu).getScore());

        // Logout asks for confirmation, and the positive button resets the label, hides the score
        // row and clears the login flag.
        menu.findViewById(R.id.layout_menu_logout).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("登录", text(menu, R.id.text_menu_login));
        assertEquals(View.GONE, menu.findViewById(R.id.layout_menu_score).getVisibility());
        assertFalse(PreferenceHelper.isLoginState(menu));
    }

    @Test
    public void aLoginElsewhereLogsTheMenuOut() throws Exception {
        logIn(PHONE);
        // Logging the same account in again directly on the server leaves the app's token out of
        // date, so the menu gets the "多个设备登录，请重新登录" toast and logs out.
        post("/login", "account=" + PHONE + "&password=" + PasswordEncoder.encode("pw".getBytes()));
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        idleUntil(() -> "多个设备登录，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("登录", text(menu, R.id.text_menu_login));
        assertFalse(PreferenceHelper.isLoginState(menu));
    }
}
