package model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An audio file picked by the user, known by its path; the items that travel in a parcel are
 * AudioItems, which carry the CREATOR.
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
}
