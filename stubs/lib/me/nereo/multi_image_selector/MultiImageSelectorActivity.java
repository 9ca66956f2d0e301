/*
 * Stand-in for nereo's MultiImageSelectorActivity (not served here): a grid of the device's
 * images, newest first. With one image allowed a tap returns it; otherwise taps mark up to the
 * maximum and 完成 returns them. The paths come back in the "select_result" string-list extra.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MultiImageSelectorActivity extends Activity {
    static final String EXTRA_MAX_COUNT = "max_select_count";
    private static final String EXTRA_RESULT = "select_result";

    private final List<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private final ExecutorService loader = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int maxCount;
    private TextView done;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 1);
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
        done = new TextView(this);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        done.setPadding(padding, padding, padding, padding);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        done.setVisibility(maxCount > 1 ? View.VISIBLE : View.GONE);
        root.addView(done);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(images.get(position));
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateDone();
    }

    private void pick(String path) {
        if (maxCount <= 1) {
            ArrayList<String> one = new ArrayList<>();
            one.add(path);
            finishWith(one);
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < maxCount) {
            selected.add(path);
        } else {
            Toast.makeText(this, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        updateDone();
    }

    private void updateDone() {
        done.setText("完成(" + selected.size() + "/" + maxCount + ")");
        adapter.notifyDataSetChanged();
    }

    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        loader.shutdownNow();
        super.onDestroy();
    }

    private class ImageAdapter extends BaseAdapter {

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
            final ImageView view = convertView != null ? (ImageView) convertView : new ImageView(MultiImageSelectorActivity.this);
            int size = parent.getWidth() / 3;
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size > 0 ? size : 200));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final String path = images.get(position);
            // 已选的图片半透明显示
            view.setAlpha(selected.contains(path) ? 0.5f : 1f);
            view.setImageBitmap(null);
            view.setTag(path);
            loader.execute(new Runnable() {
                @Override
                public void run() {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 8;
                    final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (path.equals(view.getTag())) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
            return view;
        }
    }
}
