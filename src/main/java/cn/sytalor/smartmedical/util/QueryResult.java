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

    public List<?> getList() {
        return list;
    }

    public void setList(List<?> list) {
        this.list = list;
    }
}
