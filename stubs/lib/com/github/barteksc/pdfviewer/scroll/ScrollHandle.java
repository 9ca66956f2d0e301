/*
 * Stand-in for AndroidPdfViewer's ScrollHandle (not served here): the type of a page-scroll handle
 * (none is drawn here).
 */
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
