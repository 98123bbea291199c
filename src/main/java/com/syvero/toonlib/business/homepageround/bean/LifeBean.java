/*
 * Holds the weather and traffic-limit values for the home header as read-only strings, with a
 * getter for each field and no setters.
 */
package com.syvero.toonlib.business.homepageround.bean;

import java.io.Serializable;

/**
 * Weather and traffic-limit information shown in the home header.
 */
public class LifeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String temperature;
    private String weather;
    private String weatherIcon;
    private String warningInfo;
    private String carLimitNumbers;
    /**
     * The weather code is a string kept apart from the display text in weather and the icon in
     * weatherIcon.
     */
    private String weatherCode;

    public String getTemperature() {
        return temperature;
    }

    public String getWeather() {
        return weather;
    }

    public String getWeatherIcon() {
        return weatherIcon;
    }

    public String getWarningInfo() {
        return warningInfo;
    }

    public String getCarLimitNumbers() {
        return carLimitNumbers;
    }

    public String getWeatherCode() {
        return weatherCode;
    }
}
