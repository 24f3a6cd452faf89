/*
 * Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal, RxJava2 flavour), which no registry
 * serves here: the device's picture folder
 * (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)) stands in for
 * the gallery screen and its user. openGallery() takes the .jpg/.jpeg/.png files found there,
 * sorted by name: radio() the first one, posted as an ImageRadioResultEvent; multiple() (the
 * default) up to maxSize (default 1) of them, posted as an ImageMultipleResultEvent. The event
 * reaches the subscribed receiver on the main thread; with no picture nothing is posted, as when
 * the user backs out of the gallery.
 */
package cn.finalteam.rxgalleryfinal;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.BaseResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

public class RxGalleryFinal {

    private boolean radio = false;
    private int maxSize = 1;
    private RxBusResultDisposable<BaseResultEvent> rxBusResultDisposable;

    private RxGalleryFinal() {
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal();
    }

    public RxGalleryFinal image() {
        return this;
    }

    public RxGalleryFinal radio() {
        radio = true;
        return this;
    }

    public RxGalleryFinal multiple() {
        radio = false;
        return this;
    }

    public RxGalleryFinal maxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public RxGalleryFinal imageLoader(ImageLoaderType imageLoaderType) {
        return this;
    }

    @SuppressWarnings("unchecked")
    public RxGalleryFinal subscribe(RxBusResultDisposable<? extends BaseResultEvent> rxBusResultDisposable) {
        this.rxBusResultDisposable = (RxBusResultDisposable<BaseResultEvent>) rxBusResultDisposable;
        return this;
    }

    public void openGallery() {
        List<MediaBean> picked = pickPictures(radio ? 1 : maxSize);
        if (picked.isEmpty()) {
            return;
        }
        final BaseResultEvent event = radio ? new ImageRadioResultEvent(picked.get(0))
                : new ImageMultipleResultEvent(picked);
        final RxBusResultDisposable<BaseResultEvent> receiver = rxBusResultDisposable;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                receiver.onNext(event);
            }
        });
    }

    private static List<MediaBean> pickPictures(int max) {
        List<MediaBean> result = new ArrayList<>();
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files == null) {
            return result;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (result.size() < max && file.isFile()
                    && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                MediaBean bean = new MediaBean();
                bean.setOriginalPath(file.getAbsolutePath());
                bean.setThumbnailBigPath(file.getAbsolutePath());
                result.add(bean);
            }
        }
        return result;
    }
}
