/*
 * Carries the four ids of a medical-history lookup as plain fields of the request itself rather
 * than in a nested body, and defines the reply shape. The reply holds a status message and id, the
 * history type, value and flag, and a list of detail entries. The detail entries implement
 * Parcelable so they can be packed into an Android Parcel, for example to pass between components
 * in an Intent or Bundle. Their write and read methods must keep the same field order.
 */
package com.jalnerex.ehealth.user.apiBean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;

import java.util.List;

public class GetMedicalHistoryInfoMessage extends BaseAspReq {
    /**
     * Path of the endpoint. Being static, one value is shared by every instance.
     */
    public static String ADDRESS = "/ehealth.rest/EhrRestV2.aspx/GetMedicalHistoryInfo";

    /**
     * All four ids are set only by the constructor and have no getter or setter, so they cannot
     * change after creation.
     */
    private String ClinicId;
    private String DoctorId;
    private String PersonId;
    private String MedicalHistoryType;

    public GetMedicalHistoryInfoMessage(String clinicId, String doctorId, String personId, String medicalHistoryType) {
        ClinicId = clinicId;
        DoctorId = doctorId;
        PersonId = personId;
        MedicalHistoryType = medicalHistoryType;
    }

    /**
     * It extends no base response type, so the status text and the return id are read from its own
     * Messages and ReturnID fields.
     */
    public static class GetGetMedicalHistoryResponse {

        private String Messages;
        private String ReturnID;
        private String MedicalHistoryType;
        private String MedicalHistoryValue;
        private String MedicalHistoryFlag;
        /**
         * The field shares its name with the nested type. In the getter and setter the name means
         * the type inside the generic argument and the field where a value is expected. The list
         * is null until it is set.
         */
        private List<MedicalHistoryDetailBean> MedicalHistoryDetailBean;

        public String getMessages() {
            return Messages;
        }

        public void setMessages(String messages) {
            Messages = messages;
        }

        public String getReturnID() {
            return ReturnID;
        }

        public void setReturnID(String returnID) {
            ReturnID = returnID;
        }

        public String getMedicalHistoryType() {
            return MedicalHistoryType;
        }

        public void setMedicalHistoryType(String medicalHistoryType) {
            MedicalHistoryType = medicalHistoryType;
        }

        public String getMedicalHistoryValue() {
            return MedicalHistoryValue;
        }

        public void setMedicalHistoryValue(String medicalHistoryValue) {
            MedicalHistoryValue = medicalHistoryValue;
        }

        public String getMedicalHistoryFlag() {
            return MedicalHistoryFlag;
        }

        public void setMedicalHistoryFlag(String medicalHistoryFlag) {
            MedicalHistoryFlag = medicalHistoryFlag;
        }

        public List<MedicalHistoryDetailBean> getMedicalHistoryDetailBean() {
            return MedicalHistoryDetailBean;
        }

        public void setMedicalHistoryDetailBean(List<MedicalHistoryDetailBean> medicalHistoryDetailBean) {
            MedicalHistoryDetailBean = medicalHistoryDetailBean;
        }

        public static class MedicalHistoryDetailBean implements Parcelable {

            private String DetailId;
            private String DetailLocation;
            private String DetailName;
            private String DetailTime;

            public String getDetailId() {
                return DetailId;
            }

            public void setDetailId(String detailId) {
                DetailId = detailId;
            }

            public String getDetailLocation() {
                return DetailLocation;
            }

            public void setDetailLocation(String detailLocation) {
                DetailLocation = detailLocation;
            }

            public String getDetailName() {
                return DetailName;
            }

            public void setDetailName(String detailName) {
                DetailName = detailName;
            }

            public String getDetailTime() {
                return DetailTime;
            }

            public void setDetailTime(String detailTime) {
                DetailTime = detailTime;
            }

            /**
             * Needed because declaring the Parcel constructor removes the implicit no-argument
             * one; it leaves all four fields null.
             */
            public MedicalHistoryDetailBean() {
            }

            /**
             * Returns 0 because the object holds only strings and no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the four strings in a fixed order: id, location, name, time. The Parcel
             * constructor reads them back in that same order. Swapping two lines on only one side
             * would, for example, put the location into DetailId.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.DetailId);
                dest.writeString(this.DetailLocation);
                dest.writeString(this.DetailName);
                dest.writeString(this.DetailTime);
            }

            /**
             * Protected, so outside this package it is reached only through CREATOR or a subclass.
             * A null string written by writeToParcel reads back as null.
             */
            protected MedicalHistoryDetailBean(Parcel in) {
                this.DetailId = in.readString();
                this.DetailLocation = in.readString();
                this.DetailName = in.readString();
                this.DetailTime = in.readString();
            }

            /**
             * Android looks up this public static field by name when it rebuilds the bean from a
             * Parcel. createFromParcel delegates to the Parcel constructor, and newArray returns
             * an array of nulls of the requested size.
             */
            public static final Parcelable.Creator<MedicalHistoryDetailBean> CREATOR = new Parcelable.Creator<MedicalHistoryDetailBean>() {
                @Override
                public MedicalHistoryDetailBean createFromParcel(Parcel source) {
                    return new MedicalHistoryDetailBean(source);
                }

                @Override
                public MedicalHistoryDetailBean[] newArray(int size) {
                    return new MedicalHistoryDetailBean[size];
                }
            };
        }
    }

}
