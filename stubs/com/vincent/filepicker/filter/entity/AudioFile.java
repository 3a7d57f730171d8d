/*
 * Stand-in for the file picker library's AudioFile (not served here): one item of the audio
 * picker's result.
 */
package com.vincent.filepicker.filter.entity;

import android.os.Parcel;

public class AudioFile extends BaseFile {

    public AudioFile(String path) {
        super(path);
    }

    public static final Creator<AudioFile> CREATOR = new Creator<AudioFile>() {
        @Override
        public AudioFile createFromParcel(Parcel source) {
            return new AudioFile(source.readString());
        }

        @Override
        public AudioFile[] newArray(int size) {
            return new AudioFile[size];
        }
    };
}
