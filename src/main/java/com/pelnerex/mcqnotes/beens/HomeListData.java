/*
 * Carries one list row. HomeListAdapter opens a screen by modelId, CategoryAdapter uses modelId as
 * the view type and shows the title, and SubActivity passes id and parentId on to
 * DescriptionActivity.
 */
package com.pelnerex.mcqnotes.beens;

/**
 * A row of a home, notes or category list. Model id 1 marks an ad row.
 */
public class HomeListData {
    private int id;
    private int modelId;
    private String title;
    private int parentId;

    /**
     * The no-argument constructor leaves the ids at 0 and the title null, to be filled in through
     * the setters.
     */
    public HomeListData() {
    }

    public HomeListData(int id, int modelId, String title, int parentId) {
        this.id = id;
        this.modelId = modelId;
        this.title = title;
        this.parentId = parentId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
}
