/*
 * Stand-in for the MagicIndicator tab-indicator library: one title of a CommonNavigator, told
 * when it becomes the selected title and when it stops being it.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
