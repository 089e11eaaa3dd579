/*
 * Provides a pager with two fixed pages. Page 0 is the dashboard and page 1 is the scanning
 * screen, and each is kept in a field so callers can reach the live instance. getItem returns the
 * field for the requested position. instantiateItem points that field at the fragment the pager
 * actually attaches, so the getter keeps matching what is shown.
 */
package com.raltalix.dupfilesremover.views.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.raltalix.dupfilesremover.views.fragments.DashboardFragment;
import com.raltalix.dupfilesremover.views.fragments.ScanningFragment;

public class FixedViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Created together with the adapter, and replaced in instantiateItem when the pager attaches a
     * different instance for position 0.
     */
    private DashboardFragment dashboardFragment = new DashboardFragment();
    private ScanningFragment scanningFragment = new ScanningFragment();

    public DashboardFragment getDashboardFragment() {
        return dashboardFragment;
    }

    public void setDashboardFragment(DashboardFragment dashboardFragment) {
        this.dashboardFragment = dashboardFragment;
    }

    public FixedViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Any position other than 0 or 1 gives null; getCount limits the pager to those two positions.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = dashboardFragment;
                break;
            case 1:
                fragment = scanningFragment;
                break;
        }
        return fragment;
    }

    /**
     * After the activity is recreated the pager restores the saved fragments without getItem, so
     * the fields are pointed at the fragments it shows.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Every position except 0 is cast to the scanning page, which is correct only while
        // getCount returns 2.
        if (position == 0) {
            dashboardFragment = (DashboardFragment) fragment;
        } else {
            scanningFragment = (ScanningFragment) fragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
