/*
 * Holder for one image string, read and written through its accessor pair.
 */
package com.pribenex.app.bean;

/**
 * 单张图片
 */
public class ImgBean {
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
