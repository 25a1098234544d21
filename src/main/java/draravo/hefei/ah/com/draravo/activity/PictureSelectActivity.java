/*
 * Lets the user pick up to a limit of images from the device. Once storage-read permission is
 * available, the file path of every image is loaded newest first into a grid. Taps toggle a
 * selected list that cannot grow past the limit, and the adapter redraws the checkboxes from that
 * list. Done returns the selected paths to the caller.
 */
package draravo.hefei.ah.com.draravo.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import draravo.hefei.ah.com.draravo.R;

/**
 * 选择手机里的图片，最多"limit"张，以"photos"返回文件路径
 */
public class PictureSelectActivity extends BaseActivity {

    private GridView gridView;
    private Button done;
    /**
     * Read from the "limit" extra, with 2 as the default when the caller does not pass one.
     */
    private int limit;
    /**
     * File paths of every image found, in the grid's order; a position in the grid indexes this
     * list.
     */
    private List<String> pictures = new ArrayList<>();
    /**
     * Selected paths in the order they were tapped; this order is the order returned to the
     * caller.
     */
    private ArrayList<String> selected = new ArrayList<>();
    private PictureAdapter adapter = new PictureAdapter();

    @Override
    public int getResLayout() {
        return R.layout.activity_picture_select;
    }

    @Override
    public void initView(View content) {
        gridView = (GridView) content.findViewById(R.id.activity_picture_select_gv);
        done = (Button) content.findViewById(R.id.activity_picture_select_btn);
    }

    @Override
    public void initData() {
        title_mid.setText("选择图片");
        initLeftBackEvent();
        limit = getIntent().getIntExtra("limit", 2);
        gridView.setAdapter(adapter);
        // If permission is missing, loading is deferred to onRequestPermissionsResult; if the user
        // refuses, the grid simply stays empty.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadPictures();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, which happens when the request is interrupted, is treated
        // like a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadPictures();
        }
    }

    private void loadPictures() {
        // Only the DATA column, the file path, is requested; sorting by DATE_ADDED DESC puts the
        // newest pictures first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            // Paths are appended to the list, so a second load in the same screen would add
            // duplicates.
            while (cursor.moveToNext()) {
                pictures.add(cursor.getString(0));
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initAction() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = pictures.get(position);
                // Tapping a selected picture always deselects it, even at the limit. With limit 2
                // and A and B chosen, tapping C shows the limit toast and changes nothing. Tapping
                // A removes it, and C can then be added.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() >= limit) {
                    Toast.makeText(PictureSelectActivity.this, "最多选择" + limit + "张图片", Toast.LENGTH_SHORT).show();
                } else {
                    selected.add(path);
                }
                // Called in every branch so the checkboxes stay in sync with the selected list.
                adapter.notifyDataSetChanged();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The selected list is returned even when it is empty, still with RESULT_OK.
                data.putExtra("photos", selected);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public int initTitleBarColor() {
        return getResourceColor(R.color.app_color);
    }

    private class PictureAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public Object getItem(int position) {
            return pictures.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused as they are; the image and checkbox are set again below,
            // so no state from the previous row remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(PictureSelectActivity.this).inflate(R.layout.adapter_picture_select_item, null);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.adapter_picture_select_item_img);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.adapter_picture_select_item_cb);
            // Loads from the local file path; Glide replaces whatever a recycled cell was showing.
            Glide.with(PictureSelectActivity.this).load(new File(pictures.get(position))).into(image);
            checkBox.setChecked(selected.contains(pictures.get(position)));
            return convertView;
        }
    }
}
