/*
 * Mutable row object for the auth_card_info table, with seventeen string fields that each have a
 * getter and a setter. AuthCardInfoDBMgr copies every field into the column of the same name when
 * it writes. It has the same fields as AuthCardEntity plus panelType, which the server card lacks,
 * so panelType must be set on its own before storing.
 */
package com.syvero.toonauth.authentication.db;

/**
 * One auth card as stored in the local database (AuthCardInfoDBMgr).
 */
public class AuthCardInfo {

    /**
     * Primary key of the table. Writing a card whose feedId is already stored replaces that whole
     * row, including columns that are null here.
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
    private String integral;
    /**
     * Stored as text like every other field; addOrUpdateAuthCardInfo writes the card whatever this
     * value is.
     */
    private String isDel;
    private String userId;
    private String toonNo;
    private String useStatus;
    private String birthday;
    private String sex;
    /**
     * The only field with no counterpart in AuthCardEntity; it lands in the panelType column.
     */
    private String panelType;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBirdayVal() {
        return birdayVal;
    }

    /**
     * birdayVal and birthday are separate fields and separate columns, and setting one does not
     * touch the other.
     */
    public void setBirdayVal(String birdayVal) {
        this.birdayVal = birdayVal;
    }

    public String getBkgImg() {
        return bkgImg;
    }

    public void setBkgImg(String bkgImg) {
        this.bkgImg = bkgImg;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToonNo() {
        return toonNo;
    }

    public void setToonNo(String toonNo) {
        this.toonNo = toonNo;
    }

    public String getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(String useStatus) {
        this.useStatus = useStatus;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPanelType() {
        return panelType;
    }

    public void setPanelType(String panelType) {
        this.panelType = panelType;
    }
}
