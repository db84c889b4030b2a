/*
 * Holds one quiz attempt row: its title, its times and, for complete attempts, the counts of
 * correct, wrong and skipped answers.
 */
package com.pelnerex.mcqnotes.beens;

/**
 * A stored quiz attempt. The counts and timeTaken are set only for a complete attempt.
 */
public class ResultData {
    private int id;
    /**
     * catId has a setter but no getter, so code outside the class can write it but cannot read it
     * back.
     */
    private int catId;
    /**
     * time and timeTaken are kept as strings, so any arithmetic on them needs the caller to parse
     * them first.
     */
    private String title, query, time, timeTaken;
    private boolean complete;
    /**
     * Counts that were never set read as 0, so a 0 does not mean no answers. Check isComplete
     * first.
     */
    private int correct, wrong, skip;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimeTaken() {
        return timeTaken;
    }

    public void setTimeTaken(String timeTaken) {
        this.timeTaken = timeTaken;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public int getCorrect() {
        return correct;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    public int getWrong() {
        return wrong;
    }

    public void setWrong(int wrong) {
        this.wrong = wrong;
    }

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }
}
