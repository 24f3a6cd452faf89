/*
 * Stand-in for the Baidu Map SDK search module (com.baidu.mapapi.search), which no registry
 * serves here: geocoding over the stand-in's place table (core.PlaceTable). geocode() answers,
 * on a later main-loop turn, with the location of the known place the address names (in the
 * given city), else the centre of the city, else RESULT_NOT_FOUND. Nothing is delivered after
 * destroy().
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        PlaceTable.Place place = PlaceTable.locate(option.mCity, option.mAddress);
        final GeoCodeResult result = place == null
                ? new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
                : new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, place.location);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
