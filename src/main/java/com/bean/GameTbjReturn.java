/*
 * Holds a reply with a status, a prompt and a notice. getStatus is true only when status is
 * exactly the string "-1", and false for null or any other value.
 */
package com.bean;

import android.text.TextUtils;

public class GameTbjReturn {
    /**
     * status ： (int)是否中心推币机(0=不是/  -1=是)
     * message:提示语
     * info：通知消息
     * */

    private String status;
    private String message;
    private String info;

    public boolean getStatus(){
        return TextUtils.equals("-1",status);
    }

    public String getMessage(){
        return message;
    }

    public String getInfo() {
        return info;
    }
}
