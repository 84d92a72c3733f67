/*
 * Holds the user's tags, each with its own list of bookmarks, and stores the whole set as one JSON
 * string under the key "tag" in the private preferences file "tag". save serialises this object
 * with Gson and applies the edit. load parses that string back and keeps only its tags list,
 * falling back to an empty list when parsing fails or yields no list.
 */
package app.tags;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

public class TagStore {

    public ArrayList<TagStore.Tag> tags;

    public TagStore() {
        tags = new ArrayList<TagStore.Tag>();
    }

    public void save(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tag", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // Serialise this store to JSON through the JSON library's writer
        Gson gson = new Gson();
        StringWriter writer = new StringWriter();
        try {
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            gson.toJson(this, TagStore.class, jsonWriter);
        } catch (IOException e) {
            // The checked IOException is rethrown as Gson's unchecked JsonIOException, so save
            // declares no exception.
            throw new JsonIOException(e);
        }

        editor.putString("tag", writer.toString());
        editor.apply();
    }

    public int size() {
        return tags == null ? 0 : tags.size();
    }

    public TagStore.Tag getTag(int index) {
        return tags.get(index);
    }

    public void load(Context context) {
        long start = SystemClock.uptimeMillis();
        SharedPreferences preferences = context.getSharedPreferences("tag", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        try {
            // Clearing the list first means a parse failure leaves tags null, so the check below
            // replaces it with an empty list instead of keeping the earlier contents.
            tags = null;
            // When nothing has been saved, the default "{}" parses without error.
            tags = gson.fromJson(preferences.getString("tag", "{}"), TagStore.class).tags;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tags == null) {
            tags = new ArrayList<TagStore.Tag>();
        }
        // Debug messages are built but never written anywhere
        String value = SystemClock.uptimeMillis() - start + " ms done";
    }

    static public class Tag {
        public String name;
        public final ArrayList<TagStore.Bookmark> bookmarks;

        public Tag(String name) {
            this.name = name;
            bookmarks = new ArrayList<TagStore.Bookmark>();
        }
    }

    static public class Bookmark {
        public final String query;
        public final int rowId;

        public Bookmark(String query, int rowId) {
            this.query = query;
            this.rowId = rowId;
        }
    }

}
