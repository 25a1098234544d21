/*
 * Binds IUserMine items into rows showing name, trade, address and a logo loaded with Glide, with
 * an appointment button and an evaluate button on each row. Taps go to OnUserMineClick with the
 * row position: the pj button calls evaluate and the yy button calls appointment. Row views are
 * created once and reused through a ViewHolder kept in the view tag.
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
import draravo.hefei.ah.com.draravo.lfwinterface.IUserMine;

public class UserMineAdapter extends BaseAdapter {

    private Activity activity;
    private List<IUserMine> iUserMines;
    /**
     * Read at tap time, so the callback may be set after the list is already shown; without one,
     * taps do nothing.
     */
    private OnUserMineClick onUserMineClick;

    public void setOnUserMineClick(OnUserMineClick onUserMineClick) {
        this.onUserMineClick = onUserMineClick;
    }

    /**
     * Both callbacks receive only the row position, so the caller resolves the item from its own
     * list or through getItem.
     */
    public interface OnUserMineClick {
        void evaluate(int position);

        void appointment(int position);
    }

    public UserMineAdapter(Activity activity, List<IUserMine> iUserMines) {
        this.activity = activity;
        this.iUserMines = iUserMines;
    }

    @Override
    public int getCount() {
        // A null list shows no rows; getItem and getView assume it is non-null.
        return iUserMines != null ? iUserMines.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return iUserMines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_user_mine, null);
            viewHolder.user = (TextView) convertView.findViewById(R.id.adapter_user_mine_item_user);
            viewHolder.kind = (TextView) convertView.findViewById(R.id.adapter_user_mine_item_kind);
            viewHolder.address = (TextView) convertView.findViewById(R.id.adapter_user_mine_item_address);
            viewHolder.yy = (Button) convertView.findViewById(R.id.adapter_user_mine_item_yy);
            viewHolder.pj = (Button) convertView.findViewById(R.id.adapter_user_mine_item_pj);
            viewHolder.logo = (ImageView) convertView.findViewById(R.id.adapter_user_mine_item_logo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        IUserMine userMine = iUserMines.get(position);

        viewHolder.user.setText(userMine.getName());
        viewHolder.kind.setText(userMine.getKind());
        viewHolder.address.setText(userMine.getAddress());
        // Glide loads the logo asynchronously; binding a new item to a recycled ImageView replaces
        // any earlier request for that view.
        Glide.with(activity).load(userMine.getLogo()).into(viewHolder.logo);

        // Listeners are set again on each bind so a reused row reports its current position, not
        // the one it was inflated for.
        viewHolder.pj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUserMineClick != null) {
                    onUserMineClick.evaluate(position);
                }
            }
        });

        viewHolder.yy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUserMineClick != null) {
                    onUserMineClick.appointment(position);
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the child views of one row; yy is the appointment button and pj the evaluate button.
     */
    class ViewHolder {

        TextView user;
        TextView kind;
        TextView address;
        Button yy;
        Button pj;
        ImageView logo;
    }
}
