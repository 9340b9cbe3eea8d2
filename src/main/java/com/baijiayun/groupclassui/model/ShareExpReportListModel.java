package com.baijiayun.groupclassui.model;

/** The class's expression reports, one per student. */
public class ShareExpReportListModel {

    /** One student's report: their name and the report picture's address. */
    public static class ExpReportListItem {
        public String userName;
        public String expUrl;
    }
}
