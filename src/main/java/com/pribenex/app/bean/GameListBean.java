/*
 * Holds the class and type lists for games, the game groups and a reservation time and group id.
 * Numeric strings are converted through UtilMethod on read, and flag fields count as true only
 * when they convert to 1. groupItem and classMap are static, but gameItem, lookItem and classItem
 * are inner classes, so each of their instances needs an enclosing GameListBean.
 */
package com.pribenex.app.bean;

import com.pribenex.app.util.UtilMethod;

import java.util.LinkedList;
import java.util.List;

public class GameListBean {
   private List<classItem> classList;
   private List<classItem> typeList;
   private List<groupItem> groupList;
   private String reservationTime;
   private String reservationGroupId;

   public List<classItem> getTypeList() {
      return typeList;
   }

   public List<classItem> getClassList() {
      return classList;
   }

   public List<groupItem> getGroupList() {
      return groupList;
   }

   /**
    * The stored string is converted to a long on each call.
    */
   public long getReservationTime() {
      return UtilMethod.convertLong(reservationTime);
   }

   public String getReservationGroupId() {
      return UtilMethod.convertNumber(reservationGroupId);
   }

   public static class groupItem {
      /**
       * The fields are public, so code can read the raw strings and skip the converters in the
       * getters.
       */
      public String id;
      public String name;
      public String logo;
      public String type;
      public String background;
      public String price;//0表示免费
      public String costType;//扣费类型:1参与游戏2选择后购买
      public String crtcount;
      public String enterStr;
      public String enterJoin;//入场条件 1 支持选人参团  2不支持选人参团
      public String state;//状态：1未开始2进行中3投票中
      public String isVacancy;//是否空缺
      public String className;//分类名称
      public String playNum;//参与人数
      public String lookNum;//观看人数
      public List<lookItem> lookList;//观看列表
      public List<gameItem> gameList;//比赛组队列表
      public lookItem inGamePlayer;
      public String isWatch;//是否可以观看
      public String isLock;//是否锁屏
      public String lockTime;//锁屏时间
      /**
       * True only when the value converts to 1; 0, 2 or any other value gives false. getIsLock and
       * getIsVacancy follow the same rule.
       */
      public boolean getIsWatch() {
         return UtilMethod.convertInt(isWatch) == 1;
      }
      public boolean getIsLock() {
         return UtilMethod.convertInt(isLock) == 1;
      }
      public String getLockTime() {
         return lockTime;
      }

      public String getId() {
         return UtilMethod.convertNumber(id);
      }

      public String getName() {
         return name;
      }

      public String getLogo() {
         return logo;
      }

      public int getType() {
         return UtilMethod.convertInt(type);
      }

      /**
       * Stores a string, while getType converts it to int on read.
       */
      public void setType(String type) {
         this.type = type;
      }

      public String getBackground() {
         return background;
      }

      public String getPrice() {
         return UtilMethod.convertNumber(price);
      }

      public int getCostType() {
         return UtilMethod.convertInt(costType);
      }

      public String getCrtcount() {
         return UtilMethod.convertNumber(crtcount);
      }

      public String getEnterStr() {
         return enterStr;
      }

      public int getEnterJoin() {
         return UtilMethod.convertInt(enterJoin);
      }

      public int getState() {
         return UtilMethod.convertInt(state);
      }

      public boolean getIsVacancy() {
         return UtilMethod.convertInt(isVacancy) == 1;
      }

      public String getClassName() {
         return className;
      }

      public int getPlayNum() {
         return UtilMethod.convertInt(playNum);
      }

      public int getLookNum() {
         return UtilMethod.convertInt(lookNum);
      }

      public List<lookItem> getLookList() {
         // Creates and keeps an empty list when none is set, so callers never get null and their
         // additions stay in this object.
         if (lookList == null) {
            lookList = new LinkedList<>();
         }
         return lookList;
      }

      /**
       * Unlike getLookList, this can return null.
       */
      public List<gameItem> getGameList() {
         return gameList;
      }

      public lookItem getInGamePlayer() {
         return inGamePlayer;
      }
   }

   /**
    * A mutable pairing of a group list with an int type, filled through its setters.
    */
   public static class classMap {
      private List<groupItem> classList;
      private int type;

      public List<groupItem> getClassList() {
         return classList;
      }

      public int getType() {
         return type;
      }

      public void setType(int type) {
         this.type = type;
      }

      public void setClassList(List<groupItem> classList) {
         this.classList = classList;
      }
   }

   /**
    * An inner class, so building one directly needs a GameListBean instance.
    */
   public class gameItem {
      private String id;//头像id
      private String playerImg;//头像
      private String number;//1表示队长，0表示队员
      private String position;//座位：1-5
      private String state;//状态 1是  2否未响应3拒绝
      public String getId() {
         return UtilMethod.convertNumber(id);
      }

      public String getNumber() {
         // Returned as the stored string, while id and position go through convertNumber.
         return number;
      }

      public String getPosition() {
         return UtilMethod.convertNumber(position);
      }

      public int getState() {
         return UtilMethod.convertInt(state);
      }
   }

   /**
    * An inner class holding a player's image and id as the stored strings.
    */
   public class lookItem {
      private String playerImg;//头像
      private String playerCode;//玩家id

      public String getPlayerImg() {
         return playerImg;
      }

      public String getPlayerCode() {
         return playerCode;
      }
   }

   /**
    * An inner class; the id is converted on read and the name is returned as stored.
    */
   public class classItem {
      private String id;
      private String name;

      public String getId() {
         return UtilMethod.convertNumber(id);
      }

      public String getName() {
         return name;
      }
   }
}
