/*
 * Stand-in for the Baidu Map SDK search module (com.baidu.mapapi.search), which no registry
 * serves here: the suggested places; getAllSuggestions() is null when nothing was found.
 */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {

    private final List<SuggestionInfo> suggestionList;

    SuggestionResult(ERRORNO error, List<SuggestionInfo> suggestionList) {
        super(error);
        this.suggestionList = suggestionList;
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestionList;
    }

    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
        public String address;
        public LatLng pt;

        public LatLng getPt() {
            return pt;
        }
    }
}
