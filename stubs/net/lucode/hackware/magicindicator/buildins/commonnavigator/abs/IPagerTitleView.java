// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), whose current release is served
// only for AndroidX: a title of CommonNavigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Lacks the library's onEnter and onLeave, so titles change only on select.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
