/*
 * Star-rating input made of five buttons over a background LinearLayout. Tapping a button stores
 * its star count in level and swaps the background to the matching star image. getLevel therefore
 * returns what the user last chose, or 5 if nothing was tapped yet.
 */
package draravo.hefei.ah.com.draravo.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import draravo.hefei.ah.com.draravo.R;

/**
 * 打分星级评价View
 */

public class StartView extends LinearLayout {

    private LinearLayout bg;//背景

    private int level = 5;
    /**
     * Initialized before the constructor bodies call init, so the listener is non-null when it is
     * attached to the buttons.
     */
    private MyOnclick myOnclick = new MyOnclick();

    public StartView(Context context) {
        super(context);
        init(context);
    }

    public StartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The inflated layout must contain view_start_lin and the five star button ids, or
     * setOnClickListener is called on a null button and throws.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_start, this);
        bg = (LinearLayout) view.findViewById(R.id.view_start_lin);
        Button button1 = (Button) view.findViewById(R.id.view_start_one);//1星
        Button button2 = (Button) view.findViewById(R.id.view_start_two);//2星
        Button button3= (Button) view.findViewById(R.id.view_start_three);//3星
        Button button4 = (Button) view.findViewById(R.id.view_start_four);//4星
        Button button5 = (Button) view.findViewById(R.id.view_start_five);//5星
        button1.setOnClickListener(myOnclick);
        button2.setOnClickListener(myOnclick);
        button3.setOnClickListener(myOnclick);
        button4.setOnClickListener(myOnclick);
        button5.setOnClickListener(myOnclick);
    }

    public int getLevel(){
        return level;
    }
    /**
     * Shared by all five buttons; the view id picks the count. Clicks from any other id leave
     * level and background unchanged.
     */
    private class MyOnclick implements OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.view_start_one:
                    level=1;
                    // Uses the same star images as StartCountRes, so level and the drawn image
                    // stay matched.
                    bg.setBackgroundResource(R.mipmap.one_start);
                    break;

                case R.id.view_start_two:
                    level = 2;
                    bg.setBackgroundResource(R.mipmap.two_start);
                    break;

                case R.id.view_start_three:
                    level = 3;
                    bg.setBackgroundResource(R.mipmap.three_start);
                    break;

                case R.id.view_start_four:
                    level = 4;
                    bg.setBackgroundResource(R.mipmap.four_start);
                    break;

                case R.id.view_start_five:
                    level = 5;
                    bg.setBackgroundResource(R.mipmap.five_start);
                    break;
            }
        }
    }
}
