/*
 * Holds the route path of each screen as a constant string of the form /group/Name, where the
 * first segment groups screens as app, login, home or game.
 */
package com.pribenex.app.config;

/**
 * 路由路径配置类
 */

public class RouterConfig {
    public static final String StartActivity = "/app/StartActivity";
    public static final String LoginActivity = "/login/LoginActivity";
    public static final String MainActivity = "/home/MainActivity";
    /**
     * Constant names and paths do not always match: RechargeActivity resolves to
     * /home/UserRechargeActivity and BaoShiMachineActivity to /game/DieWuGuiMachineActivity, so
     * trace a route by its path string.
     */
    public static final String RechargeActivity = "/home/UserRechargeActivity";
    public static final String TiaoTiaoQiuMachineActivity = "/game/TiaoTiaoQiuMachineActivity";
    public static final String TuiBiJiMachineActivity = "/game/TuiBiJiMachineActivity";
    public static final String WaWaJiMachineActivity = "/game/WaWaJiMachineActivity";
    public static final String BaoShiMachineActivity = "/game/DieWuGuiMachineActivity";
    public static final String XiaoXiaoLeMachineActivity = "/game/XiaoXiaoLeMachineActivity";
    public static final String MoGuiChengMachineActivity = "/game/MoGuiChengMachineActivity";
    public static final String VirtuallyTuiBiJiMachineActivity = "/game/VirtuallyTuiBiJiMachineActivity";
}
