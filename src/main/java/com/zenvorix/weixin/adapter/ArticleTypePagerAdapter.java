/*
 * Feeds a view pager with one content fragment per category in the list, and uses each category's
 * name as that page's tab title. The pageType given at construction picks the fragment kind for
 * every page. getCount, getItem and getPageTitle all index the same list, so positions line up
 * between pages and titles.
 */
package com.zenvorix.weixin.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.zenvorix.weixin.activity.fragment.content.HomeFragmentContent;
import com.zenvorix.weixin.activity.fragment.content.VideoFragmentContent;
import com.zenvorix.weixin.net.response.ArticleVideoTypeResponse;

import java.util.ArrayList;
import java.util.List;

public class ArticleTypePagerAdapter extends FragmentStatePagerAdapter {
    private List<ArticleVideoTypeResponse.DatasBean> list;
    /**
     * 1 builds video fragments; 0 and any other value build home fragments.
     */
    private int pageType = 0;

    public ArticleTypePagerAdapter(FragmentManager fm, List<ArticleVideoTypeResponse.DatasBean> typeList, int pageType) {
        super(fm);
        this.pageType = pageType;
        // A null list is replaced by an empty one, so the pager shows no pages and never asks
        // getItem for a position.
        if (typeList != null) {
            this.list = typeList;
        } else {
            this.list = new ArrayList<>();
        }
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call. This adapter may drop a page's fragment and call
        // this again for the same position, so the page must be rebuilt from the id and name
        // alone.
        if(pageType==0){
            return HomeFragmentContent.Companion.newInstance(""+list.get(position).getArt_typeid(),""+list.get(position).getArt_typename());
        }else if(pageType==1){
            return VideoFragmentContent.Companion.newInstance(""+list.get(position).getArt_typeid(),""+list.get(position).getArt_typename());
        }else{
            return HomeFragmentContent.Companion.newInstance(""+list.get(position).getArt_typeid(),""+list.get(position).getArt_typename());
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getArt_typename();
    }
}
