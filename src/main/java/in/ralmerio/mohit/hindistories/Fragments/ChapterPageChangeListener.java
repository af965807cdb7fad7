package in.ralmerio.mohit.hindistories.Fragments;

import androidx.viewpager.widget.ViewPager;

import in.ralmerio.mohit.hindistories.data.ChapterIndex;

class ChapterPageChangeListener implements ViewPager.OnPageChangeListener {
	final ChapterPagerFragment fragment;

	ChapterPageChangeListener(ChapterPagerFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Runs on every scroll callback and names the page that covers most of the pager; position
	 * indexes the ChapterIndex titles, so the pager must list chapters in that order.
	 */
	@Override
	public void onPageScrolled(int position, float offset, int pixelOffset) {
		fragment.activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		fragment.activity.setChapterTitle(ChapterIndex.getChapterTitles().get(position + Math.round(offset)));
	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
