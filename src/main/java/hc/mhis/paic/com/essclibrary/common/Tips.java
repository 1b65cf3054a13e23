/*
 * Maps a tip code from the face detector to the Chinese prompt shown to the user, where some pairs
 * of codes share one prompt.
 */
package hc.mhis.paic.com.essclibrary.common;

/**
 * Texts for the face detector's tip codes.
 */
public class Tips {

    /**
     * Codes not listed, such as 1002, 1003 and 1015 or anything outside 1001 to 1018, give an
     * empty string, so an empty result means there is no prompt for that code.
     */
    public static String getDescription(int tip) {
        switch (tip) {
            case 1001:
                return "请眨眼";
            case 1004:
            case 1005:
                return "请正对屏幕，不要左右转头";
            case 1006:
            case 1007:
                return "请保持头部端正，不要歪头";
            case 1008:
            case 1009:
                return "请正对屏幕，不要抬头或低头";
            case 1010:
                return "光线太暗，请到明亮的地方";
            case 1011:
                return "光线太强，请避开强光";
            case 1012:
                return "画面模糊，请保持手机稳定";
            case 1013:
                return "请离屏幕远一点";
            case 1014:
                return "请离屏幕近一点";
            case 1016:
                return "未检测到人脸";
            case 1017:
                return "存在多人脸";
            case 1018:
                return "存在换脸攻击";
            default:
                return "";
        }
    }
}
