/*
 * Base screen for every activity. onCreate inflates a shared layout with a title bar, swaps its
 * ViewStub for the subclass's own layout, and applies the title-bar options. It then calls the
 * subclass hooks in a fixed order: initView, initData, initAction. The class also provides helpers
 * for a back arrow, one reusable wait dialog, fragments placed in a container, and hiding the soft
 * keyboard. Subclasses can use the public title and dialog fields only after super.onCreate has
 * run.
 */
package draravo.hefei.ah.com.draravo.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import draravo.hefei.ah.com.draravo.R;
import draravo.hefei.ah.com.draravo.dialog.WaitDialog;

/**
 * 所有Activity的基类，标题栏和内容与BaseFragment共用fragment_base_layout
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Root of the inflated shared layout; the title views and the stub are all looked up inside
     * it.
     */
    public View background;
    public TextView title_left, title_mid, title_right;
    public RelativeLayout relativeLayout;
    public LinearLayout linearLayout;
    /**
     * Created lazily by showWaitDialog and reused afterwards, so each activity has at most one
     * wait dialog.
     */
    public WaitDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null parent means the layout's root layout params are not applied until setContentView
        // attaches it.
        background = LayoutInflater.from(this).inflate(R.layout.fragment_base_layout, null);
        setContentView(background);
        title_left = (TextView) background.findViewById(R.id.base_title_bar_left);
        title_mid = (TextView) background.findViewById(R.id.base_title_bar_mid);
        title_right = (TextView) background.findViewById(R.id.base_title_bar_right);
        relativeLayout = (RelativeLayout) background.findViewById(R.id.base_title_bar_rel);
        linearLayout = (LinearLayout) background.findViewById(R.id.title_back_lin);
        ViewStub viewStub = (ViewStub) background.findViewById(R.id.fragment_base_viewStub);
        // The stub can be inflated only once, so getResLayout is read a single time during
        // creation.
        viewStub.setLayoutResource(getResLayout());
        // Only this inflated subtree is passed to initView, so subclass lookups search their own
        // layout.
        View content = viewStub.inflate();

        // hideTitle takes precedence: when the bar is hidden, initTitleBarColor is never
        // consulted.
        if (hideTitle()) {
            relativeLayout.setVisibility(View.GONE);
        } else if (initTitleBarColor() != -1) {
            relativeLayout.setBackgroundColor(initTitleBarColor());
        }

        // The hooks run in this order, so initData can rely on the views that initView bound, and
        // initAction can rely on data set by initData.
        initView(content);

        initData();

        initAction();
    }

    /**
     * Sets the arrow on the left title view and attaches the click to the surrounding layout,
     * which gives a larger tap area that closes the screen.
     */
    public void initLeftBackEvent() {
        title_left.setBackgroundResource(R.mipmap.whiteback);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void showWaitDialog() {
        // Any exception while showing, such as the window no longer being valid, is printed and
        // ignored instead of crashing the screen.
        try {
            if (waitDialog == null) {
                waitDialog = new WaitDialog(this);
            }
            waitDialog.setCancelable(true);
            waitDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissWaitDialog() {
        try {
            // The isShowing check makes repeated calls harmless, including calls made before any
            // dialog was created.
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getResourceColor(int colorId) {
        return getResources().getColor(colorId);
    }

    /**
     * 在容器中打开Fragment
     */
    public void openNewFragment(int containerId, Fragment fragment) {
        // commitAllowingStateLoss lets this run after the state has been saved, but the
        // transaction may be lost if the activity is later restored.
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    /**
     * 显示容器中的某个Fragment，隐藏其他
     */
    public void showFragment(int containerId, Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A fragment added to a container takes that container's id. Comparing ids therefore hides
        // only the siblings in this container, not fragments elsewhere.
        for (Fragment added : getSupportFragmentManager().getFragments()) {
            if (added != fragment && added.getId() == containerId) {
                transaction.hide(added);
            }
        }
        // A fragment already added is just shown again, which keeps its view and state; otherwise
        // it is added for the first time.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏软键盘
     */
    public void hideKey() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing is done when no view has focus, because there is no window token to hide the
        // keyboard from.
        if (manager != null && getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public boolean hideTitle() {
        return false;
    }

    public abstract int getResLayout();

    public abstract void initView(View content);

    public abstract void initData();

    public abstract void initAction();

    /**
     * Return -1 to keep the layout's default title-bar colour.
     */
    public abstract int initTitleBarColor();
}
