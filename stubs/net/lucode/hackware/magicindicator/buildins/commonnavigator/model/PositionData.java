// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), whose current release is served
// only for AndroidX: where one title lies, and where its text lies.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/**
 * The library also keeps the text's top and bottom; this stub does not.
 */
public class PositionData {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentRight;
}
