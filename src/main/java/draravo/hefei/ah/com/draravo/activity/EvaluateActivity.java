/*
 * Lets the user write a review with a star level and up to two photos, then posts it. The add
 * button opens PictureSelectActivity with the remaining slot count. onActivityResult decodes the
 * returned file paths into the bitmaps one and two and shows them. submit requires non-empty text
 * and sends a form map to the server. That map holds the user id, the text, today's date, the
 * bitmaps as strings, the id and name from the launch intent, and the star level. On success it
 * posts Action.Push_Evaluate on EventBus and finishes.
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

import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import draravo.hefei.ah.com.draravo.R;
import draravo.hefei.ah.com.draravo.constans.Action;
import draravo.hefei.ah.com.draravo.login.LoginManager;
import draravo.hefei.ah.com.draravo.utils.AndroidUtils;
import draravo.hefei.ah.com.draravo.view.StartView;
import draravo.hefei.ah.framework.http.HttpCallBack;
import draravo.hefei.ah.framework.http.HttpUtils;
import draravo.hefei.ah.framework.utils.StringTools;

/**
 * 评论发布
 */
public class EvaluateActivity extends BaseActivity {

    private StartView startView;//评分星级

    private ImageView logo;//头像

    private EditText editText;//评论内容

    private ImageView imgOne;
    private ImageView imgTwo;

    private ImageView add;
    private Button submit;//提交

    /**
     * Starts at 2 and is not decremented; each picker result resets it to 2 minus the number of
     * returned photos.
     */
    private int count = 2;//还可添加的图片数目
    
    /**
     * A null bitmap means its slot is empty; submit sends only the non-null ones.
     */
    private Bitmap one;
    private Bitmap two;

    @Override
    public void initView(View view) {
        logo = (ImageView) view.findViewById(R.id.activity_evaluate_logo);
        imgOne = (ImageView) view.findViewById(R.id.activity_evaluate_one);
        imgTwo = (ImageView) view.findViewById(R.id.activity_evaluate_two);
        add = (ImageView) view.findViewById(R.id.activity_evaluate_add_img);
        editText = (EditText) view.findViewById(R.id.activity_evaluate_ed);
        startView = (StartView) view.findViewById(R.id.activity_evaluate_start);
        submit = (Button) view.findViewById(R.id.activity_evaluate_btn);
    }

    /**
     * Read from the "id" and "name" extras in initData and sent unchanged as bememberid and
     * bejudgename; they stay null if the extras are absent.
     */
    private String id;
    private String name;

    @Override
    public void initData() {
        title_mid.setText("发布评价");

        initLeftBackEvent();

        // Expects LoginManager to already hold user info, since getUserInfo() is dereferenced
        // directly for the avatar URL.
        Glide.with(this).load(LoginManager.getInstance().getUserInfo().getPhoto()).into(logo);

        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
    }

    @Override
    public void initAction() {
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once count reaches 0 the picker is not opened, and only a toast appears.
                if(count<=0){
                    Toast.makeText(EvaluateActivity.this,"仅仅允许添加2张图片",Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent(EvaluateActivity.this,PictureSelectActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    // The picker receives the remaining slot count under the "limit" extra, for
                    // example 1 after a single photo has been chosen.
                    intent.putExtra("limit",count);
                    startActivityForResult(intent,0);
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public int initTitleBarColor() {
        return getResourceColor(R.color.app_color);
    }

    @Override
    public int getResLayout() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the picker launch; a null data intent skips all handling, and
        // resultCode is not checked.
        if(requestCode == 0 && data != null){
            List<String> photos = (List<String>) data.getExtras().getSerializable("photos");
            // Example: a first pick of one photo gives count 1 and fills one; a second pick of one
            // photo computes 1 again but fills two, and the add button is then hidden below.
            this.count = 2 - photos.size();
            if(photos.size() > 0){
                // Two returned photos fill both slots at once; a single photo goes into the first
                // empty slot, one before two.
                if(photos.size() == 2){
                    one = BitmapFactory.decodeFile(photos.get(0));
                    two = BitmapFactory.decodeFile(photos.get(1));
                }else if(one == null){
                    one = BitmapFactory.decodeFile(photos.get(0));
                }else if(one != null){
                    two = BitmapFactory.decodeFile(photos.get(0));
                }

                // The tag marks imgOne as already shown, so later results do not reset its
                // background; imgTwo has no tag and is redrawn whenever two is non-null.
                if(one != null && imgOne.getTag() == null){
                    imgOne.setBackground(new BitmapDrawable(one));
                    imgOne.setTag(1);
                    imgOne.setVisibility(View.VISIBLE);
                }
                if(two != null){
                    imgTwo.setVisibility(View.VISIBLE);
                    imgTwo.setBackground(new BitmapDrawable(two));
                }
                // With both slots filled, the add button is removed from the layout so no further
                // pick can be started.
                if(one != null && two != null){
                    add.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 发布
     */
    public void submit(){
        // When StringTools reports the field as empty, only a toast is shown and no request is
        // made.
        if(StringTools.isEmptyEd(editText)){
            Toast.makeText(this,"请填写评价",Toast.LENGTH_SHORT).show();
        }else{
            // Both callbacks dismiss this wait dialog, so it stays up exactly as long as the
            // request is pending.
            showWaitDialog();
            HashMap<String,Object> map = new HashMap<>();
            map.put("userid",LoginManager.getInstance().getUserInfo().getUserid());
            map.put("content",editText.getText().toString());
            // Sends the date only, with no time of day, formatted in the device's default time
            // zone and locale.
            map.put("time",new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            // The image keys are optional: img1Data and img2Data appear in the map only when the
            // matching bitmap exists.
            if(one != null ){
                map.put("img1Data", AndroidUtils.convertBitmapToString(one));
            }
            if(two != null){
                map.put("img2Data",AndroidUtils.convertBitmapToString(two));
            }
            map.put("bememberid",id);
            map.put("bejudgename",name);
            // The integer level from StartView is sent as a string by concatenating it with an
            // empty string.
            map.put("star",startView.getLevel()+"");

            HttpUtils.post(this, "http://www.api-host.example/index.php?s=/addon/Lseekhelper/api/relvaluatdeal", map, new HttpCallBack() {
                @Override
                public void success(String json) {
                    dismissWaitDialog();
                    Toast.makeText(EvaluateActivity.this,"发布成功",Toast.LENGTH_SHORT).show();
                    // Broadcasts Push_Evaluate on the default bus so any registered subscriber can
                    // react to the new review before this screen closes.
                    EventBus.getDefault().post(Action.Push_Evaluate);
                    finish();
                }

                @Override
                public void fail(String msg) {
                    dismissWaitDialog();
                    Toast.makeText(EvaluateActivity.this,msg,Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
