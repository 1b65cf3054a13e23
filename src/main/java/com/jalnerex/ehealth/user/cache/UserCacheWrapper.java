/*
 * Stores and reads cached app data through ACache, each entry under a fixed or built key. Text and
 * typed search history share one key made from SEARCH_HISTORY, the saved PORTAL_ID and a
 * caller-supplied type, so each portal and search type keeps its own list. Location history is
 * keyed by LOCATION_SEARCH_HISTORY and type only. Each history save reads the current list through
 * its getter, moves the new entry to the front, trims the list, wraps it in a bean and writes it
 * back, so getter and saver must agree on key and bean type. The other getters return defaults
 * when nothing is cached, except the doctor-list string.
 */
package com.jalnerex.ehealth.user.cache;

import android.content.Context;
import android.text.TextUtils;

import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.apiBean.BankInfoBean;
import com.jalnerex.ehealth.user.apiBean.BankInfoListBean;
import com.jalnerex.ehealth.user.apiBean.LocationSearchHistoryBean;
import com.jalnerex.ehealth.user.base.BaseSearchHistoryItemBean;
import com.jalnerex.ehealth.user.bean.CustomerPoiItem;
import com.jalnerex.ehealth.user.bean.DrugStoreBean;
import com.jalnerex.ehealth.user.bean.SearchHistoryBean;
import com.jalnerex.ehealth.user.bean.SearchHistoryBean2;

import java.util.ArrayList;
import java.util.List;

public class UserCacheWrapper {

    public static final String BIND_DURGSTORE = "bind_drugstore";
    public static final String SEARCH_HISTORY = "search_history";
    public static final String LOCATION_SEARCH_HISTORY = "location_search_history";
    public static final String FREE_ASK_DOCTOR_LIST = "free_ask_doctor_list";
    public static final String BANKINFO = "bank_info";

    /**
     * Appends the stored PORTAL_ID, or an empty string when none is saved, so cached entries are
     * kept apart per portal; e.g. "search_history" with id "42" gives "search_history42".
     */
    public static String generateKeyBaseDoctorId(String key) {
        return key + SharedPreferenceUtil.getString("PORTAL_ID", "");
    }

    /**
     * Plain concatenation with no separator; chained after generateKeyBaseDoctorId it gives e.g.
     * "search_history42" + "drug" = "search_history42drug".
     */
    public static String generateKeyBaseParam(String key, String param) {
        return key + param;
    }

    public static void saveSearchHistory(Context context, String key, String type) {
        // Null or empty keywords are ignored, so no blank entry is ever written.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        List<String> searchHistory = getSearchHistory(context, type);
        // Removes at most one earlier copy of the keyword, so a repeated search moves to the front
        // instead of appearing twice.
        for (int i = searchHistory.size() - 1; i >= 0; i--) {
            if (key.equals(searchHistory.get(i))) {
                searchHistory.remove(i);
                break;
            }
        }
        searchHistory.add(0, key);
        // Caps the list at ten entries by dropping from the tail; e.g. ten stored plus one new
        // gives eleven, and index 10 is removed.
        if (searchHistory.size() > 10) {
            for (int i = searchHistory.size() - 1; i >= 10; i--) {
                searchHistory.remove(i);
            }
        }
        SearchHistoryBean temp = new SearchHistoryBean(searchHistory);
        ACache a = ACache.get(context);
        a.put(generateKeyBaseParam(generateKeyBaseDoctorId(SEARCH_HISTORY), type), temp);
    }


    /**
     * Returns a new empty list when nothing is cached or the stored list is empty, so callers can
     * add to the result without null checks.
     */
    public static List<String> getSearchHistory(Context context, String type) {
        ACache a = ACache.get(context);
        SearchHistoryBean temp = (SearchHistoryBean) a.getAsObject(generateKeyBaseParam(generateKeyBaseDoctorId(SEARCH_HISTORY), type));
        if (temp == null || temp.getHistory() == null || temp.getHistory().size() == 0) {
            return new ArrayList<String>();
        } else {
            return temp.getHistory();
        }
    }

    public static <T extends BaseSearchHistoryItemBean> List<T> getSearchHistory2(Context context, String type) {
        ACache a = ACache.get(context);
        SearchHistoryBean2<T> temp = null;
        // The instanceof check makes any other object under this shared key, such as a
        // SearchHistoryBean written by saveSearchHistory, read as an empty list instead of failing
        // the cast.
        if (a.getAsObject(generateKeyBaseParam(generateKeyBaseDoctorId(SEARCH_HISTORY), type)) instanceof SearchHistoryBean2) {
            temp = (SearchHistoryBean2<T>) a.getAsObject(generateKeyBaseParam(generateKeyBaseDoctorId(SEARCH_HISTORY), type));
        }
        if (temp == null || temp.getHistory() == null || temp.getHistory().size() == 0) {
            return new ArrayList<T>();
        } else {
            return temp.getHistory();
        }
    }

    public static <T extends BaseSearchHistoryItemBean> void saveSearchHistory2(Context context, T key, String type) {
        if (key == null) {
            return;
        }
        List<T> searchHistory = getSearchHistory2(context, type);
        for (int i = searchHistory.size() - 1; i >= 0; i--) {
            // Duplicates are matched by getKey() rather than by object identity, so two item beans
            // with the same key count as one entry.
            if (key.getKey().equals(searchHistory.get(i).getKey())) {
                searchHistory.remove(i);
                break;
            }
        }
        searchHistory.add(0, key);
        if (searchHistory.size() > 10) {
            for (int i = searchHistory.size() - 1; i >= 10; i--) {
                searchHistory.remove(i);
            }
        }
        SearchHistoryBean2<T> temp = new SearchHistoryBean2<T>(searchHistory);
        ACache a = ACache.get(context);
        a.put(generateKeyBaseParam(generateKeyBaseDoctorId(SEARCH_HISTORY), type), temp);
    }

    /**
     * 清除搜索记录
     *
     * @param context
     * @param type
     */
    public static void clearSearchHistory(Context context, String type) {
        // Clearing writes an empty bean instead of removing the entry, so later reads take the
        // empty-list branch of the getter.
        SearchHistoryBean temp = new SearchHistoryBean(new ArrayList<String>());
        ACache a = ACache.get(context);
        a.put(generateKeyBaseParam(generateKeyBaseDoctorId(SEARCH_HISTORY), type), temp);
    }


    public static void savePositionSearchHistory(Context context, CustomerPoiItem poiItem, String type) {
        List<CustomerPoiItem> customerPoiItemList = UserCacheWrapper.getLocationSearchHistory(context, type);

        for (int i = 0; i < customerPoiItemList.size(); i++) {
            if (customerPoiItemList.get(i).getPoiId().equals(poiItem.getPoiId())) {
                customerPoiItemList.remove(i);
                break;
            }
        }

        customerPoiItemList.remove(poiItem);//去除重复数据
        customerPoiItemList.add(0, poiItem);
        // Keeps up to twenty locations, twice the text history limit, trimming from the end.
        while (customerPoiItemList.size() > 20) {
            customerPoiItemList.remove(customerPoiItemList.size() - 1);
        }
        LocationSearchHistoryBean temp = new LocationSearchHistoryBean(customerPoiItemList);
        ACache a = ACache.get(context);
        a.put(generateKeyBaseParam(LOCATION_SEARCH_HISTORY, type), temp);
    }

    public static List<CustomerPoiItem> getLocationSearchHistory(Context context, String type) {
        ACache a = ACache.get(context);
        LocationSearchHistoryBean temp = (LocationSearchHistoryBean) a.getAsObject(generateKeyBaseParam(LOCATION_SEARCH_HISTORY, type));
        if (temp == null || temp.getHistory() == null || temp.getHistory().size() == 0) {
            return new ArrayList<>();
        } else {
            return temp.getHistory();
        }
    }

    public static void clearLocationSearchHistory(Context context, String type) {
        LocationSearchHistoryBean temp = new LocationSearchHistoryBean(new ArrayList<CustomerPoiItem>());
        ACache a = ACache.get(context);
        a.put(generateKeyBaseParam(LOCATION_SEARCH_HISTORY, type), temp);
    }

    public static void saveFreeAskDoctorList(Context context, String content) {
        ACache a = ACache.get(context);
        a.put(FREE_ASK_DOCTOR_LIST, content);
    }

    /**
     * Returns whatever ACache gives for this key; no default is substituted here.
     */
    public static String getFreeAskDoctorListData(Context context) {
        ACache a = ACache.get(context);
        return a.getAsString(FREE_ASK_DOCTOR_LIST);
    }


    public static void saveBindDrugStore(Context context, DrugStoreBean drugStoreBean) {
        ACache a = ACache.get(context);
        a.put(BIND_DURGSTORE, drugStoreBean);
    }

    public static DrugStoreBean getBindDrugStore(Context context) {
        ACache a = ACache.get(context);
        DrugStoreBean drugStoreBean = (DrugStoreBean) a.getAsObject(BIND_DURGSTORE);
        // When no store is cached, a DrugStoreBean built from fixed values is returned, so callers
        // always get a non-null bean.
        return drugStoreBean != null ? drugStoreBean : new DrugStoreBean("0", "不绑定药店", "");
    }

    public static void saveBankInfo(Context context, List<BankInfoBean> bankInfo) {
        ACache a = ACache.get(context);
        // The list is wrapped in a BankInfoListBean before caching, the same bean type getBankInfo
        // casts to.
        a.put(BANKINFO, new BankInfoListBean(bankInfo));
    }

    public static List<BankInfoBean> getBankInfo(Context context) {
        ACache a = ACache.get(context);
        BankInfoListBean bankInfoListBean = (BankInfoListBean) a.getAsObject(BANKINFO);
        // Falls back to a new empty list when either the wrapper or its inner list is missing.
        return bankInfoListBean == null || bankInfoListBean.getBankInfoBeanList() == null ? new ArrayList<BankInfoBean>() : bankInfoListBean.getBankInfoBeanList();
    }
}
