package com.ixsalia.cc_drawproject.menu.bean;

/**
 * One config value from the server, such as a page or video link.
 */
public class AboutBean {
    private String value;

    public String getValue() {
        return value;
    }
}
