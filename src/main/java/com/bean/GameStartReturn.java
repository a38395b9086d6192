/*
 * Holds the reply for entering or starting a game. It covers door and machine flip directions,
 * countdowns, the watcher list, machine group positions, a support flag for each control button,
 * barrage data, an announcement, live statistics and several prompts. Almost every value is stored
 * as a string and converted in its getter. Yes/no values compare UtilMethod.convertInt to 1,
 * counts become ints, and ids go through UtilMethod.convertNumber. The nested types model
 * sub-objects; LookDataBean and PositionDataBean are static, while RealTimeDataMap and
 * AnnouncementBean are inner classes bound to an enclosing instance.
 */
package com.bean;

import com.pribenex.app.bean.UserInfoBean;
import com.pribenex.app.util.UtilMethod;

import java.util.List;

public class GameStartReturn {
    /**
     * serviceTime : 目前在线币商余额 随着币商数量限时显示，如果币商都没有开启，不显示
     * groupFlip :1=大门向右开，0=大门向左开
     * gameFlip : 1=游戏机向右开，0=游戏机向左开
     * announcement : 公告展示对象
     * realTimeDataMap : 实时数据对象
     * countDown : 游戏时长倒计时
     * isGameUser : 1=是自己操作/0=不是
     * lookList : 围观用户列表
     * lookSize : 围观用户数量(包含游戏玩家)
     * autoTime : 自动发币倒计时
     * autoTimeContent : 自动发币提示语
     * machineGroupData : 分组中的游戏位置数据
     * bin_down : 游戏机是否支持下按钮
     * bin_up :游戏机是否支持上按钮
     * bin_left :游戏机是否支持左按钮
     * bin_right : 游戏机是否支持右按钮
     * bin_fire : 游戏机是否支持齐射
     * bin_coining : 游戏机是否支持发射
     * bin_guns : 游戏机是否支持变身
     * bin_anger : 游戏机是否支持狂暴
     * bin_skill : 游戏机是否支持超能
     * bin_wiper : 游戏机是否支持清屏按钮
     * bin_onecoin : 游戏机是否支持投币1k
     * bin_threecoins : 游戏机是否支持投币3k
     * bin_tencoins : 游戏机是否支持投币10k
     * bin_report : 游戏机是否支持报错按钮
     * bin_jp : 游戏机是否支持jp界面
     * div_autocoin : 游戏机是否支持自动投币
     * div_autpao : 游戏机是否支持自动炮弹按钮
     * danMu : 弹幕值
     * danMuName : 弹幕用户名
     * danMuType: 1=普通用户/2=vip
     * danMuUserCode:弹幕用户编号
     * machineAlias : 游戏机别名
     * linkList : 连接对象
     * linkType:1=弹幕/2=站内信
     * autoCoinStatus:自动投币规则(0:关闭，1：打开)
     */

    private String serviceTime;
    private String groupFlip;
    private String gameFlip;
    /**
     * Wallet and player info are returned as objects with no conversion.
     */
    private UserInfoBean.UserMoneyData playerWallet;
    private UserInfoBean playerinfo;
    private String lookSize;
    private String autoTime;
    private String countdownNum;
    private String autoTimeContent;
    private String countDown;
    private String isGameUser;
    private String div_switchRoom;
    private String groupType;
    private String bin_down;
    private String bin_up;
    private String bin_left;
    private String bin_right;
    private String bin_fire;
    private String bin_coining;
    private String bin_guns;
    private String bin_anger;
    private String bin_skill;
    private String bin_wiper;
    private String bin_onecoin;
    private String bin_threecoins;
    private String bin_tencoins;
    private String bin_report;
    private String lookTime;
    private String machineAlias;
    private String danMu;
    private String danMuName;
    private String danMuUserCode;
    private String danMuType;
    private String is_showdanmu;
    private String info;
    private String isGame;
    private String isOut;

    private String isWatch;

    private String bin_jp;
    private String div_autocoin;
    private String div_autpao;

    private String gameId;//游戏记录ID

    private String pkTimeDown;
    private String pkCion;


    /**
     * Only the first entry is ever read, through getLoseStr.
     */
    private List<String> loseStrList;//亲密度排行榜提示语
    private String obtainCoin;//是否中奖  0=未中奖    1=己中奖
    private AnnouncementBean announcement;
    private RealTimeDataMap realTimeDataMap;
    private List<LookDataBean> lookList;
    private List<PositionDataBean> machineGroupData;
    private List<PositionDataBean> linkList;
    private String maxNumCoin;//遥控警报提示语
    private String retValStr;
    /**
     * isDown and isPk share one declaration, but getIsDown returns an int while getIsPk returns a
     * boolean.
     */
    private String isDown, isPk;//是否设置玩家保护   1=是/0=否

    private String maxNumCoinContent;//单日兑换赠币上限提示语
    private String gameMachineReportIs;//故障报错开关(0:关闭，1:打开
    private String gameMachineReportNum;//故障报错次数
    private String gameMachineReportTitle;//故障报错提示语

    private String playLogId;//开始游戏返回的ID

    /**
     * Kept as a string through convertNumber rather than parsed to a number.
     */
    public String getPlayLogId() {
        return UtilMethod.convertNumber(playLogId);
    }

    private String linkLogo;

    /**
     * True only when div_switchRoom converts to 1.
     */
    public boolean getDiv_switchRoom() {
        return UtilMethod.convertInt(div_switchRoom) == 1;
    }

    public UserInfoBean.UserMoneyData getPlayerWallet() {
        return playerWallet;
    }

    public UserInfoBean getPlayerinfo() {
        return playerinfo;
    }

    private String linkType;
    private String autoCoinstatus;
    private String kefuExternalUrl;//在线客服(Android、IOS)

    public String getServiceTime() {
        return serviceTime;
    }

    /**
     * True only at 1, meaning the current user is the one operating the machine.
     */
    public boolean getIsGameUser() {
        return UtilMethod.convertInt(isGameUser) == 1;
    }

    /**
     * Returned as an int (1 opens right, 0 left), so callers compare the number themselves.
     */
    public int getGroupFlip() {
        return UtilMethod.convertInt(groupFlip);
    }

    public int getGameFlip() {
        return UtilMethod.convertInt(gameFlip);
    }

    public String getGroupType() {
        return groupType;
    }

    /**
     * Per the field note, the count includes the player as well as onlookers.
     */
    public int getLookSize() {
        return UtilMethod.convertInt(lookSize);
    }

    public List<LookDataBean> getLookList() {
        return lookList;
    }

    public List<PositionDataBean> getMachineGroupData() {
        return machineGroupData;
    }

    public AnnouncementBean getAnnouncement() {
        return announcement;
    }

    public RealTimeDataMap getRealTimeDataMap() {
        return realTimeDataMap;
    }

    /**
     * Reads lookTime even though the getter is named getLook_time.
     */
    public int getLook_time() {
        return UtilMethod.convertInt(lookTime);
    }

    public int getCountDown() {
        return UtilMethod.convertInt(countDown);
    }

    /**
     * Returned as the raw string, unlike countDown, which is converted to an int.
     */
    public String getAutoTime() {
        return autoTime;
    }

    public String getAutoTimeContent() {
        return autoTimeContent;
    }


    /**
     * Each button flag passes 1 as a second argument to convertInt, unlike the other yes/no
     * getters, and is true only when the result is 1.
     */
    public boolean getMachine_bin_up() {
        return UtilMethod.convertInt(bin_up, 1) == 1;
    }

    public boolean getMachine_bin_down() {
        return UtilMethod.convertInt(bin_down, 1) == 1;
    }

    public boolean getMachine_bin_left() {
        return UtilMethod.convertInt(bin_left, 1) == 1;
    }

    public boolean getMachine_bin_right() {
        return UtilMethod.convertInt(bin_right, 1) == 1;
    }

    public boolean getMachine_bin_fire() {
        return UtilMethod.convertInt(bin_fire, 1) == 1;
    }

    public boolean getMachine_bin_coining() {
        return UtilMethod.convertInt(bin_coining, 1) == 1;
    }

    public boolean getMachine_bin_guns() {
        return UtilMethod.convertInt(bin_guns, 1) == 1;
    }

    public boolean getMachine_bin_anger() {
        return UtilMethod.convertInt(bin_anger, 1) == 1;
    }

    public boolean getMachine_bin_skill() {
        return UtilMethod.convertInt(bin_skill, 1) == 1;
    }

    public boolean getMachine_bin_wiper() {
        return UtilMethod.convertInt(bin_wiper, 1) == 1;
    }

    public boolean getMachine_bin_onecoin() {
        return UtilMethod.convertInt(bin_onecoin, 1) == 1;
    }

    public boolean getMachine_bin_threecoins() {
        return UtilMethod.convertInt(bin_threecoins, 1) == 1;
    }

    /**
     * Named getBin_tencoins rather than getMachine_bin_tencoins, but it works the same way as the
     * other button flags.
     */
    public boolean getBin_tencoins() {
        return UtilMethod.convertInt(bin_tencoins, 1) == 1;
    }

    public boolean getMachine_bin_report() {
        return UtilMethod.convertInt(bin_report, 1) == 1;
    }

    public boolean getMachine_bin_jp() {
        return UtilMethod.convertInt(bin_jp, 1) == 1;
    }

    public boolean getMachine_div_autocoin() {
        return UtilMethod.convertInt(div_autocoin, 1) == 1;
    }

    public boolean getMachine_div_autpao() {
        return UtilMethod.convertInt(div_autpao, 1) == 1;
    }

    public String getDanMu() {
        // A missing barrage value comes back as "" rather than null; danMuName and danMuUserCode
        // get no such guard.
        return danMu == null ? "" : danMu;
    }

    public String getDanMuName() {
        return danMuName;
    }

    public int getDanMuType() {
        // 1 means a normal user and 2 a VIP; 1 is also passed as the second argument.
        return UtilMethod.convertInt(danMuType, 1);
    }

    public String getDanMuUserCode() {
        return danMuUserCode;
    }

    public boolean getIs_showdanmu() {
        return UtilMethod.convertInt(is_showdanmu) == 1;
    }

    public String getInfo() {
        return info;
    }

    /**
     * isGame, isOut and isWatch are returned as ints for callers to compare.
     */
    public int getIs_game() {
        return UtilMethod.convertInt(isGame);
    }

    public int getIs_out() {
        return UtilMethod.convertInt(isOut);
    }



    public String getGameId() {
        return gameId;
    }

    public String getMachineAlias() {
        return machineAlias;
    }

    public int getIs_watch() {
        return UtilMethod.convertInt(isWatch);
    }

    /**
     * 0 means no prize and 1 means a prize was won, returned as an int.
     */
    public int getObtainCoin() {
        return UtilMethod.convertInt(obtainCoin);
    }

    public String getLoseStr() {
        // A null or empty list gives "". Otherwise the first message is returned, so a list of
        // ["a", "b"] yields "a".
        return loseStrList != null && loseStrList.size() > 0 ? loseStrList.get(0) : "";
    }

    public int getMaxNumCoin() {
        return UtilMethod.convertInt(maxNumCoin);
    }

    public String getMaxNumCoinContent() {
        return maxNumCoinContent;
    }

    /**
     * True only when the fault report switch converts to 1.
     */
    public boolean getGameMachineReportIs() {
        return UtilMethod.convertInt(gameMachineReportIs) == 1;
    }

    public String getGameMachineReportNum() {
        return gameMachineReportNum;
    }

    public String getGameMachineReportTitle() {
        return gameMachineReportTitle;
    }

    public int getRetValStr() {
        return UtilMethod.convertInt(retValStr);
    }

    public int getCountdownNum() {
        return UtilMethod.convertInt(countdownNum);
    }

    public int getIsDown() {
        return UtilMethod.convertInt(isDown);
    }

    public String getLinkLogo() {
        return linkLogo;
    }

    public List<PositionDataBean> getLinkList() {
        return linkList;
    }

    /**
     * 1 means barrage and 2 means an in-site message.
     */
    public int getLinkType() {
        return UtilMethod.convertInt(linkType);
    }

    public boolean getIsPk() {
        return UtilMethod.convertInt(isPk) == 1;
    }

    /**
     * The PK countdown and PK coins pass through convertNumber and stay strings.
     */
    public String getPkTimeDown() {
        return UtilMethod.convertNumber(pkTimeDown);
    }

    public String getPkCion() {
        return UtilMethod.convertNumber(pkCion);
    }

    public String getKefuExternalUrl() {
        return kefuExternalUrl;
    }

    /**
     * True only at 1, meaning the automatic coin rule is on.
     */
    public boolean getAutoCoinstatus() {
        return UtilMethod.convertInt(autoCoinstatus) == 1;
    }

    /**
     * Converts issuance and coinsnum through convertNumber, but returns difference and
     * convertRatio raw. SituationBean holds the same fields and converts them differently.
     */
    public class RealTimeDataMap {
        /**
         * issuance : 发币数量
         * difference : 游戏差值
         * coinsnum : 游戏币投入
         * convertRatio : 币兑换比例
         * createTime : 时间
         */

        private String issuance;
        private String difference;
        private String coinsnum;
        private String convertRatio;
        private String createTime;
        private String prizeStr;
        private String timeStr;//游戏时间

        public String getPrizeStr() {
            return prizeStr;
        }

        public String getTimeStr() {
            return timeStr;
        }

        public String getIssuance() {
            return UtilMethod.convertNumber(issuance);
        }

        public String getDifference() {
            return difference;
        }

        public String getCoinsnum() {
            return UtilMethod.convertNumber(coinsnum);
        }

        public String getConvertRatio() {
            return convertRatio;
        }

        public String getCreateTime() {
            return createTime;
        }
    }

    /**
     * An entry in the watcher list.
     */
    public static class LookDataBean {
        /**
         * playerCode : 用户ID
         * frameLogo : 头像框
         * isGame : 是否游戏中用户
         * playerImg : 用户头像
         * show_type : 1=普通/2=头像框
         */

        private String playerCode;
        private String frameLogo;
        private String isGame;
        private String playerImg;
        /**
         * Defaults to "1", so getShow_type is true unless the data sets another value.
         */
        private String show_type = "1";
        private String gameId;

        /**
         * Stores the int as text; new LookDataBean(3) sets gameId to "3", and every other field
         * apart from show_type stays null.
         */
        public LookDataBean(int type) {
            gameId = "" + type;
        }

        public String getGameId() {
            return UtilMethod.convertNumber(gameId);
        }

        public String getPlayerImg() {
            return playerImg;
        }

        public String getPlayerCode() {
            return UtilMethod.convertNumber(playerCode);
        }

        /**
         * True only when isGame converts to 1, marking the user who is playing.
         */
        public boolean getIsGame() {
            return UtilMethod.convertInt(isGame) == 1;
        }

        public String getFrameLogo() {
            return frameLogo;
        }

        public boolean getShow_type() {
            return UtilMethod.convertInt(show_type) == 1;
        }
    }

    /**
     * One machine position in a group. Only gameId, number and playerNickname have setters; every
     * other field is read-only here.
     */
    public static class PositionDataBean {
        /**
         * state : 1=空闲/2=游戏中
         * playerTime : 当前玩家倒计时
         * is_user : 1=是自己游戏/0=不是自己游戏
         * position : 所在游戏机位置序号
         * playerCode : 当前玩家编号
         * frameId :头像框ID
         * frameLogo : 头像框
         * lockTime : 保护倒计时
         * type : 组id
         * memberLevelLogo : vip图片
         * detailImg ：玩家详情头像
         * is_yue : 0=否 1=是 正在约玩中展示特殊头像
         * playerImg : 当前玩家头像
         * playerInfo ：机率详情背景图
         * playerNickname :
         * 昵称
         */

        private String gameId;//游戏机ID
        private String state;
        private String playerTime;
        private String is_user;
        private String position;
        private String playerCode;
        private String frameId;
        private String frameLogo;
        private String lockTime;
        private String type;
        private String memberLevelLogo;
        private String playerImg;
        private String number;
        private String isYue;
        private String playerInfo;
        private String playerNickname;
        private String detailImg;
        private String groupId;//分组ID


        public String getGameId() {
            return UtilMethod.convertNumber(gameId);
        }

        /**
         * Stores the value raw; getGameId applies convertNumber on each read.
         */
        public void setGameId(String gameId) {
            this.gameId = gameId;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getPosition() {
            return UtilMethod.convertNumber(position);
        }

        public String getType() {
            return UtilMethod.convertNumber(type);
        }

        /**
         * 1 means free and 2 means in play, returned as an int.
         */
        public int getState() {
            return UtilMethod.convertInt(state);
        }

        /**
         * True only at 1, meaning the seat is the current user's own game.
         */
        public boolean getIs_user() {
            return UtilMethod.convertInt(is_user) == 1;
        }

        public String getMemberLevelLogo() {
            return memberLevelLogo;
        }

        public String getFrameId() {
            return UtilMethod.convertNumber(frameId);
        }

        public String getFrameLogo() {
            return frameLogo;
        }

        public String getPlayerImg() {
            return playerImg;
        }

        public String getPlayerCode() {
            return UtilMethod.convertNumber(playerCode);
        }

        public String getPlayerNickname() {
            return playerNickname;
        }

        public void setPlayerNickname(String playerNickname) {
            this.playerNickname = playerNickname;
        }

        public String getLockTime() {
            return lockTime;
        }

        /**
         * True only at 1, when a special avatar is shown for a player with a pending play
         * invitation.
         */
        public boolean getIsYue() {
            return UtilMethod.convertInt(isYue) == 1;
        }

        public String getPlayerTime() {
            return playerTime;
        }

        public String getPlayerInfo() {
            return playerInfo;
        }

        public String getGroupId() {
            return UtilMethod.convertNumber(groupId);
        }

        public String getDetailImg() {
            return detailImg;
        }
    }

    /**
     * remark (1 for the home page, 2 for exit) is returned as the raw string, not converted.
     */
    public class AnnouncementBean {
        /**
         * id : 公告id
         * title : 标题
         * content : 内容
         * remark ：1=首页公告,2=退出公告
         */

        private String id;
        private String title;
        private String content;
        private String remark;

        public String getId() {
            return UtilMethod.convertNumber(id);
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }


        public String getRemark() {
            return remark;
        }
    }


}
