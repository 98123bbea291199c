package com.syvero.toon.router.provider.feed;

/**
 * One of the user's cards, as the sign-in answer gives it.
 */
public class TNPFeed {

    private String feedId;
    private String cardType;
    private String title;

    public String getFeedId() {
        return feedId;
    }

    public String getCardType() {
        return cardType;
    }

    public String getTitle() {
        return title;
    }
}
