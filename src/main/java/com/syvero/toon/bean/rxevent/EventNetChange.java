package com.syvero.toon.bean.rxevent;

/**
 * Bus event: the network connection changed; isConnect tells whether there is one now.
 */
public class EventNetChange {

    public boolean isConnect;

    public EventNetChange(boolean isConnect) {
        this.isConnect = isConnect;
    }
}
