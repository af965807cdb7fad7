/*
 * Pages through a list of stories. Each page is a StoryFragment whose arguments carry only the
 * story id, and the tab count comes from the titles list, so storyIds must be at least as long as
 * stories.
 */
package in.ralmerio.mohit.hindistories.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import in.ralmerio.mohit.hindistories.Fragments.StoryFragment;

import java.util.ArrayList;

/**
 * Titles and ids are index-aligned: page i shows the story storyIds[i] under the tab stories[i].
 */
public class StoryPagerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<String> stories;
    private final ArrayList<String> storyIds;

    public StoryPagerAdapter(FragmentManager manager, ArrayList<String> stories, int chapter, ArrayList<String> storyIds) {
        super(manager);
        this.stories = stories;
        this.storyIds = storyIds;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle arguments = new Bundle();
        // The title at the same position labels this page's tab; the two lists are matched by
        // index only.
        arguments.putString("storyId", storyIds.get(position));
        return StoryFragment.newInstance(arguments);
    }

    @Override
    public int getCount() {
        return stories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return stories.get(position);
    }
}
