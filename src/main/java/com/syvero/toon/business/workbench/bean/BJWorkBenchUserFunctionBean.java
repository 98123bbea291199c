package com.syvero.toon.business.workbench.bean;

/**
 * This edition's personal entry that also shows the user's authentication description.
 */
public class BJWorkBenchUserFunctionBean extends WorkBenchUserFunctionBean {

    private String authDec;

    public String getAuthDec() {
        return authDec;
    }

    public void setAuthDec(String authDec) {
        this.authDec = authDec;
    }
}
