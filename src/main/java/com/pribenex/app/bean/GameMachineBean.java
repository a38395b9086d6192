/*
 * Models the nested data for a game machine screen as plain holders whose fields are mostly read
 * through getters. GameMachineListBean wraps a list of GameGroupData with two user totals. Each
 * GameGroupData ties together a UserInfoBean, a UserMoneyData, an OperationBean layout, one
 * GameMachineData and a list of JpItem. Most numeric fields are stored as strings and converted by
 * UtilMethod on every getter call, so nothing is parsed or cached up front. The
 * semicolon-separated auto settings are split into fresh lists on each call, falling back to a
 * single 1 when the source string is null or empty.
 */
package com.pribenex.app.bean;

import android.text.TextUtils;

import com.pribenex.app.util.UtilMethod;

import java.util.LinkedList;
import java.util.List;

public class GameMachineBean {
    /**
     * Non-static inner class, so creating one with new needs an enclosing GameMachineBean
     * instance. groupList has no setter, so only the two long totals can be changed through this
     * class.
     */
    public class GameMachineListBean{
        private List<GameGroupData> groupList;
        private long user_cost;
        private long user_integral;

        public List<GameGroupData> getGroupList() {
            return groupList;
        }

        public long getUser_cost() {
            return user_cost;
        }

        public void setUser_cost(long user_cost) {
            this.user_cost = user_cost;
        }

        public long getUser_integral() {
            return user_integral;
        }

        public void setUser_integral(long user_integral) {
            this.user_integral = user_integral;
        }
    }

    /**
     * The auto-setting getters build a new LinkedList on every call, so a caller that changes a
     * returned list changes only its own copy, never the stored string.
     */
    public static class GameGroupData{
        private UserInfoBean player;
        private UserInfoBean.UserMoneyData wallet;
        private OperationBean layout;
        private GameMachineData groupMap;
        private List<JpItem> jpList;
        private String jpAddTip;
        /**
         * These four auto strings, autoAllCoins and coinlimits hold values separated by ';' and
         * are split by the getters below.
         */
        private String autoFiringTimes;
        private String autoFiringFrequencys;
        private String autoCoinsTip;
        private String autoEveryTimeCoins;
        private String autoCoinFrequencys;
        private String autoAllCoins;
        private String powerratio;
        private List<IconBean> buttonIconList;
        private String coinlimits;

        public UserInfoBean getPlayer() {
            return player;
        }

        public UserInfoBean.UserMoneyData getWallet() {
            return wallet;
        }

        public OperationBean getLayout() {
            return layout;
        }

        public GameMachineData getGroupMap() {
            return groupMap;
        }

        public List<JpItem> getJpList() {
            return jpList;
        }

        public String getJpAddTip() {
            return jpAddTip;
        }

        /**
         * Splits autoFiringTimes on ';' and keeps, in source order, each piece that is non-empty
         * and whose convertInt value is not 0; duplicates are kept. Example: "5;;10" splits into
         * "5", "" and "10", the empty piece is skipped and the other two are converted. A null or
         * empty field gives [1], but a string of only separators such as ";;" gives an empty list,
         * because every piece is skipped.
         */
        public List<Integer> getAutoFiringTimes() {
            List<Integer> autoSetArrAll = new LinkedList<>();
            if (TextUtils.isEmpty(autoFiringTimes)){
                autoSetArrAll.add(1);
                return autoSetArrAll;
            }
            final String[] autoSetStrs = autoFiringTimes.split(";");
            for (int i = 0;i < autoSetStrs.length;i++){
                if (TextUtils.isEmpty(autoSetStrs[i])){
                    continue;
                }
                // convertInt runs twice for each kept piece, once for this check and once for the
                // add, both on the same string.
                if (UtilMethod.convertInt(autoSetStrs[i]) == 0){
                    continue;
                }
                autoSetArrAll.add(UtilMethod.convertInt(autoSetStrs[i]));
            }
            return autoSetArrAll;
        }

        /**
         * Same parsing as getAutoFiringTimes, applied to autoFiringFrequencys: [1] when the field
         * is null or empty, otherwise the non-zero converted pieces in order.
         */
        public List<Integer> getAutoFiringFrequencys() {
            List<Integer> autoSetArrAll = new LinkedList<>();
            if (TextUtils.isEmpty(autoFiringFrequencys)){
                autoSetArrAll.add(1);
                return autoSetArrAll;
            }
            final String[] autoSetStrs = autoFiringFrequencys.split(";");
            for (int i = 0;i < autoSetStrs.length;i++){
                if (TextUtils.isEmpty(autoSetStrs[i])){
                    continue;
                }
                if (UtilMethod.convertInt(autoSetStrs[i]) == 0){
                    continue;
                }
                autoSetArrAll.add(UtilMethod.convertInt(autoSetStrs[i]));
            }
            return autoSetArrAll;
        }

        public String getAutoCoinsTip() {
            return autoCoinsTip;
        }

        /**
         * Unlike the integer lists, pieces stay strings and are not checked for 0, so "0;20"
         * yields both "0" and "20". The fallback is the string "1", not the number.
         */
        public List<String> getCoinlimits() {
            List<String> coinlimitsArr = new LinkedList<>();
            if (TextUtils.isEmpty(coinlimits)){
                coinlimitsArr.add("1");
                return coinlimitsArr;
            }
            String[] coinlimitsStrs = coinlimits.split(";");
            for (int i = 0;i < coinlimitsStrs.length;i++){
                if (TextUtils.isEmpty(coinlimitsStrs[i])){
                    continue;
                }
                coinlimitsArr.add(coinlimitsStrs[i]);
            }
            return coinlimitsArr;
        }

        /**
         * Same split and filter as getAutoFiringTimes, on autoEveryTimeCoins.
         */
        public List<Integer> getAutoEveryTimeCoins() {
            List<Integer> autoSetArrAll = new LinkedList<>();
            if (TextUtils.isEmpty(autoEveryTimeCoins)){
                autoSetArrAll.add(1);
                return autoSetArrAll;
            }
            final String[] autoSetStrs = autoEveryTimeCoins.split(";");
            for (int i = 0;i < autoSetStrs.length;i++){
                if (TextUtils.isEmpty(autoSetStrs[i])){
                    continue;
                }
                if (UtilMethod.convertInt(autoSetStrs[i]) == 0){
                    continue;
                }
                autoSetArrAll.add(UtilMethod.convertInt(autoSetStrs[i]));
            }
            return autoSetArrAll;
        }

        /**
         * Same split and filter as getAutoFiringTimes, on autoCoinFrequencys.
         */
        public List<Integer> getAutoCoinFrequencys() {
            List<Integer> autoSetArrAll = new LinkedList<>();
            if (TextUtils.isEmpty(autoCoinFrequencys)){
                autoSetArrAll.add(1);
                return autoSetArrAll;
            }
            final String[] autoSetStrs = autoCoinFrequencys.split(";");
            for (int i = 0;i < autoSetStrs.length;i++){
                if (TextUtils.isEmpty(autoSetStrs[i])){
                    continue;
                }
                if (UtilMethod.convertInt(autoSetStrs[i]) == 0){
                    continue;
                }
                autoSetArrAll.add(UtilMethod.convertInt(autoSetStrs[i]));
            }
            return autoSetArrAll;
        }

        /**
         * Same split and filter as getAutoFiringTimes, on autoAllCoins.
         */
        public List<Integer> getAutoAllCoins() {
            List<Integer> autoSetArrAll = new LinkedList<>();
            if (TextUtils.isEmpty(autoAllCoins)){
                autoSetArrAll.add(1);
                return autoSetArrAll;
            }
            final String[] autoSetStrs = autoAllCoins.split(";");
            for (int i = 0;i < autoSetStrs.length;i++){
                if (TextUtils.isEmpty(autoSetStrs[i])){
                    continue;
                }
                if (UtilMethod.convertInt(autoSetStrs[i]) == 0){
                    continue;
                }
                autoSetArrAll.add(UtilMethod.convertInt(autoSetStrs[i]));
            }
            return autoSetArrAll;
        }

        /**
         * Converted on each call. No default of 1 is applied here, unlike the list getters.
         */
        public int getPowerratio() {
            return UtilMethod.convertInt(powerratio);
        }

        public List<IconBean> getButtonIconList() {
            return buttonIconList;
        }

        /**
         * Scans buttonIconList in order for the first icon whose id converts to buttonIndex and
         * returns its url. It returns "" when the list is null or empty or no id matches, and
         * later icons with the same id are never reached.
         */
        public String getButtonIconData(int buttonIndex){
            String data = "";
            if (buttonIconList != null && buttonIconList.size() > 0){
                for (IconBean item : buttonIconList) {
                    if (buttonIndex == UtilMethod.convertInt(item.getId())){
                        data = item.getUrl();
                        break;
                    }
                }
            }
            return data;
        }
    }

    /**
     * Every field is a String. Each getter decides whether callers get the raw text, a
     * convertNumber string or a convertInt value, and the conversion is redone on each call.
     */
    public static class GameMachineData{
        private String  id,logo,name,number,price,state,background,
                classUpId,
                classId,
                qrcode,
                skillNum,
                skillTime,
                branchNum,
                type,

                crtNum,
                crtAchieveNum,
                settlementConvert,
                introduce,
                enterType,
                isMaintenance,
                convertRatio,
                isPositionAvatar,
                entryMaxCost,
                enterJoin,
                watchTime,
                subType,
                entryCost,

                illustrate, isVirtual, virtualImg, maxcoinSpeed,
                positions, coinlimit;
        /**
         * liveUrl1 and liveUrl2 are read together by getLiveUrl1 and isUrlTrtc.
         */
        private String costType, flip, detailImg, liveUrl1, liveUrl2;
        /**
         * gameId is returned raw, while id goes through convertNumber.
         */
        private String gameId;

        public String getGameId() {
            return gameId;
        }

        public String getId() {
            return UtilMethod.convertNumber(id);
        }

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }

        public int getPrice() {
            return UtilMethod.convertInt(price);
        }

        public String getBackground() {
            return background;
        }

        public int getCostType() {
            return UtilMethod.convertInt(costType);
        }

        public int getFlip() {
            return UtilMethod.convertInt(flip);
        }

        public String getPositions() {
            return UtilMethod.convertNumber(positions);
        }

        public String getDetailImg() {
            return detailImg;
        }

        // A TRTC address in liveUrl2 takes precedence over liveUrl1; without a liveUrl2 it is liveUrl1
        public String getLiveUrl1() {
            // The test is a case-sensitive substring search, so a non-null liveUrl2 without "trtc"
            // still leads to liveUrl1, which may itself be null.
            if (liveUrl2 != null && liveUrl2.indexOf("trtc") != -1){
                return liveUrl2;
            }
            return liveUrl1;
        }

        /**
         * Uses the same test as getLiveUrl1, so whenever this returns true, getLiveUrl1 returns
         * liveUrl2.
         */
        public boolean isUrlTrtc(){
            return liveUrl2 != null && liveUrl2.indexOf("trtc") != -1;
        }

        public String getLiveUrl2() {
            return liveUrl2;
        }

        public int getState() {
            return UtilMethod.convertInt(state);
        }

        public String getClassUpId() {
            return classUpId;
        }

        public String getClassId() {
            return classId;
        }

        public String getQrcode() {
            return qrcode;
        }

        public int getSkillNum() {
            return UtilMethod.convertInt(skillNum);
        }

        public int getSkillTime() {
            return UtilMethod.convertInt(skillTime);
        }

        public int getBranchNum() {
            return UtilMethod.convertInt(branchNum);
        }

        public int getType() {
            return UtilMethod.convertInt(type);
        }
        public int getCrtNum() {
            return UtilMethod.convertInt(crtNum);
        }

        public int getCrtAchieveNum() {
            return UtilMethod.convertInt(crtAchieveNum);
        }

        public int getSettlementConvert() {
            return UtilMethod.convertInt(settlementConvert);
        }

        public String getIntroduce() {
            return introduce;
        }

        public int getEnterType() {
            return UtilMethod.convertInt(enterType);
        }

        public int getIsMaintenance() {
            return UtilMethod.convertInt(isMaintenance);
        }

        public int getConvertRatio() {
            return UtilMethod.convertInt(convertRatio);
        }

        public int getIsPositionAvatar() {
            return UtilMethod.convertInt(isPositionAvatar);
        }

        public int getEntryMaxCost() {
            return UtilMethod.convertInt(entryMaxCost);
        }

        public int getEnterJoin() {
            return UtilMethod.convertInt(enterJoin);
        }

        public int getWatchTime() {
            return UtilMethod.convertInt(watchTime);
        }

        public int getSubType() {
            return UtilMethod.convertInt(subType);
        }

        public String getEntryCost() {
            return entryCost;
        }

        public String getIllustrate() {
            return illustrate;
        }

        public int getIsVirtual() {
            return UtilMethod.convertInt(isVirtual);
        }

        public String getVirtualImg() {
            return virtualImg;
        }

        public int getMaxcoinSpeed() {
            return UtilMethod.convertInt(maxcoinSpeed);
        }

        public int getCoinlimit() {
            return UtilMethod.convertInt(coinlimit);
        }
    }

    /**
     * getJp_id and setJp_id work on id; getJp_name and setJp_name work on name. setJp_id stores
     * the raw string, and convertNumber is applied only when reading.
     */
    public static class JpItem{
        private String id, name, type, ratio, integral;

        public String getJp_id() {
            return UtilMethod.convertNumber(id);
        }

        public String getJp_name() {
            return name;
        }

        public void setJp_id(String id) {
            this.id = id;
        }

        public void setJp_name(String jp_name) {
            this.name = jp_name;
        }

        public int getType() {
            return UtilMethod.convertInt(type);
        }

        public int getRatio() {
            return UtilMethod.convertInt(ratio);
        }

        public String getIntegral() {
            return integral;
        }
    }

    /**
     * Holds image links and the is_game flag as raw strings; only user_img can be changed.
     */
    public static class GameMachineUserImgBean{
        private String user_img, is_game;
        private String vip_img;

        public String getUser_img() {
            return user_img;
        }

        public void setUser_img(String user_img) {
            this.user_img = user_img;
        }

        public String getIs_game() {
            return is_game;
        }

        public String getVip_img() {
            return vip_img;
        }
    }

    /**
     * Only player_game_play_log is converted on read; groupId, game_group and game_class come back
     * as stored.
     */
    public static class GameUpRoom{
        private String  groupId,
                player_game_play_log,
                game_group,
                game_class;

        public String getGroupId() {
            return groupId;
        }

        public String getPlayer_game_play_log() {
            return UtilMethod.convertNumber(player_game_play_log);
        }

        public String getGame_group() {
            return game_group;
        }

        public String getGame_class() {
            return game_class;
        }
    }

    /**
     * Static holder whose name and content are returned raw. It is a separate type from the inner
     * instructionsItem in GameStrategyGuideBean.
     */
    public static class instructionsItem {
        private String instructions_name, instructions_content, instructions_id;

        public String getInstructions_name() {
            return instructions_name;
        }

        public String getInstructions_content() {
            return instructions_content;
        }
    }

    /**
     * Non-static inner class, so new needs a GameMachineBean instance. machine_position and zt go
     * through convertNumber, and the other fields return as stored.
     */
    public class PositionItem{
        private String user_code, user_img, user_frame_logo, machine_id, machine_position, machine_number, game_id;
        private String zt;
        private String user_nickname;
        private String experience_level_logo;

        public String getMachine_id() {
            return machine_id;
        }

        public String getMachine_position() {
            return UtilMethod.convertNumber(machine_position);
        }

        public String getMachine_number() {
            return machine_number;
        }

        public String getGame_id() {
            return game_id;
        }

        public String getUser_code() {
            // Null is replaced with "" and written back to the field, so the first call changes
            // the object and later callers never get null from this getter.
            if (user_code == null){
                user_code = "";
            }
            return user_code;
        }

        public String getUser_img() {
            return user_img;
        }

        public String getUser_frame_logo() {
            return user_frame_logo;
        }

        public String getZt() {
            return UtilMethod.convertNumber(zt);
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getExperience_level_logo() {
            return experience_level_logo;
        }
    }
}
