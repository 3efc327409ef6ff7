/*
 * Entry that can pass between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel must keep the same order and types for the five fields, or values are read into
 * the wrong fields.
 */
package com.ixsalia.cc_drawproject.match.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 参赛作品: date is in milliseconds as text, code is the program as ProgramJsonBean JSON.
 */
public class MatchRankListBean implements Parcelable {
    private String id;
    private String author;
    private String date;
    private int score;
    private String code;

    protected MatchRankListBean(Parcel in) {
        id = in.readString();
        author = in.readString();
        date = in.readString();
        score = in.readInt();
        code = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR field, which Android finds by name to rebuild single
     * entries and arrays from a Parcel.
     */
    public static final Creator<MatchRankListBean> CREATOR = new Creator<MatchRankListBean>() {
        @Override
        public MatchRankListBean createFromParcel(Parcel in) {
            return new MatchRankListBean(in);
        }

        @Override
        public MatchRankListBean[] newArray(int size) {
            return new MatchRankListBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getAuthor() {
        return author;
    }

    public String getDate() {
        return date;
    }

    public int getScore() {
        return score;
    }

    public String getCode() {
        return code;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(author);
        dest.writeString(date);
        dest.writeInt(score);
        dest.writeString(code);
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }
}
