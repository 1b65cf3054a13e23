/*
 * Holds one version of a good and lets it move between screens either by Java serialization or as
 * a Parcelable. The parcel carries all five fields. CREATOR rebuilds a bean by reading them back
 * in the same order that writeToParcel wrote them.
 */
package cn.sytalor.smartmedical.protocol.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One version of a good (model and type, its price and stock), from the goods detail; handed from
 * the detail to the version chooser and the order confirmation as an extra.
 */
public class GoodVersionBean implements Serializable, Parcelable {
    /**
     * A fixed stream id keeps a serialized copy readable as long as the set of fields stays the
     * same.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String model;
    private String type;
    private double price;
    private int stockQuantity;

    public String getId() {
        return id;
    }

    public String getModel() {
        return model;
    }

    public String getType() {
        return type;
    }

    public double getPrice() {
        return price;
    }

    public int getStockQuantity() {
        return stockQuantity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, model and type as strings, then price as a double, then
        // stockQuantity as an int; createFromParcel must read exactly this sequence or every later
        // value shifts.
        dest.writeString(id);
        dest.writeString(model);
        dest.writeString(type);
        dest.writeDouble(price);
        dest.writeInt(stockQuantity);
    }

    public static final Creator<GoodVersionBean> CREATOR = new Creator<GoodVersionBean>() {
        @Override
        public GoodVersionBean createFromParcel(Parcel in) {
            GoodVersionBean bean = new GoodVersionBean();
            bean.id = in.readString();
            bean.model = in.readString();
            bean.type = in.readString();
            bean.price = in.readDouble();
            bean.stockQuantity = in.readInt();
            return bean;
        }

        @Override
        public GoodVersionBean[] newArray(int size) {
            return new GoodVersionBean[size];
        }
    };
}
