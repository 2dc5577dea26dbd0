/*
 * Backs the personal page's RecyclerView with one mixed list of Object entries, where each entry's
 * runtime class picks its row: a User gives the header, a CategoryComics supplies its own type
 * code for the download, recent or favorite comic rows, a ShopInfo gives the shop row, and any
 * other entry is read as an Integer count. getItemViewType, onCreateViewHolder and
 * onBindViewHolder must agree on these codes, because binding casts both the holder and the list
 * entry by the code. The image loader, display options, MoHuHandler and click listeners are handed
 * in once and passed to each holder as it is created.
 */
package com.cy.android.v2.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cy.android.R;
import com.cy.android.article.ShopWebActivity;
import com.cy.android.model.Category;
import com.cy.android.model.ShopInfo;
import com.cy.android.model.User;
import com.cy.android.pingfen.MoHuHandler;
import com.cy.android.util.SharedPreferencesUtil;
import com.cy.android.util.UmengUtilV3;
import com.cy.android.v2.CategoryComics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PersonalAdapterV2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final static int TYPE_NONE = -1;
    /**
     * Row type codes. A CategoryComics row uses whatever its getType returns, so only 10, 11 and
     * 12 reach a comic holder in onCreateViewHolder.
     */
    public final static int TYPE_CONTENT_LIST_AND_LOCAL_READ = 13;
    public final static int TYPE_HEADER_USER = 9;//用户信息
    public final static int TYPE_DOWNLOAD = 10;//"我的下载"
    public final static int TYPE_RECENT = 11;//"最近阅读"
    public final static int TYPE_FAVORITE = 12;//"最近收藏"
    public final static int TYPE_SHOP = 14;//"我的小店"

    private Context context;
    /**
     * Held by reference, not copied, so the caller's later edits to this list appear on the next
     * bind once the adapter is notified.
     */
    private List<Object> list;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayImageOptions;
    private DisplayImageOptions userOtherDisplayImageOptions;
    private View.OnClickListener onGotoDownloadSectionClickListener, onFavoriteClickListener;
    private View.OnClickListener onRecentClickListener, onUserClickListener;
    private MoHuHandler moHuHandler;

    public PersonalAdapterV2(Context cx, List<Object> paramList, ImageLoader imageLoader, DisplayImageOptions displayImageOptions, DisplayImageOptions userDisplayImageOptions,
                           MoHuHandler moHuHandler, View.OnClickListener onGotoDownloadSectionClickListener,
                           View.OnClickListener onFavoriteClickListener, View.OnClickListener onRecentClickListener
            , View.OnClickListener onUserClickListener) {
        this.context = cx;
        this.list = paramList;
        this.imageLoader = imageLoader;
        this.displayImageOptions = displayImageOptions;
        this.userOtherDisplayImageOptions = userDisplayImageOptions;
        this.onGotoDownloadSectionClickListener = onGotoDownloadSectionClickListener;
        this.onFavoriteClickListener = onFavoriteClickListener;
        this.onRecentClickListener = onRecentClickListener;
        this.onUserClickListener = onUserClickListener;
        this.moHuHandler = moHuHandler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Default layout shared by the three comic row types; the header, content-list and shop
        // cases inflate their own layout and drop this one.
        View v = View.inflate(context, R.layout.personal_comic_layout, null);
        // A viewType with no case here leaves holder null, so every code getItemViewType can
        // return needs a case.
        switch (viewType) {
                case TYPE_HEADER_USER:
                        v = View.inflate(context, R.layout.personal_infov2_fragment,null);
                        UserInfoViewHolder userInfoViewHolder = new UserInfoViewHolder(v, imageLoader, userOtherDisplayImageOptions, moHuHandler,onUserClickListener);
                        holder = userInfoViewHolder;
                        break;
                case TYPE_DOWNLOAD:
                    DownloadComicsViewHolder downloadComicsViewHolder = new DownloadComicsViewHolder(v, imageLoader, displayImageOptions, context.getResources().getDisplayMetrics(), onGotoDownloadSectionClickListener);
                    // The comic holders are wired by an explicit findByView call after
                    // construction, while ShopCategoryViewHolder wires itself in its constructor.
                    downloadComicsViewHolder.findByView(v);
                    holder = downloadComicsViewHolder;
                    break;
                case TYPE_RECENT:
                    RecentComicsViewHolder recentComicsViewHolder = new RecentComicsViewHolder(v, imageLoader, displayImageOptions, context.getResources().getDisplayMetrics(), onRecentClickListener);
                    recentComicsViewHolder.findByView(v);
                    holder = recentComicsViewHolder;
                    break;
                case TYPE_FAVORITE:
                    FavoriteComicsViewHolder favoriteComicsViewHolder = new FavoriteComicsViewHolder(v, imageLoader, displayImageOptions, context.getResources().getDisplayMetrics(), onFavoriteClickListener);
                    favoriteComicsViewHolder.findByView(v);
                    holder = favoriteComicsViewHolder;
                    break;
                case TYPE_CONTENT_LIST_AND_LOCAL_READ:
                    v = View.inflate(context, R.layout.contentlist_and_local_read_layout, null);
                    ContentAndLocalViewHolder contentAndLocalViewHolder = new ContentAndLocalViewHolder(v);
                    holder = contentAndLocalViewHolder;
                    break;
                case TYPE_SHOP:
                    v = View.inflate(context, R.layout.item_category, null);
                    ShopCategoryViewHolder shopCategoryViewHolder = new ShopCategoryViewHolder(v);
                    holder = shopCategoryViewHolder;
                    break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Recomputes the type from the entry rather than the holder, so the holder cast and the
        // entry cast line up as long as the entry at this position has not changed class since the
        // holder was created.
        switch (getItemViewType(position)) {
                case TYPE_DOWNLOAD:
                ((DownloadComicsViewHolder)holder).update((CategoryComics) list.get(position));
                break;
                case TYPE_RECENT:
                ((RecentComicsViewHolder)holder).update((CategoryComics) list.get(position));
                break;
                case TYPE_FAVORITE:
                ((FavoriteComicsViewHolder)holder).update((CategoryComics) list.get(position));
                break;
                case TYPE_CONTENT_LIST_AND_LOCAL_READ:
                ((ContentAndLocalViewHolder)holder).updateContentListCount((Integer) list.get(position));
                break;
                case TYPE_SHOP:
                ShopInfo category = (ShopInfo) list.get(position);
                ((ShopCategoryViewHolder)holder).updateShopView(category);
                break;
                case TYPE_HEADER_USER:
                ((UserInfoViewHolder)holder).update((User) list.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object object =  list.get(position);
        if (object instanceof CategoryComics){
            return ((CategoryComics) object).getType();
        }else if (object instanceof User){
            return TYPE_HEADER_USER;
        }else if (object instanceof ShopInfo){
            return TYPE_SHOP;
        }else{
            // Any entry that is not a CategoryComics, User or ShopInfo lands here.
            return TYPE_CONTENT_LIST_AND_LOCAL_READ;
        }
    }

    /**
     * Single shop row: shows the shop name and, on tap, opens ShopWebActivity with the URL of the
     * ShopInfo stored in the row's tag.
     */
    class ShopCategoryViewHolder extends RecyclerView.ViewHolder{

        public ShopCategoryViewHolder(View itemView) {
            super(itemView);
            findByView(itemView);
        }

        private ViewGroup viewGroup;
        private TextView tvName;
        private TextView tvLine;
        private TextView tvCount;
        private TextView tvBubble;
        private ImageView arrow;
        private RelativeLayout category_layout;
        private View frameLayout;//bottomLine
        private void findByView(View v) {
            viewGroup = (ViewGroup) v;
            tvName = (TextView) v.findViewById(R.id.category_name);
            tvCount = (TextView) v.findViewById(R.id.count_text);
            tvBubble = (TextView) v.findViewById(R.id.bubble);
            arrow = (ImageView) v.findViewById(R.id.arrow);
            tvLine = (TextView) v.findViewById(R.id.category_line);
            category_layout = (RelativeLayout)v.findViewById(R.id.category_layout);

            frameLayout = v.findViewById(R.id.line);
            tvLine.setVisibility(View.GONE);
            tvName.setTypeface(Typeface.DEFAULT);
            // First-visit marker: until the preference flag is true, the arrow shows the
            // my_shop_new drawable instead of the normal arrow.
            if (!SharedPreferencesUtil.getBoolean(context, "not_first_my_shop_key")) {
                ((ImageView) v.findViewById(R.id.arrow)).setImageResource(R.drawable.my_shop_new);
            }
            viewGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the ShopInfo set by updateShopView; a row that was never bound
                    // has no tag and ignores taps.
                    if (v.getTag() != null) {
                        // On the first tap, the normal arrow is restored and the flag is stored,
                        // so rows created later skip the marker too.
                        if (!SharedPreferencesUtil.getBoolean(context, "not_first_my_shop_key")) {
                            ((ImageView) v.findViewById(R.id.arrow)).setImageResource(R.drawable.category_arrow);
                            SharedPreferencesUtil.putBoolean(context, "not_first_my_shop_key", true);
                        }
                        ShopInfo tag = (ShopInfo) v.getTag();
                        UmengUtilV3.myShopClick(context);
                        {
                            Intent intent = new Intent(context, ShopWebActivity.class);
                            intent.putExtra("url", tag.getUrl());
                            intent.putExtra("from_my_shop", true);
                            context.startActivity(intent);
                        }

                    }
                }
            });

            // showLine(true) overrides the GONE set above, so the row starts with its category
            // line shown and its bottom line hidden.
            showLine(true);
            showBottomLinst(false);
        }

        public void showLock(boolean paramBoolean) {
            // Puts the lock icon left of the count text; passing 0 as the resource removes it.
            tvCount.setCompoundDrawablesWithIntrinsicBounds(paramBoolean ? R.drawable.privacy_tag : 0, 0, 0, 0);

        }

        public void updateLineLayoutParams(LinearLayout.LayoutParams paramLayoutParams) {
            tvLine.setLayoutParams(paramLayoutParams);
        }

        public void showLine(boolean paramBoolean) {
            tvLine.setVisibility(paramBoolean ? View.VISIBLE : View.GONE);
        }

        public void updateView(Category paramCategory) {
            tvName.setText(paramCategory.getName());

            // A zero count shows an empty string instead of "0".
            if (paramCategory.getCount() == 0)
                tvCount.setText("");
            else {
                tvCount.setText(String.valueOf(paramCategory.getCount()));
            }
            viewGroup.setTag(paramCategory.getType());

        }

        /**
         * Wraps the shop name in a local Category of type 5 to fill the name and count, but tags
         * the row with the ShopInfo itself so the click handler can read its URL. A null ShopInfo
         * leaves the row as it was.
         */
        public void updateShopView(ShopInfo paramCategory) {
            if(paramCategory != null){
                Category category = new Category();
                category.setType(5);
                category.setName(paramCategory.getName());
                tvName.setText(category.getName());

                if (category.getCount() == 0) {
                    tvCount.setText("");
                } else {
                    tvCount.setText(String.valueOf(category.getCount()));
                }
                viewGroup.setTag(paramCategory);

            }

        }

        public void updateView(String paramString1, String paramString2) {
            tvName.setText(paramString1 + paramString2);
        }

        public void updateView(String name, String count, int type) {
            tvName.setText(name);
            tvCount.setText(count);
            // Types 10 and up turn both texts grey. Type 11 also merges the count into the name
            // and colors two ranges pink: from index 11 to one before the end of the name, and
            // from six characters into the count to the end. For example, a 20-character name and
            // an 8-character count give a 28-character string with spans [11,19) and [26,28). This
            // needs a name of at least 12 characters and a count of at least 6.
            if (type >= 10) {
                tvName.setTextColor(0xffa8a8a8);// 灰色
                tvCount.setTextColor(0xffa8a8a8);// 灰色

                if (type == 11) {
                    SpannableString s = new SpannableString(name + count);
                    ForegroundColorSpan span = new ForegroundColorSpan(0xffff6f6f);// 桃红
                    ForegroundColorSpan span1 = new ForegroundColorSpan(0xffff6f6f);// 桃红
                    s.setSpan(span, 11, name.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    s.setSpan(span1, name.length() + 6, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvName.setText(s);
                    tvCount.setText("");

                }

            }
        }

        /**
         * Same wiring as findByView(View), then hides the arrow.
         */
        public void findByView(View paramView, boolean paramBoolean) {
            findByView(paramView);
            arrow.setVisibility(View.GONE);
        }

        public void updateCount(int paramInt) {
            if (tvCount != null) {
                tvCount.setText(String.valueOf(paramInt));
            }
        }

        public void updateBubble(int paramInt) {
            // Zero or less hides the bubble with INVISIBLE, so it keeps its space and the row
            // layout does not shift.
            if (tvBubble != null)
                if (paramInt > 0) {
                    tvBubble.setText(String.valueOf(paramInt));
                    tvBubble.setVisibility(View.VISIBLE);
                } else {
                    tvBubble.setVisibility(View.INVISIBLE);
                }
        }

        public void showBottomLinst(boolean paramBoolean) {
            frameLayout.setVisibility(paramBoolean ? View.VISIBLE : View.GONE);
        }

        public void showArrow(boolean paramBoolean) {
            arrow.setVisibility(paramBoolean ? View.VISIBLE : View.GONE);
        }

        /**
         * A null listener is ignored, keeping the shop click handler set in findByView; a non-null
         * one replaces it.
         */
        public void setViewClick(View.OnClickListener onClickListener) {
            if (viewGroup != null && onClickListener != null) {
                viewGroup.setOnClickListener(onClickListener);
            }
        }

        /**
         * Stretches the name to fill the width left of the arrow; the cast requires the name's
         * parent to be a RelativeLayout.
         */
        public void setTvNameText(SpannableString sb) {
            if (tvName != null) {
                tvName.setText(sb);
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) tvName.getLayoutParams();
                p.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                p.addRule(RelativeLayout.LEFT_OF, arrow.getId());
                tvName.setLayoutParams(p);
            }

        }

        /**
         * Padding goes on the inner category_layout, not on the row's root view.
         */
        public void setPadding(int left, int top, int right, int bottom) {
            category_layout.setPadding(left,top,right,bottom);
        }

    }
}
