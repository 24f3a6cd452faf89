/*
 * Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal), which no registry serves here:
 * one picked picture. The stand-in makes no thumbnails, so the big thumbnail is the picture itself.
 */
package cn.finalteam.rxgalleryfinal.bean;

public class MediaBean {

    private String originalPath;
    private String thumbnailBigPath;

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getThumbnailBigPath() {
        return thumbnailBigPath;
    }

    public void setThumbnailBigPath(String thumbnailBigPath) {
        this.thumbnailBigPath = thumbnailBigPath;
    }
}
