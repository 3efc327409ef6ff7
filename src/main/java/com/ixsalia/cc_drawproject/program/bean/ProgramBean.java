/*
 * Holds one line of program text plus a flag marking it as erroneous, and packs both into an
 * Android Parcel; CREATOR rebuilds instances from one.
 */
package com.ixsalia.cc_drawproject.program.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ProgramBean implements Parcelable {

    private String code;
    /**
     * Defaults to false, so a no-argument instance starts with no error and a null code.
     */
    private boolean error = false;

    public ProgramBean() {
    }

    public ProgramBean(String code, boolean error) {
        this.code = code;
        this.error = error;
    }

    /**
     * Reads in the order writeToParcel wrote: the string first, then one byte where any non-zero
     * value means error.
     */
    protected ProgramBean(Parcel in) {
        code = in.readString();
        error = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeByte((byte) (error ? 1 : 0));
    }

    public static final Creator<ProgramBean> CREATOR = new Creator<ProgramBean>() {
        @Override
        public ProgramBean createFromParcel(Parcel in) {
            return new ProgramBean(in);
        }

        @Override
        public ProgramBean[] newArray(int size) {
            return new ProgramBean[size];
        }
    };

    public String getCode() {
        return code;
    }

    public boolean isError() {
        return error;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setError(boolean error) {
        this.error = error;
    }
}
