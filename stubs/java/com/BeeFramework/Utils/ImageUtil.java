// Stand-in for BeeFramework's ImageUtil: dp conversion and bitmap scaling for avatars and share thumbnails.
package com.BeeFramework.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    public static int Dp2Px(Context context, float dp) {
        return Utils.dip2px(context, dp);
    }

    public static String zoomImage(String path, int size) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return path;
        }
        File zoomed = new File(new File(path).getParentFile(), "zoom_" + new File(path).getName());
        try {
            FileOutputStream out = new FileOutputStream(zoomed);
            scale(bitmap, size).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            return path;
        }
        return zoomed.getPath();
    }

    public static Bitmap comp(Bitmap bitmap) {
        return bitmap == null ? null : scale(bitmap, 150);
    }

    public static Bitmap getDiskBitmap(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    private static Bitmap scale(Bitmap bitmap, int max) {
        float s = (float) max / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (s >= 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * s), Math.round(bitmap.getHeight() * s), true);
    }
}
