/*
 * One subject, with its title and the apps listed under it, nested inside SubjectResposeModel.
 */
package com.elmetra.asp_api.model;

import java.util.List;

public class SubjectAppModel {

    private String subjectName;
    private List<SubjectAppsModel> subjectApps;

    public String getSubjectName() {
        return subjectName;
    }

    public List<SubjectAppsModel> getSubjectApps() {
        return subjectApps;
    }
}
