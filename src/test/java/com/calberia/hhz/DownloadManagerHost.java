/*
 * Replaces DownloadManager.query for Robolectric runs. Each id in the query is looked up among the
 * requests the shadow has queued, and every request still present becomes one row whose values
 * follow COLUMNS, so cursor readers can find the standard column names.
 */
package com.calberia.hhz;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.MatrixCursor;

import java.net.URLConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The host's DownloadManager for runs and tests: Robolectric's shadow keeps the queued requests but
 * cannot list a row's columns, so query answers a MatrixCursor of the standard columns.
 */
@Implements(DownloadManager.class)
public class DownloadManagerHost extends ShadowDownloadManager {
    /**
     * The values in query are added by position, so this order must match the array built there.
     */
    private static final String[] COLUMNS = {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_TITLE,
            DownloadManager.COLUMN_DESCRIPTION, DownloadManager.COLUMN_URI, DownloadManager.COLUMN_LOCAL_URI,
            DownloadManager.COLUMN_MEDIA_TYPE, DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_TOTAL_SIZE_BYTES,
            DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR};

    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        // An id that was removed or never enqueued has no request and gives no row, so a query for
        // only such ids returns an empty cursor.
        for (long id : ((ShadowQuery) Shadow.extract(query)).getIds()) {
            DownloadManager.Request request = getRequest(id);
            if (request != null) {
                ShadowRequest row = Shadow.extract(request);
                // When the request sets no MIME type, the type is guessed from the destination
                // file name; for example, guide.pdf gives application/pdf.
                CharSequence mimeType = row.getMimeType() != null ? row.getMimeType()
                        : URLConnection.guessContentTypeFromName(row.getDestination().getPath());
                cursor.addRow(new Object[]{id, row.getTitle(), row.getDescription(), row.getUri(), row.getDestination(),
                        mimeType, row.getStatus(), row.getTotalSize(), row.getBytesSoFar()});
            }
        }
        return cursor;
    }
}
