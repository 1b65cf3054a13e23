/*
 * Base for recycler adapters that show a minutes-remaining countdown on each row, measured against
 * a server clock rather than the device clock. The owner stores the server time string through
 * setServerTime and may step it forward one minute per addServeTime call. Subclasses call
 * getCountdown while binding rows to turn an order time plus a limit in minutes into the minutes
 * left.
 */
package com.jalnerex.ehealth.user.ui.personal.myOrder;

import android.content.Context;
import android.text.TextUtils;

import com.jalnerex.ehealth.user.bean.MyOrderBean;
import com.sytalor.common.adapter.CommBaseRecyclerViewAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 带倒计时adapter的基类
 */
public abstract class BaseCountDownAdapter<T> extends CommBaseRecyclerViewAdapter<T> {
    /**
     * Server time in yyyy-MM-dd HH:mm:ss form; while it is null or empty, every countdown is -1.
     */
    protected String mServerTime;

    public BaseCountDownAdapter(Context context) {
        super(context);
    }

    /**
     * 设置当前服务器时间
     * @param serverTime 格式:yyyy-MM-dd HH:mm:ss
     */
    public void setServerTime(String serverTime) {
        this.mServerTime = serverTime;
    }

    /**
     * 获取需要展示在控件上的时间
     * @param bean MyOrderBean
     * @param limitedTime 设定的时间(分钟)
     * @return 距离limitedTime分钟的剩余分钟数,已超时或无法计算时返回-1
     */
    protected int getCountdown(MyOrderBean bean, int limitedTime) {
        int countdown = -1;
        if (!TextUtils.isEmpty(mServerTime)) {
            try {
                long nowTime = stringToLong(mServerTime);
                long orderTime = stringToLong(bean.getOrderDate());
                // Elapsed minutes are truncated. With server time 10:30:00, order time 10:00:00
                // and a 45-minute limit, 30 minutes have passed and 15 are left. At 10:45:00 the
                // result is 0, which becomes -1, so callers never see zero.
                int passedTime = (int) ((nowTime - orderTime) / 1000 / 60);
                countdown = limitedTime - passedTime;
                if (countdown <= 0) {
                    countdown = -1;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return countdown;
    }

    /**
     * 获取需要展示在控件上的时间
     * @param orderTime 订单生成时间,带具体时间
     * @param limitedTime 设定的时间(分钟)
     * @return 距离limitedTime分钟的剩余分钟数,已超时或无法计算时返回-1
     */
    protected int getCountdown(long orderTime, int limitedTime) {
        int countdown = -1;
        if (!TextUtils.isEmpty(mServerTime)) {
            try {
                long nowTime = stringToLong(mServerTime);
                // Same arithmetic as the bean overload, but the order time is already in epoch
                // milliseconds, so only the server time is parsed.
                int passedTime = (int) ((nowTime - orderTime) / 1000 / 60);
                countdown = limitedTime - passedTime;
                if (countdown <= 0) {
                    countdown = -1;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return countdown;
    }

    /**
     * 字符串格式转换为long
     * @param timeStr 字符串格式:yyyy-MM-dd HH:mm:ss
     * @return 时间
     * @throws ParseException
     */
    protected static long stringToLong(String timeStr) throws ParseException {
        // Both times are parsed in the same default time zone, so their difference does not depend
        // on the zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return formatter.parse(timeStr).getTime();
    }

    /**
     * 增加时间
     */
    public void addServeTime() {
        try {
            if (!TextUtils.isEmpty(mServerTime)) {
                long now = stringToLong(mServerTime);
                // Adds 60,000 ms, which lowers later countdowns by one minute; a stored time that
                // cannot be parsed is left unchanged.
                now = now + 1000 * 60;
                mServerTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(now));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
