/*
 * Describes one init entry with id, key, name, image, title, content, agreement and illustrate
 * text. A wrapper class holds a list of such entries. Only init_id is converted on read.
 */
package com.pribenex.app.bean;

import com.pribenex.app.util.UtilMethod;

import java.util.List;

public class InitDataBean {
    private String  init_id,
            init_key,

            init_name,//初始化名称
            init_img,
            title,content,
            agreement,
            illustrate;

    public String getIllustrate() {
        return illustrate;
    }

    public String getAgreement() {
        return agreement;
    }

    /**
     * setInit_id stores the raw string, and convertNumber runs only here, on each read.
     */
    public String getInit_id() {
        return UtilMethod.convertNumber(init_id);
    }

    public void setInit_id(String init_id) {
        this.init_id = init_id;
    }

    public String getInit_name() {
        return init_name;
    }

    public void setInit_name(String init_name) {
        this.init_name = init_name;
    }

    public String getInit_key() {
        return init_key;
    }

    public String getInit_img() {
        return init_img;
    }

    public void setInit_key(String init_key) {
        this.init_key = init_key;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * Inner class, so creating it with new needs an InitDataBean instance.
     */
    public class InitDataListBean {
        private List<InitDataBean> data;

        public List<InitDataBean> getData() {
            return data;
        }

        public void setData(List<InitDataBean> data) {
            this.data = data;
        }
    }
}
