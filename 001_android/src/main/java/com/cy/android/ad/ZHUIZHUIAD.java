/*
 * Fetches two kinds of data through RequestManagerV3 and reports each outcome through the
 * inherited loadListener. The last-comic info for a comic id is tagged 12, and the section-end ad
 * info is tagged 13. Each method first calls its superclass version with the listener argument,
 * but the callbacks then read loadListener, not that argument, and deliver nothing when it is
 * null.
 */
package com.cy.android.ad;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cy.android.model.ResultLastComic;
import com.cy.android.model.ResultSectionAd;
import com.cy.android.util.RequestManagerV3;

public class ZHUIZHUIAD extends AD {

	

	@Override
	public void loadComicLastAD(Context context,
			CommonADLoadListener listener,int comic_id) {
		super.loadComicLastAD(context, listener,comic_id);
		// The result comes back later in one of the two callbacks, and both use tag 12, so a
		// shared listener can tell this request from the section one.
		RequestManagerV3.fetchLastComicInfo(context,comic_id, new Response.Listener<ResultLastComic>() {

			@Override
			public void onResponse(ResultLastComic response) {
				if(loadListener!=null){
					loadListener.onZhuizhuiFinished(12, response);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if(loadListener!=null){
					loadListener.onZhuizhuiFailed(12);
				}
				error.printStackTrace();
			}
		});
	}

	@Override
	public void loadVolumeLastAD(Context context,
			CommonADLoadListener listener) {
		super.loadVolumeLastAD(context, listener);
		
		// This follows the same pattern as the comic request, with tag 13 on both the success and
		// the failure path.
		RequestManagerV3.sectionLastAdInfo(context, new Response.Listener<ResultSectionAd>() {

			@Override
			public void onResponse(ResultSectionAd response) {
				if (loadListener != null) {
					loadListener.onZhuizhuiFinished(13,response);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if(loadListener!=null){
					loadListener.onZhuizhuiFailed(13);
				}
				error.printStackTrace();
			}
		});

	}
	
	

}
