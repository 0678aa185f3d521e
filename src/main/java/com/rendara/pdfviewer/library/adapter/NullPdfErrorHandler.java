/*
 * A PdfErrorHandler that ignores every error it is given.
 */
package com.rendara.pdfviewer.library.adapter;

class NullPdfErrorHandler implements PdfErrorHandler {
  @Override public void onPdfError(Throwable error) {
    //no op

  }
}
