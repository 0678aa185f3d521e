/*
 * Factory that builds a non-null T and may throw the reflection exceptions that a reflective
 * constructor call can raise.
 */
package com.rendara.pdfviewer.library.subscaleview.decoder;

import android.support.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;

public interface DecoderFactory<T> {
    @NonNull
    T make() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
}
