/*
 * Stand-in for the file picker library's BaseFile (not served here): a picked file, known by its
 * path; the items that travel in a parcel are AudioFiles, which carry the CREATOR.
 */
package com.vincent.filepicker.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseFile implements Parcelable {

    private final String path;

    public BaseFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }
}
