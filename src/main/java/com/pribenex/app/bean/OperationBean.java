/*
 * Carries one operation layout. id, type and four control settings are read back as convertNumber
 * strings, while the side, mode, coin and button texts are returned raw. An OperationDataBean
 * wraps a single OperationBean under layout.
 */
package com.pribenex.app.bean;

import com.pribenex.app.util.UtilMethod;

public class OperationBean {
    private String  id,
            type,
            button,
            obtain,
            layout,
            transparency,
            left,
            right,
            tradition,
            comfort,
            coin1,
            coin2,
            btn1,
            btn2,
            btn3;

    public String getSet_id() {
        return UtilMethod.convertNumber(id);
    }

    public String getSet_type() {
        return UtilMethod.convertNumber(type);
    }

    public String getSet_button() {
        return UtilMethod.convertNumber(button);
    }

    /**
     * True only when button converts to exactly 1. getSet_button reads the same field but returns
     * the convertNumber string.
     */
    public boolean getSetButtonNum(){
        return UtilMethod.convertInt(button) == 1;
    }

    public String getSet_obtain() {
        return UtilMethod.convertNumber(obtain);
    }

    public String getSet_layout() {
        return UtilMethod.convertNumber(layout);
    }

    public String getSet_transparency() {
        return UtilMethod.convertNumber(transparency);
    }

    /**
     * The four setters store raw strings for button, obtain, layout and transparency. Their
     * getters convert on read, so nothing is checked at set time.
     */
    public void setButton(String button) {
        this.button = button;
    }

    public void setObtain(String obtain) {
        this.obtain = obtain;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }


    public void setTransparency(String transparency) {
        this.transparency = transparency;
    }

    public String getBtn1() {
        return btn1;
    }

    public String getBtn2() {
        return btn2;
    }

    public String getBtn3() {
        return btn3;
    }

    public String getLeft() {
        return left;
    }

    public String getRight() {
        return right;
    }

    public String getTradition() {
        return tradition;
    }

    public String getComfort() {
        return comfort;
    }

    public String getCoin1() {
        return coin1;
    }

    public String getCoin2() {
        return coin2;
    }

    /**
     * Inner class, so an enclosing OperationBean is needed to create it with new.
     */
    public class OperationDataBean{
        private OperationBean layout;

        public OperationBean getLayout() {
            return layout;
        }
    }
}
