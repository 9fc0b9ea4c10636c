/*
 * Stand-in for the PayU SDK's configuration (the only version a registry serves lacks members the
 * app calls): the environment (0 = production) and the post data of the next request.
 */
package com.payu.india.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class PayuConfig implements Parcelable {
    private int environment;
    private String data;

    public PayuConfig() {
    }

    protected PayuConfig(Parcel in) {
        environment = in.readInt();
        data = in.readString();
    }

    public int getEnvironment() {
        return environment;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(environment);
        dest.writeString(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayuConfig> CREATOR = new Creator<PayuConfig>() {
        public PayuConfig createFromParcel(Parcel in) {
            return new PayuConfig(in);
        }

        public PayuConfig[] newArray(int size) {
            return new PayuConfig[size];
        }
    };
}
