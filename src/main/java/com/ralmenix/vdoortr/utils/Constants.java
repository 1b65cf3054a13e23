/*
 * Shared constants: error codes, the call server address, and the key names for stored settings.
 * The codes are Strings, not ints, matching the String errorCode parameters of
 * IConnectRequestCallback and ProcessManager.IProcessCallback. Each key is a fixed literal name,
 * so a value written under one key is read back only through that same name.
 */
package com.ralmenix.vdoortr.utils;

/**
 * @类名: Constants
 * @描述: 常量
 */
public class Constants {

    /**
     * XML解析错误
     */
    public static final String CODE_XML_ERROR = "8800";
    /**
     * DB错误
     */
    public static final String CODE_DB_ERROR = "8801";
    /**
     * Server错误
     */
    public static final String CODE_SERVER_ERROR = "8804";

    /**
     * 呼叫URL
     */
    public static final String URL_CALL_SERVER = "https://call.vdoor.example:8443/vdcs/terminalHandle";

    /**
     * 需要记录到sp的key
     */
    public static final String KEY_SERVER_URL = "key_server_url";//服务器地址
    public static final String KEY_SESSION_ID = "key_session_id";//会话ID
    public static final String KEY_TERMINAL_NAME = "key_terminal_name";//呼叫器ID
    public static final String KEY_ACCOUNT = "key_account";//用户名
    public static final String KEY_PASSWORD = "key_password";//密码
    public static final String KEY_DEDICATED_NUMBER = "key_dedicated_number";//专线号码
    public static final String KEY_SIP_ACCOUNT = "key_sip_account";//SIP用户
    public static final String KEY_SIP_PASSWORD = "key_sip_password";//SIP密码
    public static final String KEY_SIP_PROXY = "key_sip_proxy";//SIP代理
    public static final String KEY_SIP_PROXY_PORT = "key_sip_proxy_port";//SIP代理端口
    public static final String KEY_SIP_DOMAIN = "key_sip_domain";//SIP域名
    public static final String KEY_SIP_BACKUP_PORT = "key_sip_backup_port";
    public static final String KEY_CIF_RATE = "key_cif_rate";//组网频率
    public static final String KEY_CONFIG_VERSION = "key_config_version";//配置版本
}
