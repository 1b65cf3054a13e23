/*
 * Mutable data holder for one photo-check request. It is passed between Android components as a
 * Parcelable and turned into JSON by its caller through the getters. The parcel holds eleven
 * strings followed by faceType, in one fixed order. The Parcel constructor and writeToParcel must
 * change together, or every later field is read into the wrong place.
 */
package com.pingan.ai.request.biap.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckPhotoBean implements Parcelable {
    /**
     * 请求渠道编号
     * */
     private String channelNo;

    private String aab301;

    private String aac002;

    private String aac003;
    /**
     * 签单编号
     * */
    private String signSeq;

    /**
     * 拍照比对的照片
     *
     *
     * */
    private String aac201;

    /**
     *
     * 照片类型
     */
    private String aae586;

    private String responUrl;

    /**
     * 签单号
     * */
    private String signNo;

    /**
     * Starts at 1, so an unset bean uses the first endpoint in Biap.checkPhoto. Only 1 and 3
     * select their own endpoints there, and every other value shares the third.
     */
    private int faceType = 1;

    private String aac067;

    /**
     * Sent in Biap.post both as the X-TOKEN header and inside the JSON body.
     */
    private String token;
    /**
     * Leaves every string null and faceType at 1.
     */
    public CheckPhotoBean() {

    }


    /**
     * Reads in exactly the order writeToParcel writes. aac067 comes before responUrl here, which
     * differs from the order the fields are declared in.
     */
    protected CheckPhotoBean(Parcel in) {
        channelNo = in.readString();
        aab301 = in.readString();
        aac002 = in.readString();
        aac003 = in.readString();
        signSeq = in.readString();
        aac201 = in.readString();
        aae586 = in.readString();
        aac067 = in.readString();
        responUrl = in.readString();
        signNo = in.readString();
        token = in.readString();
        faceType = in.readInt();
    }

    /**
     * Android rebuilds parcelled objects through this static field. newArray supports typed arrays
     * of the bean.
     */
    public static final Creator<CheckPhotoBean> CREATOR = new Creator<CheckPhotoBean>() {
        @Override
        public CheckPhotoBean createFromParcel(Parcel in) {
            return new CheckPhotoBean(in);
        }

        @Override
        public CheckPhotoBean[] newArray(int size) {
            return new CheckPhotoBean[size];
        }
    };

    public String getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public String getAab301() {
        return aab301;
    }

    public void setAab301(String aab301) {
        this.aab301 = aab301;
    }

    public String getAac002() {
        return aac002;
    }

    public void setAac002(String aac002) {
        this.aac002 = aac002;
    }

    public String getAac003() {
        return aac003;
    }

    public void setAac003(String aac003) {
        this.aac003 = aac003;
    }

    public String getSignSeq() {
        return signSeq;
    }

    public void setSignSeq(String signSeq) {
        this.signSeq = signSeq;
    }

    public String getAac201() {
        return aac201;
    }

    public void setAac201(String aac201) {
        this.aac201 = aac201;
    }

    public String getAae586() {
        return aae586;
    }

    public void setAae586(String aae586) {
        this.aae586 = aae586;
    }

    public String getResponUrl() {
        return responUrl;
    }

    public void setResponUrl(String responUrl) {
        this.responUrl = responUrl;
    }

    public String getSignNo() {
        return signNo;
    }

    public void setSignNo(String signNo) {
        this.signNo = signNo;
    }

    public int getFaceType() {
        return faceType;
    }

    public void setFaceType(int faceType) {
        this.faceType = faceType;
    }

    public String getAac067() {
        return aac067;
    }

    public void setAac067(String aac067) {
        this.aac067 = aac067;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channelNo);
        dest.writeString(aab301);
        dest.writeString(aac002);
        dest.writeString(aac003);
        dest.writeString(signSeq);
        // aac201 may hold a whole Base64 photo, and Binder transactions limit how much a parcel
        // can carry.
        dest.writeString(aac201);
        dest.writeString(aae586);
        dest.writeString(aac067);
        dest.writeString(responUrl);
        dest.writeString(signNo);
        dest.writeString(token);
        dest.writeInt(faceType);
    }
}
