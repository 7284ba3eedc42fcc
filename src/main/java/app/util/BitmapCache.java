/*
 * Lazily built static map from names to decoded Bitmaps, seeded with a blank 32x32 placeholder.
 * loadBitmap decodes a resource once per name and returns the stored bitmap. getBitmap looks a
 * bitmap up by name only and falls back to the placeholder when the name is absent.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;

import java.util.HashMap;

// WARNING: NON-THREAD SAFE
public class BitmapCache
{
    private static HashMap<String, Bitmap> bitmapsByName = null;

    // Api

    public static Bitmap loadBitmap(View witnessView, String imgName, int referenceId)
    {
        // The view only supplies Resources for decoding, so without it nothing is loaded or
        // cached.
        if (witnessView == null) return null;

        ensureBitmaps();

        // Decoding happens once per name, so a later call with the same name but another resource
        // id returns the first bitmap.
        if (bitmapsByName.get(imgName) == null)
        {
            Bitmap imgBitmap = BitmapFactory.decodeResource(witnessView.getResources(), referenceId);
            bitmapsByName.put(imgName, imgBitmap);
        }
        return bitmapsByName.get(imgName);
    }

    public static Bitmap getBitmap(String name)
    {
        ensureBitmaps();

        Bitmap img = bitmapsByName.get(name);
        if (img == null) {
            Log.d("-_-", "ImageManager::Get() failed. Title:" + name);
            // A missing name logs that name and falls back to the blank placeholder.
            img = bitmapsByName.get("_no_data_");
        }
        return img;
    }

    public static void ensureBitmaps()
    {
        if (bitmapsByName == null)
            {
            bitmapsByName = new HashMap<>();

            Bitmap emptyBitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
            bitmapsByName.put("_no_data_", emptyBitmap);
        }

    }
}
