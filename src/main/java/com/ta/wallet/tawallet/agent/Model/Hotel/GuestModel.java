/*
 * Holds one guest's name parts, gender, age, date of birth, a flag and a type string, and carries
 * them through an Android Parcel. The nine-argument constructor fills every field at once.
 * writeToParcel and the public Parcel constructor keep the same field order, so values come back
 * in the fields they left. Plain getters and setters follow, and none of them validate anything.
 */
package com.ta.wallet.tawallet.agent.Model.Hotel;

import android.os.Parcel;
import android.os.Parcelable;

public class GuestModel implements Parcelable {
    private  String Salutation;
    private  String FirstName;
    private  String LastName;
    private  String MiddleName;
    private  String Gender;
    /**
     * Age and Dob are both stored as strings and nothing links them. The class never works out one
     * from the other, so a caller that changes one must keep the other consistent.
     */
    private  String Age;
    private String Dob;
    private boolean Flag;
    private String type;

    /**
     * The parameters follow the field order, and eight of the nine are Strings. Passing two of
     * them in the wrong order, such as firstName and lastName, still compiles and silently stores
     * them in the wrong fields.
     */
    public GuestModel(String salutation, String firstName, String lastName, String middleName, String gender, String age, String dob, boolean flag, String type) {
        Salutation = salutation;
        FirstName = firstName;
        LastName = lastName;
        MiddleName = middleName;
        Gender = gender;
        Age = age;
        Dob = dob;
        Flag = flag;
        this.type = type;
    }

    /**
     * The nine reads must stay in writeToParcel's order. Flag is read back from a byte, where any
     * nonzero value means true.
     */
    public GuestModel(Parcel in) {
        Salutation = in.readString();
        FirstName = in.readString();
        LastName = in.readString();
        MiddleName = in.readString();
        Gender = in.readString();
        Age = in.readString();
        Dob = in.readString();
        Flag = in.readByte() != 0;
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Salutation);
        dest.writeString(FirstName);
        dest.writeString(LastName);
        dest.writeString(MiddleName);
        dest.writeString(Gender);
        dest.writeString(Age);
        dest.writeString(Dob);
        // The boolean Flag is written as a byte, 1 or 0, between Dob and type, which is the same
        // position the reading constructor expects.
        dest.writeByte((byte) (Flag ? 1 : 0));
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static hook Android uses to rebuild a GuestModel from a Parcel or to allocate
     * an array of null slots.
     */
    public static final Creator<GuestModel> CREATOR = new Creator<GuestModel>() {
        @Override
        public GuestModel createFromParcel(Parcel in) {
            return new GuestModel(in);
        }

        @Override
        public GuestModel[] newArray(int size) {
            return new GuestModel[size];
        }
    };

    public String getAge() {
        return Age;
    }

    public String getDob() {
        return Dob;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getGender() {
        return Gender;
    }

    public String getLastName() {
        return LastName;
    }

    public String getMiddleName() {
        return MiddleName;
    }

    public String getSalutation() {
        return Salutation;
    }

    public String getType() {
        return type;
    }

    public boolean isFlag() {
        return Flag;
    }

    public void setAge(String age) {
        Age = age;
    }

    public void setDob(String dob) {
        Dob = dob;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public void setFlag(boolean flag) {
        Flag = flag;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public void setMiddleName(String middleName) {
        MiddleName = middleName;
    }

    public void setSalutation(String salutation) {
        Salutation = salutation;
    }

    public void setType(String type) {
        this.type = type;
    }
}
