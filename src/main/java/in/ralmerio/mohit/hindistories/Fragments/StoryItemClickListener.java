/*
 * Opens the story pager when a row in StoryListFragment's list is tapped, passing that fragment's
 * titles, ids and chapter number, plus the tapped position, as arguments.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class StoryItemClickListener implements AdapterView.OnItemClickListener {
    private final StoryListFragment fragment;

    StoryItemClickListener(StoryListFragment storyListFragment) {
        fragment = storyListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        Bundle args = new Bundle();
        args.putStringArrayList("stories", fragment.storyTitles);
        args.putStringArrayList("storyIds", fragment.storyIds);
        args.putInt("chapter", fragment.arguments.getInt("chapter"));
        // The position indexes the deduplicated title and id lists, and StoryPagerFragment uses it
        // as its start page.
        args.putInt("position", position);
        fragment.activity.showFragment(StoryPagerFragment.newInstance(args));
    }
}
