/*
 * Supplies a four-tab pager of DuplicateItemsFragment instances, one per category, in the fixed
 * order documents, audios, videos, images. Titles follow the same order. Each fragment receives
 * its category in an argument bundle, keyed by the R.string.category string. Because
 * FragmentStatePagerAdapter can drop and recreate fragments, getItem builds a new fragment on each
 * call and passes data only through those arguments.
 */
package com.raltalix.dupfilesremover.views.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.raltalix.dupfilesremover.R;
import com.raltalix.dupfilesremover.views.fragments.DuplicateItemsFragment;

public class DuplicateResultsPagerAdapter extends FragmentStatePagerAdapter
{
    private Context context;

    public DuplicateResultsPagerAdapter(Context context, FragmentManager fm)
    {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {

        // Positions outside 0 to 3 leave this null, and getItem returns null; getCount keeps the
        // pager within that range.
        String category = null;

        switch (position){
            case 0:
                category = context.getString(R.string.documents);
                break;
            case 1:
                category = context.getString(R.string.audios);
                break;
            case 2:
                category = context.getString(R.string.videos);
                break;
            case 3:
                category = context.getString(R.string.images);
                break;
        }

        if(category == null){
            return null;
        }else {
            DuplicateItemsFragment item = new DuplicateItemsFragment();
            Bundle bundle = new Bundle();
            bundle.putString(context.getString(R.string.category), category);
            item.setArguments(bundle);
            return item;
        }
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The superclass result is discarded; the switch supplies titles in the same order that
        // getItem uses for categories.
        super.getPageTitle(position);
        switch (position){
            case 0:
                return context.getString(R.string.documents);
            case 1:
                return context.getString(R.string.audios);
            case 2:
                return context.getString(R.string.videos);
            case 3:
                return context.getString(R.string.images);
            default:
                return null;
        }
    }
}
