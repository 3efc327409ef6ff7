/*
 * Checks how CommandInterpreter parses a single line by flattening its task queue into "action
 * count" strings, so each case compares the whole queue.
 */
package com.ixsalia.cc_drawproject;

import static org.junit.Assert.assertEquals;

import com.ixsalia.cc_drawproject.cc.CommandInterpreter;
import com.ixsalia.cc_drawproject.cc.bean.TaskBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class CommandInterpreterTest {

    private static List<String> tasks(String line) {
        CommandInterpreter interpreter = new CommandInterpreter();
        interpreter.parse(line);
        List<String> tasks = new ArrayList<>();
        for (TaskBean task : interpreter.getTaskQueue()) {
            tasks.add(task.getAction() + " " + task.getCount());
        }
        return tasks;
    }

    @Test
    public void repeatExpandsItsBracketThatManyTimes() {
        // The bracketed pair is queued twice, between the move before it and the circle after it,
        // in source order.
        assertEquals(List.of("move 5", "draw 10", "rotate 90", "draw 10", "rotate 90", "circle 3"),
                tasks("move 5 repeat 2 [draw 10 rotate 90] circle 3"));
    }

    @Test
    public void aCountThatIsNoNumberQueuesAnError() {
        // A count that is not a number queues an error entry "no 0" and then the command itself
        // with count 0.
        assertEquals(List.of("no 0", "draw 0"), tasks("draw ten"));
    }

    @Test
    public void aWordThatIsNoCommandQueuesAnError() {
        assertEquals("no 0", tasks("jump 10").get(0));
    }

    @Test
    public void deleteTakesNoCount() {
        // delete takes no number, so the word after it starts the next command.
        assertEquals(List.of("delete 0", "dwidth 8", "color 2"), tasks("delete dwidth 8 color 2"));
    }
}
