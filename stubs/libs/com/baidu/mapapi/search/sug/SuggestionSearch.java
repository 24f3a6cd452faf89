/*
 * Stand-in for the Baidu Map SDK search module (com.baidu.mapapi.search), which no registry
 * serves here: place suggestions over the stand-in's place table (core.PlaceTable).
 * requestSuggestion() answers, on a later main-loop turn, with the places whose name contains the
 * keyword (only in the option's city when citylimit is true); with none, the result has error
 * RESULT_NOT_FOUND and no list. Nothing is delivered after destroy().
 */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        String city = Boolean.TRUE.equals(option.mCityLimit) ? option.mCity : null;
        List<SuggestionResult.SuggestionInfo> infos = new ArrayList<>();
        for (PlaceTable.Place place : PlaceTable.search(option.mKeyword, city)) {
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = place.name;
            info.city = place.city;
            info.district = place.district;
            info.address = place.city + place.district + place.name;
            info.pt = place.location;
            infos.add(info);
        }
        final SuggestionResult result = infos.isEmpty()
                ? new SuggestionResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
                : new SuggestionResult(SearchResult.ERRORNO.NO_ERROR, infos);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSuggestionResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
