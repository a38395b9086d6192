/*
 * Holds the text of one fault report, and the inner RepairData pairs a list of reports with a tip.
 * The tip passes through UtilMethod.convertNumber.
 */
package com.bean;

import com.pribenex.app.util.UtilMethod;

import java.util.List;

public class RepairBean {
    /**
     * feedback_content : 玩家提交的故障报告内容
     */
    private String content;

    public class RepairData {
        private List<RepairBean> repairList;
        private String tip_content;

        /**
         * Returns repairList, even though the getter is named getFeedback_list.
         */
        public List<RepairBean> getFeedback_list() {
            return repairList;
        }

        public String getTip_content() {
            return UtilMethod.convertNumber(tip_content);
        }
    }

    /**
     * Reads content despite the feedback_ name.
     */
    public String getFeedback_content() {
        return content;
    }
}
