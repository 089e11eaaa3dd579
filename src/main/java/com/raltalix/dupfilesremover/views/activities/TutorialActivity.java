/*
 * Runs a swipeable tutorial that treats page 3 as the last page. It is reached either on first
 * launch or from navigation, as set by the "TutorialFromNav" extra. From navigation, finishing
 * simply closes the activity. Otherwise, skipping or finishing stores the first-run preference as
 * true and opens the splash. A later non-navigation launch sees that flag and goes straight to the
 * splash without building the pager. The selected page is kept in currentPage, so onResume can
 * restore it and the next and open buttons can swap on the last page.
 */
package com.raltalix.dupfilesremover.views.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.raltalix.dupfilesremover.R;
import com.raltalix.dupfilesremover.managers.ActivityManager;
import com.raltalix.dupfilesremover.managers.SharedPreferencesManager;
import com.raltalix.dupfilesremover.views.adapters.TutorialAdapter;

public class TutorialActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener{

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.next)
    ImageButton next;
    @BindView(R.id.skip)
    AppCompatButton skip;
    @BindView(R.id.open)
    AppCompatButton open;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private Unbinder unbinder;
    /**
     * -1 means no page has been selected yet, so onResume leaves the pager where it is.
     */
    private int currentPage = -1;
    boolean tutorialFromNav = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        // Binds the @BindView fields; the returned unbinder is released in onDestroy.
        unbinder =  ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            tutorialFromNav = bundle.getBoolean("TutorialFromNav", false);
        }
        // Registered before the early openNewActivity call below, and again in onResume whenever
        // the activity returns to the front.
        ActivityManager.getInstance().setCurrentActivity(this);
        // From navigation, skip is hidden and the last-page button reads "Finish". Otherwise, if
        // the first-run flag is already true, the splash opens and the early return leaves the
        // pager without an adapter or listener.
        if(tutorialFromNav){
            skip.setVisibility(View.GONE);
            open.setText("Finish");
        }else if(SharedPreferencesManager.getInstance().getBoolean(getString(R.string.isFirstRun)))
        {
            ActivityManager.getInstance().openNewActivity(Splash_Activity.class, false);
            return;
        }
        viewPager.setAdapter(new TutorialAdapter(this, getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager, true);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        ActivityManager.getInstance().setCurrentActivity(this);
        // Returns to the page last reported by onPageSelected, with a smooth scroll.
        if(currentPage!=-1) viewPager.setCurrentItem(currentPage, true);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unbinder.unbind();
    }

    @OnClick(R.id.skip)
    void onSkipClicked()
    {
        SharedPreferencesManager.getInstance().setBoolean(getString(R.string.isFirstRun), true);
        ActivityManager.getInstance().openNewActivity(Splash_Activity.class, false);
    }

    @OnClick(R.id.next)
    void onNextClicked()
    {
        // On the last page (index 3), next ends the tutorial just like open does. Otherwise it
        // advances one page.
        if(viewPager.getCurrentItem() == 3)
        {
            if(tutorialFromNav) finish();
            else {
                SharedPreferencesManager.getInstance().setBoolean(getString(R.string.isFirstRun), true);
                ActivityManager.getInstance().openNewActivity(Splash_Activity.class, false);
            }
        }
        else
        {
            // Moving the pager triggers onPageSelected, which updates currentPage and the button
            // visibility.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    @OnClick(R.id.open)
    void onGoToDashboardClicked()
    {
        // The open button only acts on the last page. On any other page a tap does nothing.
        if(viewPager.getCurrentItem() == 3)
        {
            if(tutorialFromNav) finish();
            else {
                SharedPreferencesManager.getInstance().setBoolean(getString(R.string.isFirstRun), true);
                ActivityManager.getInstance().openNewActivity(Splash_Activity.class, false);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        // On page 3 the open button replaces next. On pages 0 to 2 next is shown and open is
        // hidden.
        currentPage = position;
        if(position == 3) {
            next.setVisibility(View.GONE);
            open.setVisibility(View.VISIBLE);
        }else {
            next.setVisibility(View.VISIBLE);
            open.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }
}
