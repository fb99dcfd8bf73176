/*
 * Write-only holder for a project and its list of units to upload. Every string field starts as an
 * empty string and myVersion as "-1", so fields that are never set stay non-null, while
 * unitProjectList stays null until setUnitProjectList is called.
 */
package com.ixvivel.xmxtcommonlib.net.bean;

import java.util.List;

/**
 * 上传的项目及其单体
 */
public class UploadProject {
    private String projectID = "";
    private String projectName = "";
    private String projectState = "";
    private String structureType = "";
    private String userID = "";
    /**
     * "-1" is the value kept when no version is ever set.
     */
    private String myVersion = "-1";
    /**
     * Held by reference; the setter does not copy the list.
     */
    private List<UploadMonomer> unitProjectList;

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setProjectState(String projectState) {
        this.projectState = projectState;
    }

    public void setStructureType(String structureType) {
        this.structureType = structureType;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setMyVersion(String myVersion) {
        this.myVersion = myVersion;
    }

    public void setUnitProjectList(List<UploadMonomer> unitProjectList) {
        this.unitProjectList = unitProjectList;
    }
}
