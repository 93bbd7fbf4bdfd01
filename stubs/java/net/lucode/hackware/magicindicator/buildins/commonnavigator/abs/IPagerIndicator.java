/*
 * Stand-in for the MagicIndicator tab-indicator library: the mark a CommonNavigator draws under
 * its titles. It is handed the title views (laid out in the same frame as itself) and follows
 * the pager's position among them.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {

    void onTitlesProvided(List<View> titleViews);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
