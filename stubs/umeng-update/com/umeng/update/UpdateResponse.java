/* Stand-in for the Umeng update SDK's UpdateResponse (not served by any registry): the app only
 * passes it from its listener to showUpdateDialog, so it carries nothing. */
package com.umeng.update;

public class UpdateResponse {
}
