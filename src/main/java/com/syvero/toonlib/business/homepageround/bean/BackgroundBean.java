package com.syvero.toonlib.business.homepageround.bean;

import java.io.Serializable;

/**
 * Header background of the home page: image URL and weather switch.
 */
public class BackgroundBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int weatherStat;
    private String imgUrl;

    public int getWeatherStat() {
        return weatherStat;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
