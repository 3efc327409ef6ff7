/*
 * Turns the interpreter's TaskBean list into CanvasSurface calls, strictly in list order, because
 * each step moves or restyles the pen from where the step before left it.
 */
package com.ixsalia.cc_drawproject.draw.logic;

import android.content.Context;

import com.ixsalia.cc_drawproject.cc.bean.TaskBean;
import com.ixsalia.cc_drawproject.draw.widget.CanvasSurface;

import java.util.ArrayList;

/**
 * Plays the interpreter's tasks onto a canvas, in order: each action drives the CanvasSurface
 * method of that name with the task's count.
 */
public class TaskPlayer {
    private Context context;

    public TaskPlayer(Context context) {
        this.context = context;
    }

    public void playTasks(ArrayList<TaskBean> tasks, CanvasSurface canvas) {
        for (TaskBean task : tasks) {
            int count = task.getCount();
            switch (task.getAction()) {
                case "move":
                    canvas.moveForward(count);
                    break;
                case "draw":
                    canvas.drawForward(count);
                    break;
                case "rotate":
                    canvas.setAngle(count);
                    break;
                case "circle":
                    canvas.drawDotForward(count);
                    break;
                case "dwidth":
                    canvas.setPaintWidth(count);
                    break;
                case "color":
                    canvas.setPaintColor(count);
                    break;
                // delete wipes the canvas in the middle of the list, so only tasks after it stay
                // visible.
                case "delete":
                    canvas.clear();
                    break;
                // Catches "no", which CommandInterpreter queues for a bad word or count, and any
                // other unknown action, leaving the canvas untouched.
                default:
                    break;
            }
        }
    }
}
