/*
 * ImageOptions with a text label and optional start and end drawables. The parcel holds the
 * parent's fields, then the label, then the start and end bitmaps. The Parcel constructor reads
 * them back in the same order and wraps each non-null Bitmap in a new BitmapDrawable. The
 * drawables have no setters here, so only the parcel path fills them.
 */
package view.options;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class LabelOptions extends ImageOptions implements Parcelable {
    private String label;
    private Drawable startDrawable, endDrawable;

    /**
     * Field order must stay in step with writeToParcel, because a mismatch would misread every
     * later value.
     */
    protected LabelOptions(Parcel in) {
        super(in);
        label = in.readString();
        Bitmap start = in.readParcelable(Bitmap.class.getClassLoader());
        // A null bitmap in the parcel gives a null drawable, matching the null written for a
        // missing drawable.
        startDrawable = start != null ? new BitmapDrawable(start) : null;
        Bitmap end = in.readParcelable(Bitmap.class.getClassLoader());
        endDrawable = end != null ? new BitmapDrawable(end) : null;
    }

    /**
     * Sets only the label. Both drawables stay null, and the parent keeps width and height at 0
     * with the CENTER_CROP scale type.
     */
    public LabelOptions(String label) {
        this.label = label;
    }

    public static final Creator<LabelOptions> CREATOR = new Creator<LabelOptions>() {
        @Override
        public LabelOptions createFromParcel(Parcel in) {
            return new LabelOptions(in);
        }

        @Override
        public LabelOptions[] newArray(int size) {
            return new LabelOptions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public Drawable getEndDrawable() {
        return endDrawable;
    }

    public Drawable getStartDrawable() {
        return startDrawable;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(label);
        // Each drawable is written as its Bitmap, so only a BitmapDrawable can be parcelled; any
        // other Drawable type throws ClassCastException. A null drawable is written as null.
        dest.writeParcelable(startDrawable != null ? ((BitmapDrawable) startDrawable).getBitmap() : null, flags);
        dest.writeParcelable(endDrawable != null ? ((BitmapDrawable) endDrawable).getBitmap() : null, flags);

    }
}
