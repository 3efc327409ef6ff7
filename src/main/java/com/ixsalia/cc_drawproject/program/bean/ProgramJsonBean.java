/*
 * Wraps a list of program lines in one object; the list is held by reference, so changes through
 * getCode show in the stored list.
 */
package com.ixsalia.cc_drawproject.program.bean;

import java.util.ArrayList;

public class ProgramJsonBean {
    private ArrayList<ProgramBean> code;

    public ProgramJsonBean() {
    }

    public ProgramJsonBean(ArrayList<ProgramBean> code) {
        this.code = code;
    }

    public ArrayList<ProgramBean> getCode() {
        return code;
    }

    public void setCode(ArrayList<ProgramBean> code) {
        this.code = code;
    }
}
