/*
 * Lets the user send feedback: the title bar's confirm button reads a phone field and a content
 * field and hands them to FeedbackSender. The activity registers with MainApplication from
 * onCreate to onDestroy and reports pause and resume to the analytics agent.
 */
package com.ixsalia.cc_drawproject.menu.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.ixsalia.cc_drawproject.R;
import com.ixsalia.cc_drawproject.app.MainApplication;
import com.ixsalia.cc_drawproject.common.titlebar.TitleBar;
import com.ixsalia.cc_drawproject.menu.request.FeedbackSender;
import com.umeng.analytics.MobclickAgent;

/**
 * 反馈意见
 */
public class FeedbackActivity extends AppCompatActivity {
	/**
	 * Both fields are trimmed first, so content made only of spaces counts as empty and is
	 * rejected; the phone may be empty and is passed on as is.
	 */
	private void submitFeedback(EditText phoneInput, EditText contentInput) {
		String phone = phoneInput.getText().toString().trim();
		String content = contentInput.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			// 内容为空时抖动提示
			contentInput.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake));
		} else {
			// 发送反馈
			FeedbackSender sender = new FeedbackSender(this);
			sender.sendFeedback(phone, content);
			Toast.makeText(this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
			// Only the content is cleared after sending; the phone number stays for the next
			// submission.
			contentInput.setText("");
		}
	}

	private void setupViews() {
		// Both fields are declared final so the anonymous callback below can capture them.
		final EditText phoneInput = findViewById(R.id.edit_feedback_phone);
		final EditText contentInput = findViewById(R.id.edit_feedback_content);
		TitleBar titleBar = new TitleBar(this);
		titleBar.setTitleAndButton("反馈", "提交", new TitleBar.ButtonCallback() {
			@Override
			public void onConfirm() {
				submitFeedback(phoneInput, contentInput);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		MainApplication.getInstance().addActivity(this);
		setupViews();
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
