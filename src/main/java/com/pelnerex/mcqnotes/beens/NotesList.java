package com.pelnerex.mcqnotes.beens;

/**
 * A note as the content server sends it (data set 1), read with Gson.
 */
public class NotesList {
    private int id;
    private String title;
    private int parentId;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getParentId() {
        return parentId;
    }
}
