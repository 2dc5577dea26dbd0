/* Stand-in for the Umeng update SDK's UmengUpdateListener (not served by any registry): the
 * callback the app registers to get the update check's status (0 update, 1 no update). */
package com.umeng.update;

public interface UmengUpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
