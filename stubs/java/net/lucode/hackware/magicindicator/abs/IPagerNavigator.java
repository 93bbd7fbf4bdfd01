/*
 * Stand-in for the MagicIndicator tab-indicator library: what a MagicIndicator shows, told of
 * every page change of the pager it is bound to.
 */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
