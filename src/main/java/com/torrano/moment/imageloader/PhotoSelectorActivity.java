/*
 * Lists every image path the media store returns, newest first, in a three-column grid, and keeps
 * the chosen paths in selected in the order they were tapped. Each tap changes selected and
 * redraws the grid, and the adapter colours the chosen cells. Confirm joins selected with commas,
 * gives that string to the game and closes the screen. The images list is filled once in onCreate.
 */
package com.torrano.moment.imageloader;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torrano.unity.MainActivity;

import java.util.ArrayList;

/**
 * The device's images in a grid: a tap selects or unselects one, at most
 * MomentDefine.SelectMaxCount; the confirm button hands the chosen paths to the game.
 */
public class PhotoSelectorActivity extends Activity {
    /**
     * Each cell's height in pixels; the width fills the column.
     */
    public static final int THUMB_SIZE = 240;
    public static final int SELECTED_COLOR = Color.rgb(0, 150, 136);

    /**
     * Paths from the media store in query order; an adapter position is an index into this list.
     */
    final ArrayList<String> images = new ArrayList<String>();
    /**
     * Paths chosen so far, in the order tapped. A new path is refused once the list holds
     * SelectMaxCount.
     */
    final ArrayList<String> selected = new ArrayList<String>();
    GridView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the file path column is read, sorted by DATE_ADDED descending so the latest images
        // come first. A null cursor leaves the grid empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
            cursor.close();
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected this sends an empty string; with two picks it sends, e.g.,
                // "/a.jpg,/b.jpg".
                MainActivity.getInstance().EndSelectImage(TextUtils.join(",", selected));
                finish();
            }
        });
        root.addView(confirm);
        grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new ImageAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position);
                // A second tap on a chosen image unselects it even at the limit. Only a new pick
                // is refused at the limit, and the toast reports it.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() < MomentDefine.SelectMaxCount) {
                    selected.add(path);
                } else {
                    Toast.makeText(PhotoSelectorActivity.this, "最多选择" + MomentDefine.SelectMaxCount + "张", Toast.LENGTH_SHORT).show();
                }
                ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
    }

    class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = new ImageView(PhotoSelectorActivity.this);
            view.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, THUMB_SIZE));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setPadding(8, 8, 8, 8);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of each side, which is a sixteenth of the pixels: a 4000x3000
            // photo comes out as 1000x750, enough for a 240-pixel cell.
            options.inSampleSize = 4;
            view.setImageBitmap(BitmapFactory.decodeFile(images.get(position), options));
            // The background colour is the only sign of selection, which is why each tap calls
            // notifyDataSetChanged.
            view.setBackgroundColor(selected.contains(images.get(position)) ? SELECTED_COLOR : Color.TRANSPARENT);
            return view;
        }
    }
}
