package com.ixlaria.zgs.mylibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Answer of /Views/indexUser (home page). usersInfo is present for a logged-in user only;
 * birthdayGift and eggInfoFlag may be absent.
 */
public class CommonIndexBean {
    private List<HotActivityBean> hotActivity;
    private UserInfoBean.UsersInfoBean usersInfo;
    private List<Tab02Bean.ProductBean> freshPros;
    private List<Tab02Bean.ProductBean> indexPros;
    private List<FinancialAdvisorysBean> lessonFinances;
    private List<FinancialAdvisorysBean> financialAdvisorys;
    private BirthdayGiftBean birthdayGift;
    private EggInfoFlagBean eggInfoFlag;

    public List<HotActivityBean> getHotActivity() {
        return hotActivity;
    }

    public UserInfoBean.UsersInfoBean getUsersInfo() {
        return usersInfo;
    }

    public List<Tab02Bean.ProductBean> getFreshPros() {
        return freshPros;
    }

    public List<Tab02Bean.ProductBean> getIndexPros() {
        return indexPros;
    }

    public List<FinancialAdvisorysBean> getLessonFinances() {
        return lessonFinances;
    }

    public List<FinancialAdvisorysBean> getFinancialAdvisorys() {
        return financialAdvisorys;
    }

    public BirthdayGiftBean getBirthdayGift() {
        return birthdayGift;
    }

    public EggInfoFlagBean getEggInfoFlag() {
        return eggInfoFlag;
    }

    /** A banner: image titleUrl, web page hdUrl. */
    public static class HotActivityBean {
        private String id;
        private String title;
        private String titleUrl;
        private String hdUrl;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public String getHdUrl() {
            return hdUrl;
        }
    }

    /** Birthday gift dialog texts (HTML). */
    public static class BirthdayGiftBean {
        private String msg;
        private String money;

        public String getMsg() {
            return msg;
        }

        public String getMoney() {
            return money;
        }
    }

    /** Golden egg: eggInfoFlag = the user has an egg, open = it was already opened. */
    public static class EggInfoFlagBean {
        private boolean eggInfoFlag;
        private boolean open;

        public boolean isEggInfoFlag() {
            return eggInfoFlag;
        }

        public boolean isOpen() {
            return open;
        }
    }

    /**
     * A notice / news item / wealth lesson: the pop notice's shape and parcel layout, under the name
     * its callers use. Travels as the "bean" extra to MessageDetailsActivity.
     */
    public static class FinancialAdvisorysBean extends ActivityToastBean.PopNoticesBean {

        public FinancialAdvisorysBean() {
        }

        protected FinancialAdvisorysBean(Parcel in) {
            super(in);
        }

        public static final Creator<FinancialAdvisorysBean> CREATOR = new Creator<FinancialAdvisorysBean>() {
            @Override
            public FinancialAdvisorysBean createFromParcel(Parcel source) {
                return new FinancialAdvisorysBean(source);
            }

            @Override
            public FinancialAdvisorysBean[] newArray(int size) {
                return new FinancialAdvisorysBean[size];
            }
        };
    }
}
