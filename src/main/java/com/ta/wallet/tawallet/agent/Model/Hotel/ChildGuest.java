/*
 * Holds two ints for one child guest, child and age, and lets Android carry them inside a Parcel.
 * writeToParcel writes them in a fixed order and the Parcel constructor reads them back in that
 * same order.
 */
package com.ta.wallet.tawallet.agent.Model.Hotel;

import android.os.Parcel;
import android.os.Parcelable;

public class ChildGuest implements Parcelable {
    private int child;
    private int age;

    public ChildGuest(int child, int age) {
        this.child = child;
        this.age = age;
    }

    /**
     * Parcel values have no names, so this read order must match writeToParcel. Swapping the two
     * reads would put the age into child and the child into age.
     */
    protected ChildGuest(Parcel in) {
        child = in.readInt();
        age = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(child);
        dest.writeInt(age);
    }

    public static final Creator<ChildGuest> CREATOR = new Creator<ChildGuest>() {
        @Override
        public ChildGuest createFromParcel(Parcel in) {
            return new ChildGuest(in);
        }

        @Override
        public ChildGuest[] newArray(int size) {
            return new ChildGuest[size];
        }
    };

    public int getAge() {
        return age;
    }

    public int getChild() {
        return child;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setChild(int child) {
        this.child = child;
    }
}
