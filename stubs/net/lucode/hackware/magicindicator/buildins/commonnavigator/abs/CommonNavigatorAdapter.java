// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), whose current release is served
// only for AndroidX: supplies CommonNavigator's title views and indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Unlike the library's adapter, this stub has no notifyDataSetChanged, so a changed count is never
 * announced.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    /** The returned object must be a View. */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** A View drawn over the titles, or null for none. */
    public abstract IPagerIndicator getIndicator(Context context);
}
