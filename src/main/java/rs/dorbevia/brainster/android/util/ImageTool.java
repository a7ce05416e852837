/*
 * Decodes drawable resources into RGB_565 bitmaps, 2 bytes per pixel with no alpha.
 * loadBackgroundBitmap decodes at full size, then rescales with filtering to exactly the screen
 * size.
 */
package rs.dorbevia.brainster.android.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageTool {

    public static Bitmap loadBackgroundBitmap(int screenWidth, int screenHeight, Resources res, int resourceId) {


        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.outWidth = screenWidth;
        options.outHeight = screenHeight;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap bitmap_ = BitmapFactory.decodeResource(res, resourceId, options);


        // Filtering smooths the result when the decoded size differs from the screen's aspect or
        // size.
        return Bitmap.createScaledBitmap(bitmap_, (int) screenWidth, screenHeight, true);
    }


    public static Bitmap loadBitmapImage(Resources res, int resourceId, float scale) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // scale is rounded to the sample size, e.g. 2.4 gives 2 and a bitmap half as wide and
        // high; values that round below 1 decode at full size.
        options.inSampleSize = Math.round(scale);
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeResource(res, resourceId, options);

    }
}
