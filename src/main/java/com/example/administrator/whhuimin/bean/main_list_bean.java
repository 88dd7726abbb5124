/*
 * Gives the shape of an activity-list response: the outer object holds listActivity, and each list
 * entry carries an activity's id, name, address, time, image path and collect value, all as
 * strings. The time is spelled avtivityTime in both the field and its getter, and callers compile
 * against that spelling. No field is set here, so each stays null until it is filled from outside.
 */
package com.example.administrator.whhuimin.bean;

import java.util.List;

/**
 * 活动列表 (act/listAcivity.action)
 */
public class main_list_bean {
    private List<list> listActivity;

    public List<list> getListActivity() {
        return listActivity;
    }

    public static class list {
        private String activityId;
        private String activityName;
        private String address;
        private String avtivityTime;
        private String imagePath;
        private String collect;

        public String getActivityId() {
            return activityId;
        }

        public String getActivityName() {
            return activityName;
        }

        public String getAddress() {
            return address;
        }

        public String getAvtivityTime() {
            return avtivityTime;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getCollect() {
            return collect;
        }
    }
}
