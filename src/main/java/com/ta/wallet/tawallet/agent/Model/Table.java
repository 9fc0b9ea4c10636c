/*
 * Parcelable record holding an integer Id, a Name, an InsertDatetime string, the ImageUrl72,
 * ImageUrl96 and ImageUrl192 strings, and the merchant and payer text-filed names. Its Parcel
 * constructor, reached through CREATOR, reads the eight fields in the same order that
 * writeToParcel writes them.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class Table implements Parcelable {
    /**
     * The fields are declared further down the class. Java permits this because a constructor may
     * use fields regardless of where they are declared.
     */
    protected Table(Parcel in) {
        Id = in.readInt();
        Name = in.readString();
        InsertDatetime = in.readString();
        ImageUrl72 = in.readString();
        ImageUrl96 = in.readString();
        ImageUrl192 = in.readString();
        MerchantTextFiledName = in.readString();
        PayerTextFiledName = in.readString();
    }

    public static final Creator<Table> CREATOR = new Creator<Table>() {
        @Override
        public Table createFromParcel(Parcel in) {
            return new Table(in);
        }

        @Override
        public Table[] newArray(int size) {
            return new Table[size];
        }
    };

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    private int Id;
    private String Name;
    private String InsertDatetime;
    private String ImageUrl72;
    private String ImageUrl96;
    private String ImageUrl192;
    /**
     * These two fields are public, so callers can change them without going through the setters.
     * writeToParcel reads the fields directly, so such changes are still parcelled.
     */
    public String MerchantTextFiledName;
    public String PayerTextFiledName;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return Name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is Id, Name, InsertDatetime, the three image URLs, then the merchant and payer
        // names. Inserting a field in one method but not the other misaligns every value after it.
        dest.writeInt(Id);
        dest.writeString(Name);
        dest.writeString(InsertDatetime);
        dest.writeString(ImageUrl72);
        dest.writeString(ImageUrl96);
        dest.writeString(ImageUrl192);
        dest.writeString(MerchantTextFiledName);
        dest.writeString(PayerTextFiledName);
    }
    
    public void setName(String Name) {
        this.Name = Name;
    }

    public String getInsertDatetime() {
        return InsertDatetime;
    }

    public void setInsertDatetime(String insertDatetime) {
        InsertDatetime = insertDatetime;
    }

    public String getImageUrl72() {
        return ImageUrl72;
    }

    public void setImageUrl72(String imageUrl72) {
        ImageUrl72 = imageUrl72;
    }

    public String getImageUrl96() {
        return ImageUrl96;
    }

    public void setImageUrl96(String imageUrl96) {
        ImageUrl96 = imageUrl96;
    }

    public String getImageUrl192() {
        return ImageUrl192;
    }

    public void setImageUrl192(String imageUrl192) {
        ImageUrl192 = imageUrl192;
    }

    public String getMerchantTextFiledName() {
        return MerchantTextFiledName;
    }

    public void setMerchantTextFiledName(String merchantTextFiledName) {
        MerchantTextFiledName = merchantTextFiledName;
    }

    public String getPayerTextFiledName() {
        return PayerTextFiledName;
    }

    public void setPayerTextFiledName(String payerTextFiledName) {
        PayerTextFiledName = payerTextFiledName;
    }
}
