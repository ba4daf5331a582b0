// Stand-in for the WeChat SDK's WXMediaMessage.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {
    public IMediaObject mediaObject;
    public String title;
    public String description;
    public Bitmap thumbImage;

    public WXMediaMessage(IMediaObject object) {
        mediaObject = object;
    }

    /**
     * The Bitmap is kept as given; the WeChat SDK instead compresses it into thumbData bytes.
     */
    public void setThumbImage(Bitmap image) {
        thumbImage = image;
    }

    public interface IMediaObject {
    }
}
