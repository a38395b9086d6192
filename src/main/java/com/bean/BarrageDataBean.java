/*
 * Holds one barrage entry: a user number, nickname, avatar and count of exchanged game coins. The
 * inner BarrageData pairs a list of these entries with a list of game machines. Only the id and
 * the count pass through UtilMethod.convertNumber; the name and the image are returned unchanged.
 */
package com.bean;

import com.pribenex.app.bean.GameMachineBean;
import com.pribenex.app.util.UtilMethod;

import java.util.List;

public class BarrageDataBean {

    /**
     * id :用户编号
     * name : 用户昵称
     * img : 用户头像
     * num : 兑换的游戏币数量
     */

    private String id;
    private String name;
    private String img;
    private String num;

    /**
     * A non-static inner class, so each instance belongs to an enclosing BarrageDataBean.
     */
    public class BarrageData {
        private List<BarrageDataBean> bulletscreenList;
        private List<GameMachineBean> machineList;

        public List<BarrageDataBean> getBulletscreenList() {
            return bulletscreenList;
        }

        public List<GameMachineBean> getMachineList() {
            return machineList;
        }
    }

    public String getId() {
        return UtilMethod.convertNumber(id);
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getNum() {
        return UtilMethod.convertNumber(num);
    }
}
