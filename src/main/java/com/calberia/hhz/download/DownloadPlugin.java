/*
 * Lets page code start a system download manager download, get its id at once and its completion
 * later through one kept callback, then open or inspect the file by that id. execute reads the
 * first argument object and routes "download" to download, which checks the title stays inside the
 * app's external downloads folder, enqueues the request, answers "downloading" and registers a
 * DownloadCompleteReceiver. That receiver waits for the broadcast with the same id, sends
 * "downloaded" with the row from getFileInfo, unregisters itself and may open the file.
 * pluginInitialize must run first to set context and downloadManager.
 */
package com.calberia.hhz.download;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadPlugin extends CordovaPlugin {

    /**
     * Obtained in pluginInitialize; every enqueue and id lookup goes through it.
     */
    private DownloadManager downloadManager;

    /**
     * The hosting activity, used for the downloads folder, receiver registration and launching
     * viewers.
     */
    private Context context;

    private static final String ACTION_DOWNLOAD = "download";
    private static final String ACTION_OPEN_REFERENCE = "openReference";
    private static final String ACTION_GET_FILE_INFO = "getFileInfo";

    private String TAG = DownloadPlugin.class.getName();

    @Override
    protected void pluginInitialize() {
        this.context = cordova.getActivity();
        downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Override
    public boolean execute(String action, String args, CallbackContext callbackContext) throws JSONException {
        boolean success = false;
        // args is JSON array text whose first element holds every parameter, e.g.
        // [{"fileReference": 42}]; a missing or non-object first element throws JSONException.
        JSONObject params = new JSONArray(args).getJSONObject(0);
        if (action.equals(ACTION_DOWNLOAD)) {
            download(params, callbackContext);
            success = true;
        } else if (action.equals(ACTION_OPEN_REFERENCE)) {
            Long fileReference = params.getLong("fileReference");
            openFileByReference(fileReference, callbackContext);
            success = true;
        } else if (action.equals(ACTION_GET_FILE_INFO)) {
            Long fileReference = params.getLong("fileReference");
            Map map = getFileInfo(fileReference);
            callbackContext.success(new JSONObject(map));
            success = true;
        }

        // Returning false tells the Cordova bridge that the action name was not handled.
        return success;
    }

    @SuppressLint("NewApi")
    private void download(JSONObject args, final CallbackContext callbackContext)
            throws JSONException {
        String title = args.getString("title");
        String description = args.getString("description");
        String durl = args.getString("url");
        final boolean isOpen = args.getBoolean("isOpen");

        // title becomes the file name under this folder, so it must resolve inside it; when the
        // folder is unavailable (null) the check is skipped.
        File downloadDir = this.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (downloadDir != null && !isInsideDirectory(downloadDir, title)) {
            callbackContext.error("invalid title");
            return;
        }

        Uri uri = Uri.parse(durl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(title);
        request.setDescription(description);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(this.context, Environment.DIRECTORY_DOWNLOADS, title);
        // 将下载请求放入队列
        final long myReference = downloadManager.enqueue(request);
        // 注册广播接收者，监听下载状态
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        Map<String, Object> downloadingInfo = new HashMap<String, Object>();
        downloadingInfo.put("status", "downloading");
        downloadingInfo.put("fileReference", myReference);
        // The id is sent right away so the caller can use it later with openReference or
        // getFileInfo. The callback is kept for the "downloaded" result.
        PluginResult downloading = new PluginResult(PluginResult.Status.OK, new JSONObject(downloadingInfo));
        downloading.setKeepCallback(true);
        callbackContext.sendPluginResult(downloading);

        // One receiver per download, holding this callbackContext so the final result reaches the
        // same caller.
        BroadcastReceiver receiver = new DownloadCompleteReceiver(myReference, isOpen, callbackContext);
        context.registerReceiver(receiver, filter);
    }

    /**
     * Resolves name against base canonically and requires the result to lie strictly below base:
     * with base /x/Download, "a.pdf" gives /x/Download/a.pdf and passes, while "../a.pdf" gives
     * /x/a.pdf and "." gives /x/Download itself, both rejected; a canonicalization failure also
     * rejects.
     */
    private static boolean isInsideDirectory(File base, String name) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = new File(base, name).getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Copies every column of the row with this id into a name-to-string map; an id with no row
     * yields an empty map.
     */
    private Map getFileInfo(Long reference) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(reference);
        Cursor cursor = downloadManager.query(query);
        int columnCount = cursor.getColumnCount();
        Map<String, String> fileInfo = new HashMap();
        while (cursor.moveToNext()) {
            for (int j = 0; j < columnCount; j++) {
                String columnName = cursor.getColumnName(j);
                String columnValue = cursor.getString(j);
                fileInfo.put(columnName, columnValue);
                Log.d(TAG, columnName + ": " + columnValue);
            }
        }
        cursor.close();
        return fileInfo;
    }

    private void openFileByReference(Long fileReference, CallbackContext callbackContext) throws JSONException {
        Map fileInfo = getFileInfo(fileReference);
        // An unknown id gives an empty map, so it ends here with the error instead of launching a
        // viewer.
        if (fileInfo.get(DownloadManager.COLUMN_LOCAL_URI) == null) {
            callbackContext.error("file not found");
            return;
        }
        openFile(fileInfo);
        callbackContext.success();
    }

    /**
     * Hands the local URI and the recorded media type to whatever app handles ACTION_VIEW, started
     * as a new task.
     */
    private void openFile(Map<String, String> fileInfo) {
        Intent opIntent = new Intent(Intent.ACTION_VIEW);
        opIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String mimeType = fileInfo.get(DownloadManager.COLUMN_MEDIA_TYPE);
        String fileUri = fileInfo.get(DownloadManager.COLUMN_LOCAL_URI);
        opIntent.setDataAndType(Uri.parse(fileUri), mimeType);
        context.startActivity(opIntent);
    }


    /**
     * Completion broadcasts arrive for every download manager download, so each instance acts only
     * on the id it was created with.
     */
    public class DownloadCompleteReceiver extends BroadcastReceiver {
        private long targetReference;
        private boolean isOpen;
        private CallbackContext callbackContext;

        public DownloadCompleteReceiver(long targetReference, boolean isOpen, CallbackContext callbackContext) {
            this.targetReference = targetReference;
            this.isOpen = isOpen;
            this.callbackContext = callbackContext;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the id extra reads as 0 and is ignored unless the target id is
            // 0.
            long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            Log.d(TAG, "----------------------" + reference);
            if (reference == targetReference) {
                Map fileInfo = getFileInfo(reference);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("status", "downloaded");
                map.put("fileInfo", fileInfo);
                JSONObject jb = new JSONObject(map);
                // success without keepCallback closes the callback that the earlier "downloading"
                // result kept open.
                callbackContext.success(jb);
                // After unregistering, each receiver reports at most once.
                DownloadPlugin.this.context.unregisterReceiver(this);
                // The file is opened only after the result is sent and only when the finished row
                // has a local URI.
                if (this.isOpen && fileInfo.get(DownloadManager.COLUMN_LOCAL_URI) != null) {
                    openFile(fileInfo);
                }
            }
        }
    }

}
