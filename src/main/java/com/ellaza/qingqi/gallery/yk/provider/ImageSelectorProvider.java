package com.ellaza.qingqi.gallery.yk.provider;

import android.support.v4.content.FileProvider;

/**
 * All behaviour comes from FileProvider; this subclass only adds a separately registrable class.
 */
public class ImageSelectorProvider extends FileProvider {
    // nothing, all the implementations will be handled by FileProvider.
}
