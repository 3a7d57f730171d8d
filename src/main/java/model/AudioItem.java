package model;

import android.os.Parcel;

/**
 * One item of the audio picker's result.
 */
public class AudioItem extends AudioFileItem {

    public AudioItem(String path) {
        super(path);
    }

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel source) {
            return new AudioItem(source.readString());
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };
}
