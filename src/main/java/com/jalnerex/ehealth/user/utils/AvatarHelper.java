/*
 * Refreshes a doctor contact's avatar, display name and clinic fields. refresh derives an id from
 * the XMPP JID and posts it to the doctor-info endpoint. On a usable response it writes the fields
 * into the contact content provider through updateAvatar and reports to an optional CallBack.
 */
package com.jalnerex.ehealth.user.utils;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.user.apiBean.GetDoctorSimpleInfo;
import com.jalnerex.ehealth.user.helper.XmppAccountHelper;
import com.jalnerex.ehealth.user.xmpp.db.ContactProvider;

public class AvatarHelper {

    public static final String TAG = "AvatarHelper";
    private Context mContext;

    public static void refresh(final Context context, final String serviceId, String jid) {
        refresh(context, serviceId, jid, null);
    }

    public static void refresh(final Context context, final String serviceId, String jid, final CallBack callBack) {
        // Takes the part before '@' and drops its first three characters, e.g. "abc123@host" gives
        // "123"; a JID without '@' makes substring throw.
        String username = jid.substring(0, jid.indexOf("@"));
        String id = username.substring(3);
        AsyncHttpClientUtils httpClient = new AsyncHttpClientUtils(context, false);
        httpClient.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean success, String result, AsyncHttpClientUtils.PagingResult pagingResult) {
                if (success) {
                    GetDoctorSimpleInfo.Response response = CoreGsonUtil.json2bean(result, GetDoctorSimpleInfo.Response.class);
                    // The response counts as a failure when it did not parse, when its result is
                    // not "0", or when the image URL, clinic id, clinic name and employee name are
                    // all empty.
                    if (response == null || !"0".equals(response.getResult())
                            || (TextUtils.isEmpty(response.getImageUrl()) && TextUtils.isEmpty(response.getClinicId())
                            && TextUtils.isEmpty(response.getClinicName()) && TextUtils.isEmpty(response.getEmployeeName()))) {
                        if (callBack != null) {
                            callBack.updateAvatarResult(false, null);
                        }
                        return;
                    }
                    updateAvatar(context, serviceId,
                            jid,
                            response.getImageUrl(),
                            response.getEmployeeName(),
                            response.getClinicId(),
                            response.getClinicName(),
                            response.getDepartmentName());
                    if (callBack != null) {
                        callBack.updateAvatarResult(true, response);
                    }
                } else if (callBack != null) {
                    callBack.updateAvatarResult(false, null);
                }
            }
        });
        httpClient.httpPost("/ehealth.portalapi/api/User/GetDoctorInfo", new GetDoctorSimpleInfo(id));
    }

    public static void updateAvatar(Context context, String serviceId, String jid,
                                    String avatarUrl, String alias, String clinicId, String clinicName, String departmentName) {
        // A null or blank JID updates nothing.
        if (jid == null || jid.trim().length() <= 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("avatar_url", avatarUrl);
        values.put("alias", alias);
        // The jid column is written only when the JID is not a placeholder: "0", the bare account
        // suffix, or the doctor prefix plus "0" plus the suffix.
        if (!TextUtils.isEmpty(jid) && !"0".equals(jid) && !XmppAccountHelper.ACCOUNT_SUFFIX.equals(jid) && !(XmppAccountHelper.getDoctorAccountPrefix() + "0" + XmppAccountHelper.ACCOUNT_SUFFIX).equals(jid)) {
            values.put("jid", jid);
        }
        // Empty clinic and department values are left out, so existing stored values are not
        // overwritten with blanks.
        if (!TextUtils.isEmpty(clinicId)) {
            values.put("clinic_id", clinicId);
        }
        if (!TextUtils.isEmpty(clinicName)) {
            values.put("clinic_name", clinicName);
        }
        if (!TextUtils.isEmpty(departmentName)) {
            values.put("department_name", departmentName);
        }
        String where;
        String where_args[];
        // Without a real service id ("0" or empty), rows match by service_id or jid; otherwise
        // only by service_id, e.g. "57" matches with args ["57"].
        if (TextUtils.isEmpty(serviceId) || "0".equals(serviceId)) {
            where = "service_id =? or jid =?";
            where_args = new String[]{serviceId, jid};
        } else {
            where = "service_id =?";
            where_args = new String[]{serviceId};
        }
        context.getContentResolver()
                .update(ContactProvider.CONTENT_URI,
                        values, where, where_args);
    }


    /**
     * Gets true with the parsed response after a successful update, or false with null on any
     * failure.
     */
    public interface CallBack {
        void updateAvatarResult(boolean success, GetDoctorSimpleInfo.Response response);
    }

}
