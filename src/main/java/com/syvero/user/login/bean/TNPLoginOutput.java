package com.syvero.user.login.bean;

import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.List;

/**
 * The sign-in answer: the user, the mobile and the user's cards.
 */
public class TNPLoginOutput {

    private String userId;
    private String mobile;
    private List<TNPFeed> cards;

    public String getUserId() {
        return userId;
    }

    public String getMobile() {
        return mobile;
    }

    public List<TNPFeed> getCards() {
        return cards;
    }
}
