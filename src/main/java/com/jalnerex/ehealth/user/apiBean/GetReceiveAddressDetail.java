/*
 * Fetches one saved delivery address of a portal user by its id and describes the full record
 * returned. The constructor pairs the portal id with the address id in a private body. Response
 * stores the contact, phone, detail text and default flag, plus a local selection flag. It also
 * holds region data in four matching levels, province, city, area and town, each as a code field
 * alongside a name field.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

public class GetReceiveAddressDetail extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalapi/api/OrderPay/GetReceiveAddressDetail";

    private RequestBody body;

    public GetReceiveAddressDetail(String portalId, String addressId) {
        this.body = new RequestBody(portalId, addressId);
    }

    // 请求参数(body)
    private static class RequestBody {
        /**
         * Package-private fields with no getters; only the constructor writes them.
         */
        String PortalId;
        String AddressId;

        public RequestBody(String portalId, String addressId) {
            PortalId = portalId;
            AddressId = addressId;
        }
    }

    public static class Response extends BaseAspResp {
        /**
         * Same id that the request sent in its body, returned as part of the record.
         */
        private String AddressId; // 地址Id
        private String ContactMan;// 联系人
        private String PhoneNumber;// 联系电话
        private String DetailAddress; // 详细地址
        /**
         * Kept as an int, so the default check is a comparison with 1, not a boolean test.
         */
        private int IsDefault; // 1是默认地址 0是非默认地址
        /**
         * Starts false and is set only through setSelected. Nothing in this class ties it to
         * IsDefault.
         */
        private boolean isSelected;// 是否被选中
        private String ProvinceCode;// 省份地址编码
        private String CityCode;// 城市编码
        private String AreaCode;// 区县编码
        private String TownCode; // 专属地址编码 例如：表示北京第一诊所

        /**
         * Display names for the codes above, one for each level.
         */
        private String ProvinceAddress;// 省份地址
        private String CityAddress;// 城市
        private String AreaAddress;// 区县
        private String TownAddress;// 镇街道

        public String getAddressId() {
            return AddressId;
        }

        public void setAddressId(String addressId) {
            AddressId = addressId;
        }

        public String getContactMan() {
            return ContactMan;
        }

        public void setContactMan(String contactMan) {
            ContactMan = contactMan;
        }

        public String getPhoneNumber() {
            return PhoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            PhoneNumber = phoneNumber;
        }

        public String getDetailAddress() {
            return DetailAddress;
        }

        public void setDetailAddress(String detailAddress) {
            DetailAddress = detailAddress;
        }

        /**
         * Returns 0 when the field was never set, which reads the same as a non-default address.
         */
        public int getIsDefault() {
            return IsDefault;
        }

        public void setIsDefault(int isDefault) {
            IsDefault = isDefault;
        }

        /**
         * Uses the is prefix, so JavaBeans-style tools see a boolean property named selected.
         */
        public boolean isSelected() {
            return isSelected;
        }

        /**
         * Pairs with isSelected() as the setter of the selected property.
         */
        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public String getProvinceCode() {
            return ProvinceCode;
        }

        public void setProvinceCode(String provinceCode) {
            ProvinceCode = provinceCode;
        }

        public String getCityCode() {
            return CityCode;
        }

        public void setCityCode(String cityCode) {
            CityCode = cityCode;
        }

        public String getAreaCode() {
            return AreaCode;
        }

        public void setAreaCode(String areaCode) {
            AreaCode = areaCode;
        }

        public String getTownCode() {
            return TownCode;
        }

        public void setTownCode(String townCode) {
            TownCode = townCode;
        }

        public String getProvinceAddress() {
            return ProvinceAddress;
        }

        public void setProvinceAddress(String provinceAddress) {
            ProvinceAddress = provinceAddress;
        }

        public String getCityAddress() {
            return CityAddress;
        }

        public void setCityAddress(String cityAddress) {
            CityAddress = cityAddress;
        }

        public String getAreaAddress() {
            return AreaAddress;
        }

        public void setAreaAddress(String areaAddress) {
            AreaAddress = areaAddress;
        }

        public String getTownAddress() {
            return TownAddress;
        }

        public void setTownAddress(String townAddress) {
            TownAddress = townAddress;
        }
    }
}
