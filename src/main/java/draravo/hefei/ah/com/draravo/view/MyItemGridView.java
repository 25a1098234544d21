/*
 * Compound view that inflates a layout holding a ViewPager and shows a list of GridViewItem as
 * swipeable pages through GridViewItemPageAdapter. setGridViewItems copies the given list into an
 * internal list, rebuilds the pager adapter on it and resets the page indicator to page 0. Grid
 * clicks are reduced to the item's overall index and forwarded to OnMyItemGridViewClick.
 */
package draravo.hefei.ah.com.draravo.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import draravo.hefei.ah.com.draravo.R;

/**
 * 自定义gridView
 */
public class MyItemGridView extends LinearLayout {

    private Context context;
    private View content;
    private List<GridViewItem> gridViewItems=new ArrayList<>();
    private OnMyItemGridViewClick onMyItemGridViewClick;

    public MyItemGridView(Context context) {
        super(context);
        this.context=context;
        content = LayoutInflater.from(context).inflate(R.layout.view_my_item_gridview, this);
    }

    public MyItemGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        content = LayoutInflater.from(context).inflate(R.layout.view_my_item_gridview, this);

    }

    public void setOnMyItemGridViewClick(OnMyItemGridViewClick onMyItemGridViewClick){
        this.onMyItemGridViewClick=onMyItemGridViewClick;
    }

    public void setGridViewItems(List<GridViewItem> items){
        // The adapter keeps a reference to this internal list, so the caller's list is copied
        // instead of shared; items must not be null, because addAll is called on it.
        gridViewItems.clear();
        gridViewItems.addAll(items);
        initView();
        initIndector(0);
    }


    /**
     * 初始化View
     */
    public void initView(){
        ViewPager viewPager=(ViewPager)content.findViewById(R.id.view_my_item_gridview);
        // Keeps up to two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        GridViewItemPageAdapter adapter=new GridViewItemPageAdapter(context,viewPager,gridViewItems);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator in step with swipes; setGridViewItems starts it at 0.
                initIndector(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        adapter.setMenuClickCall(new GridViewItemPageAdapter.MenuClickCall() {
            @Override
            public void call(int position, GridViewItem items) {
                if (onMyItemGridViewClick!=null){
                    // Only the overall index is passed on; the clicked GridViewItem is dropped.
                    onMyItemGridViewClick.onClick(position);
                }
            }
        });
    }


    public void initIndector(int position){

    }

    public   interface OnMyItemGridViewClick{
        void onClick(int position);
    }
}
