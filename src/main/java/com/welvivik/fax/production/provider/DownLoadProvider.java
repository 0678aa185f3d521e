/*
 * Declares a FileProvider subclass that adds no behavior of its own.
 */
package com.welvivik.fax.production.provider;

import android.support.v4.content.FileProvider;

public class DownLoadProvider extends FileProvider {
}
