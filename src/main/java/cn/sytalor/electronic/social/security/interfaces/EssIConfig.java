/*
 * Configuration contract supplying a sign URL, title colour and environment flag.
 */
package cn.sytalor.electronic.social.security.interfaces;

public interface EssIConfig {

    String getSignUrl();

    String getTitleBgColor();

    boolean isProductionEnvironment();

}
