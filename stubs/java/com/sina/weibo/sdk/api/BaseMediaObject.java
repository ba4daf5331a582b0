// Stand-in for the Weibo SDK's BaseMediaObject.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public abstract class BaseMediaObject {
    public String identify;
    public String title;
    public String actionUrl;
    public String description;
    public Bitmap thumbImage;

    /**
     * The Bitmap is kept as given; the Weibo SDK instead compresses it into thumbData bytes.
     */
    public void setThumbImage(Bitmap image) {
        thumbImage = image;
    }
}
