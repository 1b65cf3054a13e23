/*
 * Read-only city list grouped by initial. allCity holds CityGroup entries, and each pairs an
 * initial string with its CityBean records carrying key, name, initials, pinyin and short name. No
 * code here assigns any field, so every getter returns null until the values are set by means
 * outside these methods.
 */
package com.jalnerex.ehealth.user.bean;

import java.util.List;

public class AllCityBean {

    private List<CityGroup> allCity;

    public static class CityGroup {
        private List<CityBean> citys;
        private String initial;

        public List<CityBean> getCitys() {
            return citys;
        }

        public String getInitial() {
            return initial;
        }
    }

    /**
     * CityBean is a non-static inner class, so each instance needs an enclosing AllCityBean,
     * unlike the static CityGroup.
     */
    public class CityBean {

        private String city_key;
        private String city_name;
        private String initials;
        private String pinyin;
        private String short_name;

        public String getCity_key() {
            return city_key;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getInitials() {
            return initials;
        }

        public String getPinyin() {
            return pinyin;
        }

        public String getShort_name() {
            return short_name;
        }
    }

    public List<CityGroup> getAllCity() {
        return allCity;
    }
}
