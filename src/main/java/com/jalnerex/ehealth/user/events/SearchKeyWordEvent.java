package com.jalnerex.ehealth.user.events;

/**
 * 搜索关键字: the keyword just searched (empty when the box was cleared).
 */
public class SearchKeyWordEvent {

    private String keyWord;

    public SearchKeyWordEvent(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getKeyWord() {
        return keyWord;
    }
}
