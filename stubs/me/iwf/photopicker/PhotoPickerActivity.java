/*
 * Stand-in for the PhotoPicker library's gallery (me.iwf.photopicker), which no registry here
 * serves: a list of the image files in the device's pictures folder; a tap returns that file.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class PhotoPickerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pattern = getIntent().getBooleanExtra(PhotoPicker.EXTRA_SHOW_GIF, false)
                ? ".*\\.(jpe?g|png|webp|gif)" : ".*\\.(jpe?g|png|webp)";
        final ArrayList<String> paths = new ArrayList<>();
        // Only the top level of the public pictures folder is listed here; the library's gallery
        // reads the device's images from the media store.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().toLowerCase().matches(pattern)) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        Collections.sort(paths);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> picked = new ArrayList<>();
                picked.add(paths.get(position));
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, picked));
                finish();
            }
        });
        setContentView(list);
    }
}
