/*
 * Holds one match entry and carries it between screens as a Parcelable, as MatchListAdapter and
 * DrawListAdapter do when they put it in an intent under "match". The Parcel constructor reads the
 * fields in the same order that writeToParcel writes them. Android rebuilds the bean from a parcel
 * through CREATOR. The no-argument constructor and the setters let callers fill the bean one field
 * at a time.
 */
package com.ixsalia.cc_drawproject.match.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 大赛列表项
 */

public class MatchListBean implements Parcelable {
    private String id;
    private String persion;
    private int limit;
    private String reward;
    private String rewardsub;
    private String title;
    private String date;
    private String content;
    private int isgovernment;
    private String state;

    public MatchListBean() {
    }


    /**
     * Parcel values carry no names, so each read must mirror writeToParcel field for field.
     * Swapping two reads, or adding a field on only one side, shifts every later value. For
     * example, reading limit before persion would take persion's string data as an int.
     */
    protected MatchListBean(Parcel in) {
        id = in.readString();
        persion = in.readString();
        limit = in.readInt();
        reward = in.readString();
        rewardsub = in.readString();
        title = in.readString();
        date = in.readString();
        content = in.readString();
        isgovernment = in.readInt();
        state = in.readString();
    }

    /**
     * Android uses this static field to unparcel the bean; newArray lets the framework build typed
     * arrays when it unparcels several beans.
     */
    public static final Creator<MatchListBean> CREATOR = new Creator<MatchListBean>() {
        @Override
        public MatchListBean createFromParcel(Parcel in) {
            return new MatchListBean(in);
        }

        @Override
        public MatchListBean[] newArray(int size) {
            return new MatchListBean[size];
        }
    };

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public int getLimit() {
        return limit;
    }

    public String getPersion() {
        return persion;
    }

    public String getReward() {
        return reward;
    }

    public String getRewardsub() {
        return rewardsub;
    }

    public String getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the stored int unchanged; no mapping to a boolean is applied here.
     */
    public int isGovernment() {
        return isgovernment;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setGovernment(int isgovernment) {
        this.isgovernment = isgovernment;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setPersion(String persion) {
        this.persion = persion;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setRewardsub(String rewardsub) {
        this.rewardsub = rewardsub;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * This write order is the format the Parcel constructor reads, so the two must change
     * together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(persion);
        dest.writeInt(limit);
        dest.writeString(reward);
        dest.writeString(rewardsub);
        dest.writeString(title);
        dest.writeString(date);
        dest.writeString(content);
        dest.writeInt(isgovernment);
        dest.writeString(state);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }
}
