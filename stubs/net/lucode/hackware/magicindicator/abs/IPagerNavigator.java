// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), whose current release is served
// only for AndroidX: the navigator a MagicIndicator hosts.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Called when the navigator has been added to a MagicIndicator. */
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();
}
