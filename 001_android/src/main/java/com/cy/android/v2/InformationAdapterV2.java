/*
 * Turns a mixed list into list rows: Articles take their view type from their cover type, Topic,
 * Comic and Advertisement map to fixed types, and any other object is treated as a banner whose
 * item is a List. getView first decides whether the recycled view can be kept, then inflates a
 * layout with a matching holder when needed, and finally binds the item through whichever holder
 * is set. Banner rows use the ad source given to the constructor, while article-style rows use one
 * of the two sources set by setJessgooAD, picked by position.
 */
package com.cy.android.v2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cy.android.R;
import com.cy.android.model.Advertisement;
import com.cy.android.model.Articles;
import com.cy.android.model.Comic;
import com.cy.android.model.Topic;
import com.cy.android.viewholder.InfoBannerListener;
import com.cy.android.viewholder.InfoV2BannerViewHolder;
import com.obdabex.sdk.AdvancedApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class InformationAdapterV2 extends BaseAdapter {
    /**
     * Row type ids. Articles rows use the value of getCover_type directly, so the switch in
     * getView compares those values against these constants.
     */
    private static final int TYPE_NONE = -1;
    private static final int TYPE_NO_IMG = 0;
    private static final int TYPE_ARTICLE_ONE_BIG = 1;
    private static final int TYPE_ARTICLE_ONE_SMALL = 2;
    private static final int TYPE_ARTICLE_TWO = 3;
    private static final int TYPE_ARTICLE_THREE = 4;
    private static final int TYPE_BANNER = 9;
    private static final int TYPE_GENERALIZE_ONE = 14;
    private static final int TYPE_GENERALIZE_TWO = 15;
    private static final int TYPE_GROUP_TOPIC = 16;
    private static final int TYPE_COMIC_UPDATE = 17;
    //第三方广告
    private static final int TYPE_THIRD_AD = 18;

    /**
     * Backing list of mixed item types. getCount, getItem and getView all index it directly, and
     * banner rows expect a List at their position.
     */
    private List<Object> data;
    private ImageLoader imageLoader;
    private Context context;
    private DisplayImageOptions communityDisplayImageOptions;
    private View.OnClickListener recommendBannerClickListener;
    private InfoBannerListener infoBannerListener;
    /**
     * Ad source handed to each newly built banner holder.
     */
    private AdvancedApi advancedApiBanner;
    /**
     * Passed to article-style holders at positions 0 to 4. It stays null until setJessgooAD is
     * called.
     */
    private AdvancedApi advancedApi3;
    /**
     * Passed to article-style holders at positions 5 and above. It also stays null until
     * setJessgooAD is called.
     */
    private AdvancedApi advancedApi8;

    public InformationAdapterV2(List<Object> data, ImageLoader imageLoader, Context context,
                                DisplayImageOptions communityDisplayImageOptions, View.OnClickListener onClickListener,
                                InfoBannerListener listener, AdvancedApi advancedApi) {
        super();
        this.data = data;
        this.imageLoader = imageLoader;
        this.context = context;
        this.communityDisplayImageOptions = communityDisplayImageOptions;
        this.recommendBannerClickListener = onClickListener;
        this.infoBannerListener = listener;
        this.advancedApiBanner = advancedApi;
    }

    /**
     * Refreshes the progress display of one row in place. This happens only when the row's tag is
     * an InformationViewHolderV2, and the item at that position must then be Articles or the cast
     * fails.
     */
    public void updateProgress(View convertView, int position) {
        if (convertView == null) {
            return;
        }
        if (convertView.getTag() != null && convertView.getTag() instanceof InformationViewHolderV2) {
            Articles articles = (Articles) getItem(position);
            InformationViewHolderV2 holder = (InformationViewHolderV2) convertView.getTag();
            holder.updateProgress(articles, true);
        }
    }

    /**
     * Replaces both position-based ad sources. Only rows bound after this call see the new values;
     * rows bound earlier received whatever the fields held at the time, null before the first
     * call.
     */
    public void setJessgooAD(AdvancedApi advancedApi3, AdvancedApi advancedApi8) {
        this.advancedApi3 = advancedApi3;
        this.advancedApi8 = advancedApi8;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An out-of-range position falls back to TYPE_NO_IMG instead of throwing.
        int type = TYPE_NO_IMG;
        if (data.size() > position) {
            Object object = data.get(position);
            if (object instanceof Articles) {
                Articles articles = (Articles) object;
                type = articles.getCover_type();
            } else if (object instanceof Topic) {
                type = TYPE_GROUP_TOPIC;
            } else if(object instanceof Comic) {
                type = TYPE_COMIC_UPDATE;
            } else if (object instanceof Advertisement) {
                type = TYPE_THIRD_AD;
            } else {
                // Any object that is not one of the four known model classes is typed as a banner.
                // getView later casts such items to List.
                type = TYPE_BANNER;
            }
        }
        return type;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Object obj = data.get(position);
        // get view type
        int type = getItemViewType(position);
        //判断当前convertView是否可以复用
        if (view != null) {
            Object tagObj = view.getTag();
            if (tagObj instanceof InformationViewHolderV2) {
                view = null;
            } else if (tagObj instanceof GeneralizeViewHolder) {
                // Generalize layouts serve both generalize types, so either one keeps the view.
                if (type == TYPE_GENERALIZE_ONE || type == TYPE_GENERALIZE_TWO) {
                } else {
                    view = null;
                }
            } else if (tagObj instanceof ComicUpdateViewHolder) {
                if(type == TYPE_COMIC_UPDATE) {
                } else {
                    view = null;
                }
            } else if (type == TYPE_BANNER && tagObj instanceof InfoV2BannerViewHolder) {
            } else {
                // Here the tag matched none of the holders above, or the row is a banner but the
                // view carries no banner holder. A banner row's carousel is paused and its tag
                // cleared before the view is dropped, so the old holder no longer drives that view.
                tagObj = view.getTag();
                if (tagObj instanceof InfoV2BannerViewHolder) {
                    InfoV2BannerViewHolder recommendHolder = (InfoV2BannerViewHolder) tagObj;
                    recommendHolder.pauseCarousel();
                }
                view.setTag(null);
                view = null;
            }
        }
        InformationViewHolderV2 holder = null;
        InfoV2BannerViewHolder recommendHolder = null;
        GeneralizeViewHolder generalizeViewHolder = null;
        ComicUpdateViewHolder comicUpdateViewHolder = null;
        if (view == null) {
            // Each branch inflates a fresh layout, builds its holder, binds views and stores the
            // holder as the tag, so the reuse checks above can recognise the view next time. Only
            // one of the four holder locals is set here.
            switch (type) {
                case TYPE_NO_IMG:
                case TYPE_ARTICLE_ONE_BIG:
                case TYPE_ARTICLE_TWO:
                case TYPE_ARTICLE_THREE:
                    //! TYPE_THIRD_AD 复用这两个方式
                case TYPE_THIRD_AD: {
                    holder = new InformationViewHolderV2(context, imageLoader, communityDisplayImageOptions);
                    view = View.inflate(context, R.layout.information_item, null);
                    holder.findView(view, type);
                    view.setTag(holder);
                } break;
                case TYPE_GROUP_TOPIC:
                // Topic rows share the small one-image layout with TYPE_ARTICLE_ONE_SMALL.
                case TYPE_ARTICLE_ONE_SMALL: {
                    holder = new InformationViewHolderV2(context, imageLoader, communityDisplayImageOptions);
                    view = View.inflate(context, R.layout.information_item_one_small, null);
                    holder.findView(view, type);
                    view.setTag(holder);
                } break;
                case TYPE_GENERALIZE_ONE:
                case TYPE_GENERALIZE_TWO: {
                    generalizeViewHolder = new GeneralizeViewHolder(type);
                    view = View.inflate(context, R.layout.infov2_generalize_img_layout, null);
                    generalizeViewHolder.findView(view);
                    view.setTag(generalizeViewHolder);
                } break;
                case TYPE_COMIC_UPDATE: {
                    comicUpdateViewHolder = new ComicUpdateViewHolder(imageLoader, communityDisplayImageOptions);
                    view = View.inflate(context, R.layout.infov2_comic_layout, null);
                    comicUpdateViewHolder.findView(view);
                    view.setTag(comicUpdateViewHolder);
                } break;
                case TYPE_BANNER:
                    view = View.inflate(context, R.layout.list_item_ad_viewpager, null);
                    // The banner holder is built around the already inflated view and gets the
                    // banner ad source. The listener is attached after tagging.
                    recommendHolder = new InfoV2BannerViewHolder(view, context, null,
                            recommendBannerClickListener, imageLoader, context.getResources().getDisplayMetrics(), advancedApiBanner);
                    view.setTag(recommendHolder);
                    recommendHolder.setInfoBannerListener(infoBannerListener);
                    break;
            }

        } else {
            // A reused view can only carry a generalize, comic or banner holder here, since
            // article holders were dropped above. holder therefore stays null and article binding
            // is skipped.
            Object tagObj = view.getTag();
            if (tagObj instanceof GeneralizeViewHolder) {
                generalizeViewHolder = (GeneralizeViewHolder) tagObj;
            } else if (tagObj instanceof ComicUpdateViewHolder) {
                comicUpdateViewHolder = (ComicUpdateViewHolder) tagObj;
            } else if (type == TYPE_BANNER) {
                recommendHolder = (InfoV2BannerViewHolder) tagObj;
            }
        }
        if (holder != null) {
            AdvancedApi advancedApi;
            // the first items use the first ad source, the rest the second one
            if (position <= 4) {
                advancedApi = advancedApi3;
            } else {
                advancedApi = advancedApi8;
            }
            holder.update(obj, type, advancedApi);
        }
        if (generalizeViewHolder != null) {
            // Takes no item data. Its content depends only on the type given at construction.
            generalizeViewHolder.update();
        }
        if (comicUpdateViewHolder != null) {
            // This cast holds because a comic holder is only created or kept when the type is
            // TYPE_COMIC_UPDATE, which getItemViewType assigns only to Comic items.
            Comic comic = (Comic) obj;
            comicUpdateViewHolder.update(comic);
        }
        if (recommendHolder != null) {
            // Banner items are the fallback type, so the item at this position is expected to be a
            // List of banner entries.
            List articles = (List) obj;
            recommendHolder.update(articles);
        }
        return view;
    }
}
