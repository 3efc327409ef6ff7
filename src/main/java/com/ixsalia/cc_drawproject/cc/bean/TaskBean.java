/*
 * One queued step of a drawing program, made of an action name and its numeric count, as produced
 * by CommandInterpreter. It implements Parcelable so a task can be written into a Parcel, such as
 * an Intent extra, and rebuilt through CREATOR.
 */
package com.ixsalia.cc_drawproject.cc.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskBean implements Parcelable {
    private String action;
    private int count;

    public TaskBean(String action, int count) {
        this.action = action;
        this.count = count;
    }

    public String getAction() {
        return action;
    }

    public int getCount() {
        return count;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "TaskBean{" +
                "action='" + action + '\'' +
                ", count=" + count +
                '}';
    }
    @Override
    public int describeContents() {
        // 0 means the parcelled contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as action then count; the Parcel constructor must read them back in
        // this same order.
        dest.writeString(this.action);
        dest.writeInt(this.count);
    }

    protected TaskBean(Parcel in) {
        this.action = in.readString();
        this.count = in.readInt();
    }

    /**
     * Parcelable requires this field; the framework uses it to rebuild TaskBean instances and
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<TaskBean> CREATOR = new Parcelable.Creator<TaskBean>() {
        public TaskBean createFromParcel(Parcel source) {
            return new TaskBean(source);
        }

        public TaskBean[] newArray(int size) {
            return new TaskBean[size];
        }
    };
}
