/*
 * Fills the progress report list. The chapter titles come from ChapterIndex once, in the
 * constructor, but the counts are read from StoryStore each time a row is bound, so a row scrolled
 * back into view shows fresh numbers.
 */
package in.ralmerio.mohit.hindistories.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.ralmerio.mohit.hindistories.data.ChapterIndex;
import in.ralmerio.mohit.hindistories.data.StoryStore;
import in.ralmerio.quran.bangla.R;

import java.util.List;

/**
 * Row 0 is the number of stories read in all; row i after it is chapter i-1 as "read / stored".
 */
public class ProgressAdapter extends RecyclerView.Adapter<ProgressAdapter.RowHolder> {
    private final StoryStore store;
    private final List<String> chapters;

    public ProgressAdapter(StoryStore store) {
        this.store = store;
        this.chapters = ChapterIndex.getChapterTitles();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
        return new RowHolder(row);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        if (position == 0) {
            holder.title.setText(R.string.total_read);
            holder.count.setText(String.valueOf(store.countRead()));
        } else {
            // position - 1 skips the total row; for example, position 2 shows the second title,
            // chapters[1].
            String chapter = chapters.get(position - 1);
            holder.title.setText(chapter);
            // For example, "1 / 2" means one of the two stored stories in that chapter has been
            // read.
            holder.count.setText(store.countReadInChapter(chapter) + " / " + store.countInChapter(chapter));
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the total, so a list with no chapters still shows one row.
        return chapters.size() + 1;
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView count;

        RowHolder(View row) {
            super(row);
            title = row.findViewById(R.id.progressTitle);
            count = row.findViewById(R.id.progressCount);
        }
    }
}
