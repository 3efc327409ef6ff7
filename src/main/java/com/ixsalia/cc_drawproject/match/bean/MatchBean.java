/*
 * Server answer with the state and message from ApiResponse plus a list of match entries.
 */
package com.ixsalia.cc_drawproject.match.bean;

import com.ixsalia.cc_drawproject.common.helper.ApiResponse;

import java.util.List;

/**
 * 大赛列表
 */
public class MatchBean extends ApiResponse {
    private List<MatchListBean> list;

    public List<MatchListBean> getList() {
        return list;
    }
}
