package model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An audio file picked by the user, known by its path.
 */
public class AudioFileItem implements Parcelable {

    private final String path;

    public AudioFileItem(String path) {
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

    public static final Creator<AudioFileItem> CREATOR = new Creator<AudioFileItem>() {
        @Override
        public AudioFileItem createFromParcel(Parcel source) {
            return new AudioFileItem(source.readString());
        }

        @Override
        public AudioFileItem[] newArray(int size) {
            return new AudioFileItem[size];
        }
    };
}
