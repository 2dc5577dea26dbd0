/*
 * Shows a list of official QQ groups fetched page by page, with pull-to-refresh and load-more. The
 * activity only hosts ListFragment in R.id.content and passes resume and pause to Umeng analytics.
 * The fragment owns the list data and its adapter and starts the first load once its activity
 * exists. load() either replaces the list on a refresh or appends the next page on load more,
 * using the inherited page, inLoading and pageNoData fields.
 */
package com.cy.android.settings;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cy.android.BaseFragmentActivity;
import com.cy.android.ListBaseFragment;
import com.cy.android.R;
import com.cy.android.adapter.QQListAdapter;
import com.cy.android.model.QQGroup;
import com.cy.android.model.QQGroups;
import com.cy.android.util.RequestManager;
import com.cy.android.util.UmengUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线加载官方QQ群列表页
 */
public class AppListActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_placeholder);
        UmengUtil.qqGroupList(this);

        ListFragment fragment = new ListFragment();
        if (fragment != null) {
            // commitAllowingStateLoss lets the swap go through even after state has been saved, at
            // the cost of that saved state possibly not including it.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content, fragment,
                            "qq_list")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void back() {
        finish();
    }

    public static class ListFragment extends ListBaseFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // data and the adapter are created once per fragment instance, before any view exists,
            // so a recreated view reuses the list already loaded.
            data = new ArrayList<QQGroup>();
            qqListAdapter = new QQListAdapter(getActivity(), data, imageLoader,
                    userDisplayImageOptions);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            // Clears views already in the container so the inflated layout is not stacked on top
            // of old ones.
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            View v = inflater.inflate(R.layout.fragment_app_list, container, false);
            updateByDarkView(v);
            initListView(v);
            initProgressLayout(v);
            v.findViewById(R.id.back).setOnClickListener(this);
            tvTitle = (TextView) v.findViewById(R.id.title);
            tvTitle.setOnClickListener(this);
            tvTitle.setText("追追漫画官方群");
            return v;
        }

        private void initListView(View v) {
            listView = (ListView) v.findViewById(R.id.listview);
            listView.setOnScrollListener(this);
            listView.setOnItemClickListener(onGotoQQGroupClickListener);
            listView.setAdapter(qqListAdapter);

            // 下拉刷新支持
            swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_widget);
            // A pull restarts from page 1 and replaces the list.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    initLoadData();
                }
            });
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Loading starts only while nothing is in flight and page is still 0. Because
            // initLoadData sets page to 1, a recreated view on the same instance does not reload.
            if (!inLoading && page == 0) {
                initLoadData();
            }
        }

        private void initLoadData() {
            page = 1;
            load(false);
        }

        @Override
        public void onDestroyView() {
            // Pending requests for this activity are cancelled and their callbacks will not run,
            // so inLoading is cleared here instead.
            inLoading = false;
            RequestManager.cancelAll(getActivity());
            super.onDestroyView();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (data != null) {
                data.clear();
            }
        }

        private void load(final boolean more) {
            // Load more advances page before the request, and the error handler steps it back so a
            // retry asks for the same page; for example, 2 becomes 3 for the request and returns
            // to 2 on failure.
            if (more) {
                page++;
            }
            showProgress(R.string.loading);
            inLoading = true;
            RequestManager.fetchQQGroupListV2(getActivity(), page, new Response.Listener<QQGroups>() {

                @Override
                public void onResponse(QQGroups qqGroups) {
                    // The refresh spinner stops on every response, and the result is dropped if
                    // data or the adapter is null.
                    onSwipeRefreshComplete();
                    if (data == null || qqListAdapter == null) {
                        return;
                    }
                    // A null body is treated as a failed load: a toast if rows are already
                    // showing, otherwise a full-screen hint.
                    if (qqGroups == null) {
                        if (qqListAdapter.getCount() > 0) {
                            hideProgress();
                            showToast(R.string.load_failed_empty);
                        } else {
                            showHint(R.string.load_failed_empty);
                        }
                        return;
                    }

                    inLoading = false;
                    hideProgress();

                    List<QQGroup> result = qqGroups.getGroups();
                    if (result != null) {
                        // Records whether this page came back empty.
                        pageNoData = result.size() == 0 ? true : false;

                        // A first load or refresh clears the old rows, and addAll at data.size()
                        // appends, so load more adds page N after pages 1 to N-1.
                        if (!more) {
                            data.clear();
                        }
                        data.addAll(data.size(), result);
                        qqListAdapter.notifyDataSetChanged();
                    }
                    // The no-data hint appears whenever the list is still empty after handling,
                    // including when getGroups() returned null.
                    if (data.size() == 0) {
                        showHint(R.string.no_data);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    inLoading = false;
                    onSwipeRefreshComplete();
                    if (more) {
                        page--;
                    }
                    error.printStackTrace();
                    String error_string = getLoadDataError(error);
                    // Same split as for a null body: keep existing rows and toast the error, or
                    // show it as a hint when nothing is listed.
                    if (qqListAdapter != null && qqListAdapter.getCount() > 0) {
                        hideProgress();
                        showToast(error_string);
                    } else {
                        showHint(error_string);
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Tapping the title scrolls the list back to the top.
                case R.id.title:
                    if (listView != null) {
                        listView.smoothScrollToPosition(0);
                    }
                    break;
                case R.id.back:
                    ((AppListActivity) getActivity()).back();
                    break;
            }
        }

        @Override
        protected void loadMore() {
            load(true);
        }

        private List<QQGroup> data;
        private QQListAdapter qqListAdapter;
        private ListView listView;

    }
}
