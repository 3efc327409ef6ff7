/*
 * Holds one project row; ProjectBaseDao builds it from cursor columns, and callers pass id 0 for a
 * new row because insert ignores the id.
 */
package com.ixsalia.cc_drawproject.db.gen.entity;

/**
 * 绘图项目: one row of the project table; code holds the program lines as ProgramJsonBean JSON.
 */
public class Project {
    private long id;
    private String name;
    private String time;
    private String author;
    private String code;

    public Project(long id, String name, String time, String author, String code) {
        this.id = id;
        this.name = name;
        this.time = time;
        this.author = author;
        this.code = code;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getAuthor() {
        return author;
    }

    public String getCode() {
        return code;
    }

    /**
     * After construction only the program text can change, and the stored row keeps the old text
     * until ProjectBaseDao.update is called.
     */
    public void setCode(String code) {
        this.code = code;
    }
}
