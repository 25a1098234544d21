/*
 * Splits a flat list of GridViewItem into ViewPager pages of at most ten entries, each page shown
 * as a five-column GridView, so two rows. Page count and each page's slice are derived from the
 * same list, and a click on a grid cell is mapped back to the item's index in the full list before
 * it reaches the MenuClickCall set by the caller.
 */
package draravo.hefei.ah.com.draravo.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import draravo.hefei.ah.com.draravo.adapter.GridViewFunctionAdapter;

public class GridViewItemPageAdapter extends PagerAdapter{
    private List<GridViewItem> gridViewItems;
    private Context context;
    private ViewPager viewPager;
    private MenuClickCall menuClickCall;
    public GridViewItemPageAdapter(Context context, ViewPager viewPager, List<GridViewItem> gridViewItems){
        this.context = context;
        this.gridViewItems = gridViewItems;
        this.viewPager=viewPager;
    }

    public void setMenuClickCall(MenuClickCall menuClickCall){
        this.menuClickCall=menuClickCall;
    }

    @Override
    public int getCount() {
        if (gridViewItems!=null){
            // Ceiling division by the page size of 10: 20 items give 2 pages, 23 give 2 + 1 = 3,
            // and an empty list gives 0.
            if (gridViewItems.size()%10==0){
                return gridViewItems.size()/10;
            }else {
                return (gridViewItems.size()/10)+1;
            }
        }else {
            return 0;
        }

    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view==object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        GridView gridView=new GridView(context);
        List<GridViewItem> items=new ArrayList<>();
        int start = position*10;
        gridView.setNumColumns(5);
        gridView.setVerticalSpacing(10);
        int end;
        // end is the last offset within this page: with 23 items, page 2 starts at 20 and 3
        // remain, so end = 2 and items 20..22 are copied; a full page gives end = 9.
        if (gridViewItems.size()-start>10){
            end=9;
        }else {
            end = gridViewItems.size()-start-1;
        }

        for (int i = 0; i <=end; i++) {
            items.add(gridViewItems.get(start+i));
        }


        gridView.setAdapter(new GridViewFunctionAdapter(context, items));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int myPosition, long id) {
                if (menuClickCall!=null){
                    // myPosition is relative to this page, so start is added back: cell 3 on page
                    // 1 reports index 13.
                    menuClickCall.call(start+myPosition,gridViewItems.get(myPosition+start));
                }
            }
        });
        viewPager.addView(gridView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // The GridView itself is the page key, which isViewFromObject matches by identity.
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            container.removeView((View) object);
        }catch (Exception e){

        }
    }

    public  interface  MenuClickCall{
        void call(int position,GridViewItem item);
    }

}
