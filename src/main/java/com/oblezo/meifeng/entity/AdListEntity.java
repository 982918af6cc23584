/*
 * Holds one ad's image address; BannerAdapter loads getImage into each page.
 */
package com.oblezo.meifeng.entity;

/**
 * 首页轮播广告；image 为图片地址。
 */
public class AdListEntity extends Entity {

    private String image;

    public String getImage() {
        return image;
    }
}
