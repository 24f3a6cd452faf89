/*
 * Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal), which no registry serves here:
 * the result of a radio() pick, the one chosen picture.
 */
package cn.finalteam.rxgalleryfinal.rxbus.event;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

public class ImageRadioResultEvent extends BaseResultEvent {

    private final MediaBean result;

    public ImageRadioResultEvent(MediaBean result) {
        this.result = result;
    }

    public MediaBean getResult() {
        return result;
    }
}
