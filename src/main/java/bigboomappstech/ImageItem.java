/*
 * Carries an image's file path and selected flag between screens as a Parcelable; CREATOR rebuilds
 * an item through the private Parcel constructor, which must read path then flag in the order
 * writeToParcel writes them.
 */
package bigboomappstech;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image file in a list of images, and whether it is the one selected.
 */
public class ImageItem implements Parcelable {

    public String path;
    public boolean selected;

    public ImageItem(String path) {
        this.path = path;
    }

    private ImageItem(Parcel in) {
        path = in.readString();
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        // The flag travels as one byte, 1 for true; reading back treats any nonzero byte as
        // selected.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
}
