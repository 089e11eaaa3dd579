/*
 * Builds the four tutorial pages. Each page is a new TutorialFragment whose arguments hold a
 * one-based page number, stored under a key read from the position string resource.
 */
package com.raltalix.dupfilesremover.views.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.raltalix.dupfilesremover.R;
import com.raltalix.dupfilesremover.views.fragments.TutorialFragment;

public class TutorialAdapter extends FragmentStatePagerAdapter {

    /**
     * Used only to read the argument key string in getItem.
     */
    private Context context;

    public TutorialAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    /**
     * The stored number is the position plus one, so position 2 stores 3. A position above 3
     * returns null, but getCount of 4 keeps the pager from asking for one.
     */
    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        TutorialFragment tutorialFragment = new TutorialFragment();
        switch (position) {
            case 0:
                bundle.putInt(context.getString(R.string.position), 1);
                tutorialFragment.setArguments(bundle);
                break;

            case 1:
                bundle.putInt(context.getString(R.string.position), 2);
                tutorialFragment.setArguments(bundle);
                break;

            case 2:
                bundle.putInt(context.getString(R.string.position), 3);
                tutorialFragment.setArguments(bundle);
                break;

            case 3:
                bundle.putInt(context.getString(R.string.position), 4);
                tutorialFragment.setArguments(bundle);
                break;

            default:
                tutorialFragment = null;
                break;
        }
        return tutorialFragment;
    }

    @Override
    public int getCount() {
        return 4;
    }
}
