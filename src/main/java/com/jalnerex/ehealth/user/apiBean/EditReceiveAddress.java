/*
 * Builds a request to the OrderPay EditReceiveAddress path for a delivery address. Its three
 * constructors add detail step by step, and each hands its arguments to the matching RequestBody
 * constructor. The shortest carries only FType, AddressId and PortalId. The next adds contact,
 * phone, detail text and the default flag, and the longest also adds four region codes. The String
 * FType is passed through unchanged, and the Response returns the AddressId with region codes and
 * names.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

public class EditReceiveAddress extends BaseAspReq{
    public static final String ADDRESS = "/ehealth.portalapi/api/OrderPay/EditReceiveAddress";

    private RequestBody body;

    /**
     * Sets only the type, address id and portal id, so every contact and region field in the body
     * stays null and IsDefault stays 0.
     */
    public EditReceiveAddress(String fType,String addressId,String portalId){
        body = new RequestBody(fType,addressId,portalId);
    }

    /**
     * The region codes stay null in this form, so only the free-text DetailAddress locates the
     * address.
     */
    public EditReceiveAddress(String fType, String addressId, String contactMan, String phoneNumber, String detailAddress, String portalId, int isDefault){
        body = new RequestBody(fType, addressId, contactMan, phoneNumber, detailAddress, portalId, isDefault);
    }

    /**
     * The four codes go into ProvinceCode, CityCode, AreaCode and TownCode in that order. All of
     * them are Strings, so swapped arguments compile and silently swap levels.
     */
    public EditReceiveAddress(String fType, String addressId, String contactMan, String phoneNumber,
                              String detailAddress, String portalId, int isDefault, String pProvinceCode, String pCityCode,
                              String pAreaCode,String pTownCode){
        body = new RequestBody(fType, addressId, contactMan, phoneNumber, detailAddress, portalId, isDefault, pProvinceCode, pCityCode, pAreaCode,pTownCode);
    }
    /**
     * IsDefault is an int and cannot be null, so it holds 0 unless the caller passes another
     * value.
     */
    private static class RequestBody {
        String AddressId;
        String ContactMan;
        String PhoneNumber;
         String DetailAddress;
        String FType;
        String PortalId;
        int IsDefault;
        String ProvinceAddress;
        String CityAddress;
        String AreaAddress;
        String TownAddress;
        String ProvinceCode;
        String CityCode;
        String AreaCode;
        String TownCode;

        public RequestBody(String fType,String addressId,String portalId){
            FType = fType;
            AddressId = addressId;
            PortalId = portalId;
        }

        public RequestBody(String fType, String addressId, String contactMan, String phoneNumber, String detailAddress,
                           String portalId, int isDefault){
            FType = fType;
            AddressId = addressId;
            ContactMan = contactMan;
            PhoneNumber = phoneNumber;
            DetailAddress = detailAddress;
            PortalId = portalId;
            IsDefault = isDefault;
        }

        /**
         * Repeats the seven-argument assignments instead of chaining to that constructor, so any
         * new common field must be set in both.
         */
        public RequestBody(String fType, String addressId, String contactMan, String phoneNumber,
                           String detailAddress, String portalId, int isDefault, String pProvinceCode,String pCityCode, String pAreaCode,String pTownCode){
            FType = fType;
            AddressId = addressId;
            ContactMan = contactMan;
            PhoneNumber = phoneNumber;
            DetailAddress = detailAddress;
            PortalId = portalId;
            IsDefault = isDefault;

            ProvinceCode = pProvinceCode;
            CityCode = pCityCode;
            AreaCode = pAreaCode;
            TownCode = pTownCode;
        }
    }

    /**
     * AddressId is public, while the region code and name fields are package-private. Nothing in
     * this class sets any of them.
     */
    public static class Response extends BaseAspResp {
        public String AddressId;
        String ProvinceCode;
        String ProvinceAddress;

        String CityCode;
        String CityAddress;
        String AreaCode;
        String AreaAddress;

        String TownCode;
        String TownAddress;
    }

}
