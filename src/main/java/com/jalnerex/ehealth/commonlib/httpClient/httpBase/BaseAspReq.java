/*
 * Builds the header map sent with a request: token, time stamp, app version, OS type and clinic
 * id. All of these are captured once, when the request object is created, and the token can be
 * forced to guest.
 */
package com.jalnerex.ehealth.commonlib.httpClient.httpBase;

import android.text.TextUtils;

import cn.sytalor.core.util.CoreAppInfoUtil;

import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BaseAspReq{
    /**
     * Created together with the request, so the time stamp and token reflect construction time,
     * not the moment getHeader is called.
     */
    private Header header = new Header();

    /**
     * Replaces whichever token was loaded, and returns this so it can be chained after
     * construction.
     */
    public BaseAspReq setUnLoginHeader(){
        header.token = "guest";
        return this;
    }

    @Override
    public String toString() {
        return "token:"+header.token+",time_stamp:"+header.time_stamp;
    }

    //获得请求头
    public Map<String, String> getHeader() {
        // A new map is built on each call, so callers may change it without touching the stored
        // header.
        Map<String, String> map = new HashMap<>(10);
        map.put( "token", header.getToken());
        map.put( "time_stamp", header.getTime_stamp());
        map.put( "Version", header.getVersion());
        map.put( "OsType", header.getOsType());
        map.put( "AppByClinicId", header.getAppByClinicId());
        return map;
    }

    private class Header{
        private String token = SharedPreferenceUtil.getString("TOKEN", "guest");
        private String time_stamp;
        private String Version;
        private String AppByClinicId;
        private String OsType;

        public Header(){
            // A missing TOKEN key and an empty stored token both end up as guest.
            if (TextUtils.isEmpty(token)){
                token = "guest";
            }
            // Fourteen digits: the year, then two digits each for month, day, 24-hour hour, minute
            // and second.
            time_stamp  = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CANADA).format(new Date());
            Version = CoreAppInfoUtil.getVersionName();
            AppByClinicId = "90000";
            OsType = "android";
        }

        public String getToken() {
            return token;
        }

        public String getTime_stamp() {
            return time_stamp;
        }

        public String getVersion() {
            return Version;
        }

        public String getOsType() {
            return OsType;
        }

        public String getAppByClinicId(){return AppByClinicId;}
    }
}
