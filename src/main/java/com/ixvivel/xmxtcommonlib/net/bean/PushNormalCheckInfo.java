/*
 * A mutable bean for one inspection entry: where it was checked (project, single name, part), what
 * was checked (item, standard item, standard name and ID), who checked it, and the result,
 * description and deadline. Every field is a String with no initial value, so any field that was
 * never set returns null. Each getter and setter reads or writes exactly one field, with no
 * validation, trimming or conversion between them.
 */
package com.ixvivel.xmxtcommonlib.net.bean;

/**
 * 默认民安检查Bean
 */
public class PushNormalCheckInfo {
    /**
     * The identifiers (ID, CheckID, StandardID, ItemContentID, OwnerManID) are kept as Strings, so
     * callers compare them as text and not as numbers.
     */
    private String ID;  //   自增ID

    private String ProjectName;    //  String 项目名称

    private String SingleName;  //    String    单体名称

    private String CheckID;  //   String    消息ID

    private String ItemName;    // String    检查项名称

    private String CheckPart;   // String    检查部位

    private String RealName;    // String    检查人名字

    /**
     * Unlike its neighbours, this field has no comment giving its meaning. Like the others it is a
     * free-form String, and no date format is parsed or enforced here.
     */
    private String CheckTime;

    private String Description; //    String    问题描述

    private String CheckResult; // String    检查结果

    /**
     * Rectification is stored as text, so any deadline value is kept exactly as received and never
     * parsed.
     */
    private String Rectification; // String    整改时限
    private String StandardItem; // String    具体分项
    private String StandardID; // String    标准条文及ID
    private String StandardName; // String    标准名称及ID
    private String ItemContentID; // String   检查项ID
    private String OwnerManID; // String    从业人员ID

    public String getID() {
        return ID;
    }

    /**
     * The parameter is spelled iD, so the assignment needs no "this." to reach the field ID.
     */
    public void setID(String iD) {
        ID = iD;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

    public String getSingleName() {
        return SingleName;
    }

    public void setSingleName(String singleName) {
        SingleName = singleName;
    }

    public String getCheckID() {
        return CheckID;
    }

    public void setCheckID(String checkID) {
        CheckID = checkID;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public String getCheckPart() {
        return CheckPart;
    }

    public void setCheckPart(String checkPart) {
        CheckPart = checkPart;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getCheckTime() {
        return CheckTime;
    }

    public void setCheckTime(String checkTime) {
        CheckTime = checkTime;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getCheckResult() {
        return CheckResult;
    }

    public void setCheckResult(String checkResult) {
        CheckResult = checkResult;
    }

    public String getRectification() {
        return Rectification;
    }

    public void setRectification(String rectification) {
        Rectification = rectification;
    }

    public String getStandardItem() {
        return StandardItem;
    }

    public void setStandardItem(String standardItem) {
        StandardItem = standardItem;
    }

    public String getStandardID() {
        return StandardID;
    }

    public void setStandardID(String standardID) {
        StandardID = standardID;
    }

    public String getStandardName() {
        return StandardName;
    }

    public void setStandardName(String standardName) {
        StandardName = standardName;
    }

    public String getItemContentID() {
        return ItemContentID;
    }

    public void setItemContentID(String itemContentID) {
        ItemContentID = itemContentID;
    }

    public String getOwnerManID() {
        return OwnerManID;
    }

    /**
     * The last setter in the class. Like the others it accepts null and overwrites any earlier
     * value without merging it.
     */
    public void setOwnerManID(String ownerManID) {
        OwnerManID = ownerManID;
    }
}
