/*
 * Edits the logged-in user's nickname. The field is prefilled from the cached user info. Save
 * rejects blank input, then posts the user id and the new name while showing the wait dialog. On
 * success the cached user info is updated, other screens are notified through EventBus, and the
 * screen closes; on failure the server's error text is shown.
 */
package draravo.hefei.ah.com.draravo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import draravo.hefei.ah.com.draravo.R;
import draravo.hefei.ah.com.draravo.constans.ServiceUrl;
import draravo.hefei.ah.com.draravo.login.LoginManager;
import draravo.hefei.ah.framework.http.HttpCallBack;
import draravo.hefei.ah.framework.http.HttpUtils;
import draravo.hefei.ah.framework.utils.StringTools;

/**
 * 修改个人资料
 */
public class PersonalInfoActivity extends BaseActivity {

    private EditText nickname;
    private Button save;

    @Override
    public int getResLayout() {
        return R.layout.activity_personal_info;
    }

    @Override
    public void initView(View content) {
        nickname = (EditText) content.findViewById(R.id.activity_personal_info_nickname);
        save = (Button) content.findViewById(R.id.activity_personal_info_btn);
    }

    @Override
    public void initData() {
        title_mid.setText("个人资料");
        initLeftBackEvent();
        // Prefill assumes a logged-in user; getUserInfo is used without a null check.
        nickname.setText(LoginManager.getInstance().getUserInfo().getNickname());
    }

    @Override
    public void initAction() {
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    public int initTitleBarColor() {
        return getResourceColor(R.color.app_color);
    }

    public void save() {
        // Whitespace-only input counts as empty, so a name of spaces is rejected here.
        if (StringTools.isEmptyEd(nickname)) {
            Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
            return;
        }
        // Captured before the request so the success callback stores exactly the text that was
        // sent, even if the field is edited meanwhile.
        final String name = nickname.getText().toString();
        showWaitDialog();
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", LoginManager.getInstance().getUserInfo().getUserid());
        map.put("nickname", name);
        HttpUtils.post(this, ServiceUrl.CHANGE_PERSONAL_INFO, map, new HttpCallBack() {
            @Override
            public void success(String data) {
                dismissWaitDialog();
                // Updates the in-memory copy so screens reading LoginManager show the new name
                // without reloading it.
                LoginManager.getInstance().getUserInfo().setNickname(name);
                Toast.makeText(PersonalInfoActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(LoginManager.LOGIN);//刷新我的页面
                finish();
            }

            @Override
            public void fail(String errStr) {
                // The dialog is dismissed on both paths, so the screen never stays blocked after a
                // reply.
                dismissWaitDialog();
                Toast.makeText(PersonalInfoActivity.this, errStr, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
