package com.jalnerex.ehealth.user.multiplePlatform.base;

/**
 * Paging part of a list request body: page number (from 1) and page size.
 */
public class BaseListBody {
    private int pageNum;
    private int pageSize;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
