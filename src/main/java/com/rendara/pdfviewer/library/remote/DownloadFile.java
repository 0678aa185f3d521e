/*
 * Contract for downloading a URL to a destination path, reporting progress as a count against a
 * total, then success or failure.
 */
package com.rendara.pdfviewer.library.remote;

public interface DownloadFile {

    interface Listener {
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        void onProgressUpdate(int progress, int total);
    }

    void download(String url, String destinationPath);
}
