/*
 * Login screen: onCreate registers the activity with MainApplication and calls initViews, which
 * routes the title bar's register button, the forgot-password link and the login button to this
 * activity's onClick. A login tap goes to attemptLogin, which shakes the first empty field or else
 * hands an account and encoded-password map to LoginPresenter. The register and forgot-password
 * routes both open RegistActivity with a "type" extra that becomes its title, then finish this
 * screen. onDestroy undoes the MainApplication registration, and onPause/onResume report to
 * MobclickAgent.
 */
package com.ixsalia.cc_drawproject.login.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalia.cc_drawproject.R;
import com.ixsalia.cc_drawproject.app.MainApplication;
import com.ixsalia.cc_drawproject.common.titlebar.TitleBar;
import com.ixsalia.cc_drawproject.common.utils.PasswordEncoder;
import com.ixsalia.cc_drawproject.login.service.LoginPresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录页面
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These fields are set in initViews, which onCreate runs before any click can reach onClick.
     */
    private EditText accountInput;
    private EditText passwordInput;
    private TextView loginButton;
    private LoginPresenter loginPresenter;

    /**
     * 登录
     */
    private void attemptLogin(EditText accountEdit,EditText passwordEdit) {
        // Both values are trimmed, so input made only of spaces counts as empty and is rejected
        // below.
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        // Checks stop at the first empty field: with both fields empty, only the account field
        // shakes.
        if (TextUtils.isEmpty(account)) {
            accountEdit.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake));
        }else if (TextUtils.isEmpty(password)){
            passwordEdit.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake));
        }else {
            Map<String, String> params = new HashMap<>();
            params.put("account", account);
            // The password's bytes, in the platform default charset, go through
            // PasswordEncoder.encode before being put in the map.
            params.put("password", PasswordEncoder.encode(password.getBytes()));
            loginPresenter.login(params, loginButton);
        }
    }


    /**
     * 初始化视图
     */
    private void initViews() {
        // The right-hand title-bar button leads to registration; RegistActivity reads the "type"
        // extra (注册, register) as its page title.
        new TitleBar(this).setTitleAndButton("登录", "注册", new TitleBar.ButtonCallback() {
            @Override
            public void onConfirm() {
                startActivity(
                        new Intent(getApplicationContext(), RegistActivity.class).putExtra("type","注册"));
                // Finishing takes the login screen off the back stack, so going back from
                // registration does not return here.
                finish();
            }
        });
        findViewById(R.id.text_forget_password).setOnClickListener(this);
        loginButton = findViewById(R.id.text_login);
        loginButton.setOnClickListener(this);
        accountInput = findViewById(R.id.edit_login_account);
        passwordInput = findViewById(R.id.edit_login_password);
        loginPresenter=new LoginPresenter(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_forget_password:
                // Password recovery reuses the registration screen, told apart only by the "type"
                // extra 忘记密码 (forgot password).
                startActivity(
                        new Intent(getApplicationContext(), RegistActivity.class).putExtra("type","忘记密码"));
                finish();
                break;
            case R.id.text_login:
                attemptLogin(accountInput,passwordInput);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Paired with removeActivity in onDestroy.
        MainApplication.getInstance().addActivity(this);
        initViews();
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
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
