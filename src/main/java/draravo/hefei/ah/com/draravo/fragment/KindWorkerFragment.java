/*
 * Lists worker categories on the left and the workers of the selected category on the right.
 * initData fetches the categories, binds the left list and loads the first category's workers. A
 * tap on a category, or a MenuAction arriving over EventBus, calls initDetail for that category
 * and highlights its row. initDetail fetches workers for the category and city, and a tap on a
 * worker opens the dialer with that worker's number. kinds and kindLeftAdapter are set only after
 * the category request succeeds.
 */
package draravo.hefei.ah.com.draravo.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import draravo.hefei.ah.com.draravo.R;
import draravo.hefei.ah.com.draravo.adapter.KindLeftAdapter;
import draravo.hefei.ah.com.draravo.adapter.KindWorkerAdapter;
import draravo.hefei.ah.com.draravo.constans.Config;
import draravo.hefei.ah.com.draravo.menucontroller.Controller;
import draravo.hefei.ah.com.draravo.menucontroller.MenuAction;
import draravo.hefei.ah.com.draravo.model.WorkerKindLeftModel;
import draravo.hefei.ah.com.draravo.model.WorkersKindModel;
import draravo.hefei.ah.framework.http.HttpCallBackData;
import draravo.hefei.ah.framework.http.HttpUtils;

public class KindWorkerFragment extends BaseFragment {

    private ListView kind,content;
    private KindLeftAdapter kindLeftAdapter;
    private List<WorkerKindLeftModel.WorkerKindLeft> kinds;

    @Override
    public void initView(View view) {
        kind = (ListView)view.findViewById(R.id.fragment_kind_of_lv);
        content = (ListView)view.findViewById(R.id.fragment_kind_of_content_lv);
    }

    @Override
    public void initData() {
        title_mid.setText("分类");

        HttpUtils.post(getActivity(), "http://www.workerfinder.example/index.php?s=/addon/Lseekhelper/api/classify", null, new HttpCallBackData<WorkerKindLeftModel>(WorkerKindLeftModel.class) {
            @Override
            public void success(final WorkerKindLeftModel data) {
                if (data!=null){
                    if (data.getData()!=null){
                        // Kept for onEvent, which maps menu actions to positions in this list.
                        kinds = data.getData();
                        kindLeftAdapter = new KindLeftAdapter(getActivity(), data.getData());
                        kind.setAdapter(kindLeftAdapter);

                        kind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Loads the tapped category's workers, then moves the highlight to
                                // row i.
                                initDetail(data.getData().get(i).getId());
                                kindLeftAdapter.setPosition(i);
                            }
                        });

                        // Preloads the first category so the right list is filled on first
                        // display; an empty category list leaves it unbound.
                        if (!data.getData().isEmpty()){
                            initDetail(data.getData().get(0).getId());
                        }
                    }
                }
            }

            @Override
            public void fail(int code, String message) {
                // On failure only the server message is toasted; the left list keeps whatever
                // adapter it had.
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void initAction() {
        // Registered here and unregistered in onDestroyView, so each onCreateView/onDestroyView
        // pair registers exactly once.
        EventBus.getDefault().register(this);
    }

    @Override
    public int initTitleBarColor() {
        // Not -1, so BaseFragment paints the title bar with app_color.
        return getResources().getColor(R.color.app_color);
    }

    @Override
    public boolean hideTitle() {
        return false;
    }

    /**
     * Sends the category id plus Config.cityName as area. Each call replaces the right list's
     * adapter, and an empty, null or failed result sets it to null so the previous category's
     * workers do not stay visible.
     */
    public void initDetail(String cateId){
        HashMap<String, Object> params = new HashMap<>();
        params.put("cateid",cateId);
        params.put("area",Config.cityName);
        HttpUtils.post(getActivity(), "http://www.workerfinder.example/index.php?s=/addon/Lseekhelper/api/getcateMemb", params, new HttpCallBackData<WorkersKindModel>(WorkersKindModel.class) {
            @Override
            public void success(WorkersKindModel workersKindModel) {
                if (workersKindModel!=null && workersKindModel.getData()!=null && workersKindModel.getData().size()>0){
                    final List<WorkersKindModel.WorkerKind> workerKinds = workersKindModel.getData();
                    List body = new ArrayList<>();
                    // The adapter gets a copy while the click handler reads workerKinds; both hold
                    // the same items in the same order, so one row position indexes either.
                    body.addAll(workerKinds);
                    KindWorkerAdapter kindWorkerAdapter = new KindWorkerAdapter(getActivity(),body);
                    kindWorkerAdapter.setNotMargin(true);
                    content.setAdapter(kindWorkerAdapter);
                    kindWorkerAdapter.setKindClick(new KindWorkerAdapter.KindClick() {
                        @Override
                        public void click(int position) {
                            WorkersKindModel.WorkerKind workerKind = workerKinds.get(position);
                            // ACTION_DIAL only opens the dialer with the number filled in and
                            // places no call, so no call permission is involved.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + workerKind.getTel()));
                            startActivity(intent);
                        }
                    });
                }else {
                    content.setAdapter(null);
                }
            }

            @Override
            public void fail(int code, String message) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                content.setAdapter(null);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers posted MenuAction events here by the onEvent method name.
     * Controller.dealActionPosition gives the category position, with -1 meaning no match; a match
     * is handled like a tap on that row.
     */
    public void onEvent(MenuAction menuAction){
        int position = Controller.dealActionPosition(kinds, menuAction);
        if (position!=-1){
            initDetail(kinds.get(position).getId());
            kindLeftAdapter.setPosition(position);
        }
    }

    @Override
    public int setContent() {
        return R.layout.fragment_kind_of_worker;
    }
}
