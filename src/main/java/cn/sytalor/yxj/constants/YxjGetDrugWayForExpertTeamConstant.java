/*
 * Holds two medicine-fetching codes whose values run opposite to YxjGetDrugWayConstant: here "1"
 * means home delivery and "2" means store pickup.
 */
package cn.sytalor.yxj.constants;

public class YxjGetDrugWayForExpertTeamConstant {

    /**
     * 1:药品配送到家
     */
    public static final String TAKE_DRUG_SERVER = "1";


    /**
     * 2:到店自取；
     */
    public static final String GOTO_DRUG_STORE = "2";
}
