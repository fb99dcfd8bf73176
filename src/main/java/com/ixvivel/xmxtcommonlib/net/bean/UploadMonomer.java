/*
 * Holds the identity and version of a single monomer for upload. Each field starts with a value
 * and is only read or replaced through its getter and setter, so no getter returns null unless a
 * setter was given null.
 */
package com.ixvivel.xmxtcommonlib.net.bean;

public class UploadMonomer {
    private String monomerID = "";  //单体ID
    private String projectID = "";  //项目ID
    private String monomerName = "";
    /**
     * The starting value is the text "-1", not a number, so any comparison of versions here is
     * done on Strings.
     */
    private String myVersion = "-1";

    public String getMonomerID() {
        return monomerID;
    }

    public String getProjectID() {
        return projectID;
    }

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }

    public void setMonomerID(String monomerID) {
        this.monomerID = monomerID;
    }

    public String getMonomerName() {
        return monomerName;
    }

    public void setMonomerName(String monomerName) {
        this.monomerName = monomerName;
    }

    public String getMyVersion() {
        return myVersion;
    }

    public void setMyVersion(String myVersion) {
        this.myVersion = myVersion;
    }
}
