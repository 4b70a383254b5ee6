/*
 * Gathers the openid, nickname, introduction, sex and comform_tp that another platform supplies,
 * plus a portrait file and an Android Context; every field has a getter and none has a setter, so
 * callers assign fields directly.
 */
package com.velnotia.xpai.models;

import android.content.Context;
import java.io.File;

/**
 * A sign-in through another platform.
 */
public class MThrid {
    public String openid_tp;
    public String usernickname_tp;
    public String userintroduction_tp;
    public String usersex_tp;
    public String comform_tp;
    /**
     * AccountServicesTest also uses this type only to carry a picture file to
     * SUserMessage.userAddPicture.
     */
    public File clientuserportrait;
    public Context context;

    public String getOpenid_tp() {
        return openid_tp;
    }

    public String getUsernickname_tp() {
        return usernickname_tp;
    }

    public String getUserintroduction_tp() {
        return userintroduction_tp;
    }

    public String getUsersex_tp() {
        return usersex_tp;
    }

    public String getComform_tp() {
        return comform_tp;
    }

    public File getClientuserportrait() {
        return clientuserportrait;
    }

    public Context getContext() {
        return context;
    }
}
