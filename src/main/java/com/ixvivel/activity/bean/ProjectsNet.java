/*
 * Response model that adds two Project lists, UnitProjectList and ProjectInfo, to what
 * GsonObjModel<String> already carries.
 */
package com.ixvivel.activity.bean;

import com.ixvivel.commonlib.http.bean.GsonObjModel;
import com.ixvivel.xmxtcommonlib.bean.Project;

import java.util.ArrayList;

/**
 * @Description 切换方案返回的json相关类
 */

public class ProjectsNet extends GsonObjModel<String>{

    public ArrayList<Project> UnitProjectList;

    public ArrayList<Project> ProjectInfo;

}
