/*
 * Holds a player's game records: playLogList of GameLogItem entries, plus feedbackList and
 * reportList, which share the feedbackItem type. Fields are kept as Strings. The getters convert
 * ids with UtilMethod.convertNumber and counts and states with convertInt, while times, images and
 * names are returned as stored. setFeedbackData is the only setter and changes an entry in place.
 */
package com.app.home.bean;

import com.pribenex.app.util.UtilMethod;

import java.util.List;

public class GameUserLogBean {
    private List<GameLogItem> playLogList;
    private List<feedbackItem> feedbackList;//质疑
    /**
     * Uses the same feedbackItem type as feedbackList, so both lists are read the same way.
     */
    private List<feedbackItem> reportList;


    public List<GameLogItem> getPlayLogList() {
        return playLogList;
    }

    public List<feedbackItem> getFeedbackList() {
        return feedbackList;
    }

    public List<feedbackItem> getReportList() {
        return reportList;
    }

    /**
     * Non-static inner class, so direct construction needs an enclosing GameUserLogBean instance.
     */
    public class GameLogItem {
        private String id;
        private String classUpId;
        private String gameNumber;
        private String crtnum;
        private String changnum;
        private String coinsnum;
        private String intime;
        private String outtime;
        private String inimg;
        private String outimg;
        private String remark;
        private String groupName;
        private String groupLogo;
        private String prizeNumStr;
        private String createTime;
        private String jpName;
        private String issuance;
        private String state;
        private String obtainnum;
        private String feedbackState;//申请状态 0待审核 1通过 2驳回
        private String feedbackReason;//申请理由
        private String feedbackContent;//申请描述
        private String feedbackResult;//审核结果

        public String getId() {
            return UtilMethod.convertNumber(id);
        }

        public String getClassUpId() {
            return UtilMethod.convertNumber(classUpId);
        }

        public String getIntime() {
            return intime;
        }

        public String getOuttime() {
            return outtime;
        }

        public String getInimg() {
            return inimg;
        }

        public String getOutimg() {
            return outimg;
        }

        public String getRemark() {
            return remark;
        }

        /**
         * crtnum, changnum and coinsnum are converted on each call, and these getters never change
         * the stored Strings.
         */
        public int getCrtnum() {
            return UtilMethod.convertInt(crtnum);
        }

        public int getChangnum() {
            return UtilMethod.convertInt(changnum);
        }

        public int getCoinsnum() {
            return UtilMethod.convertInt(coinsnum);
        }

        public String getGroupLogo() {
            return groupLogo;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getGameNumber() {
            return gameNumber;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getIssuance() {
            return UtilMethod.convertInt(issuance);
        }

        public int getObtainnum() {
            return UtilMethod.convertInt(obtainnum);
        }

        public String getPrizeNumStr() {
            return prizeNumStr;
        }

        public String getJpName() {
            return jpName;
        }

        /**
         * Returns state converted to an int. This is separate from feedbackState, which
         * getFeedbackState converts the same way.
         */
        public int getState() {
            return UtilMethod.convertInt(state);
        }

        public String getFeedbackReason() {
            return feedbackReason;
        }

        public String getFeedbackResult() {
            return feedbackResult;
        }

        public int getFeedbackState() {
            return UtilMethod.convertInt(feedbackState);
        }

        public String getFeedbackContent() {
            return feedbackContent;
        }

        /**
         * Replaces state, reason and content together but leaves feedbackResult unchanged, so any
         * earlier review result stays readable after an update. stateStr is kept as text and is
         * only turned into a number by getFeedbackState.
         */
        public void setFeedbackData(String stateStr, String reason, String content) {
            this.feedbackState = stateStr;
            this.feedbackReason = reason;
            this.feedbackContent = content;
        }
    }

    /**
     * Lowercase inner class shared by both the feedback and the report lists; only content is
     * exposed.
     */
    public class feedbackItem {
        private String content;

        public String getContent() {
            return content;
        }
    }


}
