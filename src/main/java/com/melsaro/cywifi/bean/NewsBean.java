/*
 * Filled by JSON parsing of the whole answer in getNewsByPid.
 */
package com.melsaro.cywifi.bean;

import java.util.List;

/**
 * One page of the message center: the messages of the page and how many there are in all.
 */
public class NewsBean {
    public int totalResults;
    /**
     * Null when the answer has no result key, so callers check before iterating.
     */
    public List<Result> result;

    /**
     * A message: its title, its text and when it last changed.
     */
    public static class Result {
        public String title;
        public String infoContent;
        /** Milliseconds since 1970. */
        public long updateTime;

        public String getTitle() {
            return title;
        }

        public String getInfoContent() {
            return infoContent;
        }

        public long getUpdateTime() {
            return updateTime;
        }
    }

    public int getTotalResults() {
        return totalResults;
    }

    public List<Result> getResult() {
        return result;
    }
}
