package com.syvero.toon.common.exception;

/**
 * The error an Observable of the network layer ends with: its kind, the server's code and message.
 */
public class RxError extends Exception {

    public final int type;
    public final int errorCode;

    private RxError(int type, int errorCode, String message) {
        super(message);
        this.type = type;
        this.errorCode = errorCode;
    }

    public static RxError create(int type, int errorCode) {
        return new RxError(type, errorCode, null);
    }

    public static RxError create(int type, int errorCode, String message) {
        return new RxError(type, errorCode, message);
    }

    @Override
    public String toString() {
        return "RxError{type=" + type + ", errorCode=" + errorCode + ", message=" + getMessage() + "}";
    }
}
