/*
 * Holds one bill category's name, keyword and several image references as seven strings, and moves
 * them between components as a Parcelable. BillCategoriesAdapter filters on the category name,
 * shows it as the row label and loads the Image192 value as the icon.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BillAvenueCategories implements Parcelable {

    /**
     * Values are stored as given. Category must be non-null for BillCategoriesAdapter's filter,
     * which calls equalsIgnoreCase on it.
     */
    private String Category, Image, Images, Image72, Image96, Image192, Keyword;

    /**
     * Reads the seven fields in the order writeToParcel writes them. Both sides must change
     * together when a field is added or moved.
     */
    protected BillAvenueCategories(Parcel in) {
        Category = in.readString();
        Image = in.readString();
        Images = in.readString();
        Image72 = in.readString();
        Image96 = in.readString();
        Image192 = in.readString();
        Keyword = in.readString();
    }

    public static final Creator<BillAvenueCategories> CREATOR = new Creator<BillAvenueCategories>() {
        @Override
        public BillAvenueCategories createFromParcel(Parcel in) {
            return new BillAvenueCategories(in);
        }

        @Override
        public BillAvenueCategories[] newArray(int size) {
            return new BillAvenueCategories[size];
        }
    };

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getImage192() {
        return Image192;
    }

    public void setImage192(String image192) {
        Image192 = image192;
    }

    public String getImage72() {
        return Image72;
    }

    public void setImage72(String image72) {
        Image72 = image72;
    }

    public String getImage96() {
        return Image96;
    }

    public void setImage96(String image96) {
        Image96 = image96;
    }

    public String getImages() {
        return Images;
    }

    public void setImages(String images) {
        Images = images;
    }

    public String getKeyword() {
        return Keyword;
    }

    public void setKeyword(String keyword) {
        Keyword = keyword;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors the Parcel constructor's read order exactly. Null values pass through writeString
     * and readString unchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getCategory());
        dest.writeString(getImage());
        dest.writeString(getImages());
        dest.writeString(getImage72());
        dest.writeString(getImage96());
        dest.writeString(getImage192());
        dest.writeString(getKeyword());
    }
}
