/*
 * Holds one headline: content id, tag type and title; HomepageDataRAdapter shows the title as a
 * text line and passes the whole bean to onToplineClick.
 */
package com.syvero.toonlib.business.homepageround.bean;

import java.io.Serializable;

/**
 * One headline item on the home page.
 */
public class ToplineBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String contentId;
    private int tagType;
    private String title;

    public String getContentId() {
        return contentId;
    }

    public int getTagType() {
        return tagType;
    }

    public String getTitle() {
        return title;
    }
}
