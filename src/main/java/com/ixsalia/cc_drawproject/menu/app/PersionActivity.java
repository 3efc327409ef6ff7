/*
 * Shows the personal profile screen from activity_persion, registering with MainApplication
 * between onCreate and onDestroy and reporting pause and resume to the analytics agent.
 */
package com.ixsalia.cc_drawproject.menu.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ixsalia.cc_drawproject.R;
import com.ixsalia.cc_drawproject.app.MainApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 个人资料
 */
public class PersionActivity extends AppCompatActivity {
	/**
	 * Looks up the name, score and edit views; onCreate calls this after setContentView so the
	 * lookups can find them.
	 */
	private void setupViews() {
		TextView textName = findViewById(R.id.text_persion_name);
		TextView textScore = findViewById(R.id.text_persion_score);
		TextView textEdit = findViewById(R.id.text_persion_edit);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_persion);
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
