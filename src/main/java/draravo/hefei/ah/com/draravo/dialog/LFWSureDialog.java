/*
 * Shows a centered, full-width confirmation dialog with a message and two buttons. Chained setters
 * collect the texts and click listeners, and onCreate binds them to the views only once, on the
 * first show. So every setter must be called before the dialog is first shown; later calls change
 * the fields but not the visible text.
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
import android.widget.Button;
import android.widget.TextView;

import draravo.hefei.ah.com.draravo.R;

public class LFWSureDialog extends Dialog {

    private Context context;
    private TextView content;
    private Button one,two;
    public LFWSureDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public LFWSureDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Values wait here until onCreate copies them into the views; a null leaves that view blank or
     * without a listener.
     */
    private String contentS,oneS,twoS;
    private View.OnClickListener oneC;
    private View.OnClickListener twoC;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = this.getWindow();
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        // Together with FLAG_DIM_BEHIND this darkens everything behind the dialog, on a scale from
        // 0 (no dimming) to 1 (fully dark).
        lp.dimAmount = 0.7f;
        onWindowAttributesChanged(lp);
        // Touches outside are ignored, but setCancelable is left untouched, so the back key can
        // still cancel.
        setCanceledOnTouchOutside(false);

        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_sure,null);
        this.setContentView(inflate,new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));

        content = (TextView)inflate.findViewById(R.id.dialog_content_tv);

        one = (Button)inflate.findViewById(R.id.dialog_one);
        two = (Button)inflate.findViewById(R.id.dialog_two);

        content.setText(contentS);

        // Clicks are not wrapped with dismiss, so a button leaves the dialog open unless its own
        // listener dismisses it.
        one.setOnClickListener(oneC);
        one.setText(oneS);

        two.setOnClickListener(twoC);
        two.setText(twoS);
    }

    public LFWSureDialog setContentTv(String content){
        this.contentS = content;
        return this;
    }
    /**
     * Binds the first button (dialog_one) and returns this so calls chain, e.g. new
     * LFWSureDialog(ctx).setContentTv(msg).setCancelTv(a, l1).setOkTv(b, l2).show().
     */
    public LFWSureDialog setCancelTv(String cancel,View.OnClickListener click){
        this.oneS = cancel;
        this.oneC = click;
        return this;
    }
    /**
     * Binds the second button (dialog_two), mirroring setCancelTv.
     */
    public LFWSureDialog setOkTv(String ok,View.OnClickListener click){
        this.twoS = ok;
        this.twoC = click;
        return this;
    }
}
