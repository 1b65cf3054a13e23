/*
 * Returns a single sign-up record: the user's name, identity-card number, medical insurance
 * number, a list of illness strings and a nested address. The address goes from province through
 * city, area and street down to a village code and name, the same code and name pair that
 * GetCommunityListResp.DataBean uses. Because every class here is Serializable, these personal
 * values are included in any Java serialization of the response.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java.response;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaResp;
import java.io.Serializable;
import java.util.List;

/**
 * 已签约记录信息
 */
public class GetSignInfoResp extends BaseJavaResp implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A single object, not a list; null when unset, so check it before reading any member.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds the person and address details for one record; all scalar fields are Strings.
     */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String userName;
        /**
         * Identity-card and insurance numbers stay as Strings, which keeps leading zeros and
         * non-digit characters that a numeric type would drop or reject.
         */
        private String idCard;
        private String medicalInsuranceNumber;
        /**
         * Illnesses are plain strings, not objects; the list is null when unset and may be empty,
         * so both cases need handling before iterating.
         */
        private List<String> illnessList;
        /**
         * Nested address object; null when unset, so reading any part of the address must check it
         * first.
         */
        private AddressBean address;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getMedicalInsuranceNumber() {
            return medicalInsuranceNumber;
        }

        public void setMedicalInsuranceNumber(String medicalInsuranceNumber) {
            this.medicalInsuranceNumber = medicalInsuranceNumber;
        }

        public List<String> getIllnessList() {
            return illnessList;
        }

        public void setIllnessList(List<String> illnessList) {
            this.illnessList = illnessList;
        }

        public AddressBean getAddress() {
            return address;
        }

        public void setAddress(AddressBean address) {
            this.address = address;
        }

        /**
         * Only the lowest level carries a code; province, city, area and street are held by name
         * alone.
         */
        public static class AddressBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private String provinceName;
            private String cityName;
            private String areaName;
            private String streetName;
            /**
             * Same property names as villageCode and villageName on GetCommunityListResp.DataBean.
             */
            private String villageCode;
            private String villageName;

            public String getProvinceName() {
                return provinceName;
            }

            public void setProvinceName(String provinceName) {
                this.provinceName = provinceName;
            }

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public String getAreaName() {
                return areaName;
            }

            public void setAreaName(String areaName) {
                this.areaName = areaName;
            }

            public String getStreetName() {
                return streetName;
            }

            public void setStreetName(String streetName) {
                this.streetName = streetName;
            }

            public String getVillageCode() {
                return villageCode;
            }

            public void setVillageCode(String villageCode) {
                this.villageCode = villageCode;
            }

            public String getVillageName() {
                return villageName;
            }

            public void setVillageName(String villageName) {
                this.villageName = villageName;
            }
        }
    }
}
