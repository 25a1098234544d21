/*
 * Base for fragments that share one title-bar layout with a ViewStub holding each subclass's body.
 * onCreateView inflates the shell, fills the stub with the layout id from setContent and applies
 * hideTitle and initTitleBarColor. It then calls initView, initData and initAction in that order,
 * so initData can already use the views and title fields. It also provides a lazily created wait
 * dialog, a back handler, title toggles and a one-second repeat-click check.
 */
package draravo.hefei.ah.com.draravo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import draravo.hefei.ah.com.draravo.R;
import draravo.hefei.ah.com.draravo.activity.BaseActivity;
import draravo.hefei.ah.com.draravo.dialog.WaitDialog;

public abstract class BaseFragment extends Fragment {

    public LinearLayout linearLayout;
    public TextView title_left,title_mid,title_right;
    public RelativeLayout relativeLayout;
    private View content;
    public View mainContent;
    public WaitDialog waitDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A shell kept from an earlier onCreateView is detached by emptying its old parent with
        // removeAllViews before a new shell replaces it.
        if (content!=null){
            if (content.getParent()!=null){
                ((ViewGroup)content.getParent()).removeAllViews();
            }
        }
        content = inflater.inflate(R.layout.fragment_base_layout,null);
        title_left=(TextView)content.findViewById(R.id.base_title_bar_left);
        title_mid=(TextView)content.findViewById(R.id.base_title_bar_mid);
        title_right=(TextView)content.findViewById(R.id.base_title_bar_right);

        relativeLayout=(RelativeLayout)content.findViewById(R.id.base_title_bar_rel);
        linearLayout=(LinearLayout)content.findViewById(R.id.title_back_lin);
        ViewStub viewStub = (ViewStub)content.findViewById(R.id.fragment_base_viewStub);
        // setLayoutResource must come before inflate; the stub is replaced by the inflated layout,
        // whose root becomes mainContent.
        viewStub.setLayoutResource(setContent());
        mainContent = viewStub.inflate();

        if (hideTitle()){
            relativeLayout.setVisibility(View.GONE);
        }else {
            // -1 keeps the layout's own background. initTitleBarColor is called a second time to
            // get the value, so it runs twice here.
            if (initTitleBarColor()!=-1){
                relativeLayout.setBackgroundColor(initTitleBarColor());
            }
        }

        initView(mainContent);

        initData();

        initAction();

        return content;
    }

    /**
     * Time in ms of the last click that isMainDoubleClick accepted; it starts at 0.
     */
    public long lastClickTime;

    /**
     * Reuses one WaitDialog per fragment, cancelable by the back key; any exception from creating
     * or showing it is printed and swallowed.
     */
    public void showDialog(){
        try {
            if (waitDialog==null){
                waitDialog = new WaitDialog(getActivity());
            }
            waitDialog.setCancelable(true);
            waitDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void showDialog(boolean cancele){
        try {
            if (waitDialog==null){
                waitDialog = new WaitDialog(getActivity());
            }
            waitDialog.setCancelable(cancele);
            waitDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no dialog was ever created or it is already hidden.
     */
    public void dissmissWaitDialog(){
        try {
            if (waitDialog!=null){
                if (waitDialog.isShowing()){
                    waitDialog.dismiss();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void initBackTitle(){
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    finish();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Routes through onBackPressed only when the host is a BaseActivity; with any other host this
     * does nothing.
     */
    public void finish(){
        if (getActivity() instanceof BaseActivity){
            ((BaseActivity) getActivity()).onBackPressed();
        }
    }

    public void hideDyTitle(){
        relativeLayout.setVisibility(View.GONE);
    }

    public void showDyTitle(){
        relativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true for a click within 1000 ms of the last accepted one, and only accepted clicks
     * move the window. With lastClickTime 5000, a click at 5400 gives 400 and returns true without
     * updating. A click at 6100 gives 1100, returns false and stores 6100. A difference of 0 or
     * less is also accepted.
     */
    public boolean isMainDoubleClick(){
        long currentTimeMillis = System.currentTimeMillis();
        long abs = currentTimeMillis-lastClickTime;
        if (0<abs&&abs<1000){
            return true;
        }else {
            lastClickTime = currentTimeMillis;
            return false;
        }

    }

    /**
     * Subclasses return true to hide the whole title bar, in which case the title color is never
     * applied.
     */
    public boolean hideTitle(){
        return false;
    }

    public abstract void initView(View view);

    public abstract void initData();

    public abstract void initAction();

    public abstract int initTitleBarColor();

    public abstract int setContent();
}
