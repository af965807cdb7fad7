/*
 * Shows one story's text, looked up by the "storyId" argument, and lets the user bookmark and
 * share it from the options menu. onCreate loads the Story and the preference store. onViewCreated
 * builds the displayed text, sometimes with a title and chapter footer or as HTML. The menu
 * callbacks then work on that text and on the same Story object: sharing copies the rendered text,
 * and bookmarking writes a bookmark number back through the StoryStore. The first menu creation on
 * each instance also marks the story read and saves it.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.data.AppPreferences;
import in.ralmerio.mohit.hindistories.data.StoryDao;
import in.ralmerio.mohit.hindistories.data.StoryStore;
import in.ralmerio.mohit.hindistories.model.Story;
import in.ralmerio.mohit.hindistories.util.Analytics;
import in.ralmerio.mohit.hindistories.util.AppContext;
import in.ralmerio.quran.bangla.R;

public class StoryFragment extends Fragment {
    /**
     * Set to "chapter - title" in onViewCreated and used as the analytics label for bookmark
     * events.
     */
    String shareTitle;

    private Story story;
    private AppPreferences bookmarkStore;
    private StoryStore storyRepository;

    /**
     * Holds the isBookmarked result from the last onPrepareOptionsMenu; onOptionsItemSelected
     * toggles from this value instead of re-reading the story.
     */
    private Boolean bookmarked;
    /**
     * Set on the first onCreateOptionsMenu so that the read flag, its save and the analytics calls
     * happen once per fragment instance, even when the menu is rebuilt.
     */
    private boolean readTracked;
    MainActivity activity;

    TextView storyText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storyRepository = new StoryDao();
        // The arguments must carry "storyId"; every later callback uses the Story returned here.
        story = storyRepository.findByIdentifier(getArguments().getString("storyId"));
        activity = (MainActivity) getActivity();
        bookmarkStore = new AppPreferences(activity);
        // Without this call, onCreateOptionsMenu and onPrepareOptionsMenu would not be invoked for
        // this fragment.
        setHasOptionsMenu(true);
    }

    public static StoryFragment newInstance(Bundle arguments) {
        StoryFragment fragment = new StoryFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_story, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String caller = getArguments().getString("source");
        // Unless the story was opened from the drawer, the drawer is locked closed and its
        // indicator is turned off.
        if (!"drawer".equals(caller)) {
            activity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            activity.getDrawerToggle().setDrawerIndicatorEnabled(false);
        }

        String storyContent = story.getContent();

        if ("quranBangla".equals("hindi")) {
            storyContent = trimNewlines(storyContent);
        }

        // For notification or drawer openings, the title bar shows the story-of-the-day string and
        // a footer is appended. If the content already starts with the title, the title is left
        // out of the footer: title "Ram", content "Ram went..." and chapter "Ch1" give "Ram
        // went...\n\n - Ch1".
        if (!TextUtils.isEmpty(caller) && (caller.equals("notification") || caller.equals("drawer"))) {
            activity.setChapterTitle(getString(R.string.story_of_the_day));
            String source = story.getTitle();
            if (storyContent.startsWith(source)) {
                source = "";
            }
            storyContent = storyContent + "\n\n" + source + " - " + story.getChapter();
        }

        storyText = view.findViewById(R.id.storyText);
        // HTML is rendered only when the from_html resource is true and the text contains "html"
        // or "<br"; ImageGetter resolves its images. Otherwise plain text is set, in bold when
        // set_story_text_to_bold is true.
        if (getResources().getBoolean(R.bool.from_html) && (storyContent.contains("html") || storyContent.contains("<br"))) {
            storyText.setText(Html.fromHtml(storyContent, new ImageGetter(), null));
        } else {
            storyText.setText(storyContent);
            if (getResources().getBoolean(R.bool.set_story_text_to_bold)) {
                storyText.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }

        shareTitle = story.getChapter() + " - " + story.getTitle();

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (isAdded()) {
            MenuItem bookmark = menu.findItem(R.id.action_bookmark);

            // Recomputed on each menu preparation, so the icon follows the saved bookmark value.
            bookmarked = isBookmarked(story);

            if (bookmarked)
                bookmark.setIcon(R.drawable.ic_action_bookmark_done);
            else
                bookmark.setIcon(R.drawable.ic_action_bookmark);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (isAdded()) {

            inflater.inflate(R.menu.menu_story, menu);

            MenuItem item = menu.findItem(R.id.action_share);
            // The share intent is built once here from storyText, so onViewCreated must already
            // have set the text.
            ShareActionProvider shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
            shareActionProvider.setShareIntent(createShareIntent());
            shareActionProvider.setOnShareTargetSelectedListener(new ShareTargetListener(this));

            if (!readTracked) {
                readTracked = true;
                // The read mark is saved through the same repository that bookmarking uses.
                story.setRead(1);
                storyRepository.save(story);
                Analytics.trackScreen(getActivity().getApplication(), "Story Screen");
                if (story != null) {
                    Analytics.trackEvent(getActivity().getApplication(), "Read", story.getChapter() + " - " + story.getTitle(), story.getChapter(), 1);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (isAdded()) {
            if (item.getItemId() == R.id.action_bookmark) {
                if (bookmarked) {
                    setBookmarked(false);
                    showBookmarkToast(false);
                    Analytics.trackEvent(getActivity().getApplication(), "Bookmark", "Removed", shareTitle, 1);
                } else {
                    setBookmarked(true);
                    showBookmarkToast(true);
                    Analytics.trackEvent(activity.getApplication(), "Bookmark", "Added", shareTitle, 1);
                }
                // Invalidating the menu runs onPrepareOptionsMenu again, which refreshes
                // bookmarked and swaps the icon.
                getActivity().supportInvalidateOptionsMenu();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The shared text is the on-screen text, including any footer added in onViewCreated, followed
     * by "~ title - chapter" and then the share suffix string. The title is dropped when the
     * content starts with it, the same rule the footer uses.
     */
    private Intent createShareIntent() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String source = story.getContent();
        String title = story.getTitle();
        if (source.startsWith(title)) {
            title = "";
        }

        shareIntent.putExtra(Intent.EXTRA_TEXT, storyText.getText() + "\n"
                + "\n~ " + title + " - " + story.getChapter()
                + "\n\n" + getString(R.string.story_share_suffux));
        return shareIntent;
    }

    /**
     * A number from nextBookmark marks the story and 0 clears the mark. In either case the story
     * is saved at once.
     */
    private void setBookmarked(boolean val) {
        if (val) {
            story.setBookmark(bookmarkStore.nextBookmark());
        } else {
            story.setBookmark(0);
        }
        storyRepository.save(story);
    }

    /**
     * Any value above zero counts as bookmarked; zero or less does not.
     */
    private boolean isBookmarked(Story story) {
        return (story.getBookmark() > 0);
    }

    private void showBookmarkToast(boolean bookmarked) {
        String msg;
        if (bookmarked) {
            msg = getString(R.string.poem_bookmarked_msg);
        } else {
            msg = getString(R.string.poem_unmarked_msg);
        }
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Strips whole "\r\n" pairs from both ends, repeating until none are left. A lone "\n" or "\r"
     * stops the trimming. For example, "\r\n\r\nabc\r\n" becomes "abc", and an empty string comes
     * back unchanged.
     */
    private String trimNewlines(String html) {
        String result = html;
        while (result.startsWith("\r\n")) {
            result = result.substring(2);
        }

        while (result.endsWith("\r\n")) {
            result = result.substring(0, result.length() - 2);
        }

        return result;
    }

    /**
     * Resolves the image sources in story HTML to drawable resources for Html.fromHtml.
     */
    private class ImageGetter implements Html.ImageGetter {

        @Override
        public Drawable getDrawable(String source) {

            // Lowercases the source and replaces spaces and hyphens with underscores, so
            // "My-Pic.png" becomes "my_pic.png".
            String id = source.toLowerCase().replace(" ", "_").replace("-", "_");

            // First looks in the app's own drawables using the part before the first dot
            // ("my_pic"). If that fails, it looks in the platform "android" package using the full
            // normalized name. It returns null when neither lookup finds a resource.
            int imageId = getResources().getIdentifier(id.split("\\.")[0], "drawable", AppContext.get().getPackageName());
            if (imageId == 0) {
                imageId = getResources().getIdentifier(id, "drawable", "android");
            }
            if (imageId == 0)
                return null;
            Drawable d = getResources().getDrawable(imageId);
            // A drawable's bounds start as zero size, so without this call the image would take no
            // space.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;
        }
    }
}
