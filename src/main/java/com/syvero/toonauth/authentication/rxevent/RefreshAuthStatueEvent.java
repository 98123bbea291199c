package com.syvero.toonauth.authentication.rxevent;

/**
 * Sent on RxBus when the user's real-name authentication changed and is to be queried again.
 */
public class RefreshAuthStatueEvent {
}
