/*
 * Holds the service protocol page URL as a single constant.
 */
package com.syvero.user.setting.configs;

public class BJSettingConfigs {

    /**
     * 用户协议
     */
    public static final String URL_USER_PROTOCOL = "https://static.example/protocol/service-protocol.html";

}
