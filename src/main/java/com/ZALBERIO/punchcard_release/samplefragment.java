/*
 * Hosts a two-page ViewPager whose pages flip like cards, switched by two text views that belong
 * to the hosting activity. onCreateView gets those views from the constructor or looks them up in
 * the activity, reads the "init" argument, and then calls setupViewPager, which builds both child
 * pages with that value. Tapping the first view shows page 0 and tapping the second shows page 1.
 * init must be read before setupViewPager runs, because each page's bundle copies it when the page
 * is built.
 */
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

public  class samplefragment extends Fragment {
    TextView log_txt,reg_txt;
    String init;


    public samplefragment(TextView log_txt, TextView reg_txt){
        this.log_txt=log_txt;
        this.reg_txt=reg_txt;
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
        // When the fragment was built through the empty constructor, both fields are null. The
        // activity's layout must then contain log_txt and reg_txt, or the setOnClickListener calls
        // below throw a NullPointerException.
        if (log_txt == null) {
            log_txt = getActivity().findViewById(R.id.log_txt);
            reg_txt = getActivity().findViewById(R.id.reg_txt);
        }

        // With no arguments, init stays null and both pages receive a null "init".
        Bundle bundle = getArguments();
        if (bundle != null) {
            init = bundle.getString("init");
        }

        final ViewPager viewPager = root.findViewById(R.id.container12);
        setupViewPager(viewPager);

        CardFlipPageTransformer cardFlipPageTransformer = new CardFlipPageTransformer();
        cardFlipPageTransformer.setScalable(false);
        cardFlipPageTransformer.setFlipOrientation(2);
        viewPager.setPageTransformer(true, cardFlipPageTransformer);

        log_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument animates the switch, so the card-flip transformer runs for
                // taps as well as for swipes.
                viewPager.setCurrentItem(0, true);
            }
        });
        reg_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1, true);
            }
        });

        return root;
    }

    public void setupViewPager(ViewPager viewPager) {
        Bundle bundle = new Bundle();
        bundle.putString("init", init);
        TwoWayPagerFragment two_way_pager_fragment = new TwoWayPagerFragment();
        two_way_pager_fragment.setArguments(bundle);

        // Each page gets its own Bundle instead of sharing the first one, even though both carry
        // the same init value.
        Bundle bundle2 = new Bundle();
        bundle2.putString("init", init);

        HorizontalPagerFragment horizontal_pager_fragment = new HorizontalPagerFragment();
        horizontal_pager_fragment.setArguments(bundle2);

        // The pages are this fragment's children, so they go and come back with its view.
        FragmentManager fm= getChildFragmentManager();
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(fm);
        // The order of the addFragment calls fixes the page indices: this page is index 0, the
        // target of log_txt, and the next one is index 1, the target of reg_txt.
        pagerAdapter.addFragment(two_way_pager_fragment, "ورود");
        pagerAdapter.addFragment(horizontal_pager_fragment, "ثبت نام");
        viewPager.setAdapter(pagerAdapter);
    }


}
