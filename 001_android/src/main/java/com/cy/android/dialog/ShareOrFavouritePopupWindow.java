/*
 * An activity that shows a share grid plus four action buttons (lay1 to lay4), with labels and
 * icons set from intent flags. It returns the user's choice through setResult as "position". A
 * grid item returns its share id, and the buttons return -1 to -4. The result also carries the
 * article extra when one was passed in. The delete action instead shows a confirmation dialog and
 * reports through EventBus.
 */
package com.cy.android.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cy.android.R;
import com.cy.android.event.CreateDeleteDialogEvent;
import com.cy.android.fragment.CancelTopicCreateFragment;
import com.cy.android.model.Articles;
import com.cy.android.share.BaseShareFragmentActivity;

import de.greenrobot.event.EventBus;

public class ShareOrFavouritePopupWindow extends BaseShareFragmentActivity implements View.OnClickListener {

    private GridView shareGridView;

    private LinearLayout lay1;
    private LinearLayout lay2;
    private LinearLayout lay3;
    private LinearLayout lay4;

    private SimpleAdapter shareAdapter;
    private Intent data;
    private Articles article;

    boolean pass_night = false;
    private int type;
    private boolean just_host = false;
    private boolean is_favourited = false;

    /**
     * Values of the "edit_report_delete" extra. They set lay4's icon and label and decide whether
     * lay3 is shown.
     */
    public static final int REPORT = 21;
    public static final int DELETE = 22;
    public static final int EDIT = 23;
    /**
     * REPORT举报，DELETE删除，EDIT编辑
     */
    private int edit_report_delete = REPORT;

    /**
     * A type that hides lay1 and lay4, leaving only lay2 and lay3.
     */
    public static final int TYPE_ARTICLE = 111;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_share_and_favourite_for_popup);
        setResult(RESULT_CANCELED);
        data = getIntent();
        if (data != null) {
            just_host = data.getBooleanExtra("just_host", false);
            is_favourited = data.getBooleanExtra("is_favourited", false);
            edit_report_delete = data.getIntExtra("edit_report_delete", REPORT);
            type = data.getIntExtra("type", 0);
            // May be null. onClick attaches it to the result only when present.
            article = (Articles) data.getSerializableExtra("article");
        }
        getWindow().setLayout(-1, -1);
        initShareLayout();

        final View view = findViewById(R.id.share_layout);
        final ViewTreeObserver vto = view.getViewTreeObserver();
        // A one-shot listener: it applies night-mode styling using the measured height of the
        // share layout, then removes itself.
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
     * A touch outside the child views closes the activity, leaving RESULT_CANCELED from onCreate.
     */
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    /**
     * 初始化分享布局
     */
    private void initShareLayout() {
        // Fills the inherited shareList. Each entry map supplies "icon" and "name" for the grid
        // and "id" for the result.
        initShareList(false, false);
        shareAdapter = new SimpleAdapter(ShareOrFavouritePopupWindow.this, shareList, R.layout.list_item_share, new String[] { "icon", "name", }, new int[] { R.id.image, R.id.text });
        this.shareGridView = ((GridView) findViewById(R.id.share_gridview));
        this.shareGridView.setAdapter(this.shareAdapter);
        this.shareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The entry's "id", not the grid position, is returned under the "position" key.
                int share_id = ((Integer) shareList.get(position).get("id")).intValue();
                {
                    // Reuses the launching intent as the result, so the caller gets every extra it
                    // sent plus "position". This path does not add the article.
                    if (data == null)
                        data = new Intent();
                    data.putExtra("position", share_id);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        lay1 = (LinearLayout) findViewById(R.id.lay1);
        lay2 = (LinearLayout) findViewById(R.id.lay2);
        lay3 = (LinearLayout) findViewById(R.id.lay3);
        lay4 = (LinearLayout) findViewById(R.id.lay4);
        ImageView iv1 = (ImageView) findViewById(R.id.iv1);
        ImageView iv2 = (ImageView) findViewById(R.id.iv2);
        ImageView iv3 = (ImageView) findViewById(R.id.iv3);
        ImageView iv4 = (ImageView) findViewById(R.id.iv4);
        TextView tv1 = (TextView) findViewById(R.id.tv1);
        TextView tv2 = (TextView) findViewById(R.id.tv2);
        TextView tv3 = (TextView) findViewById(R.id.tv3);
        TextView tv4 = (TextView) findViewById(R.id.tv4);

        // With type -1, lay1 switches between the host-only view and the full view. The label
        // names the mode a tap switches to: when just_host is true it shows "查看全部". For any other
        // type, just_host is read as a sort flag instead.
        if(type == -1) {
           tv1.setText(just_host?"查看全部":"只看楼主");
            iv1.setImageResource(just_host?R.drawable.share_just_host:R.drawable.share_look_all);
        } else {
            tv1.setText(just_host?"倒序查看":"正序查看");
            iv1.setImageResource(just_host?R.drawable.share_desc:R.drawable.share_asc);
        }

        iv3.setImageResource(is_favourited ? R.drawable.share_favourited : R.drawable.share_unfavourite);
        // The favourite button is hidden in delete and edit modes. Otherwise its label shows the
        // action a tap performs, so a favourited item shows "取消收藏".
        if (edit_report_delete == DELETE || edit_report_delete == EDIT) {
            lay3.setVisibility(View.GONE);
        } else {
            if (lay3.getVisibility() == View.GONE)
                lay3.setVisibility(View.VISIBLE);
            tv3.setText(is_favourited ? "取消收藏" : "收藏");
        }

        if(type == TYPE_ARTICLE) {
            lay1.setVisibility(View.GONE);
            lay4.setVisibility(View.GONE);
        } else {
            lay1.setVisibility(View.VISIBLE);
            lay4.setVisibility(View.VISIBLE);
        }

        // Any value other than these three leaves lay4's icon and text as the layout defines them.
        switch (edit_report_delete) {
            case REPORT:
                iv4.setImageResource(R.drawable.share_report);
                tv4.setText("举报");
                break;
            case DELETE:
                iv4.setImageResource(R.drawable.share_delete_topic);
                tv4.setText("删除");
                break;

            case EDIT:
                iv4.setImageResource(R.drawable.share_edit);
                tv4.setText("编辑");
                break;
        }

        lay1.setOnClickListener(this);
        lay2.setOnClickListener(this);
        lay3.setOnClickListener(this);
        lay4.setOnClickListener(this);
    }

    public void copy() {

    }

    @Override
    public void onClick(View v) {
        // data is null only if getIntent() returned null.
        if (data == null)
            data = new Intent();
        if(article != null) {
            data.putExtra("article", article);
        }
        switch (v.getId()) {
            // The buttons map to the fixed codes -1, -2, -3 and -4 for lay1 through lay4.
            case R.id.lay1:
                data.putExtra("position", -1);
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.lay2:
                data.putExtra("position", -2);
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.lay3:
                data.putExtra("position", -3);
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.lay4:
                // Delete sets no result here. On confirmation it posts CreateDeleteDialogEvent(1)
                // and finishes, so the caller still receives RESULT_CANCELED and must learn of the
                // delete from the event.
                if (edit_report_delete == DELETE) {
                    CancelTopicCreateFragment ctc = CancelTopicCreateFragment.newInstance("温馨提示","确定要删除帖子么", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EventBus.getDefault().post(new CreateDeleteDialogEvent(1));
                            finish();
                        }
                    }, 1);
                    ctc.show(getSupportFragmentManager(), "deleteTopic");
                } else {
                    data.putExtra("position", -4);
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
        }
    }
}
