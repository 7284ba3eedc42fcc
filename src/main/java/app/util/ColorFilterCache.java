/*
 * Keeps static maps of LightingColorFilter objects, one keyed by title and one by Paint hash code.
 * Both maps are created lazily, and the title map is seeded with a placeholder filter.
 * setColorFilter builds a title's filter only on the first call and reuses it afterwards. When a
 * Paint is passed, it maps that Paint's hash code to the title's filter. getFilterForPaint returns
 * that mapping, or the placeholder for a Paint that was never registered.
 */
package app.util;

import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.HashMap;

public class ColorFilterCache
{
    // WARNING: NON-THREAD SAFE

    private static HashMap<String, ColorFilter> filterByName = null;
    private static HashMap<Integer, ColorFilter> filterByPaint = null;

    // Api

    public static ColorFilter getFilterForPaint(Paint p) { // Get the filter for a particular paint
        ensureFilters();

        ColorFilter filter = filterByPaint.get(p.hashCode());
        if (filter == null) {
            Log.d("-_-", "ColorFilterManager::Get() failed. From Paint RGB:" + p.hashCode() );
            filter = filterByName.get("_no_data_");
        }
        return filter;
    }

    public static ColorFilter setColorFilter(View witnessView, String title, int colorId, Paint p) {
        if (witnessView == null) return null;
        // A non-positive id is only logged, and the code still goes on to resolve it.
        if (colorId <= 0 ) Log.d("-_-", "ColorFilter::Set() ColorID error." + title + " " + colorId);

        ensureFilters();
        if (filterByName.get(title) == null) { // first time Set()?
            // resolve the color resource to a color value
            ColorFilter filter = new LightingColorFilter(ContextCompat.getColor( witnessView.getContext(), colorId), 0);
            filterByName.put(title, filter);
        } else {
            Log.d("-_-", "ColorFilter::Set() Duplicated." + title + " " + colorId);
        }

        // The setter should register the Paint for us, to catch all the usages
        if (p != null)
            filterByPaint.put(p.hashCode(), filterByName.get(title));

        // Returns the title's stored filter even on a duplicate call, so a different colorId for
        // the same title is ignored.
        return filterByName.get(title);

    }

    public static void ensureFilters()
    {
        if (filterByName == null) {
            filterByName = new HashMap<>();
            // An RGB multiplier of zero turns every pixel black, and this filter is returned for
            // unknown paints.
            ColorFilter faultFilter        = new LightingColorFilter(0xFF000000, 0);
            filterByName.put("_no_data_", faultFilter);
        }

        if (filterByPaint == null)
            filterByPaint = new HashMap<>();
    }
}
