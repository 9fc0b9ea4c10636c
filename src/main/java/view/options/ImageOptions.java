/*
 * Parcelable holder for image item settings: width, height, scale type (default CENTER_CROP), and
 * optional touch and click listeners. Only width, height and scale type are parcelled, in that
 * order, so a copy rebuilt from a parcel has null listeners. Subclasses write their own fields
 * after these and read them after super(in). setClickListener and setItemHeight return this for
 * chaining, but setTouchListener returns nothing. itemWidth has no setter here.
 */
package view.options;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import view.listener.ItemClickListener;

public class ImageOptions implements Parcelable {

    private int itemWidth;
    private int itemHeight;
    private View.OnTouchListener touchListener;
    private ItemClickListener clickListener;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;


    public ImageOptions() {

    }


    /**
     * The read order must match writeToParcel: width, height, then scale type.
     */
    public ImageOptions(Parcel in) {
        itemWidth = in.readInt();
        itemHeight = in.readInt();

        // writeValue stores the enum as a Serializable, so readValue gives back the same constant,
        // which is then cast.
        scaleType = (ImageView.ScaleType) in.readValue(ImageView.ScaleType.class.getClassLoader());

    }



    public static final Creator<ImageOptions> CREATOR = new Creator<ImageOptions>() {
        @Override
        public ImageOptions createFromParcel(Parcel in) {
            return new ImageOptions(in);
        }

        @Override
        public ImageOptions[] newArray(int size) {
            return new ImageOptions[size];
        }
    };

    public ItemClickListener getClickListener() {
        return clickListener;
    }

    public View.OnTouchListener getTouchListener() {
        return touchListener;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    public ImageOptions setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public void setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }


    public ImageOptions setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemWidth);
        dest.writeInt(itemHeight);
        dest.writeValue(scaleType);

    }
}
