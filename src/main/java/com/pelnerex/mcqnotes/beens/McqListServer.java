package com.pelnerex.mcqnotes.beens;

/**
 * An MCQ category as the content server sends it (data set 3); top-level ones have parentId 0.
 */
public class McqListServer {
    private int id;
    private String title;
    private int parentId;
    private int groupId;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getParentId() {
        return parentId;
    }

    public int getGroupId() {
        return groupId;
    }
}
