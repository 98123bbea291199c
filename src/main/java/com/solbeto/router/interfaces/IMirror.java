package com.solbeto.router.interfaces;

import com.solbeto.router.ParamsWrapper;

/**
 * A router module: runs the provider method of an action path with the call's params.
 */
public interface IMirror {

    void invoke(String action, ParamsWrapper params) throws Exception;
}
