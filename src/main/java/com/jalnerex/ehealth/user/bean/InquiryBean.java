/*
 * Gathers what an inquiry needs when passed between Android components: patient details, illness
 * description, image URL text, allergy and age text, an order number and id, and a list of
 * ActivityBean. It also carries the doctor and visit details. It is Parcelable: writeToParcel
 * writes the fields in a fixed sequence, and the Parcel constructor, reached through CREATOR,
 * reads them back in exactly that sequence. Otherwise instances are built with the no-argument
 * constructor and filled through setters before being written to a Parcel.
 */
package com.jalnerex.ehealth.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class InquiryBean implements Parcelable {

    private String patientId;

    private String patientName;

    private String patientGender;

    private String patientAge;

    private String illnessDescription;

    private String desImagesUrl;

    private String Allergy;

    private String AgeText;

    private String FOrderNo;

    /**
     * Written with writeTypedList and read with createTypedArrayList(ActivityBean.CREATOR), so
     * ActivityBean must be Parcelable with a matching CREATOR. A null list is written as null and
     * comes back null.
     */
    private ArrayList<ActivityBean> activities;

    public ArrayList<ActivityBean> getActivities() {
        return activities;
    }

    public void setActivities(ArrayList<ActivityBean> activities) {
        this.activities = activities;
    }

    public void setFOrderNo(String FOrderNo) {
        this.FOrderNo = FOrderNo;
    }

    public String getFOrderNo() {
        return FOrderNo;
    }

    public String getAgeText() {
        return AgeText;
    }

    public void setAgeText(String ageText) {
        AgeText = ageText;
    }

    public String getAllergy() {
        return Allergy;
    }

    public void setAllergy(String allergy) {
        Allergy = allergy;
    }

    //医生相关
    private String doctorId;

    /**
     * The only int field; it is written with writeInt and read with readInt, so an unset value
     * travels as 0 rather than null.
     */
    private int visitType;

    private String visitDate;

    private String visitPrice;

    private String doctorName;

    private String videoSectionId;

    private String orderId;

    /**
     * Reads the fields in exactly the order writeToParcel writes them: the patient fields,
     * Allergy, AgeText, FOrderNo, the activities, then the doctor and visit fields, ending with
     * orderId. Adding, removing or reordering a field on one side without the same change on the
     * other shifts every later read, so values land in the wrong fields or reading fails.
     */
    protected InquiryBean(Parcel in) {
        patientId = in.readString();
        patientName = in.readString();
        patientGender = in.readString();
        patientAge = in.readString();
        illnessDescription = in.readString();
        desImagesUrl = in.readString();
        Allergy = in.readString();
        AgeText = in.readString();
        FOrderNo = in.readString();
        activities = in.createTypedArrayList(ActivityBean.CREATOR);
        doctorId = in.readString();
        visitType = in.readInt();
        visitDate = in.readString();
        visitPrice = in.readString();
        doctorName = in.readString();
        videoSectionId = in.readString();
        orderId = in.readString();
    }

    /**
     * Lets the platform rebuild single instances and arrays; newArray only allocates an array of
     * nulls of the requested size.
     */
    public static final Creator<InquiryBean> CREATOR = new Creator<InquiryBean>() {
        @Override
        public InquiryBean createFromParcel(Parcel in) {
            return new InquiryBean(in);
        }

        @Override
        public InquiryBean[] newArray(int size) {
            return new InquiryBean[size];
        }
    };

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Leaves every field at its default, ready to be filled by setters instead of from a Parcel.
     */
    public InquiryBean() {

    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPatientGender(String patientGender) {
        this.patientGender = patientGender;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public void setIllnessDescription(String illnessDescription) {
        this.illnessDescription = illnessDescription;
    }

    public void setDesImagesUrl(String desImagesUrl) {
        this.desImagesUrl = desImagesUrl;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setVisitType(int visitType) {
        this.visitType = visitType;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public void setVisitPrice(String visitPrice) {
        this.visitPrice = visitPrice;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setVideoSectionId(String videoSectionId) {
        this.videoSectionId = videoSectionId;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientGender() {
        return patientGender;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public String getIllnessDescription() {
        return illnessDescription;
    }

    public String getDesImagesUrl() {
        return desImagesUrl;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public int getVisitType() {
        return visitType;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public String getVisitPrice() {
        return visitPrice;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getVideoSectionId() {
        return videoSectionId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(patientId);
        dest.writeString(patientName);
        dest.writeString(patientGender);
        dest.writeString(patientAge);
        dest.writeString(illnessDescription);
        dest.writeString(desImagesUrl);
        dest.writeString(Allergy);
        dest.writeString(AgeText);
        dest.writeString(FOrderNo);
        dest.writeTypedList(activities);
        dest.writeString(doctorId);
        dest.writeInt(visitType);
        dest.writeString(visitDate);
        dest.writeString(visitPrice);
        dest.writeString(doctorName);
        dest.writeString(videoSectionId);
        dest.writeString(orderId);
    }
}
