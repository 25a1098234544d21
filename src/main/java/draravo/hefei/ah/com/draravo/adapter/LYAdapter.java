/*
 * Binds a list of leave messages into list rows showing sender, time, text, avatar, like count and
 * up to two attached images. getView inflates a row once and caches its child views in a
 * ViewHolder stored as the row's tag, so recycled rows skip the lookups. Tapping the like area of
 * an unliked message marks it liked in the shared list and adds one to its count. It then passes
 * the message's guest id to the registered OnZanClickListener and calls notifyDataSetChanged, so
 * the row redraws in its liked state.
 */
package draravo.hefei.ah.com.draravo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import draravo.hefei.ah.com.draravo.R;
import draravo.hefei.ah.com.draravo.constans.ServiceUrl;
import draravo.hefei.ah.com.draravo.model.LeaveMessageModel;
import draravo.hefei.ah.framework.utils.StringTools;

/**
 * 留言Adapter
 */
public class LYAdapter extends BaseAdapter {

    /**
     * The constructor stores the caller's list as is, so the like handler's writes to isZan and
     * star land in the same objects the caller holds.
     */
    private List<LeaveMessageModel.LeaveMessage> leaveMessages;

    private Activity activity;

    /**
     * Called once per like tap with the message's guest id, after the adapter has already updated
     * its own list entry.
     */
    public interface OnZanClickListener {
        void click(String guestId);
    }

    public void setOnZanClickListener(OnZanClickListener onZanClickListener) {
        this.onZanClickListener = onZanClickListener;
    }

    private OnZanClickListener onZanClickListener;

    public LYAdapter(Activity activity, List<LeaveMessageModel.LeaveMessage> leaveMessages) {
        this.activity = activity;
        this.leaveMessages = leaveMessages;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing; getItem and getView still assume the
        // list is non-null.
        return leaveMessages != null ? leaveMessages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return leaveMessages.get(position);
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

            // Inflated with a null root, so the parent applies no layout params from the root of
            // adapter_ly.
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_ly,null);

            viewHolder.user = (TextView) convertView.findViewById(R.id.adapter_ly_user);
            viewHolder.date = (TextView) convertView.findViewById(R.id.adapter_ly_date);
            viewHolder.content = (TextView) convertView.findViewById(R.id.adapter_ly_content);
            viewHolder.zan_count = (TextView) convertView.findViewById(R.id.adapter_ly_zan_count);
            viewHolder.zan_img = (ImageView) convertView.findViewById(R.id.adapter_ly_zan_img);
            viewHolder.zan = (LinearLayout) convertView.findViewById(R.id.adapter_ly_zan);
            viewHolder.logo = (ImageView) convertView.findViewById(R.id.adapter_ly_logo);
            viewHolder.one = (ImageView) convertView.findViewById(R.id.adapter_ly_one);
            viewHolder.two = (ImageView) convertView.findViewById(R.id.adapter_ly_two);

            // The tag carries the holder so the else branch can get it back when this view is
            // recycled.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final LeaveMessageModel.LeaveMessage leaveMessage = leaveMessages.get(position);

        viewHolder.user.setText(leaveMessage.getName());
        viewHolder.date.setText(leaveMessage.getTime());
        viewHolder.content.setText(leaveMessage.getContent());
        Glide.with(activity).load(leaveMessage.getPhoto()).into(viewHolder.logo);
        viewHolder.zan_count.setText(leaveMessage.getStar());
        // Each image slot is made visible only when its name is non-empty and set to GONE
        // otherwise; both branches are needed because a recycled row may still show the previous
        // message's image.
        if(StringTools.isNotEmpty(leaveMessage.getImg1())){
            viewHolder.one.setVisibility(View.VISIBLE);
            // Attached image names go through ServiceUrl to build the address, while the avatar is
            // loaded exactly as returned by getPhoto.
            Glide.with(activity).load(ServiceUrl.getImageUrl(leaveMessage.getImg1())).into(viewHolder.one);
        }else {
            viewHolder.one.setVisibility(View.GONE);
        }
        if(StringTools.isNotEmpty(leaveMessage.getImg2())){
            viewHolder.two.setVisibility(View.VISIBLE);
            Glide.with(activity).load(ServiceUrl.getImageUrl(leaveMessage.getImg2())).into(viewHolder.two);
        }else {
            viewHolder.two.setVisibility(View.GONE);
        }

        // A liked message gets the selected icon and a null listener, which also clears a listener
        // left on a recycled row, so a liked row ignores taps.
        if (leaveMessage.isZan()) {
            viewHolder.zan_img.setBackgroundResource(R.mipmap.icon_discovery_selected);
            viewHolder.zan.setOnClickListener(null);
        } else {
            viewHolder.zan_img.setBackgroundResource(R.mipmap.icon_discovery);
            viewHolder.zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the flag on the list entry makes the next getView draw the selected
                    // icon and no listener.
                    leaveMessages.get(position).setZan(true);
                    String star = leaveMessage.getStar();
                    // An empty star value leaves the count unchanged; otherwise, for example, "4"
                    // is parsed and stored back as "5".
                    if (StringTools.isNotEmpty(star)) {
                        int i = Integer.parseInt(star) + 1;
                        leaveMessages.get(position).setStar(i + "");
                    }
                    if (onZanClickListener != null) {
                        onZanClickListener.click(leaveMessage.getGuestid());
                    }
                    // Rebinds the visible rows so this one picks up its new liked state and count.
                    LYAdapter.this.notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    /**
     * Holds the child views of one row, looked up once when the row is inflated.
     */
    class ViewHolder {

        TextView user;                              // 留言人姓名
        TextView date;                              // 留言时间
        TextView content;                           // 留言内容
        TextView zan_count;                         // 点赞数量
        ImageView zan_img;                          // 点赞图片
        LinearLayout zan;                           // 点赞
        ImageView logo;                             // logo
        ImageView one;                              // 第一张图片
        ImageView two;                              // 第二张图片
    }
}
