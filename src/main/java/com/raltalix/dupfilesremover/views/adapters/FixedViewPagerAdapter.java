package com.raltalix.dupfilesremover.views.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.raltalix.dupfilesremover.views.fragments.DashboardFragment;
import com.raltalix.dupfilesremover.views.fragments.ScanningFragment;

public class FixedViewPagerAdapter extends FragmentStatePagerAdapter {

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

    @Override
    public int getCount() {
        return 2;
    }
}
