package com.jalrevio.dyhmaintenance.widget;

/**
 * 轮播图的一项：图片地址和标题
 */
public class ImageWrap {
    public String imageUrl;
    public String title;

    public ImageWrap(String imageUrl, String title) {
        this.imageUrl = imageUrl;
        this.title = title;
    }
}
