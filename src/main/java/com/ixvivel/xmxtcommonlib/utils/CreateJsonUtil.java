/*
 * Converts a Project and its child unit projects into an UploadProject and serializes it to JSON
 * through JsonParse. Returns "" when the project is null or has an empty id.
 */
package com.ixvivel.xmxtcommonlib.utils;

import android.text.TextUtils;

import com.ixvivel.xmxtcommonlib.bean.Project;
import com.ixvivel.xmxtcommonlib.net.bean.UploadMonomer;
import com.ixvivel.xmxtcommonlib.net.bean.UploadProject;

import java.util.ArrayList;
import java.util.List;

/**
 * 生成上传用的JSON
 */
public class CreateJsonUtil {

    //将项目及其单体工程封装为上传用的JSON
    public static String getUploadProjectJson_XMXT(Project project) {
        String projectJson = "";
        UploadProject uploadProject = new UploadProject();
        List<UploadMonomer> uList = new ArrayList<>();
        List<Project> unitProject = project != null ? project.getUnitProject() : null;
        if (project != null && !TextUtils.isEmpty(project.getId())) {
            // Numeric fields are turned into strings by concatenating them with "".
            uploadProject.setMyVersion("" + project.getMyVersion());
            uploadProject.setProjectID(project.getId());
            uploadProject.setProjectName(project.getProjectName());
            uploadProject.setProjectState("" + project.getProjectState());
            // Defaults to 1. 房屋建筑 maps to 1, 市政工程 to 2 and 轨道交通 to 3; any other or empty text also
            // gives 1.
            int sType = 1;
            if (!TextUtils.isEmpty(project.getStructureType())) {
                String structureType = project.getStructureType();
                if (TextUtils.equals(structureType, "房屋建筑")) {
                    sType = 1;
                } else if (TextUtils.equals(structureType, "市政工程")) {
                    sType = 2;
                } else if (TextUtils.equals(structureType, "轨道交通")) {
                    sType = 3;
                }
            }
            uploadProject.setStructureType(sType + "");
            uploadProject.setUserID(project.getUserId());
            // The unit list is set only when there is at least one child, so a project with no
            // children leaves unitProjectList unset.
            if (unitProject != null && unitProject.size() > 0) {
                for (int i = 0; i < unitProject.size(); i++) {
                    UploadMonomer uProject = new UploadMonomer();
                    Project uOld = unitProject.get(i);
                    uProject.setMonomerID(uOld.getId());
                    uProject.setMonomerName(uOld.getProjectName());
                    uProject.setMyVersion(uOld.getMyVersion() + "");
                    // Each monomer's ProjectID comes from that child's own parent id, not from
                    // project.getId().
                    uProject.setProjectID(uOld.getParentId());
                    uList.add(uProject);
                }
                uploadProject.setUnitProjectList(uList);
            }
            projectJson = JsonParse.toJson(uploadProject);
        }
        return projectJson;
    }
}
