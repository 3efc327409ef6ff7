/*
 * Result of classifying one token: command is the recognised name or "no", and next is the number
 * of argument tokens that follow it. CommandAnalyzer only sets 0 or 1, and CommandInterpreter
 * treats any non-zero value as one argument.
 */
package com.ixsalia.cc_drawproject.cc.bean;

public class AnalysisBean {
    private int next;
    private String command;

    public AnalysisBean(int next, String command) {
        this.next = next;
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    public int getNext() {
        return next;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setNext(int next) {
        this.next = next;
    }

    @Override
    public String toString() {
        return "AnalysisBean{" +
                "next=" + next +
                ", command='" + command + '\'' +
                '}';
    }
}
