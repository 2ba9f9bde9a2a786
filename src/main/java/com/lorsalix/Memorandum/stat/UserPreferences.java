/*
 * Reads and writes flags and the theme in the private shared-preferences file sp_user. Each setter
 * opens a fresh editor into the shared editor field and commits it before returning. Each getter
 * reads straight from prefs with a fixed default: Login, LookUserAgreement and LookDisclaimer
 * default to false; remind, OpenAlarm, OpenVibrator and both update flags default to true;
 * activity_theme defaults to "1".
 */
package com.lorsalix.Memorandum.stat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户偏好设置：管理应用中用户可配置的偏好参数。
 * 包括登录状态、提醒开关、声音开关、振动开关、语言包更新开关、APK更新开关、
 * Activity主题、以及用户协议/免责声明的阅读状态。
 * 底层基于SharedPreferences持久化存储，线程安全。
 */
public class UserPreferences {

    private SharedPreferences prefs;
    /**
     * This field is shared by all setters; because they are synchronized, one setter cannot
     * replace it while another is still committing.
     */
    private SharedPreferences.Editor editor;

    public UserPreferences(Context context) {
        prefs = context.getSharedPreferences("sp_user", Context.MODE_PRIVATE);
    }

    public synchronized void setActivityTheme(String theme) {
        editor = prefs.edit();
        editor.putString("activity_theme", theme);
        // commit writes synchronously on the calling thread, so each setter blocks until the value
        // is on disk.
        editor.commit();
    }

    public synchronized void setLoggedIn(boolean isLogged){
        editor = prefs.edit();
        editor.putBoolean("Login", isLogged);
        editor.commit();
    }

    public synchronized boolean isLoggedIn(){
        return prefs.getBoolean("Login", false);
    }

    public synchronized void setRemindEnabled(boolean isRemind){
        editor = prefs.edit();
        editor.putBoolean("remind", isRemind);
        editor.commit();
    }

    public synchronized boolean isRemindEnabled(){
        return prefs.getBoolean("remind", true);
    }

    public synchronized void setOpenAlarm(boolean isOpenAlarm){
        editor = prefs.edit();
        editor.putBoolean("OpenAlarm", isOpenAlarm);
        editor.commit();
    }

    public synchronized boolean isOpenAlarm(){
        return prefs.getBoolean("OpenAlarm", true);
    }

    public synchronized void setOpenVibrator(boolean openVibrator){
        editor = prefs.edit();
        editor.putBoolean("OpenVibrator", openVibrator);
        editor.commit();
    }

    public synchronized boolean isOpenVibrator(){
        return prefs.getBoolean("OpenVibrator", true);
    }

    public synchronized void setOpenUpdateLanguagePackage(boolean open){
        editor = prefs.edit();
        // Key strings are the names stored on disk. Setter and getter must spell a key the same
        // way, and changing a key makes any saved value read back as the default.
        editor.putBoolean("OpenUpdateLanuagePackage", open);
        editor.commit();
    }

    public synchronized boolean isOpenUpdateLanguagePackage(){
        return prefs.getBoolean("OpenUpdateLanuagePackage", true);
    }

    public synchronized void setUpdateApkEnabled(boolean update){
        editor = prefs.edit();
        editor.putBoolean("IsOpenUpdateApk", update);
        editor.commit();
    }

    public synchronized boolean isUpdateApkEnabled(){
        return prefs.getBoolean("IsOpenUpdateApk", true);
    }

    public synchronized String getActivityTheme(){
        // The theme is stored as a string, and "1" is returned until a theme has been set.
        return  prefs.getString("activity_theme", "1");
    }

    public synchronized void setLookUserAgreement(boolean look){
        editor = prefs.edit();
        editor.putBoolean("LookUserAgreement", look);
        editor.commit();
    }

    public synchronized void setLookDisclaimer(boolean look){
        editor = prefs.edit();
        editor.putBoolean("LookDisclaimer", look);
        editor.commit();
    }

    public synchronized boolean isLookUserAgreement(){
        return prefs.getBoolean("LookUserAgreement", false);
    }

    public synchronized boolean isLookDisclaimer(){
        return prefs.getBoolean("LookDisclaimer", false);
    }

}
