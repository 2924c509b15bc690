/*
 * Robolectric shadow of YuvImage.compressToJpeg that turns the luma bytes of the crop into a grey
 * ARGB bitmap and lets Bitmap.compress write the JPEG. Only the Y plane at the start of the data
 * is read, one row per image width, so all colour is dropped.
 */
package com.zenrozo.wificctv;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.OutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** The host's JPEG encoder for camera frames, which Robolectric lacks: the grey image of the crop. */
@Implements(YuvImage.class)
public class YuvHost {
    @RealObject
    YuvImage image;

    @Implementation
    protected boolean compressToJpeg(Rect crop, int quality, OutputStream out) {
        byte[] yuv = image.getYuvData();
        int[] pixels = new int[crop.width() * crop.height()];
        for (int y = 0; y < crop.height(); y++) {
            for (int x = 0; x < crop.width(); x++) {
                // With width 640 and a crop at left 10, top 2, pixel (0,0) reads byte 2*640+10 =
                // 1290, and & 0xFF turns it into a value from 0 to 255.
                int luma = yuv[(crop.top + y) * image.getWidth() + crop.left + x] & 0xFF;
                pixels[y * crop.width() + x] = 0xFF000000 | luma * 0x010101;
            }
        }
        return Bitmap.createBitmap(pixels, crop.width(), crop.height(), Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, quality, out);
    }
}
