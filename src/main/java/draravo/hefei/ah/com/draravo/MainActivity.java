/*
 * Hosts the bottom-tab screen, where a RadioGroup chooses which of five fragments fills the
 * activity_main_content container. initData creates the home fragment and opens it with
 * openNewFragment. The other four are created the first time their tab is checked, then reused and
 * passed to showFragment. The activity registers on the default EventBus in initData and
 * unregisters in onDestroy. Meanwhile onEvent turns string actions into clicks on the first or
 * second tab child, so switching from outside runs through the same checked-change listener.
 */
package draravo.hefei.ah.com.draravo;

import android.view.View;
import android.widget.RadioGroup;

import de.greenrobot.event.EventBus;

import draravo.hefei.ah.com.draravo.activity.BaseActivity;
import draravo.hefei.ah.com.draravo.constans.Action;
import draravo.hefei.ah.com.draravo.fragment.KindWorkerFragment;
import draravo.hefei.ah.com.draravo.fragment.MainFragment;
import draravo.hefei.ah.com.draravo.fragment.MineFragment;
import draravo.hefei.ah.com.draravo.fragment.OrderFragment;
import draravo.hefei.ah.com.draravo.fragment.StudioZXFragment;

/**
 * Activity主页面,整合五个Fragment
 */
public class MainActivity extends BaseActivity {

    /**
     * mainFragment is filled in initData; each of the four other fragment fields stays null until
     * its tab is first checked.
     */
    private MainFragment mainFragment;//主页面

    private KindWorkerFragment kindWorkerFragment;//分包

    private OrderFragment orderFragment;//订单

    private StudioZXFragment studioZXFragment;//工作室

    private MineFragment mineFragment;//我的

    private RadioGroup radioGroup;

    @Override
    public void initView(View v) {
        radioGroup = (RadioGroup) v.findViewById(R.id.activity_main_rg);
    }

    @Override
    public void initData() {

        // Registration is paired with the unregister in onDestroy; greenrobot EventBus 2 finds the
        // public onEvent method by its name, so renaming it stops delivery.
        EventBus.getDefault().register(this);

        mainFragment = new MainFragment();

        // Only the home fragment goes through openNewFragment; every later tab change, including a
        // return to home, uses showFragment.
        openNewFragment(R.id.activity_main_content,mainFragment);

    }

    @Override
    public void initAction() {

        radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);

    }

    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // An id not listed here falls through every case and changes nothing.
            switch (checkedId){
                case R.id.activity_rb_home:
                    // Each null check creates a tab's fragment only once, so the same instance is
                    // handed to showFragment on every later switch.
                    if(mainFragment == null)
                        mainFragment = new MainFragment();
                    showFragment(R.id.activity_main_content,mainFragment);
                    break;
                case R.id.activity_rb_kind:
                    if(kindWorkerFragment == null)
                        kindWorkerFragment = new KindWorkerFragment();
                    showFragment(R.id.activity_main_content,kindWorkerFragment);
                    break;
                case R.id.activity_rb_order:
                    if(orderFragment == null)
                        orderFragment = new OrderFragment();
                    showFragment(R.id.activity_main_content,orderFragment);
                    break;
                case R.id.activity_rb_zx:
                    if(studioZXFragment == null)
                        studioZXFragment = new StudioZXFragment();
                    showFragment(R.id.activity_main_content,studioZXFragment);
                    break;
                case R.id.activity_rb_mine:
                    if(mineFragment == null)
                        mineFragment = new MineFragment();
                    showFragment(R.id.activity_main_content,mineFragment);
                    break;

            }

        }
    };

    @Override
    public int getResLayout() {
        return R.layout.activity_main;
    }

    @Override
    public boolean hideTitle() {
        return true;
    }

    @Override
    public int initTitleBarColor() {
        return 0;
    }
    
    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this call the default bus keeps a reference to the destroyed activity and would
        // still deliver events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Tags other than Action_Main and Action_Kind are ignored; the indexes 0 and 1 depend on the
     * order of the RadioGroup's children in the layout.
     */
    public void onEvent(String tag){
        if(Action.Action_Main.equals(tag)){
            radioGroup.getChildAt(0).performClick();
        }else if(Action.Action_Kind.equals(tag)){
            radioGroup.getChildAt(1).performClick();
        }
    }
}
