/*
 * A plain holder for one push-message record. Each getter returns the field as stored and each
 * setter stores its argument as given, with no checks or conversion, so the String fields stay
 * null until set.
 */
package com.ixvivel.xmxtcommonlib.net.bean;

/**
 * 推送信息
 */
public class OwnerInfo {
    private	String	ID;	//	表自增ID
    private	String	CheckID;	//	String	消息Id
    private	String	UserID;	//	String	用户ID
    private	String	PushUser;	//	String	推送人
    /**
     * This is a primitive int, so a record that was never set reads 0 rather than null, while the
     * other flags, such as isNeedFeedBack, are kept as Strings.
     */
    private	int	IsSucces;	//	Int	是否成功
    private String	DateTime;	//	String	消息时间
    private String	ModuleType;	//	String	模块类型
    private String	Type;	//	String	消息类型
    /**
     * Unlike the other fields this name starts lowercase, so its accessors are getIsNeedFeedBack
     * and setIsNeedFeedBack. The setter needs "this." because its parameter has the same name as
     * the field.
     */
    private String	isNeedFeedBack;	//	String	是否需要反馈

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getCheckID() {
        return CheckID;
    }

    public void setCheckID(String checkID) {
        CheckID = checkID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getPushUser() {
        return PushUser;
    }

    public void setPushUser(String pushUser) {
        PushUser = pushUser;
    }

    public int getIsSucces() {
        return IsSucces;
    }

    public void setIsSucces(int isSucces) {
        IsSucces = isSucces;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public String getModuleType() {
        return ModuleType;
    }

    public void setModuleType(String moduleType) {
        ModuleType = moduleType;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getIsNeedFeedBack() {
        return isNeedFeedBack;
    }

    public void setIsNeedFeedBack(String isNeedFeedBack) {
        this.isNeedFeedBack = isNeedFeedBack;
    }



}
