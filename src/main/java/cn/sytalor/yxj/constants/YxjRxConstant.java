/*
 * Two string codes for prescription type, "1" for Chinese medicine and "2" for Western medicine,
 * with a source-only StringDef that limits annotated parameters to them.
 */
package cn.sytalor.yxj.constants;

import androidx.annotation.Keep;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
public class YxjRxConstant {

    /**
     * Only lint uses this set; no method in this class checks a value against it at run time.
     */
    @StringDef(value = {RX_TYPE_CHINESE, RX_TYPE_WESTERN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RxType {
    }

    /**
     * 1 中药处方;
     */
    public static final String RX_TYPE_CHINESE = "1";
    /**
     * 2 西药处方
     */
    public static final String RX_TYPE_WESTERN = "2";
}
