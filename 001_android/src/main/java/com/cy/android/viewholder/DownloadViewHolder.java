/*
 * Drives the download button and progress strip of an ad row backed by a BaseDownloadAdInfo.
 * findView looks up the views and wires the button's click to onClickADButton, which reads the
 * item from the button's tag. updateProgress stores that item in the tag and redraws the label,
 * size text and progress bar for its status, so it must run for a row before a click can act.
 * Clicks branch on the same status: they start HttpService with the item's download URL and id,
 * ask for confirmation before downloading off WIFI, hand a finished file to DownloadUtil, or open
 * the ad's URL. When the inherited context is null, clicks do nothing.
 */
package com.cy.android.viewholder;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cy.android.R;
import com.cy.android.download.DownloadThread;
import com.cy.android.download.HttpService;
import com.cy.android.fragment.CancelTopicCreateFragment;
import com.cy.android.model.BaseDownloadAdInfo;
import com.cy.android.service.DownloadUtil;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.UriUtil;

public class DownloadViewHolder extends BaseViewHolder {

    /**
     * Container for the percent text and progress bar, shown while a download is active or paused
     * and hidden on complete, error or timeout.
     */
    protected LinearLayout download_linear;

    protected TextView tv_percent, tv_button;

    protected ProgressBar download_progress_bar;

    protected boolean isObdabex;

    /**
     * The bar's max of 100 matches the whole-number percent that updateProgress computes.
     * downlaod_type is captured by the listener and passed along with every click.
     */
    protected void findView(View v, final int downlaod_type) {
        download_linear = (LinearLayout) v.findViewById(R.id.download_linear);
        tv_percent = (TextView) v.findViewById(R.id.tv_percent);
        download_progress_bar = (ProgressBar) v.findViewById(R.id.download_progress_bar);
        tv_button = (TextView) v.findViewById(R.id.tv_button);
        if (download_progress_bar != null)
            download_progress_bar.setMax(100);
        if (tv_button != null) {
            tv_button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tag stays null until updateProgress has run, and in that case
                    // onClickADButton returns without acting.
                    BaseDownloadAdInfo baseDownloadAdInfo = (BaseDownloadAdInfo) v.getTag();
                    onClickADButton(baseDownloadAdInfo, downlaod_type);
                }
            });
        }
    }

    protected void onClickADButton(final BaseDownloadAdInfo baseDownloadAdInfo, final int download_type) {
        if (baseDownloadAdInfo != null && context != null)
            switch (baseDownloadAdInfo.getDownloadStatus()) {
                // While a download runs, a click sends the same URL and id to HttpService again.
                // In this state updateProgress labels the button 暂停.
                case DownloadThread.DOWNLOAD_STATUS_DOWNLOADING:
                    Intent intent = new Intent(context, HttpService.class);
                    intent.putExtra("url", baseDownloadAdInfo.getReal_download_url());
                    intent.putExtra("type_id", baseDownloadAdInfo.getId());
                    context.startService(intent);
                    break;
                case DownloadThread.DOWNLOAD_STATUS_PAUSE:
                case DownloadThread.DOWNLOAD_STATUS_WIFI_DISCONNECTED:
                    // An empty network type counts as offline and only shows a toast. Any type
                    // other than WIFI opens a confirmation dialog and starts the service only when
                    // the user confirms, while WIFI starts it at once. Both start paths first set
                    // the label to 连接中....
                    String network = BaseUtil.getNetworkingType(context);
                    if (TextUtils.isEmpty(network)) {
                        Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
                    } else if (!network.equals("WIFI")) {
                        CancelTopicCreateFragment ctc = CancelTopicCreateFragment.newInstance("温馨提示", "当前不在WIFI，是否下载", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Intent intent = new Intent(context, HttpService.class);
                                intent.putExtra("url", baseDownloadAdInfo.getReal_download_url());
                                intent.putExtra("type_id", baseDownloadAdInfo.getId());
                                tv_button.setText("连接中...");
                                context.startService(intent);
                            }
                        }, 1);
                        // This cast requires context to be a FragmentActivity whenever a paused
                        // download is resumed off WIFI.
                        ctc.show(((FragmentActivity) context).getSupportFragmentManager(), "download_without_wifi");
                    } else {
                        Intent intent_wifi = new Intent(context, HttpService.class);
                        intent_wifi.putExtra("url", baseDownloadAdInfo.getReal_download_url());
                        intent_wifi.putExtra("type_id", baseDownloadAdInfo.getId());
                        tv_button.setText("连接中...");
                        context.startService(intent_wifi);
                    }
                    break;
                case DownloadThread.DOWNLOAD_STATUS_COMPLETE:
                    // Both URLs, the download type, the id and the third-party flag go to
                    // DownloadUtil.openDownloadedFileOrRestart, which acts on the finished
                    // download.
                    String real_download_url = baseDownloadAdInfo.getReal_download_url();
                    String url = baseDownloadAdInfo.getUrl();
                    int type_id = baseDownloadAdInfo.getId();
                    int third_id = baseDownloadAdInfo.getIs_third_ad();
                    DownloadUtil.openDownloadedFileOrRestart(context, real_download_url, url, download_type, type_id, third_id);
                    break;
                // Start, error and timeout all open the ad's page URL rather than downloading
                // directly. The intent carries the id, third-party flag and download type as
                // extras, and nothing happens if UriUtil returns no intent.
                case DownloadThread.DOWNLOAD_STATUS_START:
                case DownloadThread.DOWNLOAD_STATUS_ERROR:
                case DownloadThread.DOWNLOAD_STATUS_CONNECT_TIMEOUT:
                    Intent gotoIntent = UriUtil.getOpenUrlIntent(context, baseDownloadAdInfo.getUrl());
                    if (gotoIntent != null) {
                        gotoIntent.putExtra("type_id", baseDownloadAdInfo.getId());
                        gotoIntent.putExtra("third_id", baseDownloadAdInfo.getIs_third_ad());
                        gotoIntent.putExtra("download_type", download_type);
                        context.startActivity(gotoIntent);
                    }
                    break;
                default:
                    break;
            }
    }

    /**
     * isEvent only decides whether the error and timeout toasts appear, so routine redraws can
     * pass false and stay silent. A null item leaves the views and the tag unchanged.
     */
    public void updateProgress(BaseDownloadAdInfo baseDownloadAdInfo, boolean isEvent) {
        if (baseDownloadAdInfo != null) {
            tv_button.setTag(baseDownloadAdInfo);
            switch (baseDownloadAdInfo.getDownloadStatus()) {
                case DownloadThread.DOWNLOAD_STATUS_DOWNLOADING:
                case DownloadThread.DOWNLOAD_STATUS_PAUSE:
                case DownloadThread.DOWNLOAD_STATUS_WIFI_DISCONNECTED:
                    // Downloading shows 暂停. Paused and WIFI-disconnected show 继续 and append the
                    // inherited pause text to the size line.
                    tv_button.setText((baseDownloadAdInfo.getDownloadStatus() == DownloadThread.DOWNLOAD_STATUS_DOWNLOADING) ? "暂停" : "继续");
                    download_linear.setVisibility(View.VISIBLE);
                    tv_percent.setText(Formatter.formatFileSize(context, baseDownloadAdInfo.getDownloadSize()) + "/"
                            + Formatter.formatFileSize(context, baseDownloadAdInfo.getDownloadTotalSize())
                            + ((baseDownloadAdInfo.getDownloadStatus() == DownloadThread.DOWNLOAD_STATUS_DOWNLOADING) ? "" : pause));
                    // 1.0F forces float division, so 3 MB of 12 MB gives 0.25 × 100 = 25. With a
                    // total size of 0, the quotient becomes NaN or infinity, and the int cast
                    // turns those into 0 or Integer.MAX_VALUE.
                    download_progress_bar.setProgress((int) (1.0F * baseDownloadAdInfo.getDownloadSize() / baseDownloadAdInfo.getDownloadTotalSize() * 100));
                    break;
                case DownloadThread.DOWNLOAD_STATUS_COMPLETE:
                    tv_button.setText("安装");
                    download_linear.setVisibility(View.GONE);
                    break;
                case DownloadThread.DOWNLOAD_STATUS_ERROR:
                    tv_button.setText("开始");
                    if (isEvent)
                        Toast.makeText(context, "下载错误,请重新下载", Toast.LENGTH_LONG).show();
                    download_linear.setVisibility(View.GONE);
                    break;
                case DownloadThread.DOWNLOAD_STATUS_CONNECT_TIMEOUT:
                    tv_button.setText("开始");
                    if (isEvent)
                        Toast.makeText(context, "连接超时,请检查网络", Toast.LENGTH_LONG).show();
                    download_linear.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    public void displayImgObdabex() {

    }

}
