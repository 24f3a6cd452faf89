/*
 * Holds the image address of one carousel item.
 */
package com.jalrevio.dyhmaintenance.widget;

/**
 * 轮播图的一项：图片地址
 */
public class ImageWrap {
    public String imageUrl;

    public ImageWrap(String imageUrl, String title) {
        this.imageUrl = imageUrl;
    }
}
