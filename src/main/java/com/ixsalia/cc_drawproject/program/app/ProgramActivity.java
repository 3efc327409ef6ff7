/*
 * Hosts the line-by-line program editor for one stored project, whose id arrives as the dbId
 * intent extra. The project's JSON code is loaded into a ProgramLineAdapter list shown in a
 * RecyclerView. Run passes that list to ProgramRunner, redisplays the result, scrolls to the first
 * row marked as an error and then saves, while save stores the list without running it. Save, run
 * and add each end by shaking the list as visual feedback.
 */
package com.ixsalia.cc_drawproject.program.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.ixsalia.cc_drawproject.R;
import com.ixsalia.cc_drawproject.app.MainApplication;
import com.ixsalia.cc_drawproject.db.database.ProjectBaseDao;
import com.ixsalia.cc_drawproject.db.gen.entity.Project;
import com.ixsalia.cc_drawproject.help.app.HelpHorizontalActivity;
import com.ixsalia.cc_drawproject.program.runner.ProgramRunner;
import com.ixsalia.cc_drawproject.program.bean.ProgramBean;
import com.ixsalia.cc_drawproject.program.bean.ProgramJsonBean;
import com.ixsalia.cc_drawproject.program.editor.ProgramLineAdapter;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ProgramActivity extends AppCompatActivity implements View.OnClickListener {
	private RecyclerView recyclerView;
	private ProgramLineAdapter adapter;
	private ProgramRunner runner;
	/**
	 * Row id of the project being edited; it is -1 when the intent carries no dbId.
	 */
	private long projectId;

	/**
	 * For row n at or before firstPosition, or after lastPosition, this calls scrollToPosition(n). For a row
	 * between them, it scrolls by that child's top offset so the row lands at the top.
	 */
	private void scrollToPosition(LinearLayoutManager layoutManager, RecyclerView recyclerView, int n) {
		int firstPosition = layoutManager.findFirstVisibleItemPosition();
		int lastPosition = layoutManager.findLastVisibleItemPosition();
		if (n <= firstPosition) {
			recyclerView.scrollToPosition(n);
		} else if (n <= lastPosition) {
			// The child index is the row's offset from the first visible position, so with rows 3
			// to 8 visible, row 5 is child 2, and scrolling by its top offset moves it to the top
			// edge.
			int childIndex = n - firstPosition;
			recyclerView.scrollBy(0, recyclerView.getChildAt(childIndex).getTop());
		} else {
			recyclerView.scrollToPosition(n);
		}
	}

	private void setupViews() {
		// This is read before the adapter is built, because loadProgramList looks the project up
		// by this id.
		projectId = getIntent().getLongExtra("dbId", -1);
		findViewById(R.id.btn_program_close).setOnClickListener(this);
		findViewById(R.id.btn_program_run).setOnClickListener(this);
		findViewById(R.id.btn_program_save).setOnClickListener(this);
		findViewById(R.id.btn_program_help).setOnClickListener(this);
		findViewById(R.id.btn_program_add).setOnClickListener(this);
		DeviceInfo deviceInfo = new DeviceInfo(this);
		// The title text view shows device details rather than the project name.
		deviceInfo.showDeviceInfo(findViewById(R.id.text_program_title));

		recyclerView = findViewById(R.id.recyclerview_program);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new ProgramLineAdapter(this, loadProgramList());
		recyclerView.setAdapter(adapter);
		runner = new ProgramRunner(this);
	}

	private ArrayList<ProgramBean> loadProgramList() {
		Project project = ProjectBaseDao.search(projectId);
		Gson gson = new Gson();
		ProgramJsonBean bean = gson.fromJson(project.getCode(), ProgramJsonBean.class);
		ArrayList<ProgramBean> programs;
		// If the stored code yields no bean, the list starts as 15 blank rows with no error flag.
		if (bean == null) {
			programs = new ArrayList<>();
			for (int i = 0; i < 15; i++) {
				programs.add(new ProgramBean("", false));
			}
		} else {
			programs = bean.getCode();
		}
		return programs;
	}

	private void runProgram() {
		boolean hasError = false;
		// The runner marks failing rows in the list it returns, and that list replaces the
		// adapter's contents.
		ArrayList<ProgramBean> programs = runner.runProgram(adapter.clearErrors());
		adapter.setPrograms(programs);
		for (int i = 0; i < programs.size(); i++) {
			if (programs.get(i).isError()) {
				hasError = true;
				scrollToPosition((LinearLayoutManager) recyclerView.getLayoutManager(), recyclerView, i);
				Toast.makeText(this, ++i + "  行  报错", Toast.LENGTH_SHORT).show();
				break;
			}
		}
		if (!hasError) {
			Toast.makeText(this, " 运行成功 ", Toast.LENGTH_SHORT).show();
		}
		// The program is saved whether or not it ran cleanly.
		runner.saveProgram(projectId, programs);
	}

	private void shakeList() {
		Animation shakeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
		recyclerView.startAnimation(shakeAnimation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_program_close:
			finish();
			break;
		case R.id.btn_program_save:
			Toast.makeText(this, " 保存成功 ", Toast.LENGTH_SHORT).show();
			runner.saveProgram(projectId, adapter.clearErrors());
			shakeList();
			break;
		case R.id.btn_program_run:
			runProgram();
			shakeList();
			break;
		case R.id.btn_program_help:
			startActivity(new Intent(this, HelpHorizontalActivity.class));
			break;
		case R.id.btn_program_add:
			Toast.makeText(this, " 添加5行 ", Toast.LENGTH_SHORT).show();
			adapter.addEmptyLines();
			// Scrolls to the last row once the new blank lines are added, so they come into view.
			scrollToPosition((LinearLayoutManager) recyclerView.getLayoutManager(), recyclerView, adapter.clearErrors().size() - 1);
			shakeList();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Full screen is set before setContentView so the flag applies when the layout is first
		// shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_program);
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
