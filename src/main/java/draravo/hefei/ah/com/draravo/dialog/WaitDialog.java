/*
 * Shows a full-width, centered, dimmed dialog whose image spins continuously while the dialog is
 * visible. onCreate inflates the view and builds the rotation, show starts it and dismiss clears
 * it. Dialog.show runs onCreate on its first call, so the image and animation already exist when
 * show reaches its null check.
 */
package draravo.hefei.ah.com.draravo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import draravo.hefei.ah.com.draravo.R;

public class WaitDialog extends Dialog {

    private Context context;
    public WaitDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public WaitDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    private ImageView imageView;
    private RotateAnimation rotateAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = this.getWindow();
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0.7f;
        onWindowAttributesChanged(lp);
        // Outside touches cannot close it, but cancelability is left to callers such as
        // BaseFragment.showDialog.
        setCanceledOnTouchOutside(false);

        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_wait,null);
        this.setContentView(inflate,new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));

        imageView = (ImageView)inflate.findViewById(R.id.dialog_wait_img);


        // The pivot sits at 0.5 of the image's own width and height, so it spins around its
        // center. It makes one full 0 to 360 degree turn every 1000 ms at constant speed and
        // repeats until cleared.
        rotateAnimation
                = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);

    }

    @Override
    public void show() {
        // This guard keeps a second show call on a visible dialog from restarting the animation
        // mid-turn.
        if (!isShowing()){
            super.show();
            if (imageView!=null){
                imageView.startAnimation(rotateAnimation);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // imageView is still null when dismiss runs before the first show, because onCreate has
        // not run yet.
        if (imageView!=null){
            imageView.clearAnimation();
        }
    }
}
