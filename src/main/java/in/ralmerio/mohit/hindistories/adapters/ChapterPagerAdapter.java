/*
 * Shows one tab per chapter title, with a StoryListFragment on each page.
 * FragmentStatePagerAdapter keeps fragments only for nearby pages and saves the state of the
 * others.
 */
package in.ralmerio.mohit.hindistories.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import in.ralmerio.mohit.hindistories.Fragments.StoryListFragment;

import java.util.ArrayList;

public class ChapterPagerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<String> chapters;

    public ChapterPagerAdapter(FragmentManager manager, ArrayList<String> chapters) {
        super(manager);
        this.chapters = chapters;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle arguments = new Bundle();
        // The page position itself is passed as the chapter number, so tab i lists chapter i,
        // counted from 0.
        arguments.putInt("chapter", position);
        return StoryListFragment.newInstance(arguments);
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return chapters.get(position);
    }
}
