/*
 * Exercises the hub's show tab. showTab() logs in, switches to the tab, takes the
 * MainShowFragment's view and waits for its first three posts, and each test then works on that
 * view. One test checks the post rows, the notice marquee, paging through load-more and refresh,
 * and opening an image preview. The other checks that a failed load-more tells the user, ends the
 * loading and leaves both the list and the next page number unchanged.
 */
package com.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.AppTestCase;
import com.app.Screens;
import com.app.home.fragment.MainShowFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cc.shinichi.library.ImagePreviewActivity;

@Config(qualifiers = "w360dp-h800dp")
public class ShowTabTest extends AppTestCase {

    /** Logs in and opens the show tab; returns its view once the first posts are shown. */
    private View showTab() throws Exception {
        Activity hub = logIn();
        hub.findViewById(R.id.layout_show).performClick();
        View[] tab = new View[1];
        for (Fragment fragment : ((FragmentActivity) hub).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainShowFragment) tab[0] = fragment.getView();
        }
        RecyclerView list = tab[0].findViewById(R.id.rvShowContent);
        // Waits for exactly three items; a first page of any other size makes this wait fail.
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 3);
        Screens.idle(100);
        return tab[0];
    }

    @Test
    public void feedShowsPostsNoticeAndPagesAndOpensImages() throws Exception {
        View tab = showTab();
        RecyclerView list = tab.findViewById(R.id.rvShowContent);
        assertEquals(1, ((Banner) tab.findViewById(R.id.br_show_banner)).getRealCount());
        View pinned = list.getChildAt(0);
        // The pinned first post shows its top marker and reward, while the plain second post hides
        // the marker, the coin line and the image list.
        assertEquals(View.VISIBLE, pinned.findViewById(R.id.iv_top_up).getVisibility());
        assertTrue(Screens.texts(pinned).containsAll(Arrays.asList("抓娃娃达人", "UID:880002", "今天连抓三个，手感爆棚！", "奖励：50币")));
        View plain = list.getChildAt(1);
        assertEquals(View.GONE, plain.findViewById(R.id.iv_top_up).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.tv_item_coin).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.rv_content_img).getVisibility());

        // The home tab's announcement runs through the marquee, which empties again when it is done.
        List<String> notices = new ArrayList<>();
        ((ViewGroup) tab.findViewById(R.id.mv_notice_show)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                notices.addAll(Screens.texts(tab));
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // Idling inside the condition keeps the marquee moving between checks.
        Screens.waitFor(() -> {
            Screens.idle(100);
            return notices.contains("欢迎来到游戏大厅，每日签到可领取金币奖励！");
        });

        SmartRefreshLayout refresh = tab.findViewById(R.id.mRefreshLayout);
        // Load-more appends three posts (3 to 6) and asks for page 1. Refresh replaces them with
        // three again and asks for page 0, so pages count from 0.
        refresh.autoLoadMore();
        Screens.idle(1000);
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("1", server.lastParams("moment/momentMain").get("page"));
        Screens.idle(1000);
        refresh.autoRefresh();
        Screens.idle(1000);
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("0", server.lastParams("moment/momentMain").get("page"));
        Screens.idle(2000);

        // The first image of the third row opens ImagePreviewActivity holding one image, shown at
        // position 0.
        RecyclerView images = list.getChildAt(2).findViewById(R.id.rv_content_img);
        Screens.pauseBetweenTaps();
        images.getChildAt(0).findViewById(R.id.iv_img).performClick();
        Activity preview = Screens.next();
        assertTrue(preview instanceof ImagePreviewActivity);
        ViewPager pager = (ViewPager) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void loadMoreErrorIsToldAndEndsTheLoading() throws Exception {
        View tab = showTab();
        // The next page is answered with a code 500 error and its message.
        server.answer("moment/momentMain", "{\"code\":\"500\",\"message\":\"动态加载失败\",\"data\":null}");
        SmartRefreshLayout refresh = tab.findViewById(R.id.mRefreshLayout);
        refresh.autoLoadMore();
        Screens.idle(1000);
        Screens.waitFor(() -> "动态加载失败".equals(Screens.toast()));
        Screens.idle(1000);
        // The failure ends the load: the state is back to None and the list still holds 3 items.
        assertEquals(RefreshState.None, refresh.getState());
        RecyclerView list = tab.findViewById(R.id.rvShowContent);
        assertEquals(3, list.getAdapter().getItemCount());
        // the next load-more asks for the page that failed
        server.reset();
        // After server.reset() the retry succeeds and still sends page 1, so the failed load did
        // not advance the page counter.
        refresh.autoLoadMore();
        Screens.idle(1000);
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("1", server.lastParams("moment/momentMain").get("page"));
    }
}
