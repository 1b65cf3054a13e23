/*
 * Helpers for checking whether other apps are installed, launching Gaode (Amap) and Baidu map
 * navigation through their URI schemes, and converting coordinates between the GCJ-02 and BD-09
 * systems. jumpBaiDuMap uses gcj02tobd09 to convert a point before passing it to Baidu.
 */
package com.jalnerex.ehealth.user.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.enums.ApkPackageNameEnum;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：第三方应用帮助类<br/>
 */
public class ThirdApkUtil {
    /**
     * Looks up every installed package and checks whether any has exactly the given name. If the
     * list is empty or null, it returns false.
     */
    public static boolean isExist(Context ctx, String packageName) {
        PackageManager localPackageManager = ctx.getPackageManager();
        List<PackageInfo> list = localPackageManager.getInstalledPackages(0);
        List<String> mList = new ArrayList<>();
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                mList.add(list.get(i).packageName);
            }
        }
        return mList.contains(packageName);
    }

    /**
     * 使用 URI Scheme 启动高德地图
     */
    public static void jumpGaoDeMap(Activity context,
                                    double latitude, double longitude,
                                    String poiName) {

        // Builds a route URI with the destination's latitude, longitude and name. The dev and t
        // parameters are fixed at 0.
        String url = "androidamap://route?" +
                "sourceApplication=amap" +
                "&dlat=" + latitude +
                "&dlon=" + longitude +
                "&dname=" + poiName +
                "&dev=0" +
                "&t=0";

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Restricting the intent to the Gaode package means no other app can handle this URI.
        intent.setPackage(ApkPackageNameEnum.GAO_DE_MAP.getPackageName());
        context.startActivity(intent);
    }

    /**
     * 使用 URI Scheme 启动 百度地图
     */
    public static void jumpBaiDuMap(Activity context,
                                    double latitude, double longitude,
                                    String endAddress) {
        // gcj02tobd09 takes (lng, lat) and returns {lng, lat}, so index 1 is the latitude and
        // index 0 the longitude. This is why the URI below writes dubLocation[1] first.
        double[] dubLocation = gcj02tobd09(longitude, latitude);
        Intent intent = null;
        try {
            // Intent.getIntent parses an intent: URI whose fragment names the bdapp scheme and
            // Baidu package. The region parameter is fixed to 北京 (Beijing), and src is the app
            // name.
            intent = Intent.getIntent("intent://map/direction?" +
                    "destination=latlng:" + dubLocation[1] + "," + dubLocation[0] + "|name:" + endAddress +
                    "&mode=driving&" +
                    "region=" + "北京" + "&" +
                    "src=" + context.getString(R.string.app_name) +
                    "#Intent;scheme=bdapp;package=" + ApkPackageNameEnum.BAI_DU_MAP.getPackageName() +
                    ";end");

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        context.startActivity(intent);

    }

    /**
     * Uses the same formula as gcj02tobd09, with a local copy of the constant. Despite the array's
     * name, index 0 holds longitude and index 1 latitude.
     */
    public static double[] gaoDeToBaidu(double gd_lon, double gd_lat) {
        double[] bd_lat_lon = new double[2];
        double PI = 3.14159265358979324 * 3000.0 / 180.0;
        double x = gd_lon, y = gd_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * PI);
        bd_lat_lon[0] = z * Math.cos(theta) + 0.0065;
        bd_lat_lon[1] = z * Math.sin(theta) + 0.006;
        return bd_lat_lon;

    }


    /**
     * 高德 坐标系 转 百度坐标系
     */
    public static double[] gcj02tobd09(double lng, double lat) {
        // Adds small sine and cosine corrections to the polar radius and angle, then shifts by
        // 0.0065 and 0.006. For example, (0, 0) gives z = 0, so the result is {0.0065, 0.006}.
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * x_pi);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * x_pi);
        double bd_lng = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new double[]{bd_lng, bd_lat};
    }

    /**
     * This equals π × 3000 / 180, about 52.36. Static initialisation sets it before any method
     * call, even though it is declared after gcj02tobd09.
     */
    private static double x_pi = 3.14159265358979324 * 3000.0 / 180.0;

    /**
     * 百度  坐标系 转 高德坐标系
     */
    public static double[] bd09togcj02(double bd_lon, double bd_lat) {
        // Reverses gcj02tobd09: it removes the 0.0065 and 0.006 shifts first, then subtracts the
        // same small corrections, and returns {lng, lat}. The result approximately undoes the
        // forward conversion rather than exactly.
        double[] gg_lat_lon = new double[2];
        double PI = 3.14159265358979324 * 3000.0 / 180.0;
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * PI);
        gg_lat_lon[0] = z * Math.cos(theta);
        gg_lat_lon[1] = z * Math.sin(theta);
        return gg_lat_lon;
    }
}
