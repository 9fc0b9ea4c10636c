/*
 * Carries one traveller's salutation, name parts, gender, age, date of birth, a boolean flag and a
 * type string, all as text except the flag, and makes them Parcelable so they can travel in
 * Intents or Bundles. The Parcel constructor and writeToParcel form a matched pair: eight strings
 * and one byte in a fixed order. The flag is stored as a byte because the writer encodes it as 1
 * or 0.
 */
package com.ta.wallet.tawallet.agent.Model.availableFlights;

import android.os.Parcel;
import android.os.Parcelable;

public class PassengerModel implements Parcelable {
    public static final Creator<PassengerModel> CREATOR = new Creator<PassengerModel>() {
        @Override
        public PassengerModel createFromParcel(Parcel in) {
            return new PassengerModel(in);
        }

        @Override
        public PassengerModel[] newArray(int size) {
            return new PassengerModel[size];
        }
    };
    private String Salutation;
    private String FirstName;
    private String LastName;
    private String MiddleName;
    private String Gender;
    /**
     * Age is kept as a string, so this class enforces no numeric range or format on it.
     */
    private String Age;
    private String Dob;
    private boolean Flag;
    private String type;

    /**
     * Must mirror writeToParcel field for field. The flag byte sits between Dob and type, so
     * moving it on one side only corrupts the fields around it.
     */
    public PassengerModel(Parcel in) {
        Salutation = in.readString();
        FirstName = in.readString();
        LastName = in.readString();
        MiddleName = in.readString();
        Gender = in.readString();
        Age = in.readString();
        Dob = in.readString();
        // Any nonzero byte reads back as true, and writeToParcel only ever writes 1 or 0.
        Flag = in.readByte() != 0;
        type = in.readString();
    }

    /**
     * Arguments follow the same order as the parcel layout, with the flag second to last. Values
     * are assigned without any checks.
     */
    public PassengerModel(String salutation, String firstName, String lastName, String middleName, String gender, String age, String dob, boolean flag, String type) {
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

    @Override
    public int describeContents() {
        return 0;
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
        dest.writeByte((byte) (Flag ? 1 : 0));
        dest.writeString(type);
    }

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

    /**
     * This boolean getter is named isFlag rather than getFlag, as the JavaBeans convention for
     * booleans expects.
     */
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
