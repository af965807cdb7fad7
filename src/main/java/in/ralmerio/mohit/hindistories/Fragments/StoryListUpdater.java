/*
 * Rebinds the list fragment's ListView to a new adapter over its current storyTitles. It runs on
 * the main thread after loadStories has replaced that list.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import android.widget.ArrayAdapter;

import in.ralmerio.quran.bangla.R;

class StoryListUpdater implements Runnable {
    private final StoryListFragment fragment;

    StoryListUpdater(StoryListFragment storyListFragment) {
        fragment = storyListFragment;
    }

    @Override
    public void run() {
        fragment.adapter =
                new ArrayAdapter<String>(fragment.activity,
                        R.layout.list_item,
                        R.id.list_item_content_textView,
                        fragment.storyTitles);
        fragment.listView.setAdapter(fragment.adapter);
    }
}
