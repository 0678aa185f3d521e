// Stand-in for the Qiyu SDK's obfuscated image loader com.qiyukf.unicorn.ysfkit.uikit.a (not served): URL into view.
package com.qiyukf.unicorn.ysfkit.uikit;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class a_2 {
    public static void a(String url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }
}
