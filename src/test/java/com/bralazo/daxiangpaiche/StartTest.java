/*
 * Robolectric checks of startup and bottom-tab navigation, with the test server started before
 * each test. One test follows the launcher's forward to HomeFragmentActivity; another clicks every
 * tab in turn and checks text colors and which fragment is shown; a third only starts another
 * package's MainActivity.
 */
package com.bralazo.daxiangpaiche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.ui.auction.AuctionFragement;
import com.bralazo.daxiangpaiche.ui.home.HomeFragement;
import com.bralazo.daxiangpaiche.ui.home.HomeFragmentActivity;
import com.bralazo.daxiangpaiche.ui.launcher.LancherActivity;
import com.bralazo.daxiangpaiche.ui.price.PriceFragement;
import com.bralazo.daxiangpaiche.ui.user.UserFragement;
import com.dalritra.dealerapp.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Must come before any activity starts, because the server setting is read once.
        TestSupport.server();
    }

    @Test
    public void launcherLandsOnTheHomeScreen() {
        LancherActivity launcher = Robolectric.buildActivity(LancherActivity.class).setup().get();
        // idleFor advances the main looper's clock and runs the delayed tasks that fall due; a
        // plain idle would leave the launcher's delayed start pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Robolectric only records the start, so the home screen is built by hand from that same
        // intent.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(HomeFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.homeFragment.isVisible());
        TextView homeText = home.findViewById(R.id.home_layout).findViewById(R.id.home_text);
        // #F9422C marks the selected tab's text and #8E8E8E the others, as the next test checks
        // for every tab.
        assertEquals(Color.parseColor("#F9422C"), homeText.getCurrentTextColor());
    }

    @Test
    public void bottomTabsSwitch() {
        HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
        // The two arrays pair by index. Home comes last, so the loop ends with home selected, as
        // the assertions after it assume.
        int[] tabs = {R.id.auction_layout, R.id.price_layout, R.id.user_layout, R.id.home_layout};
        int[] texts = {R.id.auction_text, R.id.price_text, R.id.user_text, R.id.home_text};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (int j = 0; j < texts.length; j++) {
                // After each click every tab is checked: only tab i may carry the selected color.
                int color = ((TextView) home.findViewById(tabs[j]).findViewById(texts[j])).getCurrentTextColor();
                assertEquals(i == j ? Color.parseColor("#F9422C") : Color.parseColor("#8E8E8E"), color);
            }
        }
        // The fragments are captured here so that switching to the user tab can be shown to reuse
        // the same instance and hide the home fragment.
        AuctionFragement auction = home.auctionFragement;
        PriceFragement price = home.priceFragement;
        UserFragement user = home.userFragment;
        HomeFragement homeFragment = home.homeFragment;
        assertTrue(homeFragment.isVisible() && auction.isHidden() && price.isHidden() && user.isHidden());
        home.findViewById(R.id.user_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(user == home.userFragment && user.isVisible() && homeFragment.isHidden());
    }

    @Test
    public void flutterShellOpensOnItsStandIn() {
        // Starting and setting up the activity must leave its window shown and the activity not
        // finishing.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getWindow().getDecorView().isShown());
        assertTrue(!activity.isFinishing());
    }
}
