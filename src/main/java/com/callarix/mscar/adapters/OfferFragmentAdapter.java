/*
 * Feeds a pager with one OfferBannerFragment per OfferCapsule. getCount treats a null list as zero
 * pages, and getItem builds a new fragment on each call. As a FragmentStatePagerAdapter it lets
 * off-screen pages be destroyed and rebuilt. For that reason each page keeps only the banner and
 * link strings in its arguments, never the capsule.
 */
package com.callarix.mscar.adapters;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.callarix.mscar.R;
import com.callarix.mscar.capsules.OfferCapsule;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Offers banner carousel: one page an offer, showing its banner; tapping it opens the offer's page.
 */
public class OfferFragmentAdapter extends FragmentStatePagerAdapter {

    private ArrayList<OfferCapsule> offers;

    public OfferFragmentAdapter(FragmentManager fm, ArrayList<OfferCapsule> offers) {
        super(fm);
        this.offers = offers;
    }

    @Override
    public Fragment getItem(int position) {
        // Only asked for positions below getCount, so the list is non-null whenever this runs.
        return OfferBannerFragment.newInstance(offers.get(position));
    }

    @Override
    public int getCount() {
        return offers == null ? 0 : offers.size();
    }

    /**
     * One banner page. Banner and link travel as arguments, so the page can be rebuilt by the
     * fragment manager.
     */
    public static class OfferBannerFragment extends Fragment {

        /**
         * These keys are written in newInstance and read back in onCreateView; the two must match.
         */
        private static final String ARG_BANNER = "banner";
        private static final String ARG_URL = "url";

        public static OfferBannerFragment newInstance(OfferCapsule offer) {
            OfferBannerFragment fragment = new OfferBannerFragment();
            Bundle args = new Bundle();
            args.putString(ARG_BANNER, offer.getBanner());
            args.putString(ARG_URL, offer.getUrl());
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_offer_banner, container, false);
            ImageView banner = (ImageView) v.findViewById(R.id.offer_banner_image);
            // Arguments exist only when the fragment was made by newInstance; the fragment manager
            // restores them when it rebuilds the page.
            final String bannerUrl = getArguments().getString(ARG_BANNER);
            final String url = getArguments().getString(ARG_URL);

            // A null or empty banner leaves the image view as the layout defines it, with no load
            // started.
            if (bannerUrl != null && !bannerUrl.equals("")) {
                Picasso.with(getContext()).load(bannerUrl).into(banner);
            }
            banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An offer without a link makes the tap do nothing.
                    if (url == null) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Starts the intent only when some app can handle the URL, so an unhandled
                    // link is ignored instead of throwing.
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }
            });
            return v;
        }
    }
}
