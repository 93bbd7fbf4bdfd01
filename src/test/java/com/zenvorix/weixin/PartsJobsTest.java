package com.zenvorix.weixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvorix.server.BackendServer;
import com.zenvorix.weixin.adapter.ArticleListAdapter2;
import com.zenvorix.weixin.adapter.MineBottomMenuAdapter;
import com.zenvorix.weixin.adapter.holder.ArticleRightHolder;
import com.zenvorix.weixin.adapter.holder.ArticleThreeHolder;
import com.zenvorix.weixin.adapter.holder.MineMenuHolder;
import com.zenvorix.weixin.base.MyApplication;
import com.zenvorix.weixin.net.response.ArtVideoListResponse;
import com.zenvorix.weixin.net.response.ExitAppResponse;
import com.zenvorix.weixin.net.response.MineInfoResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** First-commit parts no screen uses yet: the two adapters and MyApplication's caches. */
@RunWith(RobolectricTestRunner.class)
public class PartsJobsTest {
    private BackendServer server;
    private final List<Integer> taps = new ArrayList<>();

    @Before
    public void setUp() {
        server = Backend.use();
    }

    /** The adapter in a RecyclerView of a launched activity, laid out; taps are recorded. */
    private RecyclerView show(RecyclerView.Adapter<?> adapter) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        Backend.idleUntil(() -> list.getChildCount() == adapter.getItemCount());
        return list;
    }

    private static <T> List<T> parse(String json, TypeToken<List<T>> type) {
        return new Gson().fromJson(json.replace('\'', '"'), type.getType());
    }

    private static void assertLoaded(ImageView... views) throws Exception {
        Backend.idleUntil(() -> Arrays.stream(views).allMatch(v -> v.getDrawable() != null));
    }

    @Test
    public void mineMenuShowsIconTitleDotAndTapPosition() throws Exception {
        String pic = server.baseUrl() + "img/menu.png";
        List<MineInfoResponse.DatasBean.MenuBean.BottomBean> items = parse("[{'picUrl':'" + pic
                + "','title':'Tasks','redDotSign':'1'},{'picUrl':'" + pic + "','title':'Help','redDotSign':'0'},"
                + "{'picUrl':'" + pic + "','title':'More'}]",
                new TypeToken<List<MineInfoResponse.DatasBean.MenuBean.BottomBean>>() { });
        MineBottomMenuAdapter adapter = new MineBottomMenuAdapter(MyApplication.mappContext, items);
        adapter.setListener((v, position) -> taps.add(position));
        RecyclerView list = show(adapter);

        String[] titles = {"Tasks", "Help", "More"};
        for (int i = 0; i < 3; i++) {
            MineMenuHolder holder = (MineMenuHolder) list.findViewHolderForAdapterPosition(i);
            assertEquals(titles[i], holder.getTitleView().getText().toString());
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, holder.getRedDotView().getVisibility());
            assertLoaded(holder.getIconView());
        }
        ((MineMenuHolder) list.findViewHolderForAdapterPosition(2)).getItemLayout().performClick();
        assertEquals(Arrays.asList(2), taps);
    }

    @Test
    public void articleRowsFollowPicModeClassifyAndReadDesc() throws Exception {
        String host = server.baseUrl().substring("http:".length());
        List<ExitAppResponse.DatasBean> items = parse("["
                + "{'art_picmode':'M_TT_PB3','art_title':'Three','read_cnt':'12','art_typename':'Hot',"
                + "'art_classify':'2','read_desc':'Get 0.50 yuan','read_bold':'1',"
                + "'art_pic':['" + host + "img/a.png','" + host + "img/b.png','" + server.baseUrl() + "img/c.png']},"
                + "{'art_picmode':'M_TL_PR','art_title':'Right','read_cnt':'7','art_typename':'News',"
                + "'art_classify':'1','read_desc':'abcd','art_pic':['" + host + "img/d.png']},"
                + "{'art_title':'Other','read_cnt':'3','art_typename':'Life','read_desc':'12345','read_bold':'0'}]",
                new TypeToken<List<ExitAppResponse.DatasBean>>() { });
        ArticleListAdapter2 adapter = new ArticleListAdapter2(MyApplication.mappContext, items);
        adapter.setListener((v, position) -> taps.add(position));
        RecyclerView list = show(adapter);

        ArticleThreeHolder three = (ArticleThreeHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Three", three.getTitleText().getText().toString());
        assertEquals("12阅读", three.getReadCountText().getText().toString());
        assertEquals(View.VISIBLE, three.getTagText().getVisibility());
        assertEquals("Hot", three.getTagText().getText().toString());
        assertEquals(View.GONE, three.getTypeText().getVisibility());
        Spanned desc = (Spanned) three.getPriceText().getText();
        assertEquals("Get 0.50 yuan", desc.toString());
        ForegroundColorSpan red = desc.getSpans(0, desc.length(), ForegroundColorSpan.class)[0];
        assertEquals(0xFFFF0000, red.getForegroundColor());
        assertEquals(3, desc.getSpanStart(red));
        assertEquals(desc.length() - 1, desc.getSpanEnd(red));
        StyleSpan bold = desc.getSpans(0, desc.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals(desc.length() - 1, desc.getSpanEnd(bold));
        assertLoaded(three.getImageView1(), three.getImageView2(), three.getImageView3());

        ArticleRightHolder right = (ArticleRightHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("Right", right.getTitleText().getText().toString());
        assertEquals(View.GONE, right.getTagText().getVisibility());
        assertEquals(View.VISIBLE, right.getTypeText().getVisibility());
        assertEquals("News", right.getTypeText().getText().toString());
        assertEquals("", right.getPriceText().getText().toString());
        assertLoaded(right.getImageView());

        ArticleRightHolder other = (ArticleRightHolder) list.findViewHolderForAdapterPosition(2);
        assertEquals("Life", other.getTypeText().getText().toString());
        Spanned plain = (Spanned) other.getPriceText().getText();
        ForegroundColorSpan red2 = plain.getSpans(0, 5, ForegroundColorSpan.class)[0];
        assertEquals(3, plain.getSpanStart(red2));
        assertEquals(4, plain.getSpanEnd(red2));
        assertEquals(0, plain.getSpans(0, 5, StyleSpan.class).length);
        assertTrue(server.calls().containsAll(Arrays.asList("img/a.png", "img/b.png", "img/d.png")));

        other.getItemLayout().performClick();
        three.getItemLayout().performClick();
        assertEquals(Arrays.asList(2, 0), taps);
    }

    @Test
    public void artTypeCacheKeepsEntriesAndUpdatesById() {
        MyApplication.Companion app = MyApplication.Companion;
        app.setCacheArtType(Arrays.asList("1", "2"));
        List<ArtVideoListResponse.LastReqBean> first = app.getCacheArtTypeById("1");
        assertEquals(1, first.size());
        assertEquals("", first.get(0).getFilter_id());
        assertNotSame(first, app.getCacheArtTypeById("1"));
        first.clear();
        assertEquals(1, app.getCacheArtTypeById("1").size());

        app.addCacheArtTypeById("1", "f9", "t9");
        app.addCacheArtTypeById("7", "f7", "t7");
        assertEquals("{\"art_type\":\"1\",\"filter_id\":\"f9\",\"req_time\":\"t9\"}",
                new Gson().toJson(app.getCacheArtTypeById("1").get(0)));
        assertEquals("", app.getCacheArtTypeById("2").get(0).getFilter_id());
        assertTrue(app.getCacheArtTypeById("7").isEmpty());

        app.removeCacheArtTypeById("1");
        app.removeCacheArtTypeById("7");
        assertEquals("{\"art_type\":\"1\",\"filter_id\":\"\",\"req_time\":\"\"}",
                new Gson().toJson(app.getCacheArtTypeById("1").get(0)));
        assertEquals(1, app.getCacheArtTypeById("2").size());

        app.setCacheArtType(null);
        assertTrue(app.getCacheArtTypeById("2").isEmpty());
    }

    @Test
    public void activityListAndBackgroundFlagFollowLifecycle() {
        List<Activity> activities = MyApplication.Companion.getMActivityLists();
        ActivityController<Activity> a = Robolectric.buildActivity(Activity.class).create();
        assertTrue(activities.contains(a.get()));
        a.start();
        assertFalse(MyApplication.Companion.isEnterBackground());
        ActivityController<Activity> b = Robolectric.buildActivity(Activity.class).create().start();
        assertEquals(Arrays.asList(a.get(), b.get()), activities);

        a.stop();
        assertFalse(MyApplication.Companion.isEnterBackground());
        b.stop();
        assertTrue(MyApplication.Companion.isEnterBackground());
        b.start();
        assertFalse(MyApplication.Companion.isEnterBackground());

        a.destroy();
        assertEquals(Arrays.asList(b.get()), activities);
    }
}
