/*
 * Lets the user write a message, attach up to two pictures chosen through PictureSelectActivity,
 * and post it. The add button opens the picker with the number of pictures still allowed.
 * onActivityResult decodes the returned file paths into the bitmaps one and two and shows them in
 * the matching image views. submit() checks the text, encodes whichever bitmaps are set, posts
 * them with the user id and today's date, and on success broadcasts Action.Push_Message over
 * EventBus and closes the screen.
 */
package draravo.hefei.ah.com.draravo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import draravo.hefei.ah.com.draravo.R;
import draravo.hefei.ah.com.draravo.constans.Action;
import draravo.hefei.ah.com.draravo.login.LoginManager;
import draravo.hefei.ah.com.draravo.utils.AndroidUtils;
import draravo.hefei.ah.framework.http.HttpCallBack;
import draravo.hefei.ah.framework.http.HttpUtils;
import draravo.hefei.ah.framework.utils.StringTools;

/**
 * 发布留言
 */
public class LeaveMessageActivity extends BaseActivity {
    private ImageView imgOne;
    private ImageView imgTwo;
    private ImageView add;
    private EditText editText;
    private Button submit;
    /**
     * How many more pictures may be picked. It starts at 2, is sent to the picker as its limit,
     * and is reset to 2 minus the number of paths each result returns; for example, picking one
     * picture leaves 1.
     */
    private int count = 2;
    /**
     * Decoded pictures shown in imgOne and imgTwo and uploaded as img1Data and img2Data; null
     * means that slot is empty.
     */
    private Bitmap one;
    private Bitmap two;

    @Override
    public int getResLayout() {
        return R.layout.activity_leave_message;
    }

    @Override
    public void initView(View view) {
        imgOne = (ImageView) view.findViewById(R.id.activity_leave_message_one);
        imgTwo = (ImageView) view.findViewById(R.id.activity_leave_message_two);
        add = (ImageView) view.findViewById(R.id.activity_leave_message_add_img);
        editText = (EditText) view.findViewById(R.id.activity_leave_message_ed);
        submit = (Button) view.findViewById(R.id.activity_leave_message_btn);
    }

    @Override
    public void initData() {
        title_mid.setText("发布留言");
        initLeftBackEvent();
    }

    @Override
    public void initAction() {
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When count has reached 0, the picker is not opened at all.
                if (count <= 0) {
                    Toast.makeText(LeaveMessageActivity.this, "仅仅允许添加2张图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(LeaveMessageActivity.this, PictureSelectActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // The "limit" extra caps how many paths the picker may return; request code 0 is
                // the one onActivityResult matches.
                intent.putExtra("limit", count);
                startActivityForResult(intent, 0);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    @Override
    public int initTitleBarColor() {
        return getResourceColor(R.color.app_color);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the picker closes without returning anything, so nothing changes;
        // resultCode is not checked.
        if (requestCode == 0 && data != null) {
            // The picker returns a serializable list of file paths under "photos".
            List<String> list = (List<String>) data.getExtras().getSerializable("photos");
            // For example, 1 path gives count 1 and 2 paths give count 0, whatever was picked
            // before.
            count = 2 - list.size();
            if (list.size() > 0) {
                // Two paths fill both slots at once and replace any earlier pictures.
                if (list.size() == 2) {
                    one = BitmapFactory.decodeFile(list.get(0));
                    two = BitmapFactory.decodeFile(list.get(1));
                } else {
                    // A single path goes into the first empty slot: one if it is null, otherwise
                    // two, which replaces an existing second picture.
                    if (one == null) {
                        one = BitmapFactory.decodeFile(list.get(0));
                    } else if (one != null) {
                        two = BitmapFactory.decodeFile(list.get(0));
                    }
                }
                // The tag marks imgOne as already drawn, so after the first time imgOne is not
                // redrawn, even when a two-path result replaces one.
                if (one != null && imgOne.getTag() == null) {
                    imgOne.setBackground(new BitmapDrawable(one));
                    imgOne.setVisibility(View.VISIBLE);
                    imgOne.setTag(1);
                }
                if (two != null) {
                    imgTwo.setBackground(new BitmapDrawable(two));
                    imgTwo.setVisibility(View.VISIBLE);
                }
                // Both slots are filled, so the add button is hidden.
                if (one != null && two != null) {
                    add.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 提交评论
     */
    public void submit() {
        // Empty text stops here, before the wait dialog or any request.
        if (StringTools.isEmptyEd(editText)) {
            Toast.makeText(this, "请填写评价", Toast.LENGTH_SHORT).show();
            return;
        }
        showWaitDialog();
        // The date is sent as year-month-day in the device's local time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        HashMap<String, Object> map = new HashMap<>();
        // A logged-in user is required, because the user info is dereferenced directly.
        map.put("userid", LoginManager.getInstance().getUserInfo().getUserid());
        map.put("content", editText.getText().toString());
        map.put("time", format.format(new Date()));
        // Picture keys are sent only for filled slots.
        if (one != null)
            map.put("img1Data", AndroidUtils.convertBitmapToString(one));
        if (two != null)
            map.put("img2Data", AndroidUtils.convertBitmapToString(two));
        HttpUtils.post(this, "http://www.workerhub.example/index.php?s=/addon/Lseekhelper/api/relnewsdeal", map, new HttpCallBack() {
            @Override
            public void success(String data) {
                dismissWaitDialog();
                Toast.makeText(LeaveMessageActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                // Screens subscribed to Action.Push_Message can refresh their message lists.
                EventBus.getDefault().post(Action.Push_Message);
                finish();
            }

            @Override
            public void fail(String errStr) {
                // The activity stays open on failure so the user can try again.
                dismissWaitDialog();
                Toast.makeText(LeaveMessageActivity.this, errStr, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
