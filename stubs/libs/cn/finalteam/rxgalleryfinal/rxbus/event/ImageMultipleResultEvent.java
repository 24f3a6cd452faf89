/*
 * Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal), which no registry serves here:
 * the result of a multiple() pick, the chosen pictures.
 */
package cn.finalteam.rxgalleryfinal.rxbus.event;

import java.util.List;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

public class ImageMultipleResultEvent extends BaseResultEvent {

    private final List<MediaBean> mediaResultList;

    public ImageMultipleResultEvent(List<MediaBean> list) {
        this.mediaResultList = list;
    }

    public List<MediaBean> getResult() {
        return mediaResultList;
    }
}
