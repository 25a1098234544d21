/*
 * Binds a list of ZXKnowledgeModel.ZXKnowledge items to list rows, each showing an image loaded
 * through Glide, a title and a content text. getView inflates adapter_zx_knowledge only when no
 * recycled row is passed in, and stores that row's three child views in a ViewHolder set as the
 * row's tag, so later calls only rebind data.
 */
package draravo.hefei.ah.com.draravo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import draravo.hefei.ah.com.draravo.R;
import draravo.hefei.ah.com.draravo.model.ZXKnowledgeModel;

public class ZXKnowledgeAdapter extends BaseAdapter {
    private Activity context;
    /**
     * Holds the caller's list itself, not a copy; a null list makes getCount report zero rows.
     */
    private List<ZXKnowledgeModel.ZXKnowledge> data;

    public ZXKnowledgeAdapter(Activity context, List<ZXKnowledgeModel.ZXKnowledge> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an item's id follows its position rather than the
        // item.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_zx_knowledge, null);
            holder.logo = (ImageView) convertView.findViewById(R.id.adapter_zx_knowledge_img);
            holder.title = (TextView) convertView.findViewById(R.id.adapter_zx_knowledge_title);
            holder.content = (TextView) convertView.findViewById(R.id.adapter_zx_knowledge_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every bind starts a new Glide load into the reused ImageView, replacing whatever image
        // the recycled row showed before.
        Glide.with(context).load(data.get(position).getImg1()).into(holder.logo);
        holder.title.setText(data.get(position).getTitle());
        holder.content.setText(data.get(position).getContent());

        return convertView;
    }

    class ViewHolder {
        ImageView logo;
        TextView title;
        TextView content;
    }
}
