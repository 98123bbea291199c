/*
 * Looks up a fixed code-to-text table filled in the static block and wraps the text in an
 * ErrorMessage. An unknown code gets a generic text with the code appended, so 500 ends in
 * "(500)".
 */
package com.syvero.network.utils.errorcode;

import android.util.SparseArray;

/**
 * The message a user is shown for a server or transport error code.
 */
public class ErrorCodeUtil {

    private static final SparseArray<String> MESSAGES = new SparseArray<>();

    static {
        // -1 is the code ToonServiceProxy reports for a transport failure.
        MESSAGES.put(-1, "网络连接失败，请检查网络后重试");
        MESSAGES.put(1001, "请求参数不完整");
        MESSAGES.put(1002, "该手机号尚未注册");
        MESSAGES.put(1003, "验证码或密码错误");
        MESSAGES.put(1004, "请求的数据不存在");
    }

    public static ErrorMessage getMessage(int code) {
        String message = MESSAGES.get(code);
        return new ErrorMessage(message != null ? message : "服务异常，请稍后重试(" + code + ")");
    }

    public static class ErrorMessage {

        public final String userMessage;

        ErrorMessage(String userMessage) {
            this.userMessage = userMessage;
        }
    }
}
