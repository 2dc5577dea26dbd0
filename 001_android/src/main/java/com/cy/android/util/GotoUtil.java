/*
 * Starts activities for reporting content, signing in and viewing another user's profile, and
 * tells whether a content list belongs to a given user. Each report entry point sends
 * WebViewActivity to the fixed report page, with a numeric resource type and the resource id as
 * extras.
 */
package com.cy.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cy.android.WebViewActivity;
import com.cy.android.model.ContentList;
import com.cy.android.model.User;
import com.cy.android.user.SignInActivity;
import com.cy.android.user.UserOtherDetailActivity;

public class GotoUtil {

	private static final String REPORT_URL = "http://203.0.113.10:3002/report/new";
	
	public static void gotoUserReportTopic(Context context, int resource_id){
		// Type codes per entry point: topic 0, topic comment 1, pic 2, PingFen 3, PingFen comment
		// 4, article comment 5.
		gotoUserReport(context, 0, resource_id);
	}
	
	public static void gotoUserReportPingFen(Context context, int resource_id){
		gotoUserReport(context, 3, resource_id);
	}
	
	public static void gotoUserReportTopicComment(Context context, int resource_id){
		gotoUserReport(context, 1, resource_id);
	}
	
	public static void gotoUserReportArticleComment(Context context, int resource_id){
		gotoUserReport(context, 5, resource_id);
	}
	
	public static void gotoUserReportPingFenComment(Context context, int resource_id){
		gotoUserReport(context, 4, resource_id);
	}
	
	public static void gotoUserReportPic(Context context, int resource_id){
		gotoUserReport(context, 2, resource_id);
	}
	
	private static void gotoUserReport(Context context, int resource_type , int resource_id){
		// A null context skips navigation silently.
		if(context != null){
			Intent intent = new Intent(context , WebViewActivity.class);
			intent.setData(Uri.parse(REPORT_URL));
			intent.putExtra("resource_type", resource_type);
			intent.putExtra("resource_id", resource_id);
			context.startActivity(intent);
		}			
	}
	
	public static void gotoSignIn(Context context){
		if(context != null){
			Intent intent = new Intent(context , SignInActivity.class);
			context.startActivity(intent);
		}			
	}
	
	public static void gotoUserOtherV2Detail(Context context, User user) {
		Intent intent = new Intent(context, UserOtherDetailActivity.class);
		intent.putExtra("user", user);
		context.startActivity(intent);
	}
	
	public static boolean showMe(ContentList contentList , User user){
		// contentList must be non-null; a null user or a list with no user_info returns false.
		if(user!= null && contentList.getUser_info() != null && user.getId() == contentList.getUser_info().getId())
			return true;
		return false;
	}
	
}
