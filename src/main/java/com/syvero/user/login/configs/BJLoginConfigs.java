/*
 * Holds the user protocol page URL as a single constant.
 */
package com.syvero.user.login.configs;

public class BJLoginConfigs {

    /**
     * 用户协议
     */
    public static final String URL_USER_PROTOCOL = "https://static.example/protocol/software-license.html";

}
