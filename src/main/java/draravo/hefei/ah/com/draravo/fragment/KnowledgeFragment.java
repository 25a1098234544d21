/*
 * Shows a list of knowledge articles fetched from the server, with the shared title bar hidden;
 * tapping an article opens it in WebViewActivity. The request runs once per view creation in
 * initData, and a failure is ignored, leaving the list empty.
 */
package draravo.hefei.ah.com.draravo.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import draravo.hefei.ah.com.draravo.R;
import draravo.hefei.ah.com.draravo.activity.WebViewActivity;
import draravo.hefei.ah.com.draravo.adapter.ZXKnowledgeAdapter;
import draravo.hefei.ah.com.draravo.model.ZXKnowledgeModel;
import draravo.hefei.ah.framework.http.HttpCallBackData;
import draravo.hefei.ah.framework.http.HttpUtils;

public class KnowledgeFragment extends BaseFragment {

    private ListView listView;
    private ZXKnowledgeAdapter zxKnowledgeAdapter;

    @Override
    public void initView(View view) {
        listView = (ListView)view.findViewById(R.id.fragment_ly_knowledge_lv);
    }

    /**
     * Only forwards to the superclass, so showing the fragment again does not reload the list.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void initData() {
        HttpUtils.post(getActivity(), "http://www.workerfinder.example/index.php?s=/addon/Lseekhelper/api/getKnow", null, new HttpCallBackData<ZXKnowledgeModel>(ZXKnowledgeModel.class) {
            @Override
            public void success(final ZXKnowledgeModel data) {
                if (data!=null){
                    if (data.getData()!=null){
                        zxKnowledgeAdapter = new ZXKnowledgeAdapter(getActivity(), data.getData());
                        listView.setAdapter(zxKnowledgeAdapter);

                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                // The page URL is built by appending the row's id, and the row's
                                // title goes along as TITLE; both come from the response list at
                                // position i.
                                intent.putExtra("URL","http://www.workerfinder.example/index.php?s=/addon/Lseekhelper/mobile/decknow&OS=app&id="+data.getData().get(i).getId());
                                intent.putExtra("TITLE",data.getData().get(i).getTitle());
                                startActivity(intent);
                            }
                        });
                    }
                }
            }

            // Failures are dropped silently, so the list simply stays empty.
            @Override
            public void fail(int code, String message) {

            }
        });
    }

    @Override
    public void initAction() {

    }

    @Override
    public int initTitleBarColor() {
        // Never read, because hideTitle returns true and BaseFragment then skips the color step.
        return 0;
    }

    @Override
    public boolean hideTitle() {
        return true;
    }

    @Override
    public int setContent() {
        return R.layout.fragment_knowledge;
    }
}
