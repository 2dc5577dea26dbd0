/*
 * Shows another user's profile: a header with avatar, name, note, follow and fan counts and a
 * follow toggle, above a list with a favourite-comics section and a content-list section. The
 * profile comes from the "user" fragment argument, and its id drives every fetch. The signed-in
 * user supplies the viewer id and token for requests; it is read in onActivityCreated and replaced
 * by SignChangedEvent. loadUserInfo fetches the profile, fills the header through
 * HeaderViewHolder, rebuilds the shared data list and notifies ListAdapter, which maps each
 * entry's class to a view type and binds it through a matching view holder. Pull-to-refresh, the
 * retry view and sign-in changes all lead back to that same fetch.
 */
package com.cy.android.user;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cy.android.BaseCoverFragment;
import com.cy.android.R;
import com.cy.android.event.SignChangedEvent;
import com.cy.android.event.UpdateSignUserEvent;
import com.cy.android.exception.NeedRetryException;
import com.cy.android.model.Category;
import com.cy.android.model.Comic;
import com.cy.android.model.Comics;
import com.cy.android.model.ContentList;
import com.cy.android.model.ContentLists;
import com.cy.android.model.EmptyComics;
import com.cy.android.model.EmptyContentList;
import com.cy.android.model.EmptyTopic;
import com.cy.android.model.ErrorCode;
import com.cy.android.model.Topic;
import com.cy.android.model.User;
import com.cy.android.model.UserInfoResponse;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.GotoUtil;
import com.cy.android.util.ImageUrlUtil;
import com.cy.android.util.LayoutParamsSizeUtil;
import com.cy.android.util.RequestManager;
import com.cy.android.util.UmengUtil;
import com.cy.android.util.UmengUtilV3;
import com.cy.android.util.ViewUtils;
import com.cy.android.view.ComicSelectedCoverLayout;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserOtherV2Fragment extends BaseCoverFragment implements View.OnClickListener {
    /**
     * Same list object handed to ListAdapter in onCreate, so clearing and refilling it followed by
     * notifyDataSetChanged is how rows change. After a successful load it holds exactly four
     * entries: favourites heading, favourites row, content-list heading, content-list row.
     */
    private List<Object> data;
    private ListAdapter listAdapter;
    /**
     * Profile being shown: the argument at first, then the user from each successful response.
     * getCover, the follow-toggle tag and the row holders all read it.
     */
    private User user;
    /**
     * Viewer account, null when signed out. Its id and token go into every request, and a null
     * value sends the follow button to sign-in instead of posting.
     */
    private User signInUser;
    /**
     * Profile id taken from the argument in onCreate, or 0 when no user argument was passed. It is
     * the user_id that every load asks for.
     */
    private int id;
    /**
     * Fixed-height ListView header that wraps the inflated profile header.
     */
    private LinearLayout placeHolderView;

    /**
     * Computed once from screen metrics in onCreate and reused for every favourite cell and
     * category line, so all rows share the same instances.
     */
    private RelativeLayout.LayoutParams avatarLayoutParams;
    private LinearLayout.LayoutParams comicLayoutParams;
    private LinearLayout.LayoutParams lineLayoutParams;
    private LinearLayout.LayoutParams lineResetLayoutParams;


    public User getUser() {
        return user;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list and adapter are built before any view exists, so onCreateView can attach the
        // adapter straight away.
        data = new ArrayList<>();
        listAdapter = new ListAdapter(getActivity(), data);
        // getArguments() may be null when the fragment is created without a bundle. Both that case
        // and a bundle without "user" leave user null and id 0.
        user = (User) (getArguments() == null ? null : getArguments().getSerializable("user"));
        if (user == null) {
            id = 0;
        } else {
            id = user.getId();
        }

        // metrics comes from the base class and must already be set at this point, since all four
        // shared params are derived from it.
        avatarLayoutParams = LayoutParamsSizeUtil.getInstance(metrics).getComicCoverRelativeLayoutParams();
        comicLayoutParams = LayoutParamsSizeUtil.getInstance(metrics).getComicLayoutParams();
        lineLayoutParams = LayoutParamsSizeUtil.getInstance(metrics).getLine5LayoutParams();
        lineResetLayoutParams = LayoutParamsSizeUtil.getInstance(metrics).getLine10LayoutParams();

        // Registers this fragment for SignChangedEvent and UpdateSignUserEvent. The matching
        // unregister is in onDestroy, so the bus holds the fragment for its whole created life.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.item_my, container, false);

        initProgressLayout(v);

        // The layout's own title bar is hidden; the back, title and right-button controls are
        // wired inside the list header instead (see initListView).
        v.findViewById(R.id.title_bar).setVisibility(View.GONE);
        initListView(v);
        initCoverBg(v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The signed-in user is read here, before the first load, so the request already carries
        // the viewer's id and token.
        signInUser = AccountUtil.getSignInUser(getActivity());
        // page is inherited state; setting it to 1 makes isFirstPage true for this load.
        page = 1;
        loadUserInfo(false, id);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the end call in onStop, so the analytics session covers the time the screen
        // is started.
        UmengUtilV3.ComicOnOtherBegin(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        UmengUtilV3.ComicOnOtherEnd(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate; without it the default bus would keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on sign-in or sign-out. The profile is refetched because the follow
     * state in the response depends on which viewer is sent with the request.
     */
    public void onEvent(SignChangedEvent event) {
        signInUser = event.getUser();
        loadUserInfo(false, id);
    }

    public void onEvent(UpdateSignUserEvent event) {

    }

    /**
     * Called with the header view, because back, title and the right button are found inside it.
     * The right button opens the detail page for the current user through onClick.
     */
    private void initTitleBarViews(View v) {
        initTitleView(v,this, null,R.string.title_user_other);
        v.findViewById(R.id.back).setOnClickListener(this);
        tvTitleBarRightButon = (TextView) v.findViewById(R.id.title_bar_right_button);
        tvTitleBarRightButon.setOnClickListener(this);
        tvTitleBarRightButon.setText("详细资料");
    }

    /**
     * Single reload path shared by the retry view and pull-to-refresh; it always refetches the
     * profile with updateUser false.
     */
    private void load() {
        loadUserInfo(false, id);
    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        load();
    }

    @Override
    protected boolean isFirstPage() {
        return page == 1;
    }

    private void initListView(View v) {
        listView = (ListView) v.findViewById(R.id.refresh_listview);
        listView.setVisibility(View.VISIBLE);
        // ListView header rows need ListView.LayoutParams. The inflated header has no parent
        // params, so it is wrapped in a LinearLayout given full width and a fixed 254dp height
        // converted to pixels.
        placeHolderView = new LinearLayout(getActivity());
        ListView.LayoutParams params = new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, dipToPixels(254));
        placeHolderView.setLayoutParams(params);
        View headerView = getHeaderView();
        // Title-bar wiring runs on the header view, not on v, since the title bar in v was hidden
        // above.
        initTitleBarViews(headerView);
        placeHolderView.addView(headerView);
        // On platform versions before KitKat, addHeaderView and addFooterView had to be called
        // before setAdapter; this order works on all of them.
        listView.addHeaderView(placeHolderView);
        listView.addFooterView(getFooterView());
        listView.setAdapter(listAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Every scroll event is forwarded to the inherited onTabChildScroll.
                onTabChildScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, 1);
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_widget);
        // Pull-to-refresh reloads the whole profile. Both response paths call
        // onSwipeRefreshComplete, so the spinner stops on success and on failure.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });

    }


    /**
     * Fetches the profile user_id as seen by the signed-in viewer and rebuilds the header and list
     * from it. When updateUser is true, the response user is also saved as the stored account
     * after taking the stored token and access token, so the saved JSON keeps the session
     * credentials. Progress is shown before the request and hidden in every path.
     */
    public void loadUserInfo(final boolean updateUser, int user_id) {
        // This local id is the viewer's id, 0 when signed out, and shadows the profile-id field.
        // user_id is the profile being requested.
        int id = 0;
        String token = "";
        if (signInUser != null) {
            id = signInUser.getId();
            token = signInUser.getToken();
        }
        showProgress(R.string.loading);
        RequestManager.fetchUserInfoV2(getActivity(), user_id, id, token,
                new Response.Listener<UserInfoResponse>() {
                    @Override
                    public void onResponse(UserInfoResponse userInfoResponse) {
                        try {
                            // The refresh spinner and progress are cleared first, so they stop
                            // even if building the rows below throws.
                            onSwipeRefreshComplete();
                            hideProgress();
                            // A null response is sent to the retry view through NeedRetryException
                            // instead of the generic error toast.
                            if (userInfoResponse == null) {
                                throw new NeedRetryException();
                            }
                            showRetryView(false);
                            // Error code 0 means success. Any other code shows the server's errors
                            // text, or the default load-error text when that is empty.
                            if (userInfoResponse.getErrorCode() == 0) {

                                if (updateUser) {
                                    // Only when a stored account exists are its token and access
                                    // token copied into the response user; otherwise the user is
                                    // saved as returned.
                                    User user = AccountUtil.getSignInUser(getActivity());
                                    User responseUser = userInfoResponse.getUser();
                                    if (user != null) {
                                        responseUser.setToken(user.getToken());
                                        responseUser.setAccess_token(user.getAccess_token());
                                    }

                                    Gson gson = new Gson();
                                    String json = gson.toJson(responseUser).toString();
                                    AccountUtil.updateUser(getActivity(), json);
                                }
                                // Assigned before the rows are built, because the Category rows
                                // take ids and counts from user, and CategoryViewHolder reads its
                                // name and avatar during binding.
                                user = userInfoResponse.getUser();

                                // Runs after user is set, so getCover already returns the new
                                // avatar.
                                updateBg(true);
                                updateUserView(userInfoResponse.getUser());
                                // Rows are rebuilt from scratch on each success, so repeated loads
                                // never duplicate sections.
                                data.clear();

                                //1.添加“收藏”栏目
                                Category category = null;
                                // Type 0 marks the favourites heading. CategoryViewHolder gives it
                                // lineLayoutParams and a tag with tab 0 that opens the favourites
                                // page.
                                category = new Category();
                                category.setId(user.getId());
                                category.setName("收藏");
                                category.setType(0);
                                category.setCount(user.getComic_favorite_count());
                                data.add(category);
                                // A null favourites list becomes an EmptyComics carrying
                                // favorites_code, shown as a message. A non-null but empty list
                                // still becomes Comics, and updateFavoritesView then clears the
                                // cells.
                                if (userInfoResponse.getFavorites() != null) {
                                    Comics comics = new Comics();
                                    comics.setComics(userInfoResponse.getFavorites());
                                    data.add(comics);
                                } else {
                                    data.add(new EmptyComics(userInfoResponse.getFavorites_code()));
                                }

                                //2.添加“专辑栏目”
                                category = new Category();
                                category.setId(user.getId());
                                category.setName("专辑");
                                // Type 3 marks the content-list heading. Its click goes to
                                // onGotoOtherUserComicSelectedListener with a tag holding only the
                                // id.
                                category.setType(3);
                                category.setCount(user.getContent_list_count());
                                data.add(category);
                                // Unlike favourites, an empty list here also becomes the
                                // placeholder, which carries content_lists_code.
                                if(userInfoResponse.getContent_lists()!=null && userInfoResponse.getContent_lists().size() > 0) {
                                    ContentLists contentLists = new ContentLists();
                                    contentLists.setContent_lists(userInfoResponse.getContent_lists());
                                    data.add(contentLists);
                                }else{
                                    data.add(new EmptyContentList(userInfoResponse.getContent_lists_code()));
                                }

                                // placeHolderHeaderViewHolder is inherited and may be null. Its
                                // placeholder is hidden only once real rows exist.
                                if (placeHolderHeaderViewHolder != null) {
                                    placeHolderHeaderViewHolder.showPlaceHolder(false);
                                }
                                listAdapter.notifyDataSetChanged();
                            } else {
                                if (TextUtils.isEmpty(userInfoResponse.getErrors())) {
                                    showToast(getUserInfoLoadError());
                                } else {
                                    showToast(userInfoResponse.getErrors());
                                }
                            }
                        } catch (NeedRetryException e) {
                            showRetryView(true);
                        } catch (Exception e) {
                            hideProgress();
                            e.printStackTrace();
                            showToast(getUserInfoLoadError());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the retry view appears and updateUserView(null) blanks the
                // counts and the follow button. updateUser ignores null, so the name, note and
                // avatar from an earlier load stay on screen.
                showRetryView(true);
                onSwipeRefreshComplete();
                onLoadUserInfoErrorResponse(error);
                hideProgress();
                updateUserView(null);
            }
        });
    }

    @Override
    protected String getCover() {
        // Cover image for the inherited background: the profile's avatar once a profile is
        // present, otherwise the base class's default.
        return user != null ? user.getAvatar() : super.getCover();
    }

    /**
     * Pushes one profile, or null, into every header widget. The follow toggle reads v3's tag, so
     * a null user there makes the toggle do nothing.
     */
    private void updateUserView(User user) {
        if (headerViewHolder != null) {
            headerViewHolder.v3.setTag(user);
            headerViewHolder.updateUser(user);
            headerViewHolder.updateButton1(user);
            headerViewHolder.updateButton2(user);
            headerViewHolder.updateButton3(user);
        }
    }

    /**
     * Created by getHeaderView during initListView. It is null before onCreateView, and
     * updateUserView checks for that.
     */
    HeaderViewHolder headerViewHolder;

    private View getHeaderView() {
        View v = layoutInflater.inflate(R.layout.item_my_info_v2, null, false);
        headerViewHolder = new HeaderViewHolder();
        headerViewHolder.findByView(v);
        // The header starts hidden; updateUser shows it once a profile arrives.
        v.setVisibility(View.INVISIBLE);
        return v;
    }

    private View footerView;

    private View getFooterView() {
        footerView = layoutInflater.inflate(R.layout.list_item_divider, null, false);
        return footerView;
    }

    /**
     * Binds the profile header and handles its clicks. v1 and v2 (following, followers) are tagged
     * with the profile id once in findByView. v3 (follow toggle) is tagged with the User after
     * each load, and so is the root once a profile arrives; onClick reads these tags to decide
     * what to open.
     */
    class HeaderViewHolder implements View.OnClickListener {
        private ViewGroup viewGroup;

        private View viewBg;
        private ImageView iv;
        private ImageView ivOfficial;
        private TextView tv1;
        private TextView tv2;

        private TextView tvButtonBubble1;
        private TextView tvButtonBubble2;
        private TextView tvButtonBubble3;

        private TextView tvButton11;
        private TextView tvButton12;

        private TextView tvButton21;
        private TextView tvButton22;

        private TextView tvButton31;
        private ImageView ivButton31a;
        private TextView tvButton32;


        private View v1;
        private View v2;
        private View v3;

        public void findByView(View v) {
            viewGroup = (ViewGroup) v;
            // The root gets this listener too, so a click on the header outside the three blocks
            // reaches onClick with the User tag set by updateUser.
            viewGroup.setOnClickListener(this);

            viewBg = v.findViewById(R.id.account_signed_in_layout);

            iv = (ImageView) v.findViewById(R.id.image);
            ivOfficial = (ImageView) v.findViewById(R.id.official);
            tv1 = (TextView) v.findViewById(R.id.text1);
            tv2 = (TextView) v.findViewById(R.id.text2);

            tvButtonBubble1 = (TextView) v.findViewById(R.id.button1_bubble);
            tvButtonBubble2 = (TextView) v.findViewById(R.id.button2_bubble);
            tvButtonBubble3 = (TextView) v.findViewById(R.id.button3_bubble);

            // The three bubbles start invisible.
            tvButtonBubble1.setVisibility(View.INVISIBLE);
            tvButtonBubble2.setVisibility(View.INVISIBLE);
            tvButtonBubble3.setVisibility(View.INVISIBLE);


            tvButton11 = (TextView) v.findViewById(R.id.button11);
            tvButton12 = (TextView) v.findViewById(R.id.button12);

            tvButton21 = (TextView) v.findViewById(R.id.button21);
            tvButton22 = (TextView) v.findViewById(R.id.button22);
            tvButton31 = (TextView) v.findViewById(R.id.button31);
            ivButton31a = (ImageView) v.findViewById(R.id.button31a);
            tvButton32 = (TextView) v.findViewById(R.id.button32);

            // Fixed captions for the three blocks. The numbers and the follow-state text go into
            // the companion views in updateButton1, 2 and 3.
            tvButton12.setText("关注");
            tvButton22.setText("粉丝");
            tvButton32.setText("关注TA");

            v1 = v.findViewById(R.id.user_header_layout1);
            v2 = v.findViewById(R.id.user_header_layout2);
            v3 = v.findViewById(R.id.user_header_layout3);

            v1.setOnClickListener(this);
            v2.setOnClickListener(this);
            v3.setOnClickListener(this);

            // id is the fragment's profile id, already set in onCreate, so the following and
            // follower lists open for the shown user even before the profile has loaded.
            v1.setTag(id);
            v2.setTag(id);
        }

        /**
         * A null user leaves every field untouched, visibility included.
         */
        public void updateUser(User user) {
            if (user != null) {
                viewGroup.setVisibility(View.VISIBLE);
                viewGroup.setTag(user);
                tv1.setText(user.getNameWithTag(getActivity(), metrics, 2));
                ivOfficial.setImageResource(user.getTempTag());
                if (TextUtils.isEmpty(user.getNote())) {
                    // An empty or null note falls back to a string resource.
                    tv2.setText(R.string.no_user_note);
                } else {
                    tv2.setText(user.getNote());
                }
                ViewUtils.updateUserAvatar(iv, user.getAvatar(), imageLoader, userOtherDisplayImageOptions);
            }
        }

        public void updateButton1(User user) {
            if (user == null) {
                tvButton11.setText("");
            } else {
                // Negative counts are shown as 0: -3 displays "0" and 12 displays "12". A null
                // user blanks the text.
                int i = user.getFollow_count() < 0 ? 0 : user.getFollow_count();
                tvButton11.setText(String.valueOf(i));
            }
        }

        public void updateButton2(User user) {
            if (user == null) {
                tvButton21.setText("");
            } else {
                // Same clamp for the fan count: -1 displays "0".
                int i = user.getFan_count() < 0 ? 0 : user.getFan_count();
                tvButton21.setText(String.valueOf(i));
            }
        }

        /**
         * The text and icon both come from the User's follow-state helpers, so changing
         * is_followed and calling this again flips the button without a reload.
         */
        public void updateButton3(User user) {
            if (user == null) {
                tvButton32.setText("");
                ivButton31a.setImageDrawable(null);
            } else {
                tvButton32.setText(user.getIsFollowerHumanForDetail());
                ivButton31a.setImageResource(user.getIsFollowerHumanImageResourceForDetail());
            }
        }

        @Override
        public void onClick(View v) {
            // A tag is either an Integer (v1, v2), a User (root, v3) or something else. When it
            // matches neither, id stays 0 and user null; a null tag skips the switch and the click
            // does nothing.
            final Object object = v.getTag();
            int id = 0;
            if (object != null) {
                final User user;
                if (object instanceof Integer) {
                    id = (int) v.getTag();
                    user = null;
                } else if (object instanceof User) {
                    user = (User) object;
                    id = user.getId();
                } else {
                    user = null;
                }
                switch (v.getId()) {
                    case R.id.item_my_info:
                        // Opens the detail page with the tagged User, or with null when the tag
                        // was not a User.
                        GotoUtil.gotoUserOtherV2Detail(getActivity(), user);
                        break;
                    case R.id.user_header_layout1: {
                        UmengUtil.UserOtherFollowingClick(getActivity());
                        // tab 0 opens the following list and tab 1 the follower list, both for the
                        // id read from the tag.
                        Intent intent = new Intent(getActivity(), FollowActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("tab", 0);
                        startActivity(intent);
                        break;
                    }
                    case R.id.user_header_layout2: {
                        UmengUtil.UserOtherFollowerClick(getActivity());
                        Intent intent = new Intent(getActivity(), FollowActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("tab", 1);
                        startActivity(intent);
                        break;
                    }
                    case R.id.user_header_layout3:
                        FragmentActivity activity = getActivity();
                        // Needs a User tag. Before the first successful load, or after a failed
                        // one that set the tag to null, the toggle does nothing.
                        if (activity != null && user != null) {
                            if (signInUser == null) {
                                GotoUtil.gotoSignIn(activity);
                            } else {
                                final User current_user = user;
                                // hasFollowing decides the direction: a followed user gets a
                                // remove request, any other an add request. current_user is
                                // captured so the callbacks update the same object.
                                if (user.hasFollowing()) {
                                    UmengUtil.UserOtherRemoveFollowClick(getActivity());
                                    RequestManager.postRemoveFollow(activity, user.getId(), signInUser.getId(), signInUser.getToken(), new Response.Listener<ErrorCode>() {
                                        @Override
                                        public void onResponse(ErrorCode response) {
                                            if (response != null) {
                                                // isAdded guards getResources, which throws once the
                                                // fragment is detached. On success the counts change
                                                // locally without a refetch.
                                                if (isAdded() && response.getErrorCode() == 0) {

                                                    Resources resources = getResources();
                                                    if (resources != null) {
                                                        showToast(resources.getString(R.string.remove_follow_success, current_user.getName()));
                                                    }
                                                    if (current_user != null) {
                                                        // The fan count drops by one (10 becomes 9), and
                                                        // is_followed 0 makes updateButton3 show the
                                                        // unfollowed state.
                                                        current_user.setFan_count(current_user.getFan_count() - 1);
                                                        updateButton2(current_user);
                                                        current_user.setIs_followed(0);
                                                        updateButton3(current_user);
                                                    }
                                                } else if (!TextUtils.isEmpty(response.getErrors())) {
                                                    // When the fragment is detached or the code is
                                                    // non-zero, the server's errors text is shown if
                                                    // there is any; otherwise nothing happens.
                                                    showToast(response.getErrors());
                                                }
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            error.printStackTrace();
                                            // The message comes from the inherited
                                            // getRemoveFollowError, and nothing is shown when it
                                            // is empty.
                                            String error_msg = getRemoveFollowError(error);
                                            if (!TextUtils.isEmpty(error_msg)) {
                                                showToast(error_msg);
                                            }
                                        }
                                    });
                                } else {
                                    UmengUtil.UserOtherAddFollowClick(getActivity());
                                    RequestManager.postAddFollow(activity, user.getId(), signInUser.getId(), signInUser.getToken(), new Response.Listener<ErrorCode>() {
                                        @Override
                                        public void onResponse(ErrorCode response) {
                                            if (response != null) {
                                                if (isAdded() && response.getErrorCode() == 0) {
                                                    Resources resources = getResources();
                                                    if (resources != null) {
                                                        showToast(resources.getString(R.string.add_follow_success, current_user.getName()));
                                                    }
                                                    if (current_user != null) {
                                                        // Mirror of the remove path: 10 fans become 11 and
                                                        // is_followed becomes 1, so button 3 switches to the
                                                        // followed state.
                                                        current_user.setFan_count(current_user.getFan_count() + 1);
                                                        updateButton2(current_user);
                                                        current_user.setIs_followed(1);
                                                        updateButton3(current_user);
                                                    }
                                                } else if (!TextUtils.isEmpty(response.getErrors())) {
                                                    showToast(response.getErrors());
                                                }
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            error.printStackTrace();
                                            // Same handling as removal, with the message from
                                            // getAddFollowError.
                                            String error_msg = getAddFollowError(error);
                                            if (!TextUtils.isEmpty(error_msg)) {
                                                showToast(error_msg);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * The favourites heading opens the profile's tabs (favourite comics first, then topics) for
     * the user in the tag.
     */
    private final View.OnClickListener onGotoOtherUserFavoritesListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), UserActivity.class);
            intent.putExtra("type", UserFragment.TYPE_OTHER);
            intent.putExtra("user", (User) v.getTag());
            startActivity(intent);
        }
    };

    /**
     * Back acts only inside UserOtherV2Activity; in any other host the click does nothing.
     */
    private void gotoBack() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof UserOtherV2Activity) {
            ((UserOtherV2Activity) activity).back();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title://fragment内滚动到顶部
                if (listView != null) {
                    listView.smoothScrollToPosition(0);
                }
                break;
            case R.id.back:
                gotoBack();
                break;
            case R.id.title_bar_right_button:
                // Uses the user field, which is the argument until the first successful load
                // replaces it.
                GotoUtil.gotoUserOtherV2Detail(getActivity(), user);
                break;

        }
    }

    /**
     * One content-list tile: a grid of up to four covers, a title and a comic count. clear hides
     * it with INVISIBLE, so the row keeps its three slots in place.
     */
    class Comic4ViewHolder implements View.OnClickListener{
        ViewGroup layout;
        TextView tvName;
        TextView tvCount;
        ComicSelectedCoverLayout comicSelectedCoverLayout;
        TextView tvTag;

        public void findByView(View v){
            this.layout = (ViewGroup)v;
            layout.setOnClickListener(this);

            // Each tile gets the three-per-row size computed from screen metrics.
            layout.setLayoutParams(LayoutParamsSizeUtil.getInstance(metrics).getThreeComicCoverLayoutParams());

            comicSelectedCoverLayout = (ComicSelectedCoverLayout)v.findViewById(R.id.image_grid);
            // The grid gets metrics before updateCovers is ever called on it.
            comicSelectedCoverLayout.setMetrics(metrics);

            this.tvName = (TextView)v.findViewById(R.id.text_name);
            this.tvCount = (TextView)v.findViewById(R.id.count_text);
            this.tvTag = (TextView)v.findViewById(R.id.tag_new);
        }

        @Override
        public void onClick(View v) {

        }

        void clear(){
            layout.setVisibility(View.INVISIBLE);
        }

        void update(ContentList contentList){
            layout.setVisibility(View.VISIBLE);
            layout.setTag(contentList);

            // Takes the first four covers and passes empty strings for missing ones: two covers
            // fill url1 and url2 and leave url3 and url4 empty. A null or empty cover list clears
            // the grid.
            if(contentList.getCovers()!=null && contentList.getCovers().size() > 0) {

                String url1 = "";
                if (contentList.getCovers().size() > 0) {
                    url1 = contentList.getCovers().get(0);
                }
                String url2 = "";
                if (contentList.getCovers().size() > 1) {
                    url2 = contentList.getCovers().get(1);
                }
                String url3 = "";
                if (contentList.getCovers().size() > 2) {
                    url3 = contentList.getCovers().get(2);
                }
                String url4 = "";
                if (contentList.getCovers().size() > 3) {
                    url4 = contentList.getCovers().get(3);
                }
                // Screen width is passed along with the four URLs and the shared image loader and
                // options.
                comicSelectedCoverLayout.updateCovers(imageLoader,comicCoverDisplayImageOptions, url1, url2, url3, url4, metrics.widthPixels);

            }else{
                comicSelectedCoverLayout.clearCovers();
            }


            tvName.setText(contentList.getTitle());
            tvCount.setText(String.valueOf(contentList.getComic_count()));
        }


    }

    /**
     * Row of up to three content-list tiles plus an empty message. The adapter chooses between
     * them with showEmptyView and update.
     */
    class ComicSelectedViewHolder {
        Comic4ViewHolder comic4ViewHolder1;
        Comic4ViewHolder comic4ViewHolder2;
        Comic4ViewHolder comic4ViewHolder3;
        TextView tvEmpty;

        View viewLayout;

        public void findByView(View v, String text){
            this.viewLayout = v.findViewById(R.id.content_list_layout);
            this.tvEmpty = (TextView)v.findViewById(R.id.empty);
            this.tvEmpty.setText(text);

            comic4ViewHolder1 = new Comic4ViewHolder();
            comic4ViewHolder1.findByView(v.findViewById(R.id.layout1));
            comic4ViewHolder2 = new Comic4ViewHolder();
            comic4ViewHolder2.findByView(v.findViewById(R.id.layout2));
            comic4ViewHolder3 = new Comic4ViewHolder();
            comic4ViewHolder3.findByView(v.findViewById(R.id.layout3));
        }

        public void updateEmptyText(String empty){
            // Empty text restores the default message with no icon. Any other text, from
            // EmptyContentList.getHumanCode, is shown with the privacy_tag icon on its left.
            if(TextUtils.isEmpty(empty)){
                tvEmpty.setText("没有专辑");
                tvEmpty.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }else {
                tvEmpty.setText(empty);
                tvEmpty.setCompoundDrawablesWithIntrinsicBounds(R.drawable.privacy_tag, 0, 0, 0);
            }
        }

        public void showEmptyView(boolean b) {
            if (tvEmpty != null) {
                tvEmpty.setVisibility(b?View.VISIBLE:View.GONE);
            }
            // The row swaps between two layout-param sets: the lower set while the empty message
            // shows, the regular set otherwise.
            viewLayout.setLayoutParams(b? LayoutParamsSizeUtil.getInstance(metrics).getEmptyLowerRelativeLayoutParams():LayoutParamsSizeUtil.getInstance(metrics).getEmptyRelativeLayoutParams());
        }


        public void clear(){
            comic4ViewHolder1.clear();
            comic4ViewHolder2.clear();
            comic4ViewHolder3.clear();
        }


        /**
         * Fills tiles in order and hides the rest: two lists fill tiles 1 and 2 and hide tile 3.
         * Lists past the third are not shown, and a null list hides all three.
         */
        void update(ContentLists contentList) {
            if(contentList.getContent_lists()==null){
                comic4ViewHolder1.clear();
                comic4ViewHolder2.clear();
                comic4ViewHolder3.clear();
            }else {
                int size = contentList.getContent_lists().size();

                if (size > 0) {
                    comic4ViewHolder1.update(contentList.getContent_lists().get(0));
                }else{
                    comic4ViewHolder1.clear();
                }
                if (size > 1) {
                    comic4ViewHolder2.update(contentList.getContent_lists().get(1));
                }else{
                    comic4ViewHolder2.clear();
                }
                if (size > 2) {
                    comic4ViewHolder3.update(contentList.getContent_lists().get(2));
                }else{
                    comic4ViewHolder3.clear();
                }
            }
        }
    }


    /**
     * Section heading with name and count, tagged so that a click opens the matching page for the
     * shown profile.
     */
    class CategoryViewHolder {
        private ViewGroup viewGroup;
        private TextView tvTopLine;
        private ViewGroup bottomLineViewGroup;
        private TextView tvName;
        private TextView tvCount;

        public void findByView(View v) {
            viewGroup = (ViewGroup) v;
            tvName = (TextView) v.findViewById(R.id.category_name);
            tvCount = (TextView) v.findViewById(R.id.count_text);
            tvTopLine = (TextView) v.findViewById(R.id.category_line);
            bottomLineViewGroup = (ViewGroup) v.findViewById(R.id.line);
        }

        /**
         * Only the top line's params change; the category type picks which shared instance is
         * used.
         */
        public void updateLineLayoutParams(LinearLayout.LayoutParams layoutParams) {
            tvTopLine.setLayoutParams(layoutParams);
        }


        public void updateView(Category category, LinearLayout.LayoutParams lineLayoutParams, LinearLayout.LayoutParams lineResetLayoutParams) {
            // Type 0 (favourites) gets lineLayoutParams; every other type gets
            // lineResetLayoutParams.
            if (category.getType() == 0) {
                updateLineLayoutParams(lineLayoutParams);
            } else {
                updateLineLayoutParams(lineResetLayoutParams);
            }

            tvName.setText(category.getName());
            tvCount.setText(String.valueOf(category.getCount()));
            // id and user here are the fragment's fields. The non-3 branch copies user's official
            // flag, name and avatar, so user must be set before binding; loadUserInfo sets it
            // before notifying the adapter. setTab passes the category type, 0 for favourites.
            if (category.getType() == 3) {
                User u = new User();
                u.setId(id);
                viewGroup.setTag(u);
                viewGroup.setOnClickListener(onGotoOtherUserComicSelectedListener);
            } else {
                User u = new User();
                u.setId(id);
                u.setOfficial(user.getOfficial());
                u.setName(user.getName());
                u.setAvatar(user.getAvatar());
                u.setTab(category.getType());
                viewGroup.setTag(u);
                viewGroup.setOnClickListener(onGotoOtherUserFavoritesListener);
            }
        }

    }

    /**
     * Binds a topic row or its empty placeholder. tvContent opens the topic, and the comic name
     * and cover use the listener passed in.
     */
    class TopicViewHolder {
        private ViewGroup viewGroupLayout;
        private ViewGroup viewGroupLine;
        private ImageView iv;
        private TextView tvName;
        private TextView tvDatetime;
        private TextView tvContent;
        private TextView tvEmpty;


        public void findByView(View v) {
            this.viewGroupLayout = (ViewGroup) v.findViewById(R.id.topic_layout);

            this.iv = (ImageView) v.findViewById(R.id.image);
            this.tvName = (TextView) v.findViewById(R.id.comic_name);
            this.tvDatetime = (TextView) v.findViewById(R.id.datetime);
            this.tvContent = (TextView) v.findViewById(R.id.content);
            this.tvEmpty = (TextView) v.findViewById(R.id.empty);
            this.tvEmpty.setText("没有任何吐槽的安静美男子(´･ω･`)");
            this.viewGroupLine = (ViewGroup) v.findViewById(R.id.topics_line);
        }


        /**
         * Separator toggle; the adapter hides it on the row at first_topic.
         */
        public void showLine(boolean b) {
            if (viewGroupLine != null) {
                viewGroupLine.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Same rule as the content-list holder: empty text restores the default message with no
         * icon, anything else is shown with privacy_tag.
         */
        public void updateEmptyText(String empty) {
            if (TextUtils.isEmpty(empty)) {
                tvEmpty.setText("没有任何吐槽的安静美男子(´･ω･`)");
                tvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                tvEmpty.setText(empty);
                tvEmpty.setCompoundDrawablesWithIntrinsicBounds(R.drawable.privacy_tag, 0, 0, 0);
            }
        }

        /**
         * Swaps between the lower params while empty and the regular params otherwise, as in the
         * content-list holder.
         */
        public void showEmptyView(boolean b) {
            if (tvEmpty != null) {
                tvEmpty.setVisibility(b ? View.VISIBLE : View.GONE);
            }
            viewGroupLayout.setLayoutParams(b ? LayoutParamsSizeUtil.getInstance(metrics).getEmptyLowerRelativeLayoutParams() : LayoutParamsSizeUtil.getInstance(metrics).getEmptyRelativeLayoutParams());
        }

        /**
         * @param topic
         * @param onClickListener click listener for the comic name and cover
         */
        public void updateView(Topic topic, View.OnClickListener onClickListener) {
            // A null topic resets the row to blank text and the loading image at comic-cover size.
            if (topic == null) {
                ViewUtils.clearName(tvName);
                tvDatetime.setText("");
                tvContent.setText("");
                iv.setLayoutParams(LayoutParamsSizeUtil.getInstance(metrics).getTopicsComicCover());
                iv.setImageResource(R.drawable.loading);
            } else {
                ViewUtils.updateTopicContent(tvContent, topic.getContentText(), topic.isNotice());
                tvContent.setTag(topic);
                tvContent.setOnClickListener(onGotoTopicClickListener);

                tvDatetime.setText(BaseUtil.formatDateTimeForTopic((topic.getCreate_timestr())));

                Comic comic = topic.getComic_info();
                // Without comic info, notice topics show the profile's own name and avatar when
                // loaded, and other topics clear both. With comic info, the name is shown in
                // book-title brackets, and both name and cover click through with the comic as
                // tag.
                if (comic == null) {
                    if (topic.isNotice()) {
                        if (user != null) {
                            tvName.setText(user.getNameWithTag(getActivity(), metrics));
                            ViewUtils.updateUserAvatar(iv, LayoutParamsSizeUtil.getInstance(metrics).getTopicsAvatarLayoutParams(), user.getAvatar(), imageLoader, userDisplayImageOptions);
                        } else {
                            ViewUtils.clearName(tvName);
                            ViewUtils.clearAvatar(iv, LayoutParamsSizeUtil.getInstance(metrics).getTopicsAvatarLayoutParams());
                        }
                    } else {
                        ViewUtils.clearName(tvName);
                        ViewUtils.clearAvatar(iv, LayoutParamsSizeUtil.getInstance(metrics).getTopicsAvatarLayoutParams());
                    }
                } else {
                    ViewUtils.updateComicName(tvName, "《" + comic.getName() + "》", topic.isBest());
                    ViewUtils.updateComicCover(iv, LayoutParamsSizeUtil.getInstance(metrics).getTopicsComicCover(), comic.getCover_img(), imageLoader, topicComicCoverDisplayImageOptions);
                    tvName.setTag(comic);
                    tvName.setOnClickListener(onClickListener);
                    iv.setTag(comic);
                    iv.setOnClickListener(onClickListener);
                }
            }
        }
    }

    /**
     * Adapter over the fragment's data list. Each entry's class picks a view type. A type and its
     * Empty counterpart share one layout and holder, so recycled views are reused within those
     * pairs and re-inflated otherwise.
     */
    class ListAdapter extends BaseAdapter {
        private static final int TYPE_UNKNOWN = -1;
        private final LayoutInflater inflater;
        private final List<Object> data;
        private static final int TYPE_COMICS = 0;
        private static final int TYPE_TOPIC = 1;
        private static final int TYPE_CATEGORY = 2;
        private static final int TYPE_EMPTY_TOPIC = 3;
        private static final int TYPE_CONTENT_LIST = 4;
        private static final int TYPE_EMPTY_CONTENT_LIST = 5;
        private static final int TYPE_EMPTY_COMICS = 6;

        /**
         * Position of the topic row whose separator is hidden; 0 unless set.
         */
        private int first_topic = 0;

        public void setFirst_topic(int first_topic) {
            this.first_topic = first_topic;
        }

        public ListAdapter(Context context, List<Object> data) {
            this.data = data;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Seven types, 0 through 6, one for each constant except TYPE_UNKNOWN.
            return 7;
        }

        @Override
        public int getItemViewType(int position) {
            Object object = data.get(position);
            // Checked in this order. An object of any other class returns TYPE_UNKNOWN, which no
            // branch in getView inflates or binds.
            return object instanceof Comics ? TYPE_COMICS :
                    object instanceof Topic ? TYPE_TOPIC :
                            object instanceof Category ? TYPE_CATEGORY :
                                    object instanceof ContentLists ? TYPE_CONTENT_LIST :
                                            object instanceof EmptyTopic ? TYPE_EMPTY_TOPIC :
                                                    object instanceof EmptyContentList ? TYPE_EMPTY_CONTENT_LIST :
                                                            object instanceof EmptyComics ? TYPE_EMPTY_COMICS :
                                                                    TYPE_UNKNOWN;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only the holder for the current type is set below. The others stay null, and the
            // binding switch checks for null before using one.
            ComicsViewHolder comicsViewHolder = null;
            TopicViewHolder topicViewHolder = null;
            CategoryViewHolder categoryViewHolder = null;
            ComicSelectedViewHolder comicSelectedViewHolder = null;


            int type = getItemViewType(position);
            Object object;
            // New rows inflate the layout for their type pair and store the holder as the view's
            // tag, so later recycling can find it.
            if (convertView == null) {
                switch (type) {
                    case TYPE_TOPIC:
                    case TYPE_EMPTY_TOPIC:
                        convertView = inflater.inflate(R.layout.list_item_user_topic, parent, false);
                        topicViewHolder = new TopicViewHolder();
                        topicViewHolder.findByView(convertView);
                        convertView.setTag(topicViewHolder);
                        break;

                    case TYPE_COMICS:
                    case TYPE_EMPTY_COMICS:
                        convertView = inflater.inflate(R.layout.item_four_comic_one_line, parent, false);
                        comicsViewHolder = new ComicsViewHolder();
                        comicsViewHolder.findByView1234(convertView);
                        convertView.setTag(comicsViewHolder);
                        break;
                    case TYPE_CATEGORY:
                        convertView = inflater.inflate(R.layout.item_category, parent, false);
                        categoryViewHolder = new CategoryViewHolder();
                        categoryViewHolder.findByView(convertView);
                        convertView.setTag(categoryViewHolder);
                        break;
                    case TYPE_CONTENT_LIST:
                    case TYPE_EMPTY_CONTENT_LIST:
                        convertView = inflater.inflate(R.layout.item_three_comic_selected, parent, false);
                        comicSelectedViewHolder = new ComicSelectedViewHolder();
                        comicSelectedViewHolder.findByView(convertView, "没有专辑");
                        convertView.setTag(comicSelectedViewHolder);
                        break;
                    default:
                        break;
                }
            } else {
                // A recycled view is reused only if its holder fits the requested type's pair. For
                // example, a view holding a CategoryViewHolder offered for a TYPE_COMICS position
                // sets reInit, and a new four-comic row is inflated.
                object = convertView.getTag();
                boolean reInit = false;
                if (object instanceof ComicsViewHolder) {
                    switch (type) {
                        case TYPE_COMICS:
                        case TYPE_EMPTY_COMICS:
                            comicsViewHolder = (ComicsViewHolder) object;
                            break;
                        default:
                            reInit = true;
                            break;
                    }
                } else if (object instanceof TopicViewHolder) {
                    switch (type) {
                        case TYPE_TOPIC:
                        case TYPE_EMPTY_TOPIC:
                            topicViewHolder = (TopicViewHolder) object;
                            break;
                        default:
                            reInit = true;
                            break;
                    }
                } else if (object instanceof ComicSelectedViewHolder) {
                    switch (type) {
                        case TYPE_CONTENT_LIST:
                        case TYPE_EMPTY_CONTENT_LIST:
                            comicSelectedViewHolder = (ComicSelectedViewHolder) object;
                            break;
                        default:
                            reInit = true;
                            break;
                    }
                } else if (object instanceof CategoryViewHolder) {
                    switch (type) {
                        case TYPE_CATEGORY:
                            categoryViewHolder = (CategoryViewHolder) object;
                            break;
                        default:
                            reInit = true;
                            break;
                    }
                }
                if (reInit) {
                    switch (type) {
                        case TYPE_TOPIC:
                        case TYPE_EMPTY_TOPIC:
                            convertView = inflater.inflate(R.layout.list_item_user_topic, parent, false);
                            topicViewHolder = new TopicViewHolder();
                            topicViewHolder.findByView(convertView);
                            convertView.setTag(topicViewHolder);
                            break;

                        case TYPE_COMICS:
                        case TYPE_EMPTY_COMICS:
                            convertView = inflater.inflate(R.layout.item_four_comic_one_line, parent, false);
                            comicsViewHolder = new ComicsViewHolder();
                            comicsViewHolder.findByView1234(convertView);
                            convertView.setTag(comicsViewHolder);
                            break;
                        case TYPE_CATEGORY:
                            convertView = inflater.inflate(R.layout.item_category, parent, false);
                            categoryViewHolder = new CategoryViewHolder();
                            categoryViewHolder.findByView(convertView);
                            convertView.setTag(categoryViewHolder);

                            break;
                        case TYPE_CONTENT_LIST:
                        case TYPE_EMPTY_CONTENT_LIST:
                            convertView = inflater.inflate(R.layout.item_three_comic_selected, parent, false);
                            comicSelectedViewHolder = new ComicSelectedViewHolder();
                            comicSelectedViewHolder.findByView(convertView, "没有专辑");
                            convertView.setTag(comicSelectedViewHolder);
                            break;
                        default:
                            break;
                    }
                }
            }

            object = getItem(position);
            if (object == null) {
                convertView = null;
            } else {
                switch (type) {
                    case TYPE_TOPIC:
                        if ((object instanceof Topic || object instanceof EmptyTopic) && topicViewHolder != null) {
                            topicViewHolder.showEmptyView(false);
                            // Only the row at first_topic hides its separator; with the default 0,
                            // that is the row at position 0.
                            topicViewHolder.showLine(!(position == first_topic));
                            topicViewHolder.updateView((Topic) object, onGotoComicClickListener);
                        }
                        break;
                    case TYPE_EMPTY_TOPIC:
                        if ((object instanceof Topic || object instanceof EmptyTopic) && topicViewHolder != null) {
                            EmptyTopic emptyTopic = (EmptyTopic) object;
                            // A non-zero code shows its human-readable text with the privacy icon;
                            // code 0 falls back to the default empty message.
                            if (emptyTopic.getCode() != 0) {
                                topicViewHolder.updateEmptyText("" + ((EmptyTopic) object).getHumanCode());
                            } else {
                                topicViewHolder.updateEmptyText("");
                            }
                            topicViewHolder.showEmptyView(true);
                        }
                        break;
                    case TYPE_COMICS:
                    case TYPE_EMPTY_COMICS:
                        // Comics rows fill up to four cells. EmptyComics rows only set the message
                        // text and show it.
                        if (type == TYPE_COMICS && (object instanceof Comics || object instanceof EmptyComics) && comicsViewHolder != null) {
                            comicsViewHolder.updateFavoritesView((Comics) object, comicLayoutParams, avatarLayoutParams, inflater);
                        }
                        if (type == TYPE_EMPTY_COMICS && object instanceof EmptyComics && comicsViewHolder != null) {
                            EmptyComics emptyComics = (EmptyComics) object;
                            if (emptyComics.getCode() != 0) {
                                comicsViewHolder.updateEmptyText("" + ((EmptyComics) object).getHumanCode());
                            } else {
                                comicsViewHolder.updateEmptyText("");
                            }
                            comicsViewHolder.showEmptyView(true);
                        }
                        break;
                    case TYPE_CATEGORY:
                        if (object instanceof Category && categoryViewHolder != null) {
                            categoryViewHolder.updateView((Category) object, lineLayoutParams, lineResetLayoutParams);
                        }
                        break;
                    case TYPE_CONTENT_LIST:
                    case TYPE_EMPTY_CONTENT_LIST:
                        if ((object instanceof ContentLists || object instanceof EmptyContentList) && comicSelectedViewHolder != null) {
                            // A real content list hides the empty text and fills the tiles. An
                            // EmptyContentList sets its text by the same code rule as the other
                            // placeholders and shows it.
                            if(type == TYPE_CONTENT_LIST) {
                                comicSelectedViewHolder.showEmptyView(false);
                                comicSelectedViewHolder.update((ContentLists) object);
                            }else if (type == TYPE_EMPTY_CONTENT_LIST && object instanceof EmptyContentList) {

                                EmptyContentList emptyContentList = (EmptyContentList) object;
                                if (emptyContentList.getCode() != 0) {
                                    comicSelectedViewHolder.updateEmptyText(emptyContentList.getHumanCode());
                                } else {
                                    comicSelectedViewHolder.updateEmptyText("");
                                }
                                comicSelectedViewHolder.showEmptyView(true);
                            }
                        }
                        break;

                    default:
                        break;

                }
            }
            return convertView;
        }
    }

    /**
     * One favourite-comic cell in the four-comic row.
     */
    class ComicViewHolder {
        ViewGroup layout;
        ImageView iv;
        TextView tvName;

        /**
         * The lower params are used while the row shows its empty message.
         */
        public void updateLowerLayout(boolean lower) {
            if (lower) {
                this.layout.setLayoutParams(LayoutParamsSizeUtil.getInstance(metrics).getEmptyLowerLayoutParams());
            } else {
                this.layout.setLayoutParams(LayoutParamsSizeUtil.getInstance(metrics).getEmptyLayoutParams());
            }
        }

        public void findByView(View v) {
            this.layout = (ViewGroup) v;

            this.iv = (ImageView) v.findViewById(R.id.avatar);
            this.tvName = (TextView) v.findViewById(R.id.text_name);
        }

        public void update(Comic comic, LinearLayout.LayoutParams comicLayoutParams, RelativeLayout.LayoutParams avatarLayoutParams) {

            // A null comic hides the cell with INVISIBLE, so the remaining cells keep their
            // positions, and it sets the tag to null.
            if (comic == null) {
                this.layout.setVisibility(View.INVISIBLE);
                this.layout.setTag(comic);
                this.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmengUtilV3.comicDetailSourceStatistic(getActivity(), 19);
                        gotoComicDetail(v);
                    }
                });
            } else {
                this.layout.setVisibility(View.VISIBLE);
                // The shared params from onCreate size the cell. The click hands the comic-tagged
                // view to the inherited gotoComicDetail.
                this.layout.setLayoutParams(comicLayoutParams);
                this.layout.setTag(comic);
                this.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmengUtilV3.comicDetailSourceStatistic(getActivity(), 19);
                        gotoComicDetail(v);
                    }
                });

                tvName.setText(comic.getName());
                // The cover URL is derived from the stored cover image and the screen width.
                ViewUtils.updateComicCover(iv, avatarLayoutParams, ImageUrlUtil.getComicCoverImageDivide4(comic.getCover_img(), metrics.widthPixels), imageLoader, topicComicCoverDisplayImageOptions);
            }
        }

    }

    /**
     * Four-cell favourites row with an empty message. updateFavoritesView is the entry point from
     * the adapter.
     */
    class ComicsViewHolder {
        TextView tvEmpty;

        ComicViewHolder comicViewHolder1;
        ComicViewHolder comicViewHolder2;
        ComicViewHolder comicViewHolder3;
        ComicViewHolder comicViewHolder4;

        public void findByView1234(View v) {
            this.comicViewHolder1 = new ComicViewHolder();
            this.comicViewHolder2 = new ComicViewHolder();
            this.comicViewHolder3 = new ComicViewHolder();
            this.comicViewHolder4 = new ComicViewHolder();
            this.comicViewHolder1.findByView(v.findViewById(R.id.layout1));
            this.comicViewHolder2.findByView(v.findViewById(R.id.layout2));
            this.comicViewHolder3.findByView(v.findViewById(R.id.layout3));
            this.comicViewHolder4.findByView(v.findViewById(R.id.layout4));

            this.tvEmpty = (TextView) v.findViewById(R.id.empty);
            // The default message is set once here, and updateEmptyText restores it whenever it is
            // given empty text.
            this.tvEmpty.setText("这货居然还没收藏过漫画啊(´･ω･`)");
        }


        public void showEmptyView(boolean b) {
            tvEmpty.setVisibility(b ? View.VISIBLE : View.GONE);
        }

        public void updateEmptyText(String empty) {
            if (TextUtils.isEmpty(empty)) {
                tvEmpty.setText("这货居然还没收藏过漫画啊(´･ω･`)");
                tvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                tvEmpty.setText(empty);
                tvEmpty.setCompoundDrawablesWithIntrinsicBounds(R.drawable.privacy_tag, 0, 0, 0);
            }
        }

        public void clearFavoriteView() {
            // Hides all four cells, switches to the lower params and shows the empty message with
            // whatever text it last had.
            for (int i = 0; i < 4; i++) {
                updateFavorite(i, null, comicLayoutParams, avatarLayoutParams);
            }
            updateLowerLayout(true);
            showEmptyView(true);
        }

        public void updateFavoritesView(Comics comics, LinearLayout.LayoutParams comicLayoutParams, RelativeLayout.LayoutParams avatarLayoutParams, LayoutInflater inflater) {
            // A non-empty list fills cells in order and hides the rest: three comics fill cells 0
            // to 2 and hide cell 3. A null Comics, a null list or size 0 goes to
            // clearFavoriteView.
            if (comics != null && comics.getComics() != null && comics.getComics().size() != 0) {
                updateLowerLayout(false);
                showEmptyView(false);
                int count = comics.getComics().size();
                for (int i = 0; i < count; i++) {
                    updateFavorite(i, comics.getComics().get(i), comicLayoutParams, avatarLayoutParams);
                }
                for (int i = count; i < 4; i++) {
                    updateFavorite(i, null, comicLayoutParams, avatarLayoutParams);
                }
            } else {
                clearFavoriteView();
            }
        }

        private void updateLowerLayout(boolean lower) {
            this.comicViewHolder1.updateLowerLayout(lower);
            this.comicViewHolder2.updateLowerLayout(lower);
            this.comicViewHolder3.updateLowerLayout(lower);
            this.comicViewHolder4.updateLowerLayout(lower);
        }


        private void updateFavorite(int i, Comic comic, LinearLayout.LayoutParams comicLayoutParams, RelativeLayout.LayoutParams avatarLayoutParams) {
            // Indices above 3 match no case and are ignored, so a list of six comics shows only
            // the first four.
            switch (i) {
                case 0:
                    if (this.comicViewHolder1 != null) {
                        this.comicViewHolder1.update(comic, comicLayoutParams, avatarLayoutParams);
                    }
                    break;
                case 1:
                    if (this.comicViewHolder2 != null) {
                        this.comicViewHolder2.update(comic, comicLayoutParams, avatarLayoutParams);
                    }
                    break;
                case 2:
                    if (this.comicViewHolder3 != null) {
                        this.comicViewHolder3.update(comic, comicLayoutParams, avatarLayoutParams);
                    }
                    break;
                case 3:
                    if (this.comicViewHolder4 != null) {
                        this.comicViewHolder4.update(comic, comicLayoutParams, avatarLayoutParams);
                    }
                    break;
            }
        }


    }
}
