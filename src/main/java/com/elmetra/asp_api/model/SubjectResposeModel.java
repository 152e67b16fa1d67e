/*
 * Top of the subject answer: a list of SubjectAppModel groups.
 */
package com.elmetra.asp_api.model;

import java.util.List;

public class SubjectResposeModel {

    private List<SubjectAppModel> subjectApp;

    public List<SubjectAppModel> getSubjectApp() {
        return subjectApp;
    }
}
