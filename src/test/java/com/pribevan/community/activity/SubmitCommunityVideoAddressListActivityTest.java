/*
 * Opens SubmitCommunityVideoAddressListActivity with a last known GPS fix at 30.0, 120.0 and an
 * AMapSearchServer holding three places, then checks the rows shown and the place handed back. The
 * fix is set on the shadow LocationManager, and the location permission is granted or left out,
 * before the activity is built. That choice steers the activity either to the list or to the error
 * view with its retry button. rows picks the place rows out of the list's children. await idles
 * the main looper in a loop until a condition holds or 10 s pass.
 */
package com.pribevan.community.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.a.SearchHttp;
import com.amap.api.services.core.PoiItem;
import com.pribevan.gdzj.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import standin.AMapSearchServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The place list of a video being submitted: the user's position goes to the place search (the AMap
 * search stand-in), the places within 1000 m show nearest first, and a tap hands the place back.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitCommunityVideoAddressListActivityTest {
    private AMapSearchServer server;

    @Before
    public void setUp() throws Exception {
        // From 30.0, 120.0, place 3 is 0.2 degrees away each way (over 20 km), place 1 is 0.005
        // degrees east (about 480 m) and place 2 is 0.001 degrees each way (about 150 m). So only
        // 1 and 2 fall within 1000 m, with 2 first.
        server = new AMapSearchServer(new JSONObject("{\"pois\":["
                + "{\"id\":\"1\",\"name\":\"东门广场\",\"type\":\"141200\",\"address\":\"东门路8号\",\"location\":\"120.005,30.0\"},"
                + "{\"id\":\"2\",\"name\":\"城南公园\",\"type\":\"110101\",\"address\":\"南湖路1号\",\"location\":\"120.001,30.001\"},"
                + "{\"id\":\"3\",\"name\":\"远郊码头\",\"type\":\"150000\",\"address\":\"江边\",\"location\":\"120.2,30.2\"}]}"));
        server.start(0);
        SearchHttp.url = server.url();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ActivityController<SubmitCommunityVideoAddressListActivity> open(boolean locationAllowed) {
        Application app = RuntimeEnvironment.getApplication();
        // Without the grant the activity takes the denied path the second test uses.
        if (locationAllowed) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.0);
        here.setLongitude(120.0);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The extra names place 1 as already chosen, so its row, second after sorting, shows the
        // checked icon.
        Intent intent = new Intent().putExtra("hasChooseAddressKey", "东门广场");
        return Robolectric.buildActivity(SubmitCommunityVideoAddressListActivity.class, intent).setup();
    }

    @Test
    public void listsNearbyPlacesNearestFirstAndReturnsTheTappedOne() throws Exception {
        SubmitCommunityVideoAddressListActivity activity = open(true).get();
        // Only two rows appear because place 3 lies beyond the distance limit.
        await(() -> rows(activity).size() == 2);

        View first = rows(activity).get(0);
        assertEquals("城南公园", ((TextView) first.findViewById(R.id.rtv_address)).getText().toString());
        assertEquals("南湖路1号", ((TextView) first.findViewById(R.id.rtv_addressMsg)).getText().toString());
        // lv_location, the view holding the error text and reload button, is hidden once places
        // are listed.
        assertEquals(View.GONE, activity.lv_location.getVisibility());
        assertEquals(R.drawable.choice_view_ic_checked,
                shadowOf(((android.widget.ImageView) rows(activity).get(1).findViewById(R.id.civ_choose)).getDrawable()).getCreatedFromResId());

        // Tapping a row finishes the activity with RESULT_OK and the row's PoiItem under
        // SubmitCommunityAddressBeanKey.
        first.performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        PoiItem chosen = shadow.getResultIntent().getParcelableExtra(SubmitCommunityVideoAddressListActivity.SubmitCommunityAddressBeanKey);
        assertEquals("城南公园", chosen.j());
    }

    @Test
    public void deniedLocationShowsRetryThatLocatesAgain() throws Exception {
        SubmitCommunityVideoAddressListActivity activity = open(false).get();
        // The denied result is delivered straight to the activity, as if the user had refused the
        // prompt.
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        TextView error = activity.lv_location.findViewById(R.id.tv_error);
        TextView reload = activity.lv_location.findViewById(R.id.tv_reload);
        assertTrue(error.getText().toString().startsWith("定位失败"));
        assertEquals(View.VISIBLE, reload.getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // After the grant, reload starts locating again and the same two places appear.
        reload.performClick();
        await(() -> rows(activity).size() == 2);
    }

    /** The place rows shown (the list also holds its footer). */
    private static java.util.List<View> rows(SubmitCommunityVideoAddressListActivity activity) {
        java.util.List<View> rows = new java.util.ArrayList<>();
        for (int i = 0; i < activity.xlv_address.getChildCount(); i++) {
            View row = activity.xlv_address.getChildAt(i);
            // The footer and any other child without rtv_address are skipped.
            if (row.findViewById(R.id.rtv_address) != null) rows.add(row);
        }
        return rows;
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked after each idle, and the loop throws once 10 s pass without
            // it holding.
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
