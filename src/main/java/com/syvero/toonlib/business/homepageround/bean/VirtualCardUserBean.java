package com.syvero.toonlib.business.homepageround.bean;

import java.io.Serializable;

/**
 * Bus event sent when the virtual card user has been registered.
 */
public class VirtualCardUserBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
