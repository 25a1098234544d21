/*
 * Lists workers of one kind from IKindWorker items: each row shows a Glide-loaded photo, name,
 * kind, distance in km and a service count. It also shows a star image that StartCountRes picks
 * from the worker's start value. When LoginManager reports a logged-in user, the row button passes
 * its position to the registered KindClick; otherwise it starts login from the activity.
 * setNotMargin and setKindClick are plain setters read during getView, so they affect rows bound
 * after they are called.
 */
package draravo.hefei.ah.com.draravo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import draravo.hefei.ah.com.draravo.R;
import draravo.hefei.ah.com.draravo.lfwinterface.IKindWorker;
import draravo.hefei.ah.com.draravo.login.LoginManager;
import draravo.hefei.ah.com.draravo.utils.StartCountRes;
import draravo.hefei.ah.framework.utils.StringTools;

/**
 * 同一工种的adapter
 */
public class KindWorkerAdapter extends BaseAdapter {
    /**
     * When true, getView zeroes the margins of each row's inner LinearLayout. This setter does not
     * call notifyDataSetChanged, so rows already on screen keep their margins until they are
     * rebound.
     */
    private boolean isNotMargin = false;
    private List<IKindWorker> iKindWorkers;
    private Activity activity;
    /**
     * Optional receiver for button taps; when it is null, a tap by a logged-in user does nothing.
     */
    private KindClick kindClick;

    public KindWorkerAdapter(Activity activity, List<IKindWorker> iKindWorkers) {
        this.activity = activity;
        this.iKindWorkers = iKindWorkers;
    }

    public void setNotMargin(boolean notMargin) {
        isNotMargin = notMargin;
    }

    public void setKindClick(KindClick kindClick) {
        this.kindClick = kindClick;
    }

    @Override
    public int getCount() {
        return iKindWorkers != null ? iKindWorkers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return iKindWorkers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_kind_worker_item, null);
            vh.logo = convertView.findViewById(R.id.adapter_kind_worker_item_logo);
            vh.userName = convertView.findViewById(R.id.adapter_kind_worker_item_user);
            vh.kind = convertView.findViewById(R.id.adapter_kind_worker_item_kind);
            vh.distance = convertView.findViewById(R.id.adapter_kind_worker_item_distance);
            vh.count = convertView.findViewById(R.id.adapter_kind_worker_item_count);
            vh.start = convertView.findViewById(R.id.adapter_kind_worker_item_start);
            vh.yy = convertView.findViewById(R.id.adapter_kind_worker_item_btn);
            vh.linearLayout = convertView.findViewById(R.id.adapter_kind_worker_item_lin);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        IKindWorker iKindWorker = iKindWorkers.get(position);
        Glide.with(activity).load(iKindWorker.getImagePath()).into(vh.logo);
        vh.userName.setText(iKindWorker.getName());
        vh.kind.setText(iKindWorker.getKind());
        vh.distance.setText("距离：" + iKindWorker.getDistance() + "km");
        // The shown count is the return value of StringTools.randomInt(3), not a field of the
        // worker, and it is computed again whenever the row is rebound.
        vh.count.setText("服务次数：" + StringTools.randomInt(3));
        vh.start.setImageResource(StartCountRes.getResource(iKindWorker.getStart()));
        // A new listener is set on every bind so the captured final position matches the row that
        // the button now belongs to.
        vh.yy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginManager.getInstance().isLogin()) {
                    if (kindClick != null) {
                        kindClick.click(position);
                    }
                } else {
                    LoginManager.getInstance().login(activity);
                }
            }
        });
        if (isNotMargin) {
            // The cast assumes the LinearLayout's layout params are LinearLayout.LayoutParams. The
            // params object is changed and then set back so that a new layout pass is requested.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vh.linearLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            vh.linearLayout.setLayoutParams(layoutParams);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView logo;
        TextView userName;
        TextView kind;
        TextView distance;
        TextView count;
        ImageView start;
        Button yy;
        LinearLayout linearLayout;
    }

    public interface KindClick {
        void click(int position);
    }
}
