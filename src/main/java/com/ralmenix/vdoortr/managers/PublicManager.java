/*
 * Looks up a code against two stores read through VdoorDataManager. One holds terminal device
 * rows, matched on number or pstnNum; the other holds PMN device rows, matched on number. Name and
 * type lookups check terminals first, then PMN devices, then fall back to the code itself.
 */
package com.ralmenix.vdoortr.managers;

import com.ralmenix.vdoortr.models.PmnDeviceModel;
import com.ralmenix.vdoortr.models.TerminalModel;

import java.util.List;

/**
 * @类名: PublicManager
 */
public class PublicManager {

    /**
     * Volatile for the double-checked locking in getManager.
     */
    private static volatile PublicManager mPublicManager;

    public static PublicManager getManager() {
        if (mPublicManager == null) {
            synchronized (PublicManager.class) {
                if (mPublicManager == null) {
                    mPublicManager = new PublicManager();
                }
            }
        }
        return mPublicManager;
    }

    /**
     * 判断是否是有效门号
     */
    public boolean isDoorNum(String code) {
        // The same code is bound to both placeholders, so a match in either column counts.
        return VdoorDataManager.getManager().queryDeviceData("number=? or pstnNum=?", new String[]{code, code}, "").size() > 0;
    }

    /**
     * 判断是否是有效门禁号
     */
    public boolean isPmnNum(String code) {
        return VdoorDataManager.getManager().queryAllPmnData("number=?", new String[]{code}, "").size() > 0;
    }

    /**
     * 根据门号得到表头名称
     */
    public String getNameByCode(String code) {
        // The first matching row is used, giving the area name, a newline, then the device name;
        // PMN rows are queried only when no terminal matches.
        List<TerminalModel> list = VdoorDataManager.getManager().queryDeviceData("number=? or pstnNum=?", new String[]{code, code}, "");
        if (list.size() > 0) {
            TerminalModel model = list.get(0);
            if (model != null) {
                String areaName = model.getAreaName();
                String name = model.getName();
                String value = areaName.concat("\n").concat(name);
                return value;
            }
        }

        List<PmnDeviceModel> list1 = VdoorDataManager.getManager().queryAllPmnData("number=?", new String[]{code}, "");
        if (list1.size() > 0) {
            PmnDeviceModel model = list1.get(0);
            if (model != null) {
                String areaName = model.getAreaName();
                String name = model.getName();
                return areaName.concat("\n").concat(name);
            }
        }
        // A code found in neither store comes back unchanged.
        return code;
    }

    /**
     * 根据门号得到通话记录类型
     */
    public String getTypeByCode(String code) {
        // A terminal match and a PMN match give the same label; only a code found in neither store
        // gets the other label.
        if (isDoorNum(code)) {
            return "门禁来电";
        } else if (isPmnNum(code)) {
            return "门禁来电";
        }
        return "电话来电";
    }
}
