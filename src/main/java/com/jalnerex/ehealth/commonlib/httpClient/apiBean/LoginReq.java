/*
 * Login request bean posted to ADDRESS, plus the types its reply is read into. The constructor
 * fills a RequestBody whose app version, phone type and clinic id are set automatically. Response
 * adds login-specific success checks over BaseAspResp and exposes the user, XMPP, health-manager
 * and drug-store fields.
 */
package com.jalnerex.ehealth.commonlib.httpClient.apiBean;

import cn.sytalor.core.util.CoreAppInfoUtil;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

/**
 * 登陆请求url
 *
 */

public class LoginReq extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalapi/api/User/UserLogin";

    RequestBody body;

    public LoginReq(String account, String password, String telephone, String checkCode) {
        this.body = new RequestBody(account, password, telephone, checkCode);
    }

    /**
     * Returns the password that was sent, or an empty string if there is no body.
     */
    public String getPwd() {
        return body != null ? body.Password : "";
    }

    /**
     * Returns the telephone that was sent, or an empty string if there is no body.
     */
    public String getLoginTelephone() {
        return body != null ? body.Telephone : "";
    }


    public static class Response extends BaseAspResp {

        @Override
        public boolean isSuccess() {
            // Requires both the base success check and code "0"; isLoginOk below checks only the
            // code.
            return super.isSuccess() && "0".equals(getCode());
        }

        /**
         * 登陆是否成功
         *
         * @return
         */
        public boolean isLoginOk() {
            return "0".equals(getCode());
        }

        /**
         * Field names match the reply's keys, including their mixed casing, so renaming one leaves
         * it unfilled.
         */
        private String token;
        private String IdCard;
        private String LiveAddress;
        private String PersonId;

        private String fileServerUrl;
        public String getLiveAddress() {
            return LiveAddress;
        }


        //药店账户信息
        public DrugStoreInfo drugStoreAccountModel;

        private String xmpp_domain;
        private String Account;
        private String Telephone;
        private String PortalId;
        private String ClincName;
        private String PersonName;
        private String personothername;
        private String ISNotifyOn;
        private String Gender;//性别(0=男，1=女)
        private String Imageurl;
        private String Clincid;
        private String IsXmppRegistered;
        //病人答疑服务是否显示专家  1代表显示  0代表不显示
        private String IsShowExpert;
        private String PersonRefferalCode;
        /**
         * The health manager's details are read from the key healManager.
         */
        private HealthManager healManager; //返回健康管家的信息

        private String xmpp_port; //端口号
        private String xmpp_server;
        private String ContactPhone;

        public HealthManager getHealManager() {
            return healManager;
        }

        /**
         * Returns the value read from xmpp_domain.
         */
        public String getDomain() {
            return xmpp_domain;
        }

        public DrugStoreInfo getDrugStoreAccountModel() {
            return drugStoreAccountModel;
        }

        public String getContactPhone() {
            return ContactPhone;
        }

        public String getGender() {
            return Gender;
        }

        public String getIdCard() {
            return IdCard;
        }

        public String getToken() {
            return token;
        }

        public String getPersonId() {
            return PersonId;
        }

        public String getAccount() {
            return Account;
        }

        public String getTelephone() {
            return Telephone;
        }

        public String getPortalId() {
            return PortalId;
        }

        public String getClincid() {
            return Clincid;
        }

        public String getClincName() {
            return ClincName;
        }

        public String getPersonName() {
            return PersonName;
        }

        public String getPersonothername() {
            return personothername;
        }

        public String getISNotifyOn() {
            return ISNotifyOn;
        }

        public String getImageurl() {
            return Imageurl;
        }

        public String getIsXmppRegistered() {
            return IsXmppRegistered;
        }

        public String getIsShowExpert() {
            return IsShowExpert;
        }

        public String getPersonRefferalCode() {
            return PersonRefferalCode;
        }

        public String getXmpp_port() {
            return xmpp_port;
        }

        public String getXmpp_server() {
            return xmpp_server;
        }

        public String getFileServerUrl() {
            return fileServerUrl;
        }


    }

    /**
     * Sent as the login body; Appversion comes from CoreAppInfoUtil, Phonetype is always "android"
     * and ClinicId is always "90000".
     */
    private static class RequestBody {
        String Account;
        String Password;
        String Appversion;
        String Phonetype;
        String ClinicId;

        String Telephone;
        String CheckCode;

        public RequestBody(String account, String password, String telephone, String checkCode) {
            Account = account;
            Password = password;
            Appversion = CoreAppInfoUtil.getVersionName();
            Phonetype = "android";
            ClinicId = "90000";
            Telephone = telephone;
            CheckCode = checkCode;
        }
    }


    //用户的健康管家的
    public static class HealthManager {
        private String Role;
        private String Name;
        private String EmployeeId; //健康管家的id
        private String EmployeeImagePath; //头像地址
        private String TeamId;

        public String getRole() {
            return Role;
        }

        public void setRole(String role) {
            Role = role;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getEmployeeId() {
            return EmployeeId;
        }

        public void setEmployeeId(String employeeId) {
            EmployeeId = employeeId;
        }

        public String getEmployeeImagePath() {
            return EmployeeImagePath;
        }

        public void setEmployeeImagePath(String employeeImagePath) {
            EmployeeImagePath = employeeImagePath;
        }

        public String getTeamId() {
            return TeamId;
        }

        public void setTeamId(String teamId) {
            TeamId = teamId;
        }
    }

    /**
     * 药店的信息
     */
    public static class DrugStoreInfo {
        public String DrugStoreId;
        public String DrugStoreName;
        public String DrugStoreNo;
        public String DrugStoreAddress;
        public String AuditStatus;
        public String AuditStatusName;

    }
}
