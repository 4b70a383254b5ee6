/*
 * Serves both directions: the server's profile fills the nickname, sex, portrait URL,
 * introduction, birthday, the counts and isteam, while a form fills phone, password and
 * securitycode before a service sends them. The accessors are plain reads and writes with no
 * checks, so any field stays null or 0 until it is set.
 */
package com.velnotia.xpai.models;

import android.content.Context;
import java.io.File;

/**
 * A user: the profile the server sends, and what a form sends to sign in, register or update it.
 */
public class MUser {
    public int clientuserID;
    /**
     * In AccountServicesTest the login and registration requests carry phone as clientuserphoneno,
     * and the password change carries password as clientuserpassword.
     */
    public String phone;
    public String password;
    /**
     * Registration sends securitycode under the same name.
     */
    public String securitycode;
    public String usernickname;
    public String usersex;
    public String userportraitURL;
    public String userintroduction;
    public String userBirthday;
    /**
     * Only these four counts have setters; isattention and tribecount are reached only as fields.
     */
    public int videocount;
    public int zfcount;
    public int fensicount;
    public int gzcount;
    public int isattention;
    public int tribecount;
    /**
     * isteam is text, not a number: the profile test reads it back as "1".
     */
    public String isteam;
    /**
     * Paging starts at page 1.
     */
    public int pages = 1;
    /**
     * file holds a local picture and context an Android Context; both stay null unless assigned.
     */
    public File file;
    public Context context;

    public int getClientuserID() {
        return clientuserID;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }

    public String getSecuritycode() {
        return securitycode;
    }

    public String getUsernickname() {
        return usernickname;
    }

    public void setUsernickname(String usernickname) {
        this.usernickname = usernickname;
    }

    public String getUsersex() {
        return usersex;
    }

    public void setUsersex(String usersex) {
        this.usersex = usersex;
    }

    public String getUserportraitURL() {
        return userportraitURL;
    }

    public void setUserportraitURL(String userportraitURL) {
        this.userportraitURL = userportraitURL;
    }

    public String getUserintroduction() {
        return userintroduction;
    }

    public void setUserintroduction(String userintroduction) {
        this.userintroduction = userintroduction;
    }

    public String getUserBirthday() {
        return userBirthday;
    }

    public void setUserBirthday(String userBirthday) {
        this.userBirthday = userBirthday;
    }

    public void setVideocount(int videocount) {
        this.videocount = videocount;
    }

    public void setZfcount(int zfcount) {
        this.zfcount = zfcount;
    }

    public void setFensicount(int fensicount) {
        this.fensicount = fensicount;
    }

    public void setGzcount(int gzcount) {
        this.gzcount = gzcount;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
