/*
 * Classifies one token: move, draw, rotate, circle, dwidth, color and repeat yield next 1, meaning
 * one numeric argument follows, and delete yields next 0. Any other token, including an empty one,
 * becomes command "no" with next 0. A null token throws NullPointerException at the first equals.
 */
package com.ixsalia.cc_drawproject.cc.analyzer;

import com.ixsalia.cc_drawproject.cc.base.CommandBase;
import com.ixsalia.cc_drawproject.cc.bean.AnalysisBean;

public class CommandAnalyzer extends CommandBase{
    private String command;

    public CommandAnalyzer(String command) {
        this.command = command;
    }

    public AnalysisBean analyze() {
        if (command.equals("move")) {
            return new AnalysisBean(1, command);
        } else if(command.equals("draw")){
            return new AnalysisBean(1, command);
        } else if (command.equals("rotate")) {
            return new AnalysisBean(1, command);
        } else if (command.equals("circle")) {
            return new AnalysisBean(1, command);
        } else if (command.equals("dwidth")) {
            return new AnalysisBean(1, command);
        } else if (command.equals("color")) {
            return new AnalysisBean(1, command);
        } else if (command.equals("delete")) {
            return new AnalysisBean(0, command);
        } else if (command.equals("repeat")) {
            return new AnalysisBean(1, command);
        }
        // Unknown tokens still produce a result, so CommandInterpreter queues them as "no" steps.
        return new AnalysisBean(0, "no");
    }
}
