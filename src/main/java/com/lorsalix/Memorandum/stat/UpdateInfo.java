/*
 * Update check output; apkPath and forceUpdate are set only on downloadUpdate SUCCESS.
 */
package com.lorsalix.Memorandum.stat;

public class UpdateInfo{
    public String releaseNotes = "";
    public String apkPath      = "";
    public boolean forceUpdate;
}
