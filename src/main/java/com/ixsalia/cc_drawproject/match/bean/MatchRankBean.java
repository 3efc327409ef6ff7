/*
 * Holds a match's ranking reply on top of whatever ApiResponse carries: the entries in list, plus
 * the persion and rank strings. MatchRankAdapter shows the list entries and numbers them by their
 * position rather than by any field.
 */
package com.ixsalia.cc_drawproject.match.bean;

import com.ixsalia.cc_drawproject.common.helper.ApiResponse;

import java.util.List;

/**
 * 参赛列表
 */

public class MatchRankBean extends ApiResponse{
    private String persion;
    private String rank;
    private List<MatchRankListBean> list;
    public List<MatchRankListBean> getList() {
        return list;
    }
    public String getPersion() {
        return persion;
    }
    public String getRank() {
        return rank;
    }
    public void setList(List<MatchRankListBean> list) {
        this.list = list;
    }
    public void setPersion(String persion) {
        this.persion = persion;
    }
    public void setRank(String rank) {
        this.rank = rank;
    }
}
