/*
 * Date helpers: a day stamp for today, and a relative "time ago" label for a publish time given
 * either as text or as a timestamp.
 */
package com.pribenex.app.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtil {

    /**
     * 当天的时间标识 yyyyMMdd，用作加密密钥的盐
     */
    public static String getTimeId() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    /**
     * 把发布时间转成“刚刚 / N分钟前 / N小时前 / N天前”，超过 30 天显示日期。
     * createTime 可以是 yyyy-MM-dd HH:mm:ss，也可以是秒或毫秒时间戳；无法识别时原样返回。
     */
    public static String getTimeStateNew(String createTime) {
        if (TextUtils.isEmpty(createTime)) {
            return "";
        }
        long time;
        if (TextUtils.isDigitsOnly(createTime)) {
            // An all-digit string is read as a timestamp. Very long digit strings do not fit in a
            // long.
            time = Long.parseLong(createTime);
            // Ten digits or fewer are seconds.
            if (createTime.length() <= 10) {
                // For example, a 10-digit value is taken as seconds and multiplied to
                // milliseconds, while a 13-digit value is used as it is.
                time *= 1000;
            }
        } else {
            try {
                // The format must match exactly. Any other text falls into the catch and is
                // returned unchanged.
                time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(createTime).getTime();
            } catch (ParseException e) {
                return createTime;
            }
        }
        // Integer division floors to whole minutes. A time in the future gives a negative count
        // and so shows "刚刚".
        long minutes = (System.currentTimeMillis() - time) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            // For example, 150 minutes gives 150 / 60 = 2, shown as "2小时前".
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        // From 43200 minutes (30 days) on, only the calendar date of the original time is shown.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }
}
