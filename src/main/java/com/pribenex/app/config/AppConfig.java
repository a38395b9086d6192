/*
 * Defines the app name and version strings and derives a set of key strings and a directory name
 * from the name.
 */
package com.pribenex.app.config;

/**
 * 基础配置信息
 */

public class AppConfig {
    public static final String APP_NAME = "xiakeqimi";
    public static final String VERSION_NAME = "1.0.0";

    // 关键字段
    public static final String USER_SP = APP_NAME+"_user_info";
    /**
     * Every key here is APP_NAME plus a suffix, a compile-time constant that Java inlines into the
     * classes using it, so renaming APP_NAME changes all keys at once but only after those classes
     * are recompiled.
     */
    public static final String USER_PHONE_NUM = APP_NAME+"_phone";
    public static final String REFRESH_TOKEN = APP_NAME+"_refresh_token";
    public static final String USER_IS_TEEN = APP_NAME+"_is_teen";
    public static final String USER_TOKEN = APP_NAME+"_user_token";
    public static final String USER_IMEI = APP_NAME+"_user_imei";
    public static final String USER_FIRST_LOGIN = APP_NAME+"_user_first_login";
    public static final String USER_PHONE_TIME = APP_NAME+"_phone_time";

    public static final String USER_PHONE_YUAN_TIME = APP_NAME+"_phone_yuan_time"; // 赚元宝做任务时倒计时用的

    // 游戏下载目录
    public static final String GAME_FILE_DIR = APP_NAME+"fileDir";
}
