/*
 * A full-window activity that shows only a share grid and a cancel button. The grid is built from
 * the shareList that the inherited initShareList fills. A one-shot layout listener applies
 * night-mode styling using the measured height of the share layout. A touch outside the child
 * views, or the cancel button, closes it with RESULT_CANCELED.
 */
package com.cy.android.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.cy.android.R;
import com.cy.android.share.BaseShareFragmentActivity;

/**
 * Share-only dialog; the chosen grid share id comes back as "position" with RESULT_OK, and cancel
 * returns RESULT_CANCELED.
 */
public class SharePopupWindow extends BaseShareFragmentActivity {

    private GridView shareGridView;

    private SimpleAdapter shareAdapter;

    boolean pass_night = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_share_for_popup);
        setResult(RESULT_CANCELED);
        // -1 is MATCH_PARENT for both width and height.
        getWindow().setLayout(-1, -1);
        initShareLayout();

        final View view = findViewById(R.id.share_layout);
        final ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateByNightModeForDialog(findViewById(R.id.layout), view.getHeight());

                ViewTreeObserver obs = view.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Finishing here keeps the RESULT_CANCELED that was set in onCreate.
     */
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    /**
     * 初始化分享布局
     */
    private void initShareLayout() {
        // Called with a second flag of true, whereas ShareOrFavouritePopupWindow passes false.
        initShareList(false, true);
        findViewById(R.id.cancel_share).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The listener is attached only to cancel_share, so the first case is the one that
                // runs.
                switch (v.getId()) {
                    case R.id.cancel_share: {
                        setResult(RESULT_CANCELED);
                        finish();
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        shareAdapter = new SimpleAdapter(SharePopupWindow.this, shareList, R.layout.list_item_share, new String[] { "icon", "name", }, new int[] { R.id.image, R.id.text });
        this.shareGridView = ((GridView) findViewById(R.id.share_gridview));
        this.shareGridView.setAdapter(this.shareAdapter);
        this.shareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The entry's "id" is returned, not its grid position.
                int share_id = ((Integer) shareList.get(position).get("id")).intValue();
                {
                    // A fresh Intent is built each time, so the result carries only "position",
                    // unlike the dialog that reuses its launching intent.
                    Intent data = new Intent();
                    data.putExtra("position", share_id);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }
}
