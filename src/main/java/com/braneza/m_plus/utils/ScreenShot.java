/*
 * Draws the window's decor view into a bitmap of the same size and writes that bitmap to filePath
 * as PNG.
 */
package com.braneza.m_plus.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

// Saves what the activity shows as a PNG file.
public class ScreenShot {

    public static void shoot(Activity activity, String filePath) {
        View view = activity.getWindow().getDecorView();
        // Before layout the view has no size, so nothing is drawn and no file is written.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try {
            FileOutputStream out = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            // A write error is printed and swallowed, and the method returns normally either way.
            e.printStackTrace();
        }
    }
}
