package com.syvero.toonauth.authentication.rxevent;

/**
 * Sent on RxBus after the auth cards were written to the local database.
 */
public class RefreshAuthCardEvent {
}
