// Stand-in for the Weibo SDK's ImageObject.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {
    public String imagePath;
    public Bitmap image;

    /**
     * The Bitmap is kept as given; the Weibo SDK instead compresses it into imageData bytes.
     */
    public void setImageObject(Bitmap image) {
        this.image = image;
    }
}
