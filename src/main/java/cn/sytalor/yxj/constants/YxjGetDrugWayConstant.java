/*
 * Maps the three string codes for how a patient gets medicine to their Chinese display names, and
 * declares a source-only annotation that limits annotated parameters to those codes.
 */
package cn.sytalor.yxj.constants;

import androidx.annotation.Keep;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
public class YxjGetDrugWayConstant {
    /**
     * The annotation is retained only in source, so lint can flag a literal outside the set, but
     * nothing checks the value at run time.
     */
    @StringDef({TAKE_TO_STORE, HOME_DELIVERY, NO_PAY_DRUG})
    @Retention(RetentionPolicy.SOURCE)
    public @ interface GetDrugWay{}

    /**
     * 1:到店自取；
     */
    public static final String TAKE_TO_STORE = "1";
    public static final String TAKE_TO_STORE_NAME = "到店自取";
    /**
     * 2:配送到家；
     */
    public static final String HOME_DELIVERY = "2";
    public static final String HOME_DELIVERY_NAME = "配送到家";
    /**
     * 3:不购药（可获取电子处方）
     */
    public static final String NO_PAY_DRUG = "3";
    public static final String NO_PAY_DRUG_NAME = "不购药(可获取电子处方)";


    /**
     * A switch on a String dereferences its argument, so a null code throws NullPointerException;
     * a code outside "1", "2" and "3" matches no case and returns the empty string.
     */
    public static String getDrugWayName(@GetDrugWay String drugWayCode){
        String result = "";
        switch (drugWayCode){
            case TAKE_TO_STORE:
                result = TAKE_TO_STORE_NAME;
                break;
            case HOME_DELIVERY:
                result = HOME_DELIVERY_NAME;
                break;
            case NO_PAY_DRUG:
                result = NO_PAY_DRUG_NAME;
                break;
        }
        return result;
    }

}
