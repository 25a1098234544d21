/*
 * Shows a message board with like buttons and an entry for writing a new message. initData fetches
 * the messages and binds them, routing each like to zan. The leave-message text opens
 * LeaveMessageActivity for a logged-in user and starts login otherwise. While its view exists, the
 * fragment listens on EventBus and reloads the board when the Push_Message action string is
 * posted.
 */
package draravo.hefei.ah.com.draravo.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import draravo.hefei.ah.com.draravo.R;
import draravo.hefei.ah.com.draravo.activity.LeaveMessageActivity;
import draravo.hefei.ah.com.draravo.adapter.LYAdapter;
import draravo.hefei.ah.com.draravo.constans.Action;
import draravo.hefei.ah.com.draravo.login.LoginManager;
import draravo.hefei.ah.com.draravo.model.LeaveMessageModel;
import draravo.hefei.ah.framework.http.HttpCallBack;
import draravo.hefei.ah.framework.http.HttpCallBackData;
import draravo.hefei.ah.framework.http.HttpUtils;

public class LYFragment extends BaseFragment {

    private ListView listView;
    private TextView textView;
    private LYAdapter lyAdapter;

    @Override
    public void initView(View view) {
        listView = (ListView)view.findViewById(R.id.fragment_ly_knowledge_lv);
        textView = (TextView)view.findViewById(R.id.fragment_ly_leave_message);
    }

    @Override
    public void initData() {
        HttpUtils.post(getActivity(), "http://www.workerfinder.example/index.php?s=/addon/Lseekhelper/api/getMessboard", null, new HttpCallBackData<LeaveMessageModel>(LeaveMessageModel.class) {
            @Override
            public void success(final LeaveMessageModel data) {
                if (data!=null){
                    if (data.getData()!=null){
                        // A new adapter is built on every load, so a reload replaces the list
                        // contents rather than appending to them.
                        LYAdapter lyAdapter = new LYAdapter(getActivity(), data.getData());
                        listView.setAdapter(lyAdapter);
                        lyAdapter.setOnZanClickListener(new LYAdapter.OnZanClickListener() {
                            @Override
                            public void click(String guestId) {
                                zan(guestId);
                            }
                        });
                    }
                }
            }

            @Override
            public void fail(int code, String message) {

            }
        });
    }

    @Override
    public void initAction() {
        // Registered here and unregistered in onDestroyView, matching the view's lifetime.
        EventBus.getDefault().register(this);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writing a message requires login; otherwise LoginManager starts its login flow
                // and the message screen is not opened.
                if (LoginManager.getInstance().isLogin()){
                    startActivity(new Intent(getActivity(), LeaveMessageActivity.class));
                }else {
                    LoginManager.getInstance().login(getActivity());
                }
            }
        });
    }

    /**
     * Sends a like for one guest message with star fixed at "1". The response is not used and the
     * list is not refreshed, so the displayed counts stay as loaded.
     */
    public void zan(String guestId){
        HashMap<String, Object> params = new HashMap<>();
        params.put("guestid",guestId);
        params.put("star","1");
        HttpUtils.post(getActivity(), "http://www.workerfinder.example/index.php?s=/addon/Lseekhelper/api/stardeal", params, new HttpCallBack() {
            @Override
            public void success(String content) {

            }

            @Override
            public void fail(String message) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers every posted String here; only the Push_Message value triggers a reload
     * through initData, and other strings are ignored.
     */
    public void onEvent(String content){
        if (Action.Push_Message.equals(content)){
            initData();
        }
    }

    @Override
    public boolean hideTitle() {
        return true;
    }

    @Override
    public int initTitleBarColor() {
        // Never read, because hideTitle returns true.
        return 0;
    }

    @Override
    public int setContent() {
        return R.layout.fragment_ly_knowledge;
    }
}
