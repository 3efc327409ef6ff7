/*
 * Registration and password-reset screen, titled by the "type" intent extra. Tapping the code
 * button checks for an 11-character account, locks the account field, starts a 60-second
 * CodeCountDownTimer and asks AccountPresenter to send a code. If the presenter reports a state
 * other than 200, the callback cancels the timer and unlocks the field and button. The submit
 * button checks account, code and password in that order and sends them through
 * AccountPresenter.submit with the password encoded. countDownTimer is the state that sendCode,
 * resetCodeButton and onDestroy share, and onDestroy cancels it.
 */
package com.ixsalia.cc_drawproject.login.app;

import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.ixsalia.cc_drawproject.login.service.AccountPresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册页面
 */
public class RegistActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Comes from the launching intent; LoginActivity passes either 注册 or 忘记密码.
     */
    private String type;
    /**
     * Stays null until the first code request, and each startCountDown replaces it with a new
     * timer, which is why cancelCountDown checks for null.
     */
    private CodeCountDownTimer countDownTimer;
    private EditText accountInput;
    private EditText passwordInput;
    private EditText codeInput;
    private TextView sendCodeButton;
    private AccountPresenter accountPresenter;
    private TextView registButton;

    /**
     * 获取验证码
     */
    private void sendCode(final EditText accountEdit) {
        String account = accountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            accountEdit.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake));
        } else if (account.length() != 11) {
            accountEdit.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake));
        } else {
            // The account field is unlocked again only if the send fails; after a successful send
            // it stays disabled even once the countdown ends.
            accountEdit.setEnabled(false);
            accountEdit.setTextColor(getResources().getColor(R.color.colorTextWhite3));
            sendCodeButton.setEnabled(false);
            // The countdown starts before the presenter reports back, so the wait shows at once; a
            // failed state undoes it in the callback below.
            startCountDown();
            accountPresenter.sendCode(account, new AccountPresenter.StateCallback() {
                @Override
                public void onState(int state) {
                    // Any state other than 200 counts as failure: the timer is cancelled, the
                    // button restored, and the account field cleared and re-enabled in white.
                    if (state != 200) {
                        resetCodeButton();
                        accountEdit.setText("");
                        accountEdit.setEnabled(true);
                        accountEdit.setTextColor(getResources().getColor(android.R.color.white));
                    }
                }
            });
        }
    }

    /**
     * 提交注册信息
     */
    private void submitRegist(EditText accountEdit,EditText passwordEdit,EditText codeEdit) {
        String account = accountEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        // Only the first empty field shakes, in the order account, code, password; unlike
        // sendCode, the account length is not checked here.
        if (TextUtils.isEmpty(account)) {
            accountEdit.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake));
        }else if (TextUtils.isEmpty(code)){
            codeEdit.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake));
        }else if (TextUtils.isEmpty(password)){
            passwordEdit.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake));
        }else {
            Map<String, String> params = new HashMap<>();
            params.put("account", account);
            params.put("code", code);
            // The password is encoded the same way as on login, from its platform-default-charset
            // bytes.
            params.put("password", PasswordEncoder.encode(password.getBytes()));
            accountPresenter.submit(params,registButton);
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        type = getIntent().getStringExtra("type");
        new TitleBar(this).setTitle(type);
        sendCodeButton = findViewById(R.id.text_login_code);
        sendCodeButton.setOnClickListener(this);
        registButton = findViewById(R.id.text_login_xx);
        registButton.setOnClickListener(this);
        accountInput = findViewById(R.id.edit_login_account);
        passwordInput = findViewById(R.id.edit_login_password);
        codeInput= findViewById(R.id.edit_login_code);
        accountPresenter=new AccountPresenter(this);
    }

    public void startCountDown() {
        // 60000 ms in total with a tick every 1000 ms, so the label counts down about one second
        // per tick for a minute.
        countDownTimer = new CodeCountDownTimer(60000, 1000);
        countDownTimer.start();
    }

    public void cancelCountDown() {
        // Does nothing before the first startCountDown, while the field is still null.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Changes only the code button's label and enabled state; the account field is left as it is
     * when the countdown finishes.
     */
    private class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeButton.setText("获取验证码");
            sendCodeButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, for example 45500 ms left shows 45 seconds.
            sendCodeButton.setText("剩余：" + (millisUntilFinished / 1000) + "秒");
        }
    }

    /**
     * Restores the button straight away, as onFinish would at the end, and also stops the timer so
     * a later tick cannot overwrite the label.
     */
    public void resetCodeButton(){
        cancelCountDown();
        sendCodeButton.setText("获取验证码");
        sendCodeButton.setEnabled(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_login_code:
                sendCode(accountInput);
                break;
            case R.id.text_login_xx:
                submitRegist(accountInput,passwordInput,codeInput);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        MainApplication.getInstance().addActivity(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so onTick and onFinish stop updating sendCodeButton once the screen is
        // gone.
        cancelCountDown();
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
