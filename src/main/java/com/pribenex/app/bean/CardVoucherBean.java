/*
 * Holds two voucher lists and a tip shown when there are no cards. The numeric fields of each card
 * are kept as strings and passed through UtilMethod converters on read.
 */
package com.pribenex.app.bean;

import com.pribenex.app.util.UtilMethod;

import java.util.List;

public class CardVoucherBean {
   private List<cardItem> cardList;
   private List<cardItem> discountCardList;
   private String noCardTip;

   public List<cardItem> getCardList() {
      return cardList;
   }

   public List<cardItem> getDiscountCardList() {
      return discountCardList;
   }

   public String getNoCardTip() {
      return noCardTip;
   }

   /**
    * Static nested class, so items can be created without a CardVoucherBean instance.
    */
   public static class cardItem {
      private String id;//卡券ID
      private String code;//卡模板id
      private String img;//大礼包图标
      private String type;//类型：1代金券2折扣券3配送券
      private String name;//名称
      private String num;//面值
      private String unit;//单位：1折2元
      private String time;//有效期：0表示长期有效2表示领取后两天生效
      private String tips;//注意事项
      private String limitation;//使用限制
      private String description;//使用说明
      private String remark;//备注
      private String expireTime;//过期时间
      /**
       * Sets only four fields; every other field stays null unless filled another way.
       */
      public cardItem(String id,String name,String time,String expireTime){
         this.id = id;
         this.name = name;
         this.time = time;
         this.expireTime = expireTime;
      }
      public String getId() {
         // Returned through UtilMethod.convertNumber rather than as the stored string; code and
         // num below do the same.
         return UtilMethod.convertNumber(id);
      }

      public String getCode() {
         return UtilMethod.convertNumber(code);
      }

      public String getImg() {
         return img;
      }

      public int getType() {
         // Converted to int on every read; the field comment lists the codes.
         return UtilMethod.convertInt(type);
      }

      public String getName() {
         return name;
      }

      public String getNum() {
         return UtilMethod.convertNumber(num);
      }

      public String getUnit() {
         return unit;
      }

      public int getTime() {
         // The field comment gives the meanings of 0 and 2.
         return UtilMethod.convertInt(time);
      }

      public String getTips() {
         return tips;
      }

      public String getLimitation() {
         return limitation;
      }

      public String getDescription() {
         return description;
      }

      public String getRemark() {
         return remark;
      }

      public String getExpireTime() {
         return expireTime;
      }
   }
}
