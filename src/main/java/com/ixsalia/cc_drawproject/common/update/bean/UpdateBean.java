/*
 * Plain holder of a version string and a URL, read only through getters; it has no setters.
 */
package com.ixsalia.cc_drawproject.common.update.bean;

/**
 * 服务器上的最新版本及其下载链接
 */
public class UpdateBean {
    private String version;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
