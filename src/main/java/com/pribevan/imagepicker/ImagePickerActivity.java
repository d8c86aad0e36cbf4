/*
 * Wraps the system content picker in one round trip: onCreate launches ACTION_GET_CONTENT once,
 * and onActivityResult collects every returned Uri and finishes with them.
 */
package com.pribevan.imagepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * 图片选择页（/imagepicker/main）：交给系统的文件选择器选取，选中的图片以 Uri 列表放在
 * "extra_result_selection" 里返回；ChooseType 为 1 时只选图片，MaxSelectable 大于 1 时可多选。
 */
public class ImagePickerActivity extends Activity {
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the picker is already showing, so it is not launched a second time.
        if (savedInstanceState != null) return;
        // CATEGORY_OPENABLE limits the results to content that can be opened as a stream.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(getIntent().getIntExtra("ChooseType", 0) == 1 ? "image/*" : "*/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra("MaxSelectable", 1) > 1);
        startActivityForResult(pick, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<Uri> selection = new ArrayList<>();
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                // A multiple selection arrives as ClipData, while a single pick may come only
                // through getData.
                for (int i = 0; i < clip.getItemCount(); i++) selection.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                selection.add(data.getData());
            }
        }
        // An empty selection reports RESULT_CANCELED, but the extra is always present and then
        // holds an empty list.
        setResult(selection.isEmpty() ? RESULT_CANCELED : RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_selection", selection));
        finish();
    }
}
