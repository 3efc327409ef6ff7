/*
 * Turns a text program into a queue of TaskBean steps. Bracketed repeat bodies are pulled out
 * first and the rest is split into tokens. Each command token is classified by CommandAnalyzer and
 * paired with its numeric argument, and repeat commands are unrolled in place. Neither queue is
 * cleared, so repeated parse calls append to the same task queue and unused bodies carry over.
 */
package com.ixsalia.cc_drawproject.cc;

import com.ixsalia.cc_drawproject.cc.analyzer.CommandAnalyzer;
import com.ixsalia.cc_drawproject.cc.bean.AnalysisBean;
import com.ixsalia.cc_drawproject.cc.bean.TaskBean;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommandInterpreter {
    Queue<TaskBean> taskQueue = new LinkedList<TaskBean>();
    /**
     * Bodies are matched to repeat commands in order of appearance, one poll per repeat token.
     */
    Queue<String> repeatBodies = new LinkedList<String>();

    public Queue<TaskBean> getTaskQueue() {
        return taskQueue;
    }

    public void parse(String cmd) {
        Pattern pattern = Pattern.compile("\\[(.*?)\\]");
        Matcher matcher = pattern.matcher(cmd);
        while (matcher.find()) {
            repeatBodies.offer(matcher.group(1));
        }
        cmd = cmd.replaceAll("\\[(.*?)\\]", " ");
        // Example: "repeat 2 [move 10 rotate 90] draw 5" becomes "repeat 2   draw 5", tokens
        // [repeat, 2, draw, 5], giving tasks move 10, rotate 90, move 10, rotate 90, draw 5. A
        // leading space gives an empty first token, which becomes a "no" task.
        String[] commands = cmd.split("\\s+");
        System.out.println(Arrays.toString(commands));
        for (int i = 0; i < commands.length; i++) {
            CommandAnalyzer analyzer = new CommandAnalyzer(commands[i]);
            if (analyzer == null) return;
            AnalysisBean analysisBean = analyzer.analyze();
            String command = analysisBean.getCommand();
            int num = 0;
            try {
                // Consumes the following token as the count; if it is missing or not an integer, a
                // "no" task is queued and the command still goes in with count 0.
                if(analysisBean.getNext()!=0)num = Integer.parseInt(commands[++i]);
            } catch (Exception e) {
                System.out.println("命令数量有误");
                taskQueue.offer(new TaskBean("no",0));
            }
            if (command.equals("repeat")) {
                String repeatBody[] = new String[0];
                try {
                    // A repeat with no bracketed body left makes poll return null; the exception
                    // is caught, a "no" task is queued and nothing is expanded.
                    repeatBody = repeatBodies.poll().trim().split("\\s+");
                } catch (Exception e) {
                    System.out.println("循环空指针");
                    taskQueue.offer(new TaskBean("no",0));
                }
                // A count of 0 or below expands nothing, but a body has still been polled for this
                // repeat.
                for (int j = 0; j < num; j++) {
                    for (int k = 0; k < repeatBody.length; k++) {
                        CommandAnalyzer bodyAnalyzer = new CommandAnalyzer(repeatBody[k]);
                        AnalysisBean bodyAnalysisBean = bodyAnalyzer.analyze();
                        int bodyNum = 0;
                        try {
                            if(bodyAnalysisBean.getNext()!=0)bodyNum = Integer.parseInt(repeatBody[++k]);
                        } catch (Exception e) {
                            System.out.println("命令数量有误");
                            taskQueue.offer(new TaskBean("no",0));
                        }
                        taskQueue.offer(new TaskBean(bodyAnalysisBean.getCommand(),bodyNum));
                    }
                }
            } else {
                taskQueue.offer(new TaskBean(command,num));
            }
        }
        System.out.println("任务数量" + taskQueue.size());
    }
}
