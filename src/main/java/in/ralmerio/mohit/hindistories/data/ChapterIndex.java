/*
 * Builds a list of chapter titles and a map from each title to its chapter id. It does this once,
 * on first use. It then turns a list position into the JSON file name for that chapter, and
 * filters titles by a search text. getChapterTitles fills both static fields together under the
 * class lock, from an index.json asset, a fixed id table plus a string-array resource, or the
 * resource alone with ids counted from one. chapterFileName and searchChapters call it first, so
 * callers need no set order. readJsonAsset loads a JSON array from the app's assets.
 */
package in.ralmerio.mohit.hindistories.data;

import android.text.TextUtils;

import in.ralmerio.quran.bangla.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import in.ralmerio.mohit.hindistories.util.AppContext;

public abstract class ChapterIndex {

    /**
     * Null until the first getChapterTitles call; that call fills it together with chapterIds.
     */
    private static ArrayList<String> chapterTitles;
    /**
     * Maps a title to its id as a string; if a title is put twice, the last put wins.
     */
    private static HashMap<String, String> chapterIds;

    /**
     * Returns the shared static list itself, so a caller that changes it also changes what later
     * calls, chapterFileName and searchChapters see.
     */
    public static synchronized ArrayList<String> getChapterTitles() {
        if (chapterTitles == null) {
            // The map is created here, before any branch runs, so the titles and their ids are
            // always built in the same pass.
            chapterIds = new HashMap<>();
            // The app variant decides where chapter titles and ids come from.
            switch ("quranBangla") {
                // Each JSON entry adds its name to the titles, then maps it to its id; an entry
                // that throws prints its stack trace and the loop goes on with the next one.
                case "englishPoems":
                case "russianPoems":
                    JSONArray jsonArray = readJsonAsset("index.json");
                    ArrayList<String> titles = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            final String name = jsonObject.getString("name");
                            titles.add(name);
                            chapterIds.put(name, jsonObject.getString("id"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Sorting happens after the ids were keyed by name, so reordering the titles
                    // cannot change which id a title gets.
                    chapterTitles = new ArrayList<>(titles);
                    Collections.sort(chapterTitles);
                    break;
                // Here ids come from the fixed table keyed by exact title text, while list order
                // comes from the resource array; a resource title with no matching key has no id
                // in the map.
                case "hindi":
                    chapterIds.put("पौराणिक कथाएं", "1");
                    chapterIds.put("आध्यात्मिक कथाएँ", "2");
                    chapterIds.put("महाभारत कथा", "3");
                    chapterIds.put("सिंहासन बत्तीसी", "4");
                    chapterIds.put("पंचतन्त्र' कहानियां", "5");
                    chapterIds.put("तेनालीराम", "6");
                    chapterIds.put("अकबर-बीरबल", "7");
                    chapterIds.put("विक्रम-बेताल", "8");
                    chapterIds.put("प्रेरणादायक कहानियां", "9");
                    chapterIds.put("विष्णु पुराण", "10");
                    chapterIds.put("रामायण-बालकाण्ड", "11");
                    chapterIds.put("रामायण-अयोध्याकाण्ड", "12");
                    chapterIds.put("रामायण-अरण्यकाण्ड", "13");
                    chapterIds.put("रामायण-किष्किन्धाकाण्ड", "14");
                    chapterIds.put("रामायण-सुन्दरकाण्ड", "15");
                    chapterIds.put("रामायण-युद्धकाण्ड", "16");
                    chapterIds.put("रामायण-उत्तरकाण्ड", "17");
                    chapterIds.put("प्रेमचंद की कहानियाँ", "18");
                    List<String> asList = Arrays.asList(AppContext.get()
                            .getResources().getStringArray(R.array.chapterTitles));
                    chapterTitles = new ArrayList<>(asList);
                    break;
                case "vivekanandHindi":
                case "premchand":
                case "ramayan":
                // Ids are positions counted from one, so the third resource title maps to "3". The
                // switch tests a fixed literal that matches no case label, so as written this
                // branch is the one that runs.
                default:
                    asList = Arrays.asList(AppContext.get()
                            .getResources().getStringArray(R.array.chapterTitles));
                    chapterTitles = new ArrayList<>(asList);
                    for (int i = 0; i < chapterTitles.size(); i++) {
                        chapterIds.put(chapterTitles.get(i), "" + (i + 1));
                    }
            }
        }
        return chapterTitles;
    }

    /**
     * chapterIndex is an index into the title list, and an out-of-range value throws. For a title
     * with id "3" the default branch gives "chapter_3.json".
     */
    public static String chapterFileName(int chapterIndex) {
        // Builds the list and map on first use so the two lookups below have data to index.
        if (chapterTitles == null) {
            getChapterTitles();
        }
        switch ("quranBangla") {
            case "englishPoems":
            case "russianPoems":
                // For these variants the id alone is the file stem, e.g. id "7" gives "7.json".
                return chapterIds.get(chapterTitles.get(chapterIndex)) + ".json";
            default:
                return "chapter_" + chapterIds.get(chapterTitles.get(chapterIndex)) + ".json";
        }
    }

    /**
     * Reads the asset into one buffer sized by available(), then decodes it as UTF-8 and parses
     * it. Any IO or JSON failure prints the trace and yields an empty JSONArray, so the result is
     * never null.
     */
    public static JSONArray readJsonAsset(String fileName) {
        JSONArray jsonArray;
        try {
            InputStream inputStream = AppContext.get().getAssets().open(fileName);
            final int size = inputStream.available();
            final byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            final String json = new String(buffer, "UTF-8");
            jsonArray = new JSONArray(json);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            jsonArray = new JSONArray();
        }
        return jsonArray;
    }

    /**
     * A null, empty or blank query returns the full shared title list. Otherwise it does a
     * case-insensitive substring test on the trimmed query and collects hits into a new list in
     * title order, e.g. " RAM " matches any title containing "ram" in any case.
     */
    public static ArrayList<String> searchChapters(String query) {
        ArrayList<String> chapters = new ArrayList<>();
        if (query == null || TextUtils.isEmpty(query.trim())) {
            return getChapterTitles();
        }
        query = query.trim().toLowerCase();
        for (String chapter : getChapterTitles()) {
            if (chapter.toLowerCase().contains(query)) {
                chapters.add(chapter);
            }
        }
        return chapters;
    }
}
