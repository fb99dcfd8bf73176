/*
 * Models a response envelope with a numeric Code, a message and a Data list. Each DocumentArray
 * entry is a named category, and its ListBean entries describe single documents. ListBean also
 * keeps two client-side fields, isAdd and localPath, that do not appear in the sample payload, so
 * code can track local files next to the data it received. The capitalised field names match the
 * keys in the samples.
 */
package com.ixvivel.xmxtcommonlib.bean;

import java.util.List;

public class DocumentBean {

    /**
     * Code : 1
     * Msg :
     * Data : [{"Name":"图纸文件","List":[...]},{"Name":"施工组织设计","List":[...]}]
     */

    private int Code;
    private String Msg;
    /**
     * Null until set, so callers must check before iterating when no data was filled in.
     */
    private List<DocumentArray> Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public List<DocumentArray> getData() {
        return Data;
    }

    public void setData(List<DocumentArray> Data) {
        this.Data = Data;
    }

    /**
     * One named group of documents, such as the category in the sample, holding its documents in
     * List.
     */
    public static class DocumentArray {
        /**
         * Name : 图纸文件
         * List : [ListBean, ...]
         */

        private String Name;
        /**
         * A field called List does not clash with the type java.util.List, because Java keeps type
         * names and variable names in separate namespaces.
         */
        private List<ListBean> List;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        @Override
        public String toString() {
            return "DocumentArray [Name=" + Name + ", List=" + List + "]";
        }

    }

    /**
     * One document entry. ID, ProjectID and UserID are Strings even though the sample shows
     * numbers, while DocType and RoleID are ints.
     */
    public static class ListBean {
        /**
         * ID : 23807
         * DocType : 0
         * ProjectID : 107175
         * DocName : 01传力路径图.png
         * DocPath : (file URL)
         * RoleID : 4
         * UserID : 11544
         * BuildDate : 0001-01-01 00:00:00
         */

        private String ID;
        private int DocType;
        private String ProjectID;
        private String DocName;
        private String DocPath;
        private int RoleID;
        private String UserID;
        /**
         * Kept as the raw string, so a placeholder value like the one in the sample is not parsed
         * or checked here.
         */
        private String BuildDate;
        /**
         * Not present in the sample payload; defaults to 0 until client code sets it.
         */
        private int isAdd;
        /**
         * Starts as an empty string rather than null, so a fresh entry reads as having no local
         * copy; it can still become null through the setter.
         */
        private String localPath = "";

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public int getDocType() {
            return DocType;
        }

        public void setDocType(int DocType) {
            this.DocType = DocType;
        }

        public String getProjectID() {
            return ProjectID;
        }

        public void setProjectID(String ProjectID) {
            this.ProjectID = ProjectID;
        }

        public String getDocName() {
            return DocName;
        }

        public void setDocName(String DocName) {
            this.DocName = DocName;
        }

        public String getDocPath() {
            return DocPath;
        }

        public void setDocPath(String DocPath) {
            this.DocPath = DocPath;
        }

        public int getRoleID() {
            return RoleID;
        }

        public void setRoleID(int RoleID) {
            this.RoleID = RoleID;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public String getBuildDate() {
            return BuildDate;
        }

        public void setBuildDate(String BuildDate) {
            this.BuildDate = BuildDate;
        }

        public int getIsAdd() {
            return isAdd;
        }

        public void setIsAdd(int isAdd) {
            this.isAdd = isAdd;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        /**
         * Prints every field, including the two client-side ones.
         */
        @Override
        public String toString() {
            return "ListBean [ID=" + ID + ", DocType=" + DocType + ", ProjectID=" + ProjectID + ", DocName=" + DocName
                    + ", DocPath=" + DocPath + ", RoleID=" + RoleID + ", UserID=" + UserID + ", BuildDate=" + BuildDate
                    + ", isAdd=" + isAdd + ", localPath=" + localPath + "]";
        }


    }
}
