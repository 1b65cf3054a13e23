/*
 * Holds one delivery address: contact name, phone, detail text, a default flag and a selection
 * flag. It implements Android's Parcelable so it can be passed between components. writeToParcel
 * and the Parcel constructor must handle the same fields in the same order, and CREATOR is how the
 * platform rebuilds instances from a Parcel.
 */
package com.jalnerex.ehealth.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址
 */

public class ReceiverAddress implements Parcelable {


    private String AddressId;
    private String ContactMan;
    private String DetailAddress;
    private String PhoneNumber;
    private int IsDefault;//1，默认
    /**
     * The selection flag is carried through the Parcel along with the address data, so a selection
     * survives being passed.
     */
    private boolean isSelected;
    public boolean isSelected() {
        return isSelected;
    }

    public ReceiverAddress() {

    }

    /**
     * Reads in exactly the order writeToParcel writes: AddressId, ContactMan, PhoneNumber,
     * DetailAddress, IsDefault, then isSelected. Swapping two reads would put, for example, the
     * phone number into the detail address.
     */
    protected ReceiverAddress(Parcel in) {
        AddressId = in.readString();
        ContactMan = in.readString();
        PhoneNumber = in.readString();
        DetailAddress = in.readString();
        IsDefault = in.readInt();
        // The boolean travels as a byte, 1 when selected and 0 otherwise. Any non-zero byte reads
        // back as true.
        isSelected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(AddressId);
        dest.writeString(ContactMan);
        dest.writeString(PhoneNumber);
        dest.writeString(DetailAddress);
        dest.writeInt(IsDefault);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    /**
     * Parcelable requires this public static CREATOR. createFromParcel delegates to the Parcel
     * constructor, and newArray builds an array of the requested size filled with null entries.
     */
    public static final Creator<ReceiverAddress> CREATOR = new Creator<ReceiverAddress>() {
        @Override
        public ReceiverAddress createFromParcel(Parcel in) {
            return new ReceiverAddress(in);
        }

        @Override
        public ReceiverAddress[] newArray(int size) {
            return new ReceiverAddress[size];
        }
    };

    public String getAddressId() {
        return AddressId;
    }

    public String getContactMan() {
        return ContactMan;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public String getDetailAddress() {
        return DetailAddress;
    }

    public int getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(int isDefault) {
        IsDefault = isDefault;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setAddressId(String addressId) {
        AddressId = addressId;
    }

    public void setContactMan(String contactMan) {
        ContactMan = contactMan;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public void setDetailAddress(String detailAddress) {
        DetailAddress = detailAddress;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the Parcel.
        return 0;
    }
}
