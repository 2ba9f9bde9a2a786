/*
 * Checks a remote text manifest for a newer build, downloads and verifies the update package, and
 * hands it to the system installer. startCheck gates on a static counter and starts an
 * UpdateCheckThread, which runs downloadUpdate off the caller's thread and posts the outcome to an
 * UpdateHandler; that runs UpdateResultTask, whose dialog buttons lead to installApk. queryUpdate
 * reads the same manifest but only compares versions. A package is accepted only when its package
 * name and signatures match the installed app.
 */
package com.lorsalix.Memorandum.stat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.lorsalix.Memorandum.util.CommonUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public class SelfUpdate{
    /**
     * Number of update checks in flight. startCheck raises it, and downloadUpdate lowers it in its
     * finally block, so every exit path from a check releases the gate.
     */
    private static AtomicInteger         runningTasks   = new AtomicInteger(0);
    /**
     * Cache folder for downloaded packages; downloadUpdate empties it when no newer version
     * exists.
     */
    private static final String downloadDir = CommonUtils.appDirectory + "SelfUpdateDownload/";

    /**
     * Returns -1 if the lookup throws, so any manifest version of 0 or more then counts as newer.
     */
    private static int getVersionCode(Context context) {
        int versionCode = -1;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionCode = pi.versionCode;
        }
        catch (Exception e) {
            Log.e("SelfUpdate","getVersionCode cause exception");
        }
        return versionCode;
    }

    /**
     * True only when the archive parses, has at least one signature and this app's package name,
     * and its signature array equals the installed one element by element; any exception gives
     * false.
     */
    private static boolean hasOwnSignature(Context context, String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * The UpdateHandler is built here, so it binds to the calling thread's Looper; that thread
     * must have one, and results and dialogs run on it.
     */
    public void startCheck(Context context, boolean showToast){
        if( runningTasks.get()>0 ) {
            return;
        }
        runningTasks.incrementAndGet();
        Handler updateHandler = new UpdateHandler(this);
        Thread  asyncThread   = new UpdateCheckThread(this,"SelfUpdateAsyncThread",context,showToast,updateHandler);
        asyncThread.start();
    }

    /**
     * Reports whether a newer version exists without downloading it; SUCCESS here means only that.
     * Release notes are appended to updateInfo.
     */
    public static UpdateResult queryUpdate(Context context, UpdateInfo updateInfo) {
        if (updateInfo == null)
            return UpdateResult.FAILED;
        try {
            ByteBuffer data = OssUploader.download(
                    "", "",
                    "", "",
                    CommonUtils.downloadHost() + "product/VoiceMemo/android/last.txt",
                    false,null);
            // Skip the 3-byte UTF-8 byte order mark
            byte bs[] = new byte[data.capacity()-3];
            // A body shorter than three bytes makes the array size negative; the exception is
            // caught below and the result is FAILED.
            data.position(3);
            data.get(bs, 0, bs.length);
            ByteArrayInputStream fs = new ByteArrayInputStream(bs);
            BufferedReader br = new BufferedReader(new InputStreamReader(fs));
            String  line       = null;
            int     cntLine    = 0;
            int     updateCode = 0;
            String  updateName = "";
            int     forceFlag  = 0;
            while(true){
                if( (line = br.readLine())==null ){
                    break;
                }
                if( cntLine==0 ){
                    // The first line holds three whitespace-separated fields: version code, file
                    // name, force flag. "42 memo-42.apk 1" gives updateCode 42 and updateName
                    // memo-42.apk; fewer fields or a non-number end as FAILED.
                    String[] strs = line.split("\\s+");
                    updateCode = Integer.parseInt(strs[0]);
                    updateName = strs[1];
                    forceFlag  = Integer.parseInt(strs[2]);
                }
                else{
                    // Later lines are joined with no separator, since readLine strips line
                    // endings.
                    updateInfo.releaseNotes  += line;
                }
                ++cntLine;
            }
            // Installed 41 with manifest 42 gives SUCCESS; equal or lower gives NOTNEED.
            if (getVersionCode(context) < updateCode) {
                return UpdateResult.SUCCESS;
            }
            else{
                return UpdateResult.NOTNEED;
            }
        }
        catch (Exception e) {
            Log.e("SelfUpdate","Update cause exception");
            return UpdateResult.FAILED;
        }
    }
    /**
     * Rechecks existence and signature right before launching, so a file changed after
     * downloadUpdate's check is still refused. NEW_TASK lets a non-Activity context start the
     * installer.
     */
    static void installApk(Context context, String strFilePath) throws FileNotFoundException
    {
        if (null == strFilePath)
            throw new NullPointerException("SelfUpdate.installApk strFilePath is null");

        File file = new File(strFilePath);

        if (!file.exists())
            throw new FileNotFoundException("SelfUpdate.installApk file not exist");

        if (!hasOwnSignature(context, strFilePath))
            throw new SecurityException("SelfUpdate.installApk package signature does not match");

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Same manifest parse as queryUpdate; on a newer version, ensures the named package sits
     * verified in downloadDir and fills apkPath and forceUpdate, which only SUCCESS sets.
     */
    UpdateResult  downloadUpdate(Context context, UpdateInfo updateInfo) {
        if (updateInfo== null)
            return UpdateResult.FAILED;
        try {
            ByteBuffer data = OssUploader.download(
                    "", "",
                    "", "",
                    CommonUtils.downloadHost() + "product/VoiceMemo/android/last.txt",
                    false,null);
            // Skip the 3-byte UTF-8 byte order mark
            byte bs[] = new byte[data.capacity()-3];
            data.position(3);
            data.get(bs, 0, bs.length);
            ByteArrayInputStream fs = new ByteArrayInputStream(bs);
            BufferedReader br = new BufferedReader(new InputStreamReader(fs));
            String  line       = null;
            int     cntLine    = 0;
            int     updateCode = 0;
            String  updateName = "";
            int     forceFlag  = 0;
            while(true){
                if( (line = br.readLine())==null ){
                    break;
                }
                if( cntLine==0 ){
                    String[] strs = line.split("\\s+");
                    updateCode = Integer.parseInt(strs[0]);
                    updateName = strs[1];
                    forceFlag  = Integer.parseInt(strs[2]);
                }
                else{
                    updateInfo.releaseNotes  += line;
                }
                ++cntLine;
            }
            if (getVersionCode(context) < updateCode) {
                File file = new File(downloadDir);
                if (!file.exists() && !file.mkdirs()) {
                    Log.e("SelfUpdate","Create self update download path failed!");
                }
                String  apkPath = downloadDir + updateName;
                // Rejects names resolving outside downloadDir, such as "../x.apk"; the trailing
                // separator also rejects a sibling folder sharing the prefix.
                if( !new File(apkPath).getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator) ){
                    Log.e("SelfUpdate","Update file name points outside download path");
                    return UpdateResult.FAILED;
                }
                // An existing file of that name is reused without downloading, but still faces the
                // signature check below.
                if( !(new File(apkPath)).exists() ){
                    // Downloading to a .temp name and renaming afterwards keeps a partial download
                    // from sitting under the final name that the existence check trusts.
                    OssUploader.download(
                            "", "",
                            "", "",
                            CommonUtils.downloadHost() + "product/VoiceMemo/android/" + updateName,
                            false,apkPath+".temp",null );
                    File srcFile = new File(apkPath + ".temp");
                    File dstFile = new File( apkPath );
                    if( dstFile.exists() && !dstFile.delete() ) {
                        Log.e("SelfUpdate","Delete destination file failed when rename to target");
                        return UpdateResult.FAILED;
                    }
                    if( !srcFile.renameTo(dstFile) ){
                        Log.e("SelfUpdate","Rename source file to destination failed when rename to target");
                        return UpdateResult.FAILED;
                    }
                }
                // A mismatched package is deleted so the next check downloads it afresh rather
                // than reusing it.
                if( !hasOwnSignature(context, apkPath) ){
                    Log.e("SelfUpdate","Downloaded update apk signature does not match");
                    if( !(new File(apkPath)).delete() ) {
                        Log.e("SelfUpdate","Delete mismatched update apk failed!");
                    }
                    return UpdateResult.FAILED;
                }
                updateInfo.apkPath    = apkPath;
                // Only a flag of exactly 1 forces the update; 0, 2 or any other value leaves it
                // optional.
                updateInfo.forceUpdate  = (forceFlag==1);
                return UpdateResult.SUCCESS;
            }
            else{
                // Deletes every cached file, .temp leftovers included; a missing folder makes
                // listFiles return null, which is skipped.
                File fd = new File(downloadDir);
                File[] files = fd.listFiles();
                if( files!=null && files.length>0 ) {
                    for (File f : files) {
                        if (!f.delete()) {
                            Log.e("SelfUpdate","Delete old cached update apk failed!");
                        }
                    }
                }
                return UpdateResult.NOTNEED;
            }
        }
        catch (Exception e) {
            Log.e("SelfUpdate","Update cause exception");
            return UpdateResult.FAILED;
        }
        finally {
            runningTasks.decrementAndGet();
        }
    }
}
