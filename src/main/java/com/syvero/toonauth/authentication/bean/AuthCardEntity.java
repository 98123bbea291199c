/*
 * Holds one server card as strings that are read only through getters; no setters exist in the
 * class. It carries the same fields as AuthCardInfo except panelType, so the two line up field for
 * field when a card is stored locally.
 */
package com.syvero.toonauth.authentication.bean;

/**
 * One authentication card of the user, as sent by the server.
 */
public class AuthCardEntity {

    /**
     * Matches AuthCardInfo.feedId, which is the primary key of the local table, so one stored row
     * stands for each feed id.
     */
    private String feedId;
    private String updateTime;
    private String avatar;
    private String birdayVal;
    private String bkgImg;
    private String cardName;
    private String cardId;
    private String cardNo;
    private String createTime;
    /**
     * Values that look numeric, such as integral and the two times, are kept as strings, so
     * callers must parse them themselves.
     */
    private String integral;
    private String isDel;
    private String userId;
    private String toonNo;
    private String useStatus;
    private String birthday;
    private String sex;

    public String getFeedId() {
        return feedId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirdayVal() {
        return birdayVal;
    }

    public String getBkgImg() {
        return bkgImg;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getIntegral() {
        return integral;
    }

    public String getIsDel() {
        return isDel;
    }

    public String getUserId() {
        return userId;
    }

    public String getToonNo() {
        return toonNo;
    }

    public String getUseStatus() {
        return useStatus;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSex() {
        return sex;
    }
}
