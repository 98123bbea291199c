package com.syvero.toonlib.business.homepageround.bean;

import java.io.Serializable;

/**
 * One item of a scrolling content row on the home page.
 */
public class ScrollContentBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String url;
    private String title;

    public Long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
