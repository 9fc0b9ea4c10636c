/*
 * Holds twelve string values (response and status codes, message, order id, bill amount, date,
 * number and period, customer name, due date, amount options and biller response info) and moves
 * them between Android components as a Parcelable. The Parcel constructor and writeToParcel form a
 * matched pair: fields are read back in exactly the order they were written. Getters and setters
 * expose each field with no conversion or checks.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BABillResponseObject implements Parcelable {

    /**
     * All values, amounts and dates included, are kept as raw strings, and nothing here parses
     * them. Any of them may be null, and a null survives the parcel round trip.
     */
    private String Response_Code, Message, OrderId, billAmount, billDate, billNumber, billPeriod, customerName, dueDate, StatusCode,
            amountOptions, billerResponseInfo;

    /**
     * This is the only constructor the class declares. It reads the fields in the same order
     * writeToParcel writes them, so adding or moving a field needs the same change on both sides,
     * or values land in the wrong fields.
     */
    protected BABillResponseObject(Parcel in) {
        Response_Code = in.readString();
        Message = in.readString();
        OrderId = in.readString();
        billAmount = in.readString();
        billDate = in.readString();
        billNumber = in.readString();
        billPeriod = in.readString();
        customerName = in.readString();
        dueDate = in.readString();
        StatusCode = in.readString();
        amountOptions = in.readString();
        billerResponseInfo = in.readString();
    }

    /**
     * The platform uses this to rebuild instances from a Parcel and to allocate typed arrays of
     * them.
     */
    public static final Creator<BABillResponseObject> CREATOR = new Creator<BABillResponseObject>() {
        @Override
        public BABillResponseObject createFromParcel(Parcel in) {
            return new BABillResponseObject(in);
        }

        @Override
        public BABillResponseObject[] newArray(int size) {
            return new BABillResponseObject[size];
        }
    };

    public String getAmountOptions() {
        return amountOptions;
    }

    public void setAmountOptions(String amountOptions) {
        this.amountOptions = amountOptions;
    }

    public String getBillAmount() {
        return billAmount;
    }

    public void setBillAmount(String billAmount) {
        this.billAmount = billAmount;
    }

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public String getBillNumber() {
        return billNumber;
    }

    public void setBillNumber(String billNumber) {
        this.billNumber = billNumber;
    }

    public String getBillPeriod() {
        return billPeriod;
    }

    public void setBillPeriod(String billPeriod) {
        this.billPeriod = billPeriod;
    }

    public String getBillerResponseInfo() {
        return billerResponseInfo;
    }

    public void setBillerResponseInfo(String billerResponseInfo) {
        this.billerResponseInfo = billerResponseInfo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getResponse_Code() {
        return Response_Code;
    }

    public void setResponse_Code(String response_Code) {
        Response_Code = response_Code;
    }

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String statusCode) {
        StatusCode = statusCode;
    }

    @Override
    public int describeContents() {
        // Zero because the object holds only strings and no file descriptors.
        return 0;
    }

    /**
     * Writes through the getters in the same order the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getResponse_Code());
        dest.writeString(getMessage());
        dest.writeString(getOrderId());
        dest.writeString(getBillAmount());
        dest.writeString(getBillDate());
        dest.writeString(getBillNumber());
        dest.writeString(getBillPeriod());
        dest.writeString(getCustomerName());
        dest.writeString(getDueDate());
        dest.writeString(getStatusCode());
        dest.writeString(getAmountOptions());
        dest.writeString(getBillerResponseInfo());
    }
}
