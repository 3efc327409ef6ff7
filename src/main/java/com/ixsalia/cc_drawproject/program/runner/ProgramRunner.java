/*
 * Turns the editor's lines into drawing tasks and stores them. runProgram parses each non-empty
 * line with a fresh CommandInterpreter and, if no line fails, broadcasts all tasks in line order
 * as BROAD_CANVAS_DRAW; saveProgram writes the list back to the project as JSON.
 */
package com.ixsalia.cc_drawproject.program.runner;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixsalia.cc_drawproject.cc.CommandInterpreter;
import com.ixsalia.cc_drawproject.cc.bean.TaskBean;
import com.ixsalia.cc_drawproject.db.database.ProjectBaseDao;
import com.ixsalia.cc_drawproject.db.gen.entity.Project;
import com.ixsalia.cc_drawproject.program.bean.ProgramBean;
import com.ixsalia.cc_drawproject.program.bean.ProgramJsonBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Queue;

public class ProgramRunner {
	private Context context;

	public ProgramRunner(Context context) {
		this.context = context;
	}

	public ArrayList<ProgramBean> runProgram(ArrayList<ProgramBean> programs) {
		boolean success = true;
		ArrayList<TaskBean> allTasks = new ArrayList<TaskBean>();
		for (int i = 0; i < programs.size(); i++) {
			// 解析代码
			CommandInterpreter interpreter = new CommandInterpreter();
			if (!TextUtils.isEmpty(programs.get(i).getCode())) {
				interpreter.parse(programs.get(i).getCode());
				Queue<TaskBean> tasks = interpreter.getTaskQueue();
				// 检查错误
				while (tasks.size() != 0) {
					TaskBean task = tasks.poll();
					// A task with action "no" flags its line, discards every collected task and
					// stops the whole run, so for lines a, b and a bad c, nothing is broadcast and
					// only c is flagged.
					if ("no".equals(task.getAction())) {
						programs.get(i).setError(true);
						success = false;
						break;
					}
					allTasks.add(task);
				}
				// 出现错误,清除所有任务
				if (!success) {
					allTasks.clear();
					break;
				}
			}
		}
		// 执行代码
		if (allTasks.size() != 0) {
			context.sendBroadcast(new Intent("BROAD_CANVAS_DRAW").putParcelableArrayListExtra("codeQueue", allTasks));
		}
		return programs;
	}

	public boolean saveProgram(long projectId, ArrayList<ProgramBean> programs) {
		Gson gson = new Gson();
		Project project = ProjectBaseDao.search(projectId);
		project.setCode(gson.toJson(new ProgramJsonBean(programs)));
		return ProjectBaseDao.update(project);
	}
}
