// Stand-in for AMap's POI search (com.amap.api.services.poisearch.PoiSearch of the served search
// jar, which it shadows with PoiResult: classes built from stubs/lib come first). The served search
// only asks AMap's hosts and never answers here. This one searches a small table of places by the
// words typed: a place whose name or address holds the keyword, in the query's city when the query
// limits it to that city, a page of the query's size; it answers on the main thread as the SDK
// calls its listener (code 1000, AMapException.CODE_AMAP_SUCCESS). Only the members the app calls.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {

    /** id, name, address, city, city code, district, district code, latitude, longitude. */
    private static final String[][] PLACES = {
            {"P001", "东四地铁站", "北京市东城区东四北大街", "北京市", "010", "东城区", "110101", "39.9285", "116.4172"},
            {"P002", "王府井百货大楼", "北京市东城区王府井大街255号", "北京市", "010", "东城区", "110101", "39.9149", "116.4110"},
            {"P003", "北京西站", "北京市丰台区莲花池东路118号", "北京市", "010", "丰台区", "110106", "39.8947", "116.3220"},
            {"P004", "广州塔", "广州市海珠区阅江西路222号", "广州市", "020", "海珠区", "440105", "23.1066", "113.3245"},
            {"P005", "市桥地铁站", "广州市番禺区市桥街", "广州市", "020", "番禺区", "440113", "22.9445", "113.3663"},
            {"P006", "人民广场", "上海市黄浦区人民大道", "上海市", "021", "黄浦区", "310101", "31.2304", "121.4737"},
            {"P007", "鼓楼", "银川市兴庆区解放东街", "银川市", "0951", "兴庆区", "640104", "38.4681", "106.2853"},
    };

    private final Context context;
    private Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) throws com.amap.api.services.core.AMapException {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        Query asked = query;
        ArrayList<PoiItem> found = new ArrayList<>();
        int skip = asked.getPageNum() * asked.getPageSize();
        for (String[] p : PLACES) {
            String city = asked.getCity() == null ? "" : asked.getCity();
            boolean inCity = !asked.getCityLimit() || city.isEmpty() || p[3].startsWith(city) || city.startsWith(p[3]);
            if (!asked.getQueryString().isEmpty() && (p[1] + p[2]).contains(asked.getQueryString()) && inCity
                    && skip-- <= 0 && found.size() < asked.getPageSize()) {
                PoiItem item = new PoiItem(p[0], new LatLonPoint(Double.parseDouble(p[7]), Double.parseDouble(p[8])), p[1], p[2]);
                item.setCityName(p[3]);
                item.setCityCode(p[4]);
                item.setAdName(p[5]);
                item.setAdCode(p[6]);
                found.add(item);
            }
        }
        PoiResult result = new PoiResult(asked, found);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onPoiSearched(result, 1000);
            }
        });
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageNum;
        private int pageSize = 20;
        private boolean cityLimit;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString == null ? "" : queryString;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCity() {
            return city;
        }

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

        public boolean getCityLimit() {
            return cityLimit;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }
    }
}
