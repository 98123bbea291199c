package com.syvero.toon.common.toontnp.common;

import java.io.Serializable;

/**
 * The "meta" part of every server reply: code 0 is success.
 */
public class MetaBean implements Serializable {

    private int code;
    private String message;

    public MetaBean() {
    }

    public MetaBean(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
