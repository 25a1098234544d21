/*
 * Drives the left-hand category column: it lists each WorkerKindLeft category title and paints the
 * selected row white while the others stay transparent. The selected index lives in the position
 * field, starts at 0 and is changed through setPosition, which redraws all rows.
 */
package draravo.hefei.ah.com.draravo.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import draravo.hefei.ah.com.draravo.R;
import draravo.hefei.ah.com.draravo.model.WorkerKindLeftModel;

/**
 * 工种分类的左边adapter
 */
public class KindLeftAdapter extends BaseAdapter {

    private List<WorkerKindLeftModel.WorkerKindLeft> workerKindLefts;
    private Activity activity;
    /**
     * Index of the highlighted row, compared with each row's position in getView. If it lies
     * outside the list bounds, no row is highlighted.
     */
    private int position = 0;

    public KindLeftAdapter(Activity activity, List<WorkerKindLeftModel.WorkerKindLeft> workerKindLefts) {
        this.workerKindLefts = workerKindLefts;
        this.activity = activity;
    }

    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return workerKindLefts != null ? workerKindLefts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return workerKindLefts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_kind_left, null);
            viewHolder.tv = convertView.findViewById(R.id.adapter_kind_left_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv.setText(workerKindLefts.get(position).getCategory_title());
        // Both branches set a colour, so a recycled view that was highlighted is cleared when
        // bound to another row. The field shadows the parameter, hence this.position.
        if (this.position == position) {
            viewHolder.tv.setBackgroundColor(Color.WHITE);
        } else {
            viewHolder.tv.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv;
    }
}
