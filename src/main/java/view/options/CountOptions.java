/*
 * ImageOptions plus an integer count. The Parcel constructor reads the parent's fields through
 * super(in) before reading the count, which mirrors the write order. No setter or public
 * constructor exists here, so the count is only ever set from a parcel.
 */
package view.options;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Adds an item count; writeToParcel writes the ImageOptions fields, then the count.
 */
public class CountOptions extends ImageOptions implements Parcelable {
    private int count;

    protected CountOptions(Parcel in) {
        super(in);
        // readValue returns an Object, and the cast unboxes the Integer written by
        // writeValue(count). The class loader does not matter for an Integer.
        count = (int) in.readValue(Drawable.class.getClassLoader());
    }

    public static final Creator<CountOptions> CREATOR = new Creator<CountOptions>() {
        @Override
        public CountOptions createFromParcel(Parcel in) {
            return new CountOptions(in);
        }

        @Override
        public CountOptions[] newArray(int size) {
            return new CountOptions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCount() {
        return count;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(count);
    }
}
