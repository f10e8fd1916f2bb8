/*
 * Exercises DownloadPlugin with the DownloadManagerHost shadow, starting from a download of
 * guide.pdf from a local URL. A download first answers an intermediate message holding the
 * manager's reference. When a completion broadcast for that reference arrives, it answers a final
 * message with the file's row and starts a viewer; broadcasts for other references change nothing.
 * The tests also cover a removed download, a title that climbs out of the directory, and the
 * getFileInfo and openReference actions.
 */
package com.calberia.hhz.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.calberia.hhz.DownloadManagerHost;
import com.calberia.hhz.MainActivity;

import java.io.File;

import org.apache.cordova.PageHost;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadManagerHost.class)
public class DownloadPluginTest {
    /**
     * One download request as JSON arguments; tests make variants by text replacement, such as
     * swapping the title.
     */
    private static final String DOWNLOAD = "[{\"title\":\"guide.pdf\",\"description\":\"Guide\",\"url\":\"http://127.0.0.1/guide.pdf\",\"isOpen\":true}]";

    /**
     * Parses the JSON object that starts at the first '{' of a bridge message, dropping the
     * status, id and marker before it.
     */
    private static JSONObject payload(String message) throws Exception {
        return new JSONObject(message.substring(message.indexOf('{')));
    }

    /**
     * Broadcasts DOWNLOAD_COMPLETE for the reference and idles the looper, so the plugin's
     * receiver has run before the caller asserts.
     */
    private static void complete(PageHost page, long reference) {
        page.activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, reference));
        PageHost.idle();
    }

    @Test
    public void downloadAnswersDownloadingThenDownloadedForItsOwnIdAndOpensTheFile() throws Exception {
        PageHost page = new PageHost(MainActivity.class);
        String id = page.exec("DownloadPlugin", "download", DOWNLOAD);
        String downloading = page.await(id);
        // The first answer carries the S11 prefix and the final one S01, and both use the same
        // callback id.
        assertTrue(downloading, downloading.startsWith("S11 " + id + " {"));
        assertEquals("downloading", payload(downloading).getString("status"));
        long reference = payload(downloading).getLong("fileReference");

        // A completion for another reference must add no message, so the count stays at the single
        // downloading answer.
        complete(page, reference + 1);
        assertEquals(1, page.messages().size());
        complete(page, reference);
        // The second argument is the index to search from, so index 1 skips the downloading answer
        // already at index 0.
        String downloaded = page.await(id, 1);
        assertTrue(downloaded.startsWith("S01 " + id + " {"));
        assertEquals("downloaded", payload(downloaded).getString("status"));
        JSONObject fileInfo = payload(downloaded).getJSONObject("fileInfo");
        // The file is stored under its title in the app's external Downloads directory and is
        // reported as a file URI.
        File file = new File(page.activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "guide.pdf");
        assertEquals("file://" + file.getPath(), fileInfo.getString(DownloadManager.COLUMN_LOCAL_URI));
        assertEquals("Guide", fileInfo.getString(DownloadManager.COLUMN_DESCRIPTION));
        assertEquals(String.valueOf(reference), fileInfo.getString(DownloadManager.COLUMN_ID));

        Intent viewer = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("file://" + file.getPath(), viewer.getDataString());
        assertEquals("application/pdf", viewer.getType());
    }

    @Test
    public void aRemovedDownloadAnswersDownloadedWithNoFileAndOpensNothing() throws Exception {
        PageHost page = new PageHost(MainActivity.class);
        String id = page.exec("DownloadPlugin", "download", DOWNLOAD);
        long reference = payload(page.await(id)).getLong("fileReference");
        ((DownloadManager) page.activity.getSystemService(Context.DOWNLOAD_SERVICE)).remove(reference);
        complete(page, reference);
        assertEquals("{}", payload(page.await(id, 1)).getJSONObject("fileInfo").toString());
        assertNull(shadowOf(page.activity).getNextStartedActivity());
    }

    @Test
    public void aTitleLeavingTheDownloadsDirectoryIsRefused() {
        PageHost page = new PageHost(MainActivity.class);
        // The title ../x would place the file outside the Downloads directory, so the call must
        // fail before any request is enqueued.
        String id = page.exec("DownloadPlugin", "download", DOWNLOAD.replace("guide.pdf\",\"desc", "../x\",\"desc"));
        assertEquals("F09 " + id + " sinvalid title", page.await(id));
        DownloadManager manager = (DownloadManager) page.activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, ((DownloadManagerHost) shadowOf(manager)).getRequestCount());
    }

    @Test
    public void getFileInfoGivesTheRowAsTextAndOpenReferenceStartsAViewer() throws Exception {
        PageHost page = new PageHost(MainActivity.class);
        long reference = payload(page.await(page.exec("DownloadPlugin", "download", DOWNLOAD))).getLong("fileReference");

        String info = page.exec("DownloadPlugin", "getFileInfo", "[{\"fileReference\":" + reference + "}]");
        JSONObject row = payload(page.await(info));
        assertEquals("guide.pdf", row.getString(DownloadManager.COLUMN_TITLE));
        assertEquals("http://127.0.0.1/guide.pdf", row.getString(DownloadManager.COLUMN_URI));
        // reference + 9 names no enqueued download: getFileInfo answers an empty object, while
        // openReference fails.
        String unknown = page.exec("DownloadPlugin", "getFileInfo", "[{\"fileReference\":" + (reference + 9) + "}]");
        assertEquals("S01 " + unknown + " {}", page.await(unknown));
        String openUnknown = page.exec("DownloadPlugin", "openReference", "[{\"fileReference\":" + (reference + 9) + "}]");
        assertEquals("F09 " + openUnknown + " sfile not found", page.await(openUnknown));

        String open = page.exec("DownloadPlugin", "openReference", "[{\"fileReference\":" + reference + "}]");
        assertEquals("S01 " + open + " sOK", page.await(open));
        assertEquals(row.getString(DownloadManager.COLUMN_LOCAL_URI), shadowOf(page.activity).getNextStartedActivity().getDataString());
        // Only one viewer was started, because the download never completed and the unknown
        // reference opened nothing.
        assertNull(shadowOf(page.activity).getNextStartedActivity());
    }
}
