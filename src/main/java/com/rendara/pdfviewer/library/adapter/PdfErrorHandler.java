/*
 * Callback contract through which a Throwable raised during PDF handling is reported.
 */
package com.rendara.pdfviewer.library.adapter;

public interface PdfErrorHandler {
    void onPdfError(Throwable t);
}
