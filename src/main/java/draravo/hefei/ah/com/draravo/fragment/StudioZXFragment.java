/*
 * Shows two tabbed pages, decoration knowledge and a message board, in a ViewPager driven by the
 * child fragment manager. The order of the tab titles must match the order of the fragments,
 * because the adapter pairs them by index. Whenever the screen becomes visible again, both child
 * fragments are explicitly shown.
 */
package draravo.hefei.ah.com.draravo.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import draravo.hefei.ah.com.draravo.R;
import draravo.hefei.ah.com.draravo.adapter.MyTabFragmentAdapter;

public class StudioZXFragment extends BaseFragment {

    private TabLayout tabLayout;  //tab
    private ViewPager viewPager;    //viewpager


    private List<Fragment> fragmentList;

    @Override
    public void initView(View rootView) {
        tabLayout= (TabLayout) rootView.findViewById(R.id.fragment_studio_tab);
        viewPager= (ViewPager) rootView.findViewById(R.id.fragment_studio_zx_vp);
    }

    @Override
    public void initData() {
        title_mid.setText("学装修");

        KnowledgeFragment knowledgeFragment=new KnowledgeFragment();
        LYFragment lyFragment=new LYFragment();
        fragmentList = new ArrayList<Fragment>();
        List<String> tabs= new ArrayList< >();
        fragmentList.add(knowledgeFragment);
        tabs.add("装修知识");
        fragmentList.add(lyFragment);
        tabs.add("留言板");


        // Titles and fragments are passed as parallel lists, so index 0 is "装修知识" with
        // knowledgeFragment and index 1 is "留言板" with lyFragment.
        MyTabFragmentAdapter adapter=new MyTabFragmentAdapter(getChildFragmentManager(),tabs,fragmentList);

        // A limit of 2 covers both pages, so neither page is destroyed when the user switches
        // between them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);

        tabLayout.setTabsFromPagerAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // fragmentList is null until initData has run, which this check guards against. After
        // that, every child fragment is shown again when this fragment stops being hidden.
        if (!hidden && fragmentList!=null) {
            for (Fragment fragment:fragmentList) {
                getChildFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void initAction() {

    }

    @Override
    public int setContent() {
        return R.layout.fragment_studio_zx;
    }
    @Override
    public int initTitleBarColor() {
        return getResources().getColor(R.color.app_color);
    }



}
