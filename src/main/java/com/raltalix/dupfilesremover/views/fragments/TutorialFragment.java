/*
 * Shows one tutorial page: a header, a detail text and an image, all chosen by the page number in
 * the fragment arguments. The views are bound in onCreateView, filled in onActivityCreated once
 * the arguments can be read, and unbound in onDestroyView.
 */
package com.raltalix.dupfilesremover.views.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.raltalix.dupfilesremover.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class TutorialFragment extends Fragment {

    private Unbinder unbinder;


    @BindView(R.id.tutorial)
    ImageView tutorial;
    @BindView(R.id.tutorialHeader)
    TextView header;
    @BindView(R.id.tutorialDetail)
    TextView detail;

    public TutorialFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial, container, false);
        // Makes the root clickable, so taps on the page are consumed here rather than reaching
        // views behind it.
        view.findViewById(R.id.parentLayout).setOnClickListener(null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments, the page keeps the layout's default header, detail and image.
        if (getArguments() != null) {
            // Read under the key held in R.string.position, so whoever creates the fragment must
            // use the same key; a missing key gives 0, which matches no page.
            int page = getArguments().getInt(getString(R.string.position));


            // Pages are numbered 1 to 4, and any other value leaves the layout defaults. Each page
            // sets its own header and detail strings and loads its image with Glide, using the
            // same drawable as the placeholder.
            if (page == 1) {
                header.setText(R.string.header1);
                detail.setText(R.string.select_content_you_want_to_scan);
                Glide.with(getContext()).load(R.drawable.tutorial1)
                        .apply(new RequestOptions().placeholder(R.drawable.tutorial1)).into(tutorial);

            } else if (page == 2) {
                header.setText(R.string.header2);
                detail.setText(R.string.wait_for_scanning);
                Glide.with(getContext()).load(R.drawable.tutorial2)
                        .apply(new RequestOptions().placeholder(R.drawable.tutorial2)).into(tutorial);
            } else if (page == 3) {
                header.setText(R.string.header3);
                detail.setText(R.string.view_scanned_results);
                Glide.with(getContext()).load(R.drawable.tutorial3)
                        .apply(new RequestOptions().placeholder(R.drawable.tutorial3)).into(tutorial);
            } else if (page == 4) {
                header.setText(R.string.header4);
                detail.setText(R.string.delete_selected_duplicates);
                Glide.with(getContext()).load(R.drawable.tutorial4)
                        .apply(new RequestOptions().placeholder(R.drawable.tutorial4)).into(tutorial);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Sets the bound views to null, so nothing may touch them after this point.
        unbinder.unbind();
    }
}
