/*
 * Keeps the badge on the tab host's third tab in step with a favourites query and with counters
 * kept in shared preferences. MainAsyncQueryHandler gets the result of a query sent with token
 * IS_NEW_COUNT_QUERY. It takes the row count as the number of new favourites and posts it on
 * EventBus. It then adds that count to the unread message, system message and follower counts,
 * plus points for an app update and for a pending email-binding hint. The total goes into the
 * tab's new_tag text, or the tag is cleared. Every tab helper does nothing while mTabHost is null.
 */
package com.cy.android;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.cy.android.event.UpdateFavoriteBubbleEvent;
import com.cy.android.model.MessageCount;
import com.cy.android.model.User;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.SharedPreferencesUtil;
import com.cy.android.util.UmengUpdateSharePreferences;
import com.cy.android.view.FragmentTabHost;

import de.greenrobot.event.EventBus;

public class BaseTabFragmentActivity extends BaseFragmentActivity
{

    /**
     * Token that onQueryComplete acts on; a cursor that comes back with any other token is
     * ignored.
     */
    public static final int IS_NEW_COUNT_QUERY = 0;
    /**
     * Zero-based child index in the TabWidget, so the third tab carries the combined badge.
     */
    protected static final int ME_TAB_INDEX = 2;

    protected FragmentTabHost mTabHost;
    protected MainAsyncQueryHandler asyncQueryHandler;


    /**
     * Empties the tag and makes it INVISIBLE, which keeps its layout space, unlike GONE.
     */
    protected void hideNewTag(int index)
    {
        if (mTabHost != null)
        {
            TabWidget tabWidget = mTabHost.getTabWidget();
            if (tabWidget != null)
            {
                View v = tabWidget.getChildAt(index);
                if (v != null)
                {
                    TextView tv = (TextView) v.findViewById(R.id.new_tag);
                    tv.setText("");
                    tv.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Toggles the image tag on the first tab (child 0); GONE removes it from the tab's layout.
     */
    public void showArticleUpdate(boolean show)
    {
        if (mTabHost != null)
        {
            TabWidget tabWidget = mTabHost.getTabWidget();
            if (tabWidget != null)
            {
                View v = tabWidget.getChildAt(0);
                if (v != null)
                {
                    ImageView iv = (ImageView) v.findViewById(R.id.iv_tag);
                    iv.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * Writes value into the new_tag text of the tab at index; does nothing if the host, widget or
     * child is missing.
     */
    protected void showNewTag(final int index, String value)
    {
        if (mTabHost != null)
        {
            TabWidget tabWidget = mTabHost.getTabWidget();
            if (tabWidget != null)
            {
                View v = tabWidget.getChildAt(index);
                if (v != null)
                {
                    TextView tv = (TextView) v.findViewById(R.id.new_tag);
                    tv.setText(value);
                    tv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Caps the badge text: 99 gives "99", 100 or more gives "99+".
     */
    private String formatValue(int n)
    {
        return n > 99 ? "99+" : String.valueOf(n);
    }

    /**
     * Inner (non-static) class, so the callback can reach the activity's context, favorite_isnew
     * and the tab helpers.
     */
    class MainAsyncQueryHandler extends AsyncQueryHandler
    {

        /**
         * Creates a new helper object using the given {@link ContentResolver}
         * object to create {@link Cursor} objects.
         *
         * @param cr
         */
        public MainAsyncQueryHandler(ContentResolver cr)
        {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor)
        {
            super.onQueryComplete(token, cookie, cursor);

            // A null cursor returns early and leaves the badge as it was.
            if (cursor == null)
            {
                return;
            }

            switch (token)
            {
                case IS_NEW_COUNT_QUERY:
                    try
                    {
                        // The row count is the number of new favourites; the event lets
                        // subscribers update their own favourite bubble with the same number.
                        favorite_isnew = cursor.getCount();
                        EventBus.getDefault().post(new UpdateFavoriteBubbleEvent(favorite_isnew));

                        // Stored follower count, added to the badge total as it stands.
                        int fan_offsets = SharedPreferencesUtil.getInt(getApplicationContext(), "user_followers_count_key");

                        boolean hasUpdate = UmengUpdateSharePreferences.parseResponse(getApplicationContext());
                        MessageCount messageCounts = SharedPreferencesUtil.getMessageCount(getApplicationContext());
                        int sys_count = SharedPreferencesUtil.getInt(getApplicationContext(), "system_msg_unread_count");

                        // Unread total is message unreads plus system unreads; with no stored
                        // MessageCount only the system count is used.
                        int unread_count = 0;
                        if (messageCounts != null)
                        {
                            unread_count = messageCounts.getUnread() + sys_count;
                        }
                        else
                        {
                            unread_count = sys_count;
                        }

                        int count0 = 0;

                        // Clears the tag first, so any path below that never calls showNewTag
                        // leaves it blank.
                        hideNewTag(ME_TAB_INDEX);

                        User user = AccountUtil.getSignInUser(BaseTabFragmentActivity.this);
                        boolean showedEmailHint = SharedPreferencesUtil.getBoolean(BaseTabFragmentActivity.this, "bind_email_hint");

                        // The badge is worked out only when there is an update, an unread message,
                        // a new favourite, or a signed-in user with an unbound email whose hint
                        // has not been shown.
                        if (hasUpdate || unread_count > 0 || favorite_isnew > 0 || (user != null && !showedEmailHint && !user.isEmailBinded()))
                        {
                            // count0 adds one for an update and one for the pending email hint;
                            // e.g. an update plus a pending hint gives 2, the hint alone gives 1.
                            if (hasUpdate)
                            {
                                // 如果邮箱未绑定且没显示
                                if (user != null && !user.isEmailBinded() && !showedEmailHint)
                                {
                                    count0++;
                                }
                                count0++;
                            }
                            else
                            {
                                if (user != null)
                                {
                                    if (!user.isEmailBinded() && !showedEmailHint)
                                    {
                                        count0++;
                                    }
                                }
                            }

                            // A signed-out user with no update gets the tag hidden even when
                            // unread messages or favourites made the condition above true.
                            if (hasUpdate || user != null)
                            {
                                // E.g. count0 2, 3 favourites, 4 unread and 0 followers shows "9";
                                // a sum of 150 shows "99+".
                                showNewTag(ME_TAB_INDEX, formatValue(count0 + favorite_isnew + unread_count + fan_offsets));
                            }
                            else
                            {
                                hideNewTag(ME_TAB_INDEX);
                            }
                        }
                        else
                        {
                            hideNewTag(ME_TAB_INDEX);
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    } finally
                    {
                        // Runs after both success and failure, so the cursor is closed once it has
                        // been read.
                        if (cursor != null)
                        {
                            cursor.close();
                        }
                    }
                    break;
            }
        }
    }

}
