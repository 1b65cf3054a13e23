/*
 * A single static method picks one map target and stops at the first that applies. Installation is
 * checked through ThirdApkUtil.isExist with the package names from ApkPackageNameEnum, and the
 * Baidu case is handed on to ThirdApkUtil.jumpBaiDuMap. If no activity can be started, or a
 * coordinate will not parse, the method shows a short toast instead of throwing.
 */
package com.jalnerex.ehealth.user.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalnerex.ehealth.user.enums.ApkPackageNameEnum;

/**
 * Opens route directions to a point (GCJ-02 longitude/latitude) in an installed map app: AMap
 * first, then Baidu Map; without either, AMap's web page in the browser. An empty start point
 * means "from my location".
 */
public class OpenExternalMapAppUtils {

    public static void openMapDirection(Activity activity, String slat, String slon, String sname,
                                        String dlon, String dlat, String dname, String appName) {
        // Without a destination, or an activity to start from, nothing opens and no message is
        // shown.
        if (activity == null || TextUtils.isEmpty(dlon) || TextUtils.isEmpty(dlat)) {
            return;
        }
        String name = dname == null ? "" : dname;
        try {
            if (ThirdApkUtil.isExist(activity, ApkPackageNameEnum.GAO_DE_MAP.getPackageName())) {
                StringBuilder url = new StringBuilder("amapuri://route/plan/?sourceApplication=")
                        .append(Uri.encode(appName == null ? "" : appName));
                // The start point goes in only when both of its coordinates are non-empty;
                // otherwise the AMap URI carries just the destination.
                if (!TextUtils.isEmpty(slat) && !TextUtils.isEmpty(slon)) {
                    url.append("&slat=").append(slat).append("&slon=").append(slon)
                            .append("&sname=").append(Uri.encode(sname == null ? "" : sname));
                }
                url.append("&dlat=").append(dlat).append("&dlon=").append(dlon)
                        .append("&dname=").append(Uri.encode(name)).append("&dev=0&t=0");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()));
                // Restricting the intent to the AMap package keeps the amapuri link from being
                // resolved by any other app.
                intent.setPackage(ApkPackageNameEnum.GAO_DE_MAP.getPackageName());
                activity.startActivity(intent);
                return;
            }
            if (ThirdApkUtil.isExist(activity, ApkPackageNameEnum.BAI_DU_MAP.getPackageName())) {
                // Only this branch parses the coordinates as numbers, so a non-numeric dlat or
                // dlon ends in the NumberFormatException toast; the AMap branches pass them on as
                // text.
                ThirdApkUtil.jumpBaiDuMap(activity, Double.parseDouble(dlat), Double.parseDouble(dlon), name);
                return;
            }
            // The web fallback orders the destination as longitude, latitude, name, unlike the app
            // URI above.
            String web = "https://uri.amap.com/navigation?to=" + dlon + "," + dlat + "," + Uri.encode(name)
                    + "&mode=car&src=" + Uri.encode(appName == null ? "" : appName) + "&callnative=0";
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(web)));
        } catch (ActivityNotFoundException | NumberFormatException e) {
            Toast.makeText(activity, "无法打开地图", Toast.LENGTH_SHORT).show();
        }
    }
}
