package cn.sytalor.smartmedical.util;

import java.util.List;

/**
 * One page of rows that DBOptionHelper read, with the count of all rows that match.
 */
public class QueryResult {
    private int count;
    private List<?> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotalCount() {
        return count;
    }

    /** Pages of the size read (the first page's rows) that the count makes. */
    public int getPageCount() {
        return list == null || list.isEmpty() ? 0 : (count + list.size() - 1) / list.size();
    }

    public List<?> getList() {
        return list;
    }

    public void setList(List<?> list) {
        this.list = list;
    }
}
