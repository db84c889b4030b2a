/*
 * Stores and reads the app's notes and MCQ content in one local SQLite database through a single
 * shared helper. The insert methods and most queries work on the static db handle, so db must
 * already hold an open writable database; runTransaction and runTransactionLogged set it and then
 * commit or roll back a whole batch of inserts as one unit. The load methods turn cursor rows into
 * bean objects and fill lists owned by the caller. The four home and description loaders also add
 * ad placeholder rows (model id 1) after the first row and then after every third row. Quiz
 * attempts live in the result table: insertResult records a start time, updateResult later adds
 * the counts and a finish time, and loadResults works out completion and elapsed time from the
 * two.
 */
package com.pelnerex.mcqnotes.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.pelnerex.mcqnotes.NotesMcqApplication;
import com.pelnerex.mcqnotes.beens.DesListData;
import com.pelnerex.mcqnotes.beens.HomeListData;
import com.pelnerex.mcqnotes.beens.MCQContentServer;
import com.pelnerex.mcqnotes.beens.MCQDataBean;
import com.pelnerex.mcqnotes.beens.McqListServer;
import com.pelnerex.mcqnotes.beens.NotesContent;
import com.pelnerex.mcqnotes.beens.NotesList;
import com.pelnerex.mcqnotes.beens.ResultData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper instance;
    /**
     * Static handle shared by every instance; the methods in this class assign it in
     * runTransaction, runTransactionLogged and updateFavourite, and every other method here reads
     * it as it stands.
     */
    static SQLiteDatabase db;
    SimpleDateFormat dateFormat;
    private String notesTable = "notes";
    private String idColumn = "id";
    private String titleColumn = "title";
    private String parentIdColumn = "parent_id";
    private String notesContentTable = "notes_content";
    private String image1Column = "img1";
    private String image2Column = "img2";
    private String image3Column = "img3";
    private String content1Column = "content1";
    private String content2Column = "content2";
    private String content3Column = "content3";
    private String notesIdColumn = "notes_id";
    private String mcqTable = "mcq";
    private String mcqListTable = "mcq_list";
    private String descriptionColumn = "description";
    public String mcqIdColumn = "mcq_id";
    private String descriptionImageColumn = "description_img";
    private String questionImageColumn = "que_img";
    private String questionColumn = "que";
    private String answerColumn = "ans";
    private String answerImageColumn = "ans_img";
    private String optionAImageColumn = "opt_a_img";
    private String optionBImageColumn = "opt_b_img";
    private String optionCImageColumn = "opt_c_img";
    private String optionDImageColumn = "opt_d_img";
    private String optionAColumn = "opt_a";
    private String optionBColumn = "opt_b";
    private String optionCColumn = "opt_c";
    private String optionDColumn = "opt_d";
    private String groupIdColumn = "group_id";
    /**
     * Public, unlike most column names here, so code outside the class can refer to these bookmark
     * columns and the stored flag value.
     */
    public String isBookmarkedColumn = "is_bookmarked";
    public String bookmarkTimeColumn = "bookmark_time";
    private String favColumn = "fav";
    /**
     * Stored flag values for is_bookmarked; loadMcqBeans treats a row as bookmarked only when the
     * column equals bookmarkedValue.
     */
    private int unbookmarkedValue = 0;
    public int bookmarkedValue = 1;
    private String resultTable = "result";
    private String calendarTable = "calender";
    /**
     * In each schema the id column is an INTEGER PRIMARY KEY, and the insert methods fill it with
     * the server object's id, so a repeated id makes insertOrThrow throw.
     */
    private String createNotesTableSql = "CREATE TABLE IF NOT EXISTS notes (" +
            "id INTEGER PRIMARY KEY ," +
            "title VARCHAR, " +
            "parent_id INTEGER);";

    /**
     * fav defaults to 0 and insertNotesContent never writes it, so new content starts as not
     * favourite until updateFavourite sets it.
     */
    private String createNotesContentTableSql = "CREATE TABLE IF NOT EXISTS notes_content (" +
            "id INTEGER PRIMARY KEY ," +
            "img1 INTEGER," +
            "content1 VARCHAR," +
            "img2 VARCHAR," +
            "content2 VARCHAR," +
            "img3 VARCHAR," +
            "content3 VARCHAR," +
            "notes_id INTEGER," +
            "fav INTEGER DEFAULT (0));";

    private String createMcqTableSql = "CREATE TABLE IF NOT EXISTS mcq (" +
            "id INTEGER PRIMARY KEY ," +
            "title VARCHAR, " +
            "parent_id INTEGER, " +
            "group_id INTEGER)";

    /**
     * is_bookmarked and bookmark_time both default to 0; setBookmarked writes the current time in
     * milliseconds when bookmarking and 0 when clearing.
     */
    private String createMcqListTableSql = "CREATE TABLE IF NOT EXISTS mcq_list (" +
            "id INTEGER PRIMARY KEY, " +
            "description TEXT, " +
            "que_img VARCHAR, " +
            "que TEXT, " +
            "opt_a_img VARCHAR, " +
            "opt_a TEXT, " +
            "opt_b_img VARCHAR, " +
            "opt_b TEXT, " +
            "opt_c_img VARCHAR, " +
            "opt_c TEXT, " +
            "opt_d_img VARCHAR, " +
            "opt_d TEXT, " +
            "ans_img VARCHAR, " +
            "ans TEXT, " +
            "description_img VARCHAR, " +
            "mcq_id INTEGER, " +
            "group_id INTEGER, " +
            "is_bookmarked INTEGER DEFAULT 0, " +
            "bookmark_time VARCHAR DEFAULT 0)";

    /**
     * time is NOT NULL and UNIQUE, so inserting a time that is already stored fails and
     * insertCalendarTime returns 0.
     */
    private String createCalendarTableSql = "CREATE TABLE IF NOT EXISTS calender (" +
            "id INTEGER PRIMARY KEY , " +
            "time VARCHAR NOT NULL  UNIQUE )";

    /**
     * time_finish defaults to 0, which makes a row that updateResult has not touched read as
     * incomplete in loadResults, because 0 is never greater than a positive start time.
     */
    private String createResultTableSql = "CREATE TABLE IF NOT EXISTS result (" +
            "id INTEGER PRIMARY KEY  NOT NULL ," +
            "title VARCHAR," +
            "parent_id INTEGER," +
            "correct INTEGER," +
            "wrong INTEGER," +
            "skip INTEGER," +
            "query VARCHAR," +
            "time VARCHAR, " +
            "time_finish VARCHAR DEFAULT 0)";

    /**
     * Version 1 and an empty onUpgrade: raising the version number runs no migration, and the
     * tables stay as onCreate made them.
     */
    private DatabaseHelper(Context context) {
        super(context, "mcqnotes.sqlite", null, 1);
    }

    /**
     * Lazy, unsynchronized singleton; the context passed on the first call builds the helper, and
     * contexts passed later are ignored.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (instance == null)
            instance = new DatabaseHelper(context);
        return instance;
    }

    /**
     * The formatter is created on first use with the default locale and then reused.
     */
    private String formatDate(long millis) {
        if(dateFormat == null){
            dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm: aa");
        }
        return dateFormat.format(new Date(millis));
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(createNotesTableSql);
        sqLiteDatabase.execSQL(createNotesContentTableSql);
        sqLiteDatabase.execSQL(createMcqTableSql);
        sqLiteDatabase.execSQL(createMcqListTableSql);
        sqLiteDatabase.execSQL(createCalendarTableSql);
        sqLiteDatabase.execSQL(createResultTableSql);
    }

    /**
     * Nothing happens on upgrade; the CREATE TABLE IF NOT EXISTS statements in onCreate never run
     * again for an existing database file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    /**
     * Uses db, which the caller must have set first (for example through runTransaction);
     * insertOrThrow throws on a duplicate id, which inside runTransaction rolls back the whole
     * batch.
     */
    public void insertNote(NotesList notesData) {
        ContentValues cv = new ContentValues();
        cv.put(idColumn, notesData.getId());
        cv.put(titleColumn, notesData.getTitle());
        cv.put(parentIdColumn, notesData.getParentId());
        db.insertOrThrow(notesTable, null, cv);
    }

    /**
     * The content's category id goes into notes_id, which ties it to a row of the notes table as
     * loadDescriptionItems and loadFavouriteHomeItems expect.
     */
    public void insertNotesContent(NotesContent notesContent) {
        ContentValues cv = new ContentValues();
        cv.put(idColumn, notesContent.getId());
        cv.put(image1Column, notesContent.getImage1());
        cv.put(content1Column, notesContent.getContent1());
        cv.put(image2Column, notesContent.getImage2());
        cv.put(content2Column, notesContent.getContent2());
        cv.put(image3Column, notesContent.getImage3());
        cv.put(content3Column, notesContent.getContent3());
        cv.put(notesIdColumn, notesContent.getCategoryId());

        db.insertOrThrow(notesContentTable, null, cv);
    }

    /**
     * Writes one MCQ category row; parent_id is what loadMcqHomeItems, hasMcqs and loadMcqIds
     * filter on.
     */
    public void insertMcq(McqListServer mcqListServer) {
        ContentValues cv = new ContentValues();
        cv.put(idColumn, mcqListServer.getId());
        cv.put(titleColumn, mcqListServer.getTitle());
        cv.put(parentIdColumn, mcqListServer.getParentId());
        cv.put(groupIdColumn, mcqListServer.getGroupId());

        db.insertOrThrow(mcqTable, null, cv);
    }

    /**
     * Maps options 1 to 4 onto columns a to d and the category id onto mcq_id, and starts each
     * question unbookmarked with a bookmark time of 0.
     */
    public void insertMcqQuestion(MCQContentServer mcqContentServer) {
        ContentValues cv = new ContentValues();
        cv.put(idColumn, mcqContentServer.getId());
        cv.put(descriptionColumn, mcqContentServer.getDescription());
        cv.put(questionImageColumn, mcqContentServer.getQuestImg());
        cv.put(questionColumn, mcqContentServer.getQuestion());
        cv.put(optionAColumn, mcqContentServer.getOption1());
        cv.put(optionAImageColumn, mcqContentServer.getOption1Img());
        cv.put(optionBColumn, mcqContentServer.getOption2());
        cv.put(optionBImageColumn, mcqContentServer.getOption2Img());
        cv.put(optionCColumn, mcqContentServer.getOption3());
        cv.put(optionCImageColumn, mcqContentServer.getOption3Img());
        cv.put(optionDColumn, mcqContentServer.getOption4());
        cv.put(optionDImageColumn, mcqContentServer.getOption4Img());
        cv.put(answerColumn, mcqContentServer.getAnswer());
        cv.put(answerImageColumn, mcqContentServer.getAnswerImg());
        cv.put(descriptionImageColumn, mcqContentServer.getDescriptionImg());
        cv.put(mcqIdColumn, mcqContentServer.getCategoryId());
        cv.put(groupIdColumn, mcqContentServer.getGroupId());
        cv.put(isBookmarkedColumn, "0");
        cv.put(bookmarkTimeColumn, "0");
        db.insertOrThrow(mcqListTable, null, cv);
    }

    /**
     * When getWritableDatabase returns null, the singleton is replaced by a new helper built from
     * the application context, but the database returned still comes from this helper's second
     * getWritableDatabase call.
     */
    private SQLiteDatabase ensureWritableDatabase(){
        SQLiteDatabase db = this.getWritableDatabase();
        if(db == null){
            instance = new DatabaseHelper(NotesMcqApplication.getInstance());
        }
        db = this.getWritableDatabase();
        return db;
    }

    /**
     * id is a notes_content id; fav 1 is the value the favourite queries match with fav = '1'. The
     * handle is reopened only when it is closed, and update errors are swallowed.
     */
    public void updateFavourite(int id, int fav) {
        if(!db.isOpen()){
            db = ensureWritableDatabase();
        }
        ContentValues cv = new ContentValues();
        cv.put(favColumn, fav);
        try {
            db.update(notesContentTable, cv, idColumn + "=" + id, null);
        }catch (Exception e){

        }
    }

    /**
     * Starts a result row with title, category, query and start time; returns the new row id cast
     * to int, or 0 when the insert throws. The time string must hold milliseconds, because
     * loadResults parses it as a long.
     */
    public int insertResult(String title, int parentId, String query, String time){
        ContentValues cv = new ContentValues(4);
        cv.put(titleColumn, title);
        cv.put(parentIdColumn, parentId);
        cv.put("query", query);
        cv.put("time", time);
        long result;
        try {
            result = db.insertOrThrow(resultTable, null, cv );
        }catch (Exception e){
            return 0;
        }
        return (int)result;
    }

    /**
     * Returns the new row id, or 0 on failure, which includes a time that is already stored
     * because of the UNIQUE constraint.
     */
    public int insertCalendarTime(String time){
        ContentValues cv = new ContentValues(1);
        cv.put("time", time);
        long result;
        try {
            result = db.insertOrThrow(calendarTable, null, cv );
        }catch (Exception e){
            return 0;
        }
        return (int)result;
    }

    /**
     * The caller's list is replaced only when the table has rows; an empty table leaves it
     * unchanged.
     */
    public void loadCalendarTimes(ArrayList<String> times){
        Cursor cursor = db.query(calendarTable, null, null, null,null, null, null);
        ArrayList<String> itemList = null;
        if(cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()){
            itemList = new ArrayList<>(cursor.getCount());
            do{
                itemList.add(cursor.getString(cursor.getColumnIndex("time")));
            }while(cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        if(itemList != null && itemList.size() > 0){
            times.clear();
            times.addAll(itemList);
        }
    }

    /**
     * Finishes a result row started by insertResult; storing a time_finish greater than the start
     * time is what makes loadResults report it as complete.
     */
    public void updateResult(int id, int correct, int wrong, int skip, String timeFinish){
        ContentValues values = new ContentValues(4);
        values.put("skip", skip);
        values.put("correct", correct);
        values.put("wrong", wrong);
        values.put("time_finish", timeFinish);
        try{
            db.update(resultTable, values, idColumn + "=" + id, null);
        }catch (Exception e){

        }
    }

    public void deleteResult(int id){
        try{
            db.delete(resultTable, idColumn + "=" + id, null);
        }catch (Exception e){

        }
    }

    /**
     * Fills descriptionModels with the content rows of every note under parentId, or with all
     * favourite content, and returns the list position of the row whose notes_id equals noteId,
     * counting ad rows, so it can be used as an adapter index.
     */
    public int loadDescriptionItems(boolean adStatus, ArrayList<DesListData> descriptionModels, int parentId, int noteId, boolean isFavourite) {
        ArrayList<DesListData> itemsList = new ArrayList<>();
        Cursor cursor;
        if (!isFavourite) {
            String[] notesIds = getNoteIdsByParent(parentId);
            // Builds one placeholder per note id, so two ids give notes_id IN (?,?), with the ids
            // bound as selection arguments.
            cursor = db.query(notesContentTable, null, notesIdColumn + " IN (" + TextUtils.join(",", Collections.nCopies(notesIds.length, "?")) + ")", notesIds, null, null, null);
        } else {
            cursor = db.query(notesContentTable, null, favColumn + " = '1'", null, null, null, null);
        }
        // pos stays 0 when no row matches noteId; when several rows match, the last one wins
        // because each match overwrites it.
        int pos = 0;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int currentPosition = 0;
            int adCount = 0;
            // counter starts at 0, so the first row already gets an ad. Trace with seven rows: ad
            // after row 1 (counter reset to 1), row 2 makes it 2, row 3 makes it 3, ad after row
            // 4, then ad after row 7.
            int counter = 0;
            do {
                DesListData desListData = new DesListData();
                desListData.setId(cursor.getInt(cursor.getColumnIndex(idColumn)));
                desListData.setImg1(cursor.getString(cursor.getColumnIndex(image1Column)));
                desListData.setImg2(cursor.getString(cursor.getColumnIndex(image2Column)));
                desListData.setImg3(cursor.getString(cursor.getColumnIndex(image3Column)));
                desListData.setContent1(cursor.getString(cursor.getColumnIndex(content1Column)));
                desListData.setContent2(cursor.getString(cursor.getColumnIndex(content2Column)));
                desListData.setContent3(cursor.getString(cursor.getColumnIndex(content3Column)));
                desListData.setFav(cursor.getInt(cursor.getColumnIndex(favColumn)) == 1);
                if (noteId == cursor.getInt(cursor.getColumnIndex(notesIdColumn))) {
                    pos = currentPosition;
                }
                currentPosition++;
                itemsList.add(desListData);
                // every third row is followed by an ad placeholder row (model id 1)
                if (counter % 3 == 0 && adStatus(adStatus, adCount)){
                    adCount++;
                    desListData = new DesListData();
                    // The ad row reuses the id of the content row it follows.
                    desListData.setId(cursor.getInt(cursor.getColumnIndex(idColumn)));
                    desListData.setModelId(1);
                    itemsList.add(desListData);
                    counter = 1;
                    // currentPosition also counts the ad row, so later matches for noteId get
                    // positions in the mixed list.
                    currentPosition++;
                }else{
                    counter++;
                }
            } while (cursor.moveToNext());
            // The caller's list is replaced only when the query returned rows.
            descriptionModels.clear();
            descriptionModels.addAll(itemsList);
        }
        if (cursor != null)
            cursor.close();
        return pos;
    }

    /**
     * Newest first by highest id; the caller's list is replaced only when the category has at
     * least one result.
     */
    public void loadResults(ArrayList<ResultData> results, int parentId) {
        Cursor cursor = db.query(resultTable, null, parentIdColumn + "=" + parentId, null, null, null, idColumn + " DESC");
        ArrayList<ResultData> itemList = null;
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            itemList = new ArrayList<>(cursor.getCount());
            do {
                ResultData resultData = new ResultData();
                resultData.setId(cursor.getInt(cursor.getColumnIndex(idColumn)));
                resultData.setCatId(parentId);
                resultData.setTitle(cursor.getString(cursor.getColumnIndex(titleColumn)));
                resultData.setQuery(cursor.getString(cursor.getColumnIndex("query")));
                // Both times are stored as text and parsed as millisecond longs, so a non-numeric
                // value makes parseLong throw.
                long time = Long.parseLong(cursor.getString(cursor.getColumnIndex("time")));
                long finishTime = Long.parseLong(cursor.getString(cursor.getColumnIndex("time_finish")));
                resultData.setTime(formatDate(time));
                // A row counts as complete only when the finish time is later than the start;
                // counts and time taken are read only then.
                resultData.setComplete(finishTime > time);
                if (resultData.isComplete()) {
                    resultData.setCorrect(cursor.getInt(cursor.getColumnIndex("correct")));
                    resultData.setWrong(cursor.getInt(cursor.getColumnIndex("wrong")));
                    resultData.setSkip(cursor.getInt(cursor.getColumnIndex("skip")));
                    resultData.setTimeTaken(formatDuration(finishTime - time));
                }
                itemList.add(resultData);
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        if (itemList != null && itemList.size() > 0) {
            results.clear();
            results.addAll(itemList);
        }
    }

    /**
     * Minutes come from the whole duration and seconds from what is left over: 125000 ms gives 2
     * minutes and 125 % 60 = 5 seconds, printed as "2 min ,5 sec".
     */
    private String formatDuration(long duration){
        return TimeUnit.MILLISECONDS.toMinutes(duration) +
                " min ," +
                ((duration/1000) != 0 ? ((duration/1000) % 60) : 0) + " sec";
    }

    /**
     * The update has no try/catch, unlike updateResult and deleteResult, so database errors reach
     * the caller.
     */
    public void setBookmarked(int id, boolean bookmarked) {
        ContentValues mcqValues = new ContentValues(2);
        int value = bookmarked ? bookmarkedValue : unbookmarkedValue;
        mcqValues.put(isBookmarkedColumn, value);
        long bookmarkTime = bookmarked ? System.currentTimeMillis() : 0;
        mcqValues.put(bookmarkTimeColumn, bookmarkTime);
        db.update(mcqListTable, mcqValues, idColumn + "=" + id, null);
    }

    /**
     * Builds one home row per favourite content row, so a note with two favourite contents appears
     * twice; ads follow the same first-then-every-third pattern as loadDescriptionItems.
     */
    public void loadFavouriteHomeItems(boolean status, ArrayList<HomeListData> homeListDatas) {
        ArrayList<HomeListData> itemList = new ArrayList<>();
        // Both tables have an id column, so the note id is also selected under the alias noteid to
        // read it without ambiguity.
        String[] proj = new String[]{notesTable + ".id as noteid ," + notesTable + ".*, " + notesContentTable + ".*"};
        // Implicit join: each content row is paired with its note through notes_id, and only rows
        // with fav = '1' are kept.
        Cursor cursor = db.query(notesTable + " , " + notesContentTable, proj, notesTable + "." + idColumn + " = " + notesIdColumn + " AND " + favColumn + " = '1'", null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int adCount = 0;
            int counter = 0;
            do {
                itemList.add(new HomeListData(cursor.getInt(cursor.getColumnIndex("noteid")), 0, cursor.getString(cursor.getColumnIndex(titleColumn)), -1));
                if (counter % 3 == 0 && adStatus(status, adCount)){
                    adCount++;
                    counter = 1;
                    HomeListData data = new HomeListData(cursor.getInt(cursor.getColumnIndex("noteid")), 0, cursor.getString(cursor.getColumnIndex(titleColumn)), -1);
                    data.setModelId(1);
                    data.setId(cursor.getInt(cursor.getColumnIndex(idColumn)));
                    itemList.add(data);
                }else{
                    counter++;
                }
            } while (cursor.moveToNext());
            homeListDatas.clear();
            homeListDatas.addAll(itemList);
        }
        if (cursor != null)
            cursor.close();
    }

    public void loadNotesHomeItems(boolean adStatus, ArrayList<HomeListData> homeListDatas, int modelId, int parentId) {
        ArrayList<HomeListData> itemList = new ArrayList<>();
        Cursor cursor = db.query(notesTable, null, parentIdColumn + " = " + parentId, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // counter starts at 3, so 3 % 3 == 0 places an ad after the first row, then after rows
            // 4, 7 and so on, as in the other loaders.
            int counter = 3;
            int adCount = 0;
            do {
                // Note rows get the caller's modelId and their own parent id; the ad row below
                // gets parent -1 and model id 1.
                itemList.add(new HomeListData(cursor.getInt(cursor.getColumnIndex(idColumn)), modelId, cursor.getString(cursor.getColumnIndex(titleColumn)), cursor.getInt(cursor.getColumnIndex(parentIdColumn))));
                if(counter % 3 == 0 && adStatus(adStatus, adCount)){
                    adCount++;
                    counter = 1;
                    HomeListData data = new HomeListData(cursor.getInt(cursor.getColumnIndex(idColumn)), 0, cursor.getString(cursor.getColumnIndex(titleColumn)), -1);
                    data.setModelId(1);
                    data.setId(cursor.getInt(cursor.getColumnIndex(idColumn)));
                    itemList.add(data);
                }else{
                    counter++;
                }
            } while (cursor.moveToNext());
            homeListDatas.clear();
            homeListDatas.addAll(itemList);
        }
        if (cursor != null)
            cursor.close();
    }

    /**
     * Unlike the other home loaders, this appends straight to the caller's list without clearing
     * it, so calling it twice on one list repeats the rows.
     */
    public void loadMcqHomeItems(boolean adStatus, ArrayList<HomeListData> homeListDatas, int parentId) {
        Cursor cursor = null;
        try {
            cursor = db.query(mcqTable, null, parentIdColumn + "=" + parentId, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                int counter = 3;
                int adCount = 0;
                do {
                    HomeListData homeListData = new HomeListData();
                    homeListData.setId(cursor.getInt(cursor.getColumnIndex(idColumn)));
                    homeListData.setParentId(cursor.getInt(cursor.getColumnIndex(parentIdColumn)));
                    homeListData.setTitle(cursor.getString(cursor.getColumnIndex(titleColumn)));
                    homeListDatas.add(homeListData);
                    if (counter % 3 == 0 && adStatus(adStatus, adCount)) {
                        adCount++;
                        homeListData = new HomeListData();
                        homeListData.setId(cursor.getInt(cursor.getColumnIndex(idColumn)));
                        homeListData.setParentId(cursor.getInt(cursor.getColumnIndex(parentIdColumn)));
                        homeListData.setTitle(cursor.getString(cursor.getColumnIndex(titleColumn)));
                        homeListData.setModelId(1);
                        homeListData.setId(cursor.getInt(cursor.getColumnIndex(idColumn)));
                        homeListDatas.add(homeListData);
                        counter = 1;
                    } else {
                        counter++;
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            // The finally block closes the cursor even when reading a row throws.
            if (cursor != null)
                cursor.close();
        }
    }

    // when serverStatus is set, at most three ad rows are allowed
    private boolean adStatus(boolean serverStatus, int adCount){
        // adCount rises only when an ad is added, so with serverStatus false the check never fails
        // and ads run through the whole list.
        if(!serverStatus || adCount < 3){
            return true;
        }
        return false;
    }

    /**
     * The return value is computed before the finally block closes the cursor.
     */
    public boolean hasMcqs(int catId) {
        Cursor cursor = db.query(mcqTable, null, parentIdColumn + "=" + catId, null, null, null, null);
        try {
            return cursor != null && cursor.getCount()>0;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public boolean hasResults(int catId){
        Cursor cursor = db.query(resultTable, null, parentIdColumn + "=" + catId, null, null, null, null);
        try {
            return cursor != null && cursor.getCount()>0;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Note ids come back as strings so they can be bound as selection arguments for the IN clause
     * in loadDescriptionItems.
     */
    private String[] getNoteIdsByParent(int parentId) {
        String[] ret = null;
        try {
            Cursor cursor = db.query(notesTable, null, parentIdColumn + " = " + parentId, null, null, null, null);
            try {
                // An empty category gives a zero-length array.
                ret = new String[cursor.getCount()];
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int pos = 0;
                    do {
                        ret[pos] = cursor.getInt(cursor.getColumnIndex(idColumn)) + "";
                        pos++;
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        } catch (Exception e) {
            // When the query throws, the error is logged and null is returned instead of an array.
            Log.e(DatabaseHelper.class.getCanonicalName(), e.getMessage() + Arrays.toString(e.getStackTrace()));
        }
        return ret;
    }

    /**
     * The caller's list is cleared and refilled only when the category has MCQ rows; otherwise it
     * is left as it was.
     */
    public void loadMcqIds(ArrayList<Integer> itemIds, int catId){
        Cursor cursor = db.query(mcqTable, null, parentIdColumn + "=" + catId, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            itemIds.clear();
            do{
                itemIds.add(cursor.getInt(cursor.getColumnIndex(idColumn)));
            }while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
    }

    /**
     * where and bookmarkOrder are raw SQL fragments passed straight to the query, for example a
     * filter on mcq_id or is_bookmarked and an order on bookmark_time; results are appended
     * without clearing the list.
     */
    public void loadMcqBeans(ArrayList<MCQDataBean> mcqDataBeans, String where, String bookmarkOrder){
        Cursor cursor = db.query(mcqListTable, null, where, null, null, null, bookmarkOrder);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                MCQDataBean mcqDataBean = new MCQDataBean();
                mcqDataBean.setId(cursor.getInt(cursor.getColumnIndex(idColumn)));
                mcqDataBean.setQue(cursor.getString(cursor.getColumnIndex(questionColumn)));
                mcqDataBean.setQueImage(cursor.getString(cursor.getColumnIndex(questionImageColumn)));
                mcqDataBean.setDesc(cursor.getString(cursor.getColumnIndex(descriptionColumn)));
                mcqDataBean.setDescImage(cursor.getString(cursor.getColumnIndex(descriptionImageColumn)));
                mcqDataBean.setOptA(cursor.getString(cursor.getColumnIndex(optionAColumn)));
                mcqDataBean.setOptAImage(cursor.getString(cursor.getColumnIndex(optionAImageColumn)));
                mcqDataBean.setOptB(cursor.getString(cursor.getColumnIndex(optionBColumn)));
                mcqDataBean.setOptBImage(cursor.getString(cursor.getColumnIndex(optionBImageColumn)));
                mcqDataBean.setOptC(cursor.getString(cursor.getColumnIndex(optionCColumn)));
                mcqDataBean.setOptCImage(cursor.getString(cursor.getColumnIndex(optionCImageColumn)));
                mcqDataBean.setOptD(cursor.getString(cursor.getColumnIndex(optionDColumn)));
                mcqDataBean.setOptDImage(cursor.getString(cursor.getColumnIndex(optionDImageColumn)));
                mcqDataBean.setAns(cursor.getString(cursor.getColumnIndex(answerColumn)));
                // A row is flagged as bookmarked only when is_bookmarked equals bookmarkedValue
                // (1).
                mcqDataBean.setBookmarked(cursor.getInt(cursor.getColumnIndex(isBookmarkedColumn)) == bookmarkedValue);
                mcqDataBeans.add(mcqDataBean);
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
    }

    /**
     * Runs the callable inside one transaction on the writable database and leaves that database
     * in db. This lets the insert methods be called from the callable. If the callable throws, the
     * transaction is rolled back and false is returned.
     */
    public boolean runTransaction(Callable<Void> callable){
        try {
            // The writable database is stored in the shared db field before the callable runs, so
            // the insert methods called inside it write into this transaction.
            db = getWritableDatabaseOrRecreate();
            db.beginTransaction();
            callable.call();
            db.setTransactionSuccessful();
            db.endTransaction();
            return true;
        } catch (Exception e){
            // getWritableDatabase returns the helper's open database again, so endTransaction here
            // closes the transaction begun above; without setTransactionSuccessful its changes are
            // discarded.
            db = getWritableDatabaseOrRecreate();
            db.endTransaction();
            return false;
        }
    }

    /**
     * Same flow as runTransaction, but takes a raw Callable, reports no result, and prints the
     * stack trace when the callable fails.
     */
    public void runTransactionLogged(Callable callable){
        try {
            db = getWritableDatabaseOrRecreate();
            db.beginTransaction();
            callable.call();
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e){
            e.printStackTrace();
            db = getWritableDatabaseOrRecreate();
            db.endTransaction();
        }
    }

    /**
     * Returns this helper's database even when the singleton has just been replaced, so the caller
     * may still get null in that case.
     */
    private SQLiteDatabase getWritableDatabaseOrRecreate(){
        SQLiteDatabase db = this.getWritableDatabase();
        if(db == null){
            instance = new DatabaseHelper(NotesMcqApplication.getInstance());
        }
        return db;
    }
}
