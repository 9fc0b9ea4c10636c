/*
 * Describes one menu entry as a name, a class-name string and an int resource id, and can be
 * passed between Android components as a Parcelable. Instances come from the three-argument
 * constructor or, on the receiving side, from CREATOR through the Parcel constructor. That
 * constructor reads the two strings and then the int, in writeToParcel's order.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class MenuModel implements Parcelable {

    String name, class_name;
    int resource_id;

    /**
     * Must read name, class_name and then resource_id, mirroring writeToParcel. Swapping the two
     * string reads would go unnoticed at runtime.
     */
    protected MenuModel(Parcel in)
    {
        this.name = in.readString();
        this.class_name = in.readString();
        this.resource_id = in.readInt();
    }

    public MenuModel(String name, String class_name, int resource_id) {
        this.name = name;
        this.class_name = class_name;
        this.resource_id = resource_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getName() {
        return name;
    }

    public int getResource_id() {
        return resource_id;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResource_id(int resource_id) {
        this.resource_id = resource_id;
    }

    @Override
    public int describeContents()
    {
        return 0;
    } // if u dont want to use any special object just return 0 here.

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.name);
        dest.writeString(this.class_name);
        dest.writeInt(this.resource_id);
    }

    public static final Creator<MenuModel> CREATOR = new Creator<MenuModel>()
    {
        public MenuModel createFromParcel(Parcel source)
        {
            return new MenuModel(source);
        }

        public MenuModel[] newArray(int size)
        {
            return new MenuModel[size];
        }
    };
}
