/*
 * Holds the parsed version answer: a single versions object with an order number, a mandatory
 * flag, the change text and a download address, read through getters only.
 */
package com.ixlaria.zgs.mylibrary.bean;

/**
 * Answer of /Views/fix/versions.
 */
public class AppUpdateBean {
    private VersionsBean versions;

    public VersionsBean getVersions() {
        return versions;
    }

    public static class VersionsBean {
        /**
         * There are no setters, so the values come only from parsing.
         */
        private int versionOrder;
        /** 1 = the update is mandatory. */
        private int isMust;
        private String content;
        /** Written without scheme; the callers prefix "http://". */
        private String downloadUrl;

        public int getVersionOrder() {
            return versionOrder;
        }

        public int getIsMust() {
            return isMust;
        }

        public String getContent() {
            return content;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
