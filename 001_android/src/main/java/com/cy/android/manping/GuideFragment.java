/*
 * Presents six guide images in a swipeable pager with a circle indicator and, when its view is
 * created, records guide version 175 in shared preferences. Each page's ImageView carries its
 * position as its tag and sends clicks to onClick. A tap on the last page (tag 5) opens
 * FragmentTabs and finishes the activity. Pages that leave the pager are stripped of their
 * listener, image and tag.
 */
package com.cy.android.manping;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cy.android.BaseFragment;
import com.cy.android.FragmentTabs;
import com.cy.android.R;
import com.cy.android.util.SharedPreferencesUtil;
import com.cy.android.view.CustomViewPager;
import com.viewpagerindicator.CirclePageIndicator;

public class GuideFragment extends BaseFragment implements
View.OnClickListener{
	
	private CustomViewPager pager;
	
	private CirclePageIndicator indicatior;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.guide_fragment, container, false);
		pager = (CustomViewPager) v.findViewById(R.id.guide_viewpager);
		indicatior = (CirclePageIndicator) v.findViewById(R.id.guide_circle_pager_indicatior);
		GuideAdapter adapter = new GuideAdapter();
		pager.setAdapter(adapter);
		indicatior.setViewPager(pager);
		// This is written each time the view is created, not only on the first launch.
		SharedPreferencesUtil.putInt(getActivity(), "guide_version", 175);
		return v;
	}

	@Override
	public void onClick(View v) {
		// The tag holds the page position set in instantiateItem; only the sixth page (position 5)
		// leaves the guide.
		if ((Integer)v.getTag() == 5) {
            Intent intent=new Intent(getActivity().getApplicationContext(),FragmentTabs.class);
            getActivity().startActivity(intent);
            getActivity().finish();
            // The transition override follows startActivity and finish so that it applies to this
            // switch.
            getActivity().overridePendingTransition(R.anim.activity_splash_down, R.anim.activity_splash_up);
			
		}
	}
	
	class GuideAdapter extends PagerAdapter {
		
		private final LayoutInflater inflater=LayoutInflater.from(getActivity());

		public GuideAdapter() {
			super();
		}

		@Override
		public int getCount() {
			// Six pages, matching the six image cases in instantiateItem.
			return 6;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so an identity
			// comparison is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(getActivity());
			iv.setOnClickListener(GuideFragment.this);
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// onClick reads this tag to tell which page was tapped.
			iv.setTag(position);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			switch (position) {
			case 0:
				iv.setImageResource(R.drawable.guide_1);
				// Pages 0, 4 and 5 share this opaque background color.
				iv.setBackgroundColor(0xff82c24f);
				break;

			case 1:
				iv.setImageResource(R.drawable.guide_2);
				iv.setBackgroundColor(0xff2bc6b6);
				break;
				
			case 2:
				iv.setImageResource(R.drawable.guide_3);
				iv.setBackgroundColor(0xffffba00);
				break;
				
			case 3:
				iv.setImageResource(R.drawable.guide_4);
				iv.setBackgroundColor(0xfff87a7a);
				break;
			case 4:
				iv.setImageResource(R.drawable.guide_5);
				iv.setBackgroundColor(0xff82c24f);
				break;
				
			case 5:
				iv.setImageResource(R.drawable.guide_6);
				iv.setBackgroundColor(0xff82c24f);
				break;

			default:
				break;
			}
			container.addView(iv);
			return iv;
		}
		
		private void resetImage(ImageView iv) {
			iv.setOnClickListener(null);
			iv.setImageDrawable(null);
			iv.setTag("");
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ImageView iv = (ImageView) object;
			// Clearing the listener, image and tag before removal leaves the removed view holding
			// neither the fragment as listener nor its drawable.
			resetImage(iv);
			container.removeView(iv);
		}

	}

}
