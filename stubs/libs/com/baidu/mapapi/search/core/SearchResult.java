/*
 * Stand-in for the Baidu Map SDK search module (com.baidu.mapapi.search), which no registry
 * serves here: the common part of search results, the error code.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error;

    public SearchResult(ERRORNO error) {
        this.error = error;
    }
}
