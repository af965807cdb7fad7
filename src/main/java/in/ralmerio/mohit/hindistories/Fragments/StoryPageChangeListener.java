/*
 * Keeps the action bar in step with the story pager. On every scroll callback it enables the up
 * arrow and resets the title to the chapter title at the pager's "chapter" index in
 * ChapterIndex.getChapterTitles(). The select and scroll-state callbacks do nothing.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import androidx.viewpager.widget.ViewPager;

import in.ralmerio.mohit.hindistories.data.ChapterIndex;

class StoryPageChangeListener implements ViewPager.OnPageChangeListener {
    private final StoryPagerFragment fragment;

    StoryPageChangeListener(StoryPagerFragment storyPagerFragment) {
        fragment = storyPagerFragment;
    }

    @Override
    public void onPageScrolled(int position, float offset, int pixelOffset) {
        fragment.activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String chapterTitle = ChapterIndex.getChapterTitles().get(fragment.getArguments().getInt("chapter"));
        fragment.activity.setChapterTitle(chapterTitle);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
