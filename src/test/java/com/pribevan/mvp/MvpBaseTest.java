/*
 * Robolectric tests of BaseActivity, BaseFragment, the presenter base and Nav, using minimal pages
 * declared here. PageActivity and PageFragment name PagePresenter as their generic argument. The
 * tests check that the base classes create that presenter with the page as v. They also check that
 * the page's _LayoutAnn class is found by name, built with the title view id (plus the container
 * for fragments), and that initView gets the results. The activity test follows v and AppManager's
 * current activity through finish and destroy, and the Nav test resolves paths against declared
 * intent filters.
 */
package com.pribevan.mvp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.utils.AppManager;
import com.pribevan.mvp.utils.Nav;
import com.pribevan.mvp.view.IBaseView;
import com.pribevan.mvp.widget.TitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * BaseActivity as pages use it: TitleHelper builds PAGE_LayoutAnn by name, which sets the layout
 * and hands the title view over; the presenter comes from the generic argument and gets the page as v.
 */
@RunWith(RobolectricTestRunner.class)
public class MvpBaseTest {

    /**
     * Empty, so only the base presenter's handling of v is exercised.
     */
    public static class PagePresenter extends IBasePresenter<IBaseView> {
    }

    public static class PageActivity extends BaseActivity<PagePresenter> {
        PagePresenter initViewPresenter;

        @Override
        public void initView(PagePresenter presenter) {
            initViewPresenter = presenter;
        }
    }

    /** Written like the first commit's _LayoutAnn classes. */
    public static class PageActivity_LayoutAnn {
        /**
         * setTitleView runs before setTitle, so the activity holds the same view that later shows
         * the text.
         */
        public PageActivity_LayoutAnn(PageActivity activity, int titleViewId) {
            FrameLayout root = new FrameLayout(activity);
            TitleView title = new TitleView(activity);
            title.setId(titleViewId);
            root.addView(title);
            activity.setContentView(root);
            activity.setTitleView(activity.findViewById(titleViewId));
            title.setTitle("Page title");
        }
    }

    public static class PageFragment extends BaseFragment<PagePresenter> {
        View initViewRoot;

        @Override
        public void initView(View rootView, PagePresenter presenter) {
            initViewRoot = rootView;
        }
    }

    public static class PageFragment_LayoutAnn {
        public View view;

        /**
         * Uses the container only for its context; whatever is stored in view becomes the
         * fragment's root.
         */
        public PageFragment_LayoutAnn(PageFragment fragment, int titleViewId, ViewGroup container) {
            TextView text = new TextView(container.getContext());
            text.setText("fragment page");
            view = text;
        }
    }

    @Test
    public void aFragmentsViewComesFromItsLayoutAnnWithTheBottomPadding() {
        PageActivity activity = Robolectric.buildActivity(PageActivity.class).setup().get();
        PageFragment fragment = new PageFragment();
        // Set before the fragment is added, so the base applies it to the LayoutAnn's view when
        // that view is created.
        fragment.setPaddingBottom(30);
        // commitNow runs view creation and initView before the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals("fragment page", ((TextView) fragment.getView()).getText().toString());
        assertSame(fragment.getView(), fragment.initViewRoot);
        assertEquals(30, fragment.getView().getPaddingBottom());
        assertSame(fragment, fragment.presenter.v);
    }

    @Test
    public void layoutAnnTitleAndPresenterAreBoundAndTheBackButtonFinishes() {
        ActivityController<PageActivity> controller = Robolectric.buildActivity(PageActivity.class).setup();
        PageActivity page = controller.get();
        // A non-null parent shows the LayoutAnn's title view was attached to the content.
        assertTrue(page.titleView.getParent() != null);
        assertEquals("Page title", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // the presenter reads its page under v
        assertSame(page, page.presenter.v);
        assertSame(page.presenter, page.initViewPresenter);
        assertSame(page, AppManager.getAppManager().currentActivity());
        // a child presenter's end leaves its parent's page alone
        new IBasePresenter(page.presenter).onDestroy();
        assertSame(page, page.presenter.v);

        // The title's left button finishes the page; destroy then clears v and drops the page as
        // AppManager's current activity.
        page.titleView.getImb_left_one().performClick();
        assertTrue(page.isFinishing());
        controller.destroy();
        assertNull(page.presenter.v);
        assertFalse(page == AppManager.getAppManager().currentActivity());
    }

    @Test
    public void aPathOpensTheActivityWhoseIntentFilterHasIt() {
        Activity activity = Robolectric.buildActivity(PageActivity.class).setup().get();
        // toPath returns whether an activity declaring that path in an intent filter was started;
        // the path itself comes from a string resource.
        assertTrue(Nav.with(activity).toPath(activity.getString(R.string.main_activity_path)));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.pribevan.xsb_main.MainActivity", started.getComponent().getClassName());
        // The started intent carries the full scheme and host, not just the path.
        assertEquals("pribevan://gdzj.pribevan.com/main", started.getDataString());
        // a path no page declares opens nothing
        assertFalse(Nav.with(activity).toPath("/nowhere"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
