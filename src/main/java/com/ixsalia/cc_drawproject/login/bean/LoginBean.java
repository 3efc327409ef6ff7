package com.ixsalia.cc_drawproject.login.bean;

import com.ixsalia.cc_drawproject.common.helper.ApiResponse;

/**
 * 登录用户: the server's answer to login, regist and score, cached as JSON once logged in.
 */
public class LoginBean extends ApiResponse {
    private String id;
    private String phone;
    private String token;
    private int score;

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
