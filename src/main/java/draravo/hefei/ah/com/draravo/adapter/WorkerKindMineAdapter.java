/*
 * Binds IKindWorker items into rows for workers of a trade, showing avatar, name, trade, area and
 * a star-rating image, with a booking button per row. The rating image comes from StartCountRes,
 * which turns the worker's start value into a drawable resource id. A tap on the button first
 * checks the LoginManager singleton. If a user is logged in, the tap goes to KindClick with the
 * row position; otherwise login is started from this activity and the tap is not forwarded.
 */
package draravo.hefei.ah.com.draravo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import draravo.hefei.ah.com.draravo.R;
import draravo.hefei.ah.com.draravo.lfwinterface.IKindWorker;
import draravo.hefei.ah.com.draravo.login.LoginManager;
import draravo.hefei.ah.com.draravo.utils.StartCountRes;

public class WorkerKindMineAdapter extends BaseAdapter {

    private Activity activity;
    private List<IKindWorker> iKindWorkers;

    /**
     * Receives the row position of a booking tap, and only while a user is logged in.
     */
    public interface KindClick{

        void click(int position);
    }

    public void setKindClick(KindClick kindClick) {
        this.kindClick = kindClick;
    }

    /**
     * Read when the button is tapped, so it may be set after the list is shown; without one,
     * logged-in taps do nothing.
     */
    private KindClick kindClick;

    public WorkerKindMineAdapter(Activity activity, List<IKindWorker> iKindWorkers) {
        this.activity = activity;
        this.iKindWorkers = iKindWorkers;
    }

    @Override
    public int getCount() {
        // A null list shows no rows; getItem and getView assume it is non-null.
        return iKindWorkers != null? iKindWorkers.size():0;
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

        ViewHolder viewHolder;

        if (convertView == null){

            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_mine_kind_woker,null);
            viewHolder.logo = (ImageView) convertView.findViewById(R.id.adapter_mine_kind_worker_item_logo);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.adapter_mine_kind_worker_item_user);
            viewHolder.kind = (TextView) convertView.findViewById(R.id.adapter_mine_kind_worker_item_kind);
            viewHolder.location = (TextView) convertView.findViewById(R.id.adapter_mine_kind_worker_item_location);
            viewHolder.start = (ImageView) convertView.findViewById(R.id.adapter_mine_kind_worker_item_start);
            viewHolder.yy = (Button) convertView.findViewById(R.id.adapter_mine_kind_worker_item_btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        IKindWorker kindWorker = iKindWorkers.get(position);

        Glide.with(activity).load(kindWorker.getImagePath()).into(viewHolder.logo);
        viewHolder.userName.setText(kindWorker.getName());
        viewHolder.kind.setText(kindWorker.getKind());
        viewHolder.location.setText(kindWorker.getArea());
        // The rating image is picked from the worker's start value on every bind, so a recycled
        // row never keeps the previous worker's rating.
        viewHolder.start.setImageResource(StartCountRes.getResource(kindWorker.getStart()));
        // Login is checked at tap time rather than bind time, so logging in while the list is open
        // takes effect without a rebind.
        viewHolder.yy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 未登录时先跳转登录
                if (LoginManager.getInstance().isLogin()){
                    if(kindClick!= null){
                        kindClick.click(position);
                    }
                } else {
                    // Once login has started the tap is dropped, so the user must tap again after
                    // logging in to book.
                    LoginManager.getInstance().login(activity);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the child views of one row, looked up once when it is inflated; count is never
     * assigned here.
     */
    class ViewHolder {
        ImageView logo;
        TextView userName;
        TextView kind;
        TextView location;
        ImageView start;
        TextView count;
        Button yy;
    }
}
