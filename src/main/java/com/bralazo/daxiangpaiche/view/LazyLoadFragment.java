package com.bralazo.daxiangpaiche.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * A ViewPager page that loads its data once, the first time it is shown. The page's view is
 * inflated from setContentView() and kept, so a page whose view the pager drops and re-creates
 * keeps what lazyLoad() set up. Works with both pager behaviours: the user-visible hint
 * (BEHAVIOR_SET_USER_VISIBLE_HINT) and resuming only the current page.
 */
public abstract class LazyLoadFragment extends Fragment {

    private View contentView;
    private boolean isLoaded;

    /** The layout id of the page. */
    protected abstract int setContentView();

    /** Called once, when the page's view exists and the page first becomes visible. */
    protected abstract void lazyLoad();

    protected View getContentView() {
        return contentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(setContentView(), container, false);
        } else if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        tryLoad();
    }

    private void tryLoad() {
        if (!isLoaded && contentView != null && isResumed() && getUserVisibleHint()) {
            isLoaded = true;
            lazyLoad();
        }
    }
}
