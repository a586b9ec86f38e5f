/*
 * Robolectric tests that build the project's own views and the LazyLoadFragment base directly and
 * check only what a caller can observe: callbacks fired, pages loaded, drawables set, measured
 * sizes and child counts. Views that need a window or fragment manager are hosted in a bare
 * FragmentActivity. Anything time-based or posted is driven by idling Robolectric's main looper
 * instead of real waiting. Small local helpers (a counting page, a recording dot, a blank pager
 * adapter and a fixed-size layout pass) give the tests something to assert on.
 */
package com.bralazo.daxiangpaiche.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.view.inputview.VerificationCodeInputView;
import com.bralazo.daxiangpaiche.view.rule.BaseRuleAdapter;
import com.bralazo.daxiangpaiche.view.rule.BaseRuleGridView;
import com.bralazo.daxiangpaiche.view.rule.RuleGridView;
import com.bralazo.daxiangpaiche.view.viewpager.AutoScrollViewPager;
import com.bralazo.daxiangpaiche.view.viewpager.BannerNavigationPageChangeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the project's own views keep. */
@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Five boxes get the digits 1 to 5 first, so the last box decides completion. A code must be
     * reported once when all six hold digits, not again while they stay full, and again after one
     * box has been emptied and refilled.
     */
    @Test
    public void codeViewCompletesOnceOnlyWhenEveryBoxHoldsADigit() {
        VerificationCodeInputView view = new VerificationCodeInputView(context);
        final List<String> codes = new ArrayList<>();
        view.setOnInputListener(new VerificationCodeInputView.OnInputListener() {
            @Override
            public void onInput() {
            }

            @Override
            public void onComplete(String code) {
                codes.add(code);
            }
        });
        int boxes = view.getChildCount();
        assertEquals(6, boxes);
        for (int i = 0; i < boxes - 1; i++) {
            ((EditText) view.getChildAt(i)).setText(String.valueOf(i + 1));
        }
        assertTrue(codes.isEmpty());
        EditText last = (EditText) view.getChildAt(boxes - 1);
        // A letter is not a digit, so the box is expected to drop it and stay empty, and no code
        // is reported.
        last.setText("x");
        assertEquals("", last.getText().toString());
        assertTrue(codes.isEmpty());
        last.setText("6");
        assertEquals(Arrays.asList("123456"), codes);
        // Every box is already full, so changing the last digit to 7 must not report a second
        // code.
        last.setText("7");
        assertEquals(1, codes.size());
        ((EditText) view.getChildAt(0)).setText("");
        assertEquals(1, codes.size());
        ((EditText) view.getChildAt(0)).setText("9");
        assertEquals(Arrays.asList("123456", "923457"), codes);
    }

    /**
     * Counts lazyLoad calls and keeps the content view seen at that moment, so the test can check
     * that loading ran once and after the view existed.
     */
    public static class Page extends LazyLoadFragment {
        int loads;
        View loadedView;

        @Override
        protected int setContentView() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void lazyLoad() {
            loads++;
            loadedView = getContentView();
        }
    }

    @Test
    public void lazyLoadFragmentLoadsOnceWhenFirstShown() {
        // The same sequence runs under both adapter behaviors: the older user-visible-hint
        // callbacks and resume-only-current.
        for (int behavior : new int[]{FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT,
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT}) {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            ViewPager pager = new ViewPager(activity);
            // FragmentPagerAdapter adds its fragments into the pager by its id, so the pager needs
            // a unique one.
            pager.setId(View.generateViewId());
            activity.setContentView(pager);
            final Page[] pages = {new Page(), new Page(), new Page()};
            pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager(), behavior) {
                @Override
                public Fragment getItem(int position) {
                    return pages[position];
                }

                @Override
                public int getCount() {
                    return pages.length;
                }
            });
            // ViewPager keeps one neighbour page by default, so page 1 is created here too. Only
            // page 0 is shown, and only page 0 may load.
            layout(pager);
            assertEquals(1, pages[0].loads);
            assertSame(pages[0].getView(), pages[0].loadedView);
            assertEquals(0, pages[1].loads);
            pager.setCurrentItem(1, false);
            layout(pager);
            assertEquals(1, pages[1].loads);
            assertTrue(pages[1].loadedView != null);
            // Going back and forth must not load either page again. Page 2 becomes the neighbour
            // of page 1 but is never shown, so it stays at 0 loads.
            pager.setCurrentItem(0, false);
            layout(pager);
            pager.setCurrentItem(1, false);
            layout(pager);
            assertEquals(1, pages[0].loads);
            assertEquals(1, pages[1].loads);
            assertEquals(0, pages[2].loads);
        }
    }

    /**
     * A fixed 480×800 measure and layout makes the ViewPager populate its pages. Idling afterwards
     * runs the posted fragment transactions and lifecycle callbacks.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Records the last background resource id set, because the drawable the listener picks cannot
     * easily be compared otherwise.
     */
    static class Dot extends ImageView {
        int background;

        Dot(Context context) {
            super(context);
        }

        @Override
        public void setBackgroundResource(int resid) {
            background = resid;
            super.setBackgroundResource(resid);
        }
    }

    @Test
    public void bannerListenerLightsTheDotOfTheCurrentPage() {
        BannerNavigationPageChangeListener listener = new BannerNavigationPageChangeListener(
                R.drawable.shape_home_point, R.drawable.shape_home_point_curr);
        // Selecting a page before any dots are set must not fail.
        listener.onPageSelected(2);
        Dot[] dots = {new Dot(context), new Dot(context), new Dot(context)};
        listener.setData(3, dots);
        // The listener must map page 4 over 3 dots to dot 1 (4 % 3 = 1) while getPosition still
        // reports the raw 4.
        listener.onPageSelected(4);
        assertEquals(4, listener.getPosition());
        assertEquals(R.drawable.shape_home_point, dots[0].background);
        assertEquals(R.drawable.shape_home_point_curr, dots[1].background);
        assertEquals(R.drawable.shape_home_point, dots[2].background);
        // Page 2 lights dot 2 and turns dot 1 back to the normal drawable.
        listener.onPageSelected(2);
        assertEquals(R.drawable.shape_home_point, dots[1].background);
        assertEquals(R.drawable.shape_home_point_curr, dots[2].background);
    }

    /**
     * A minimal adapter of blank views. A count of 0 gives an empty pager for the no-pages case.
     */
    private static PagerAdapter pages(final int count) {
        return new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };
    }

    @Test
    public void autoScrollWrapsFromLastPageToFirstAndSchedulesOnce() {
        AutoScrollViewPager pager = new AutoScrollViewPager(context);
        pager.setAdapter(pages(3));
        pager.setCurrentItem(1, false);
        // startAutoScroll removes any pending step before posting, so calling it twice leaves one
        // timer. Two timers would both fire at 3 s and move 1 → 2 → 0 in the first idle.
        pager.startAutoScroll();
        pager.startAutoScroll();
        // Three seconds of idling run the step posted with a 3000 ms delay: (1 + 1) % 3 = 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, pager.getCurrentItem());
        // The next step wraps: (2 + 1) % 3 = 0, which AutoScrollViewPager sets without smooth
        // scrolling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, pager.getCurrentItem());
        // After stopAutoScroll, ten more seconds of idling must leave the page at 0.
        pager.stopAutoScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, pager.getCurrentItem());

        // With 0 pages the step skips the page change but still reposts itself every 3 s, and the
        // current item stays 0.
        AutoScrollViewPager empty = new AutoScrollViewPager(context);
        empty.setAdapter(pages(0));
        empty.startAutoScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, empty.getCurrentItem());
        // Stopping removes the step, which would otherwise keep reposting itself on the main
        // looper.
        empty.stopAutoScroll();
    }

    /**
     * Twenty rows of 50 px measured with at most 200 px: a plain ListView stops at 200, while
     * NoScrollListView must report all 1000 px.
     */
    @Test
    public void noScrollListViewMeasuresAllRows() {
        BaseAdapter rows = new BaseAdapter() {
            @Override
            public int getCount() {
                return 20;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 50));
                return row;
            }
        };
        int width = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST);
        ListView plain = new ListView(context);
        NoScrollListView full = new NoScrollListView(context);
        for (ListView list : new ListView[]{plain, full}) {
            // Zero padding and zero dividers make the expected height exactly rows × 50.
            list.setPadding(0, 0, 0, 0);
            list.setDividerHeight(0);
            list.setAdapter(rows);
            list.measure(width, height);
        }
        assertEquals(200, plain.getMeasuredHeight());
        assertEquals(20 * 50, full.getMeasuredHeight());
    }

    /**
     * setAdapter must build one chip per item. notifyDataChanged reaches the grid the adapter was
     * attached to and rebuilds all three chips from the current data.
     */
    @Test
    public void ruleGridRebuildsItsChipsOnNotify() {
        BaseRuleAdapter adapter = new BaseRuleAdapter() {
            @Override
            public View getView(BaseRuleGridView parent, int position, Object data) {
                TextView chip = new TextView(parent.getContext());
                chip.setText((String) data);
                return chip;
            }
        };
        List<String> names = new ArrayList<>(Arrays.asList("宝马", "奥迪"));
        adapter.setData(names);
        RuleGridView grid = new RuleGridView(context);
        grid.setAdapter(adapter);
        assertEquals(2, grid.getChildCount());
        names.add("大众");
        adapter.setData(names);
        adapter.notifyDataChanged();
        assertEquals(3, grid.getChildCount());
        assertEquals("大众", ((TextView) grid.getChildAt(2)).getText().toString());
    }

    /**
     * The bar is sized for 27 rows of 20 px (540 px). Row = y / 20: y = 10 is row 0, reported as
     * the String "热"; y = 30 is row 1, reported as the Character 'A'; y = 530 is row 26, 'Z'. A
     * drag at y = -45 lies above the bar and must report nothing.
     */
    @Test
    public void letterBarReportsTheRowTouchedAndIgnoresDragsAboveIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlphaSearchView bar = new AlphaSearchView(activity, null);
        activity.setContentView(bar, new ViewGroup.LayoutParams(60, 27 * 20));
        // Idling lets the bar be laid out at its 60×540 size before touches arrive.
        shadowOf(Looper.getMainLooper()).idle();
        final List<Object> reported = new ArrayList<>();
        bar.setOnAlphaClickListener(new AlphaSearchView.OnAlphaClickListener() {
            @Override
            public void onClick(String alpha) {
                reported.add(alpha);
            }

            @Override
            public void onClick(Character alpha) {
                reported.add(alpha);
            }
        });
        for (float y : new float[]{-45, 10, 30, 26 * 20 + 10}) {
            // Move events go straight to onTouchEvent at x = 30, the middle of the 60 px bar, so
            // only y decides the row.
            bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 30, y, 0));
        }
        assertEquals(Arrays.<Object>asList("热", 'A', 'Z'), reported);
    }
}
