package com.ixlaria.zgs.mylibrary.bean;

/**
 * Answer of /Views/getStartPage. start_page is null when the server has no start page to show.
 */
public class AdvertBean {

    private StartPageBean start_page;

    public StartPageBean getStart_page() {
        return start_page;
    }

    public static class StartPageBean {

        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
