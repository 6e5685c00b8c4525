package com.ZALBERIO.punchcard_release;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.wajahatkarim3.easyflipviewpager.CardFlipPageTransformer;

/**
 * Hosts a two-page flipping ViewPager whose pages are picked by two TextViews that live outside
 * this fragment's own layout.
 */
public  class samplefragment extends Fragment {
    TextView mtextview,mtextview2;
    String init;


    /**
     * The two views must outlive this fragment's view, since their click listeners are set again
     * on every onCreateView.
     */
    public samplefragment(TextView textProductTypes, TextView textSockets){
        mtextview=textProductTypes;
        mtextview2=textSockets;
    }

    /**
     * Used when Android recreates the fragment; onCreateView then takes the two views from the
     * login screen, and login puts a new fragment in its place.
     */
    public samplefragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.samplefragment, container, false);
        if (mtextview == null) {
            mtextview = getActivity().findViewById(R.id.log_txt);
            mtextview2 = getActivity().findViewById(R.id.reg_txt);
        }

        // "init" is read before setupViewPager runs so that both child pages receive it; with no
        // arguments it stays null and null is passed on.
        Bundle bundle = getArguments();
        if (bundle != null) {
            init = bundle.getString("init");
        }

        final ViewPager viewPager = root.findViewById(R.id.container12);
        setupViewPager(viewPager);

        CardFlipPageTransformer cardFlipPageTransformer = new CardFlipPageTransformer();
        cardFlipPageTransformer.setScalable(false);
        cardFlipPageTransformer.setFlipOrientation(2);
        // The first argument reverses the drawing order of the pages.
        viewPager.setPageTransformer(true, cardFlipPageTransformer);

        // Page indexes must match the order in which setupViewPager adds the pages: 0 is
        // TwoWayPagerFragment and 1 is HorizontalPagerFragment.
        mtextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0, true);
            }
        });
        mtextview2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1, true);
            }
        });

        return root;
    }

    public void setupViewPager(ViewPager viewPager) {
        // Each child gets its own Bundle, so the two argument sets are never shared.
        Bundle bundle = new Bundle();
        bundle.putString("init", init);
        TwoWayPagerFragment twopagerfrgament = new TwoWayPagerFragment();
        twopagerfrgament.setArguments(bundle);

        Bundle bundle2 = new Bundle();
        bundle2.putString("init", init);

        HorizontalPagerFragment horizontal_pager_fragment = new HorizontalPagerFragment();
        horizontal_pager_fragment.setArguments(bundle2);

        // The pages are this fragment's children, so they go and come back with its view.
        FragmentManager fm= getChildFragmentManager();
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(fm);
        pagerAdapter.addFragmants(twopagerfrgament, "ورود");
        pagerAdapter.addFragmants(horizontal_pager_fragment, "ثبت نام");
        viewPager.setAdapter(pagerAdapter);
    }


}
