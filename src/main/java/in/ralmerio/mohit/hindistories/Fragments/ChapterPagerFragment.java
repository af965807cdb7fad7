/*
 * Shows the chapters as swipeable pages with a tab strip. The tab padding is worked out on attach
 * and the activity is captured on create. The view step registers this fragment with the activity,
 * then builds the pager from the chapter titles and start position held in its arguments. The
 * page-change listener keeps the toolbar title in step with the page, and the tabs are linked to
 * the pager last.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.adapters.ChapterPagerAdapter;
import in.ralmerio.mohit.hindistories.util.DensityUtils;
import in.ralmerio.quran.bangla.R;

public class ChapterPagerFragment extends Fragment {

	MainActivity activity;
	private int tabPadding = 0;

	public static ChapterPagerFragment newInstance(Bundle args) {
		ChapterPagerFragment fragment = new ChapterPagerFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// This converts 48dp into pixels for this device's density; for example, at density 2.0 it
		// gives 96 px. The cast to int truncates any fraction.
		tabPadding = (int) DensityUtils.dpToPx(context, 48F);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is captured in onCreate, which runs after onAttach and before onCreateView,
		// where the activity is first used.
		activity = (MainActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity.setCurrentFragment(this);
		activity.setDefaultTitle(1);
		View rootView = inflater.inflate(R.layout.fragment_chapter_view_pager, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewPager viewPager = view.findViewById(R.id.chapterViewPager);
		viewPager.setAdapter(new ChapterPagerAdapter(getChildFragmentManager(), getArguments().getStringArrayList(ChaptersFragment.CHAPTERS_KEY)));
		viewPager.addOnPageChangeListener(new ChapterPageChangeListener(this));
		// The listener is added before the starting page is set, so the title is updated during
		// the jump to that page as well.
		viewPager.setCurrentItem(getArguments().getInt(ChaptersFragment.POSITION_KEY));
		TabLayout tabLayout = view.findViewById(R.id.chapterSlidingTabs);
		// The first child of the TabLayout is padded on the left and right by tabPadding, before
		// the tabs are built from the pager's adapter.
		View slidingTabStrip = tabLayout.getChildAt(0);
		slidingTabStrip.setPadding(tabPadding, 0, tabPadding, 0);
		tabLayout.setupWithViewPager(viewPager);
	}
}
