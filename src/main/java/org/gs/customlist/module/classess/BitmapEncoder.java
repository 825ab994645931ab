/*
 * encode and decodeBitmap are inverses: a bitmap becomes PNG bytes and then Base64 text with the
 * default line breaks, and decodeBitmap reverses both steps.
 */
package org.gs.customlist.module.classess;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Turns a bitmap into Base64 PNG text for the preferences, and back.
 */
public class BitmapEncoder {

    public static String encode(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality setting, so the round trip keeps every pixel.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
    }

    public static Bitmap decodeBitmap(String encoded) {
        byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
        // decodeByteArray returns null when the bytes are not an image it can decode.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
