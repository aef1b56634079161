/*
 * Holds the parsed login answer: the outcome flag end with its message, the authorization token,
 * the user's id and name, and the VIP level as text in usersInfo.
 */
package com.ixlaria.zgs.mylibrary.bean;

/**
 * Answer of /User/login: "end" "ok" with the token, the user and his VIP level; "error" with
 * "message".
 */
public class LoginBean {
    private String end;
    private String message;
    private String authorization;
    private UsersBean users;
    /**
     * This is a nested type of its own, separate from UserInfoBean's usersInfo; here it carries
     * only the level.
     */
    private UsersInfoBean usersInfo;

    public String getEnd() {
        return end;
    }

    public String getMessage() {
        return message;
    }

    public String getAuthorization() {
        return authorization;
    }

    public UsersBean getUsers() {
        return users;
    }

    public UsersInfoBean getUsersInfo() {
        return usersInfo;
    }

    public static class UsersBean {
        private long id;
        private String username;

        public long getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }
    }

    public static class UsersInfoBean {
        private String level;

        public String getLevel() {
            return level;
        }
    }
}
