/*
 * Chooses the server and builds every HTTP endpoint address from it. BASE_URL comes from a system
 * property or, failing that, from IS_DEBUGGER, and each endpoint constant is BASE_URL plus a path.
 * The boolean switches are compile-time constants, which Java inlines into the classes that read
 * them, so flipping one requires recompiling those classes; as set, IS_DEBUGGER is true and IS_LOG
 * is therefore false.
 */
package com.pribenex.app.config;

/**
 * URL 路径配置
 */

public class URLConfig {
    /**
     * 是否用 https 域名服务器
     */
    public static final boolean IS_DEBUGGER = true;

    // 是否输出日志
    public static final boolean IS_LOG = !IS_DEBUGGER;

    // 是否写入到文件
    public static final boolean IS_LOG_FILE = false;

    // IS_URL 是 http  否 跳转KF
    public static final boolean IS_URL = true;

    /**
     * Only BASE_URL reads these two: with IS_DEBUGGER true as it stands, BASE_URL_TRUE is the
     * fallback, and BASE_URL_FALSE is used only once the flag is false. Both end in a slash, so
     * endpoint paths are appended without one.
     */
    private static final String BASE_URL_TRUE = "https://h5.gamehall.example/XiaKeProxy/";
    private static final String BASE_URL_FALSE = "http://203.0.113.10/XiaKeGame/";
    /**
     * Public, without the trailing slash and path of the bases above, and no endpoint here is
     * built from it, so anything appending to it must add its own separator.
     */
    public static final String BASE_URL_HTTP = "https://h5.gamehall.example";

    /**
     * Read once, when this class is first loaded: the system property "gamehall.url" if set (it
     * must end in "/"), otherwise the host IS_DEBUGGER picks. All endpoint constants depend on it,
     * so it switches every request to the same server.
     */
    public static final String BASE_URL = System.getProperty("gamehall.url", IS_DEBUGGER?BASE_URL_TRUE:BASE_URL_FALSE); // 域名

    /**
     * Since BASE_URL depends on a method call, this and every endpoint below are computed when
     * URLConfig initialises instead of being inlined, so callers get the server chosen at run
     * time; with no property set, this one is BASE_URL_TRUE followed by file/imageUpload.
     */
    public static final String IMG_UPLOAD_URL = BASE_URL+"file/imageUpload"; // 图片上传地址
    public static final String IMG_UPLOAD_URL_MACHINE = BASE_URL+"file/gameImageUpload"; // 图片上传地址

    public static final String LOGIN_WX = BASE_URL+"login/registerWechat"; // 微信登录

    public static final String LOGIN_VERSION = BASE_URL+"login/version"; // 软件更新信息

    public static final String PLAYER_CENTER = BASE_URL+"player/center"; // 个人信息

    public static final String PLAYER_CARD = BASE_URL+"player/card"; // 兑换记录

    public static final String PLAYER_PATCHMODIFYDATA = BASE_URL+"player/patchModifyData"; // 要编辑的信息

    public static final String PLAYER_PRIVILEGE = BASE_URL+"player/privilege"; // 特权

    public static final String PLAYER_PUTREDEMPTIONCODE = BASE_URL+"player/putRedemptioncode"; // 兑换物品

    public static final String PLAYER_PLAYLOG = BASE_URL+"player/playLog"; // 游戏记录

    public static final String PLAYER_PLAYERGAMEPRIZELOG = BASE_URL+"player/playerGamePrizeLog"; // 游戏记录战绩记录

    public static final String PLAYER_COSTRECORDS = BASE_URL+"player/costRecords"; // 金币变化记录

    public static final String PLAYER_COSTRECHARGE = BASE_URL+"player/costRecharge"; // 金币变化充值记录

    /**
     * Most player/setting/ endpoints come in read and write pairs, the write one prefixed with
     * patch: underage and patchUnderage, layoutSet and patchLayoutSet, realName and patchRealName,
     * privacy and patchPrivacy, logOff and patchLogOff.
     */
    public static final String PLAYER_SETTING_UNDERAGE = BASE_URL+"player/setting/underage"; // 判断是否是青少年模式

    public static final String PLAYER_SETTING_PATCHUNDERAGE = BASE_URL+"player/setting/patchUnderage"; // 青少年修改密码

    public static final String PLAYER_SETTING_VERIFYUNDERAGE = BASE_URL+"player/setting/verifyUnderage"; // 青少年验证密码

    public static final String PLAYER_SETTING_LIST = BASE_URL+"player/setting/list"; // 设置列表

    public static final String PLAYER_SETTING_LAYOUTSET = BASE_URL+"player/setting/layoutSet"; // 游戏界面信息

    public static final String PLAYER_SETTING_PLAYINSTRUCTIONS = BASE_URL+"player/setting/playInstructions"; // 玩法说明

    public static final String PLAYER_SETTING_PHONEVERIFY = BASE_URL+"player/setting/phoneVerify"; // 验证修改绑定手机号

    public static final String PLAYER_SETTING_PATCHBINDPHONE = BASE_URL+"player/setting/patchBindPhone"; // 绑定手机号

    public static final String PLAYER_SETTING_PATCHLAYOUTSET = BASE_URL+"player/setting/patchLayoutSet"; // 保存个人设置

    public static final String PLAYER_SETTING_PATCHSETTING = BASE_URL+"player/setting/patchSetting"; // 要设置的信息

    public static final String PLAYER_SETTING_REALNAME = BASE_URL+"player/setting/realName"; // 判断是否实名认证信息

    public static final String PLAYER_SETTING_PATCHREALNAME = BASE_URL+"player/setting/patchRealName"; // 实名认证信息

    public static final String PLAYER_SETTING_SENDCODE = BASE_URL+"player/setting/sendCode"; // 发送短信验证码

    public static final String PLAYER_SETTING_PRIVACY = BASE_URL+"player/setting/privacy"; // 是否实名认证/是否禁聊/是否陌生人私聊

    public static final String PLAYER_SETTING_PATCHPRIVACY = BASE_URL+"player/setting/patchPrivacy"; // 修改隐私信息

    public static final String PLAYER_SETTING_LOGOFF = BASE_URL+"player/setting/logOff"; // 注销账号信息

    public static final String PLAYER_SETTING_PATCHLOGOFF = BASE_URL+"player/setting/patchLogOff"; // 注销账号

    public static final String HALL_DELETEPLAYERMAIL = BASE_URL+"hall/deletePlayerMail"; // 删除邮件

    public static final String HALL_PATCHPLAYERMAIL = BASE_URL+"hall/patchPlayerMail"; // 领取邮件

    public static final String HALL_PATCHALLPLAYERMAIL = BASE_URL+"hall/patchAllPlayerMail"; // 领取全部邮件

    public static final String HALL_PATCHRECHARGEACTIVITY = BASE_URL+"hall/patchRechargeActivity"; // 领取充值优惠信息

    public static final String HALL_PLAYERMAIL = BASE_URL+"hall/playerMail"; // 邮件列表

    public static final String HALL_CLAIMSIGNIN = BASE_URL+"hall/claimSignin"; // 领取签到奖励

    public static final String HALL_SIGNIN = BASE_URL+"hall/signin"; // 签到信息列表

    public static final String HALL_RECHARGEACTIVITY = BASE_URL+"hall/rechargeActivity"; // 充值优惠信息信息

    /**
     * HALL_RECHARGE_CARD, HALL_RECHARGE_COIN and PAY_RECHARGE share the hall/recharge/ prefix, one
     * level deeper than the payment endpoints under recharge/.
     */
    public static final String HALL_RECHARGE_CARD = BASE_URL+"hall/recharge/card"; // 需要充值多少钱

    public static final String HALL_GETLASTROOM = BASE_URL+"hall/getLastRoom"; // 获取该游戏上次进入的房间

    public static final String HALL_HOME_PAGE = BASE_URL+"hall/homePage"; // 首页信息

    public static final String HALL_RECHARGE_COIN = BASE_URL+"hall/recharge/rechargelist/coin"; // 娃币充值列表

    public static final String HALL_ANNOUNCEMENT = BASE_URL+"hall/announcement"; // 公告列表

    public static final String MOMENT_MOMENTMAIN = BASE_URL+"moment/momentMain"; // 动态信息

    public static final String MOMENT_REPORTREASON = BASE_URL+"moment/reportReason"; // 举报原因

    public static final String MOMENT_PUTSHIEID = BASE_URL+"moment/putShieid"; // 屏蔽用户

    public static final String MOMENT_PUTREPORT = BASE_URL+"moment/putReport"; // 举报动态

    public static final String GAME_LIST = BASE_URL+"game/list"; // 游戏列表

    public static final String GAME_CARD = BASE_URL+"game/card"; // 礼品列表

    public static final String GAME_FASTTRANSFER = BASE_URL+"game/fastTransfer"; // 快速开始

    public static final String GAME_ENDURANCEACTIVITY = BASE_URL+"game/enduranceActivity"; // 耐久活动信息

    public static final String GAME_INTOROOM = BASE_URL+"game/intoRoom"; // 进入房间

    public static final String GAME_MACHINESUOYUE = BASE_URL+"game/machineSuoYue"; // 机器锁定

    public static final String GAME_REALTIMEDATA = BASE_URL+"game/realTimeData"; // 实时推送信息

    public static final String GAME_PATCHLOOK = BASE_URL+"game/patchLook"; // 退出房间

    public static final String GAME_PLAYLOG = BASE_URL+"game/playLog"; // 游戏动画记录

    public static final String GAME_PATCHSETBULLETSCREEN = BASE_URL+"game/patchSetBulletscreen"; // 设置弹幕

    public static final String GAME_SETBULLETSCREEN = BASE_URL+"game/setBulletscreen"; // 发送弹幕

    /**
     * The room-data endpoint and the four per-game operation endpoints all share game/operate/, so
     * a change to that server prefix touches five constants.
     */
    public static final String GAME_OPERATE_ROOMDATA = BASE_URL+"game/operate/roomData"; // 所有游戏发送控制请求实时推送信息

    public static final String GAME_OPERATE_TUIBI = BASE_URL+"game/operate/tuiBi"; // 推币机操作

    public static final String GAME_OPERATE_TIAOTIAOQIU = BASE_URL+"game/operate/tiaoTiaoQiu"; // 跳跳球操作

    public static final String GAME_OPERATE_ZHUAWAWA = BASE_URL+"game/operate/zhuaWaWa"; // 抓娃娃操作

    public static final String GAME_OPERATE_WANSHENGYE = BASE_URL+"game/operate/wanShengYe"; // 万圣夜操作

    public static final String GAME_PUTGAMEPRIZE = BASE_URL+"game/putGamePrize"; // 上传中奖图片

    public static final String GAME_PUTINIMG = BASE_URL+"game/putInImg"; // 上传取出图片

    public static final String GAME_PUTREPAIR = BASE_URL+"game/putRepair"; // 用户报修图片

    public static final String GAME_PUTERROR = BASE_URL+"game/putError"; // 取出异常

    public static final String GAME_SETREPAIR = BASE_URL+"game/setRepair"; // 报修提交

    public static final String APILOG_PUTSYSAPILOG = BASE_URL+"apilog/putSysApilog"; // 报错数据上传

    /**
     * The only endpoint here that ends in a slash, so a further path segment can be appended
     * directly.
     */
    public static final String AGREEMENT_DATA = BASE_URL+"login/agreementData/"; // 软件协议说明

    /**
     * The three app payment endpoints sit under recharge/ at the base root, unlike PAY_RECHARGE
     * under hall/recharge/.
     */
    public static final String PAY_APP = BASE_URL+"recharge/aliPay"; // app支付宝支付

    public static final String PAY_WECHAT = BASE_URL+"recharge/wechatPay"; // app微信支付

    public static final String PAY_WECHATH5 = BASE_URL+"recharge/wechatPayH5"; // app微信支付h5

    public static final String PAY_RECHARGE = BASE_URL+"hall/recharge/pay"; // 充值信息

}
