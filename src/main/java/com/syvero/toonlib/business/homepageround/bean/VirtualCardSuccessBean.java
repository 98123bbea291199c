package com.syvero.toonlib.business.homepageround.bean;

import java.io.Serializable;

/**
 * Bus event sent when the virtual card has been created.
 */
public class VirtualCardSuccessBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
