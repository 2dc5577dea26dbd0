/* Stand-in for multi_image_selector's MultiImageSelectorActivity (not served by any registry): shows
 * nothing and finishes at once. It records each request intent (REQUESTS) and answers with the
 * files in PATHS (setting stubs.multi-image-selector.paths, comma-separated), at most one in
 * MODE_SINGLE or EXTRA_SELECT_COUNT otherwise: RESULT_OK with the first file's Uri as the data and
 * all of them as ClipData, or RESULT_CANCELED when none is given. */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "select_count";
    public static final String EXTRA_SELECT_MODE = "select_mode";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    public static String PATHS = System.getProperty("stubs.multi-image-selector.paths", "");
    public static final List<Intent> REQUESTS = new ArrayList<Intent>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        REQUESTS.add(request);
        int max = request.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI) == MODE_SINGLE
                ? 1 : request.getIntExtra(EXTRA_SELECT_COUNT, 9);
        Intent data = new Intent();
        for (String path : PATHS.split(",")) {
            if (path.trim().length() == 0 || max == 0) {
                continue;
            }
            Uri uri = Uri.fromFile(new File(path.trim()));
            if (data.getData() == null) {
                data.setData(uri);
                data.setClipData(ClipData.newRawUri(null, uri));
            } else {
                data.getClipData().addItem(new ClipData.Item(uri));
            }
            max--;
        }
        if (data.getData() == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
