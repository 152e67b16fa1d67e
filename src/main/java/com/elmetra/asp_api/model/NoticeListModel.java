/*
 * Serializable wrapper around a list of NoticeModel entries, with a toString that prints the whole
 * list.
 */
package com.elmetra.asp_api.model;

import java.io.Serializable;
import java.util.List;

public class NoticeListModel implements Serializable {

    private List<NoticeModel> notices;

    public List<NoticeModel> getNotices() {
        return notices;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up here.
     */
    public void setNoticies(List<NoticeModel> notices) {
        this.notices = notices;
    }

    @Override
    public String toString() {
        return "NoticeListModel{" +
                "notices=" + notices +
                '}';
    }
}
