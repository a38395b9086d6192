/*
 * Tests the shared app pieces through their public behaviour. One anonymous BaseRecyclerAdapter
 * subclass serves the three adapter tests and logs each bind as item@position into bound, so a
 * test can see which data row went to which adapter position, header included. The rest starts
 * real Robolectric activities: routing through BaseCore.startActivity with a request code,
 * LoadingUtil's dialog across a destroyed screen and a new one, and Gson parsing of machine data.
 */
package com.pribenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.AppTestCase;
import com.pribenex.app.adapter.BaseRecyclerAdapter;
import com.pribenex.app.bean.GameMachineBean;
import com.pribenex.app.config.RouterConfig;
import com.pribenex.app.util.GsonUtils;
import com.pribenex.app.util.LoadingUtil;
import com.pribenex.app.util.SmartViewHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The shared base that the screens rest on: the list adapter, routing, the loading dialog, room data. */
public class SharedBaseTest extends AppTestCase {
    private final List<String> bound = new ArrayList<>();
    /**
     * JUnit builds a new test instance for each test method, so each test gets a fresh adapter and
     * an empty bound.
     */
    private final BaseRecyclerAdapter<String> adapter = new BaseRecyclerAdapter<String>(R.layout.item_game_machine_data) {
        @Override
        protected void onBindViewHolder(SmartViewHolder holder, String item, int position) {
            bound.add(item + "@" + position);
        }
    };

    @Test
    public void adapterTellsTheRowsItChangesBehindAHeader() {
        List<String> told = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told.add("insert " + positionStart);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                told.add("remove " + positionStart);
            }
        });
        adapter.setHeaderView(new View(application()));
        adapter.loadMoreData(Arrays.asList("a", "b"), 0);
        // With the header at row 0, data index i sits at row i+1: loadMoreData with page 0 sends
        // no insert, addLast("c") lands at data index 2, row 3, add(0, "z") at row 1, and
        // remove(1) drops "a" at row 2.
        adapter.addLast("c");
        adapter.add(0, "z");
        adapter.remove(1);
        // rows: header, z, b, c
        assertEquals(Arrays.asList("insert 3", "insert 1", "remove 2"), told);
        assertEquals(Arrays.asList("z", "b", "c"), adapter.getList());
    }

    @Test
    public void adapterServesAListViewItsDataRowsAndTellsItOfChanges() {
        View header = new View(application());
        adapter.setHeaderView(header);
        ListView list = new ListView(application());
        int[] changes = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // Page 0 loads "a" and "b", page 1 appends "c", and remove(2) drops "c" again; each call
        // must notify ListView observers once, three in all.
        adapter.loadMoreData(Arrays.asList("a", "b"), 0);
        adapter.loadMoreData(Arrays.asList("c"), 1);
        adapter.remove(2);
        assertEquals(3, changes[0]);
        // The header is not served as a ListView row.
        assertNotSame(header, adapter.getView(0, null, list));
        adapter.getView(1, null, list);
        // getView(p) binds data item p at adapter position p+1, which counts the header: "a" is
        // bound at 1 and "b" at 2.
        assertEquals(Arrays.asList("a@1", "b@2"), bound);
    }

    @Test
    public void adapterGivesTheHolderLastBoundAtAPosition() {
        RecyclerView parent = new RecyclerView(application());
        parent.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(application()));
        adapter.loadMoreData(Arrays.asList("a", "b", "c"), 0);
        SmartViewHolder[] holders = new SmartViewHolder[3];
        for (int i = 0; i < 3; i++) {
            holders[i] = adapter.onCreateViewHolder(parent, BaseRecyclerAdapter.TYPE_NORMAL);
        }
        adapter.onBindViewHolder(holders[0], 0);
        adapter.onBindViewHolder(holders[1], 1);
        // scrolled away and back: the first row comes again in another holder
        adapter.onBindViewHolder(holders[2], 0);
        // getViewHolder must return the holder bound most recently at a position, so row 0 now
        // maps to holders[2] rather than holders[0].
        assertSame(holders[2], adapter.getViewHolder(0));
        assertSame(holders[1], adapter.getViewHolder(1));
    }

    @Test
    public void aRouteForAResultStartsFromTheCallersScreen() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // With request code 7 the route must start from the caller for a result, to the activity
        // that RouterConfig.RechargeActivity names.
        BaseCore.startActivity(caller, RouterConfig.RechargeActivity, new Bundle(), 7);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        assertEquals("com.app.home.activity.UserRechargeActivity", started.intent.getComponent().getClassName());
    }

    @Test
    public void aScreenAfterOneClosedWithTheLoadingUpGetsItsOwnLoading() {
        ActivityController<Activity> closed = Robolectric.buildActivity(Activity.class).setup();
        new LoadingUtil(closed.get()).showLoading();
        Dialog left = ShadowDialog.getLatestDialog();
        // The first screen is destroyed while its loading dialog is still up.
        closed.pause().stop().destroy();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        new LoadingUtil(next).showLoading();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertNotSame(left, shown);
        // The new dialog's context must wrap the new screen, proving that LoadingUtil did not
        // reuse the dialog left on the destroyed one.
        assertSame(next, ((ContextThemeWrapper) shown.getContext()).getBaseContext());
    }

    @Test
    public void aMachineWithoutASecondLiveAddressPlaysItsFirst() {
        // Only liveUrl1 is set; with no second address the machine must report isUrlTrtc() false.
        GameMachineBean.GameMachineData machine = GsonUtils.fromJson("{\"liveUrl1\":\"rtmp://live/1\"}", GameMachineBean.GameMachineData.class);
        assertEquals("rtmp://live/1", machine.getLiveUrl1());
        assertFalse(machine.isUrlTrtc());
    }

    private static android.app.Application application() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
