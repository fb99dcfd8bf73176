/*
 * Serializable data holder for one update record returned by the server, filled by Gson from the
 * reply's "Data" object. Gson matches JSON keys to field names, so the capitalised names such as
 * Virsion and Size are the keys it reads.
 */
package com.ixvivel.xmxtcommonlib.update;

import java.io.Serializable;

/**
 * 版本信息实体类
 *
 */
public class UpdataInfo implements Serializable {

    private String ID;		//软件编号
    private String Type;    //类型
    private String SSXT;	//所属系统
    private String Virsion;	//版本
    private String Path;    //服务器文件路径
    private String Descrip;	//描述
    private String Createdate; //创建时间
    private String UpdateDate;	//更新时间
    /**
     * Exposed as getAppSize/setAppSize and compared with free storage bytes before downloading.
     */
    private long Size;

    //下载数据库地址
    private String dburl;

    private String VirsionDesc;     //数据库版本描述

    /**
     * Public and with no JSON use shown here; isDownload has no accessor methods.
     */
    public int progress;
    public boolean isDownload;
    private String url;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDburl() {
        return dburl;
    }

    public void setDburl(String dburl) {
        this.dburl = dburl;
    }

    public String getVirsionDesc() {
        return VirsionDesc;
    }

    public void setVirsionDesc(String virsionDesc) {
        VirsionDesc = virsionDesc;
    }

    /**
     * Returns Size, so the JSON key behind it is "Size", not "appSize".
     */
    public long getAppSize() {
        return Size;
    }

    public void setAppSize(long appSize) {
        this.Size = appSize;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getSSXT() {
        return SSXT;
    }

    public void setSSXT(String sSXT) {
        SSXT = sSXT;
    }

    public String getVirsion() {
        return Virsion;
    }

    public void setVirsion(String virsion) {
        Virsion = virsion;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }

    public String getDescrip() {
        return Descrip;
    }

    public void setDescrip(String descrip) {
        Descrip = descrip;
    }

    public String getCreatedate() {
        return Createdate;
    }

    public void setCreatedate(String createdate) {
        Createdate = createdate;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    @Override
    public String toString() {
        // Lists only the server fields and labels Size as appSize; dburl, VirsionDesc, url,
        // progress and isDownload are left out.
        return "UpdataInfo [ID=" + ID + ", Type=" + Type + ", SSXT=" + SSXT
                + ", Virsion=" + Virsion + ", Path=" + Path + ", Descrip="
                + Descrip + ", Createdate=" + Createdate + ", UpdateDate="
                + UpdateDate + ", appSize=" + Size + "]";
    }

}
