/*
 * Holds two layout settings sets, layout and layoutSet, each a layoutData whose numeric flags are
 * converted from strings on every read. It also holds privacy flags that are read as booleans.
 */
package com.pribenex.app.bean;

import com.pribenex.app.util.UtilMethod;

public class GameOperateBean {
    private layoutData layout;
    private layoutData layoutSet;

    public layoutData getLayout() {
        return layout;
    }

    public layoutData getLayoutSet() {
        return layoutSet;
    }

    /**
     * Inner class, so each instance is tied to an enclosing GameOperateBean. button, obtain,
     * layout and transparency come back as ints via convertInt; the side, mode, coin and btn
     * values stay raw strings.
     */
    public class layoutData{
        private String id;
        private String button;
        private String obtain;
        private String layout;
        private String transparency;
        private String left, right;
        private String tradition, comfort;
        private String coin1, coin2;
        private String btn1, btn2;

        public String getId() {
            return UtilMethod.convertNumber(id);
        }

        public int getButton() {
            return UtilMethod.convertInt(button);
        }

        public int getObtain() {
            return UtilMethod.convertInt(obtain);
        }

        public int getLayout() {
            return UtilMethod.convertInt(layout);
        }

        public int getTransparency() {
            return UtilMethod.convertInt(transparency);
        }

        public String getLeft() {
            return left;
        }

        public String getRight() {
            return right;
        }

        public String getBtn1() {
            return btn1;
        }

        public String getBtn2() {
            return btn2;
        }

        public String getCoin1() {
            return coin1;
        }

        public String getCoin2() {
            return coin2;
        }

        public String getTradition() {
            return tradition;
        }

        public String getComfort() {
            return comfort;
        }
    }

    /**
     * PrivacyData and PrivacyItem expose public fields as well as getters, so both routes reach
     * the same strings.
     */
    public class PrivacyData{
        public PrivacyItem privacy;

        public PrivacyItem getPrivacy() {
            return privacy;
        }
    }

    public class PrivacyItem{
        public String isRanking, isAnonymous, isPlayHistory;

        /**
         * Each flag is true only when convertInt gives exactly 1; any other result, such as 0 or
         * 2, is false.
         */
        public boolean getIsRanking() {
            return UtilMethod.convertInt(isRanking) == 1;
        }

        public boolean getIsAnonymous() {
            return UtilMethod.convertInt(isAnonymous) == 1;
        }

        public boolean getIsPlayHistory() {
            return UtilMethod.convertInt(isPlayHistory) == 1;
        }
    }
}
