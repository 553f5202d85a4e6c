/*
 * Opens one shared SQLite file through a lazily built singleton and maps the beans to five tables
 * by hand with ContentValues and cursors. Chapter lists are stored apart from books, keyed by book
 * id and position, and every read of books or download tasks reattaches them through getChapters.
 * Multi-row writes run in transactions. The nested ones from saveShelfBooks, saveShelfBook,
 * saveDownloadTask and saveChapters join the outermost one, so an exception anywhere rolls back
 * the whole batch.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.teltavik.gloryreader.App;
import com.teltavik.gloryreader.model.bean.db.GrBookChapter;
import com.teltavik.gloryreader.model.bean.db.GrDownloadTask;
import com.teltavik.gloryreader.model.bean.db.GrReadRecord;
import com.teltavik.gloryreader.model.bean.db.GrShelfBook;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Single;

/**
 * The app's SQLite store: shelf books with their chapter lists, stored chapter text, read records
 * and download tasks.
 */
public class BookDatabase extends SQLiteOpenHelper {
    private static final String NAME = "gloryreader.db";
    /**
     * Raising this calls onUpgrade, which changes no table.
     */
    private static final int VERSION = 1;

    /**
     * Built on the first getInstance call and kept for the process; the synchronized getter stops
     * two threads from building two helpers.
     */
    private static BookDatabase instance;

    public static synchronized BookDatabase getInstance() {
        if (instance == null) {
            instance = new BookDatabase(App.getAppContext());
        }
        return instance;
    }

    public BookDatabase(Context context) {
        // The null factory gives default cursors; the file is opened, and onCreate run, on the
        // first getReadableDatabase or getWritableDatabase call, not here.
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Booleans are stored as INTEGER 0 or 1, and last_read is TEXT, so queryBooks sorts it as
        // text, not as a number.
        db.execSQL("CREATE TABLE shelf_book (_id TEXT PRIMARY KEY, title TEXT, author TEXT,"
                + " short_intro TEXT, cover TEXT, chapters_count INTEGER, updated TEXT, last_read TEXT,"
                + " last_chapter TEXT, is_update INTEGER, is_local INTEGER)");
        // The chapter's own id is not part of the key, so a list may hold the same id at two
        // positions.
        db.execSQL("CREATE TABLE book_chapter (book_id TEXT, position INTEGER, id TEXT, title TEXT,"
                + " link TEXT, PRIMARY KEY (book_id, position))");
        // Keyed by chapter id rather than position, so stored text still matches its chapter after
        // saveChapters rewrites a list in a new order.
        db.execSQL("CREATE TABLE chapter_content (book_id TEXT, chapter_id TEXT, body TEXT,"
                + " PRIMARY KEY (book_id, chapter_id))");
        db.execSQL("CREATE TABLE read_record (book_id TEXT PRIMARY KEY, title TEXT, author TEXT,"
                + " cover TEXT, introduction TEXT, read_time INTEGER)");
        db.execSQL("CREATE TABLE download_task (book_id TEXT PRIMARY KEY, task_name TEXT,"
                + " status INTEGER, current_chapter INTEGER, last_chapter INTEGER, size INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // ---- shelf books ----

    /**
     * The shelf book with this id and its chapters, or null when it is not on the shelf.
     */
    public GrShelfBook findBook(String bookId) {
        // Going through queryBooks brings the book back with its chapters attached; the id is
        // bound as an argument.
        List<GrShelfBook> books = queryBooks("_id = ?", new String[]{bookId});
        return books.isEmpty() ? null : books.get(0);
    }

    /**
     * Every shelf book, the most recently read first.
     */
    public List<GrShelfBook> getShelfBooks() {
        // A null selection matches every row. A NULL last_read sorts lowest in SQLite, so those
        // books come last, and ties fall back to rowid, in insertion order.
        return queryBooks(null, null);
    }

    /**
     * Inserts or replaces the book. Its chapter list is stored too when it has one; a book without
     * chapters keeps the stored list.
     */
    public void saveShelfBook(GrShelfBook book) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // REPLACE deletes the old row and inserts a new one, so a re-saved book gets a new
            // rowid and moves behind its ties in getShelfBooks; book_chapter rows are separate and
            // stay.
            db.insertWithOnConflict("shelf_book", null, toValues(book), SQLiteDatabase.CONFLICT_REPLACE);
            if (book.getBookChapters() != null && !book.getBookChapters().isEmpty()) {
                // Runs on the same connection, so its own transaction nests inside this one.
                saveChapters(book.getBookChapters());
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * One outer transaction for the list: each saveShelfBook nests inside it, so an exception on
     * any book rolls back all of them, and an empty list commits nothing.
     */
    public void saveShelfBooks(List<GrShelfBook> books) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (GrShelfBook book : books) {
                saveShelfBook(book);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes the fields of books already on the shelf; chapter lists are left as stored.
     */
    public void updateShelfBooks(List<GrShelfBook> books) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (GrShelfBook book : books) {
                // update changes only rows that already exist, so a book not on the shelf is
                // skipped, where saveShelfBook would insert it; _id is in the values but is
                // rewritten to the same value.
                db.update("shelf_book", toValues(book), "_id = ?", new String[]{book.get_id()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Takes the book and its chapter list off the shelf.
     */
    public void deleteBook(GrShelfBook book) {
        SQLiteDatabase db = getWritableDatabase();
        // Two separate deletes with no transaction; chapter text and the download task remain, and
        // deleteBookAsync pairs this with deleteBookContent to remove them.
        db.delete("shelf_book", "_id = ?", new String[]{book.get_id()});
        db.delete("book_chapter", "book_id = ?", new String[]{book.get_id()});
    }

    /**
     * Drops what was stored for reading this book: chapter text and its download task.
     */
    public void deleteBookContent(String bookId) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("chapter_content", "book_id = ?", new String[]{bookId});
        db.delete("download_task", "book_id = ?", new String[]{bookId});
    }

    /**
     * Deletes the book and everything stored for it when subscribed.
     */
    public Single<DeleteResult> deleteBookAsync(GrShelfBook book) {
        // fromCallable does nothing until subscription and runs on the subscriber's scheduler; an
        // exception from either delete reaches the subscriber as onError.
        return Single.fromCallable(() -> {
            deleteBook(book);
            deleteBookContent(book.get_id());
            return new DeleteResult();
        });
    }

    private List<GrShelfBook> queryBooks(String selection, String[] args) {
        List<GrShelfBook> books = new ArrayList<>();
        // try-with-resources closes this cursor before the chapter queries below, so at most one
        // cursor is open at a time.
        try (Cursor c = getReadableDatabase().query("shelf_book", null, selection, args,
                null, null, "last_read DESC, rowid")) {
            while (c.moveToNext()) {
                GrShelfBook book = new GrShelfBook();
                // getColumnIndexOrThrow throws if a column named here is missing from shelf_book.
                book.set_id(c.getString(c.getColumnIndexOrThrow("_id")));
                book.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
                book.setAuthor(c.getString(c.getColumnIndexOrThrow("author")));
                book.setShortIntro(c.getString(c.getColumnIndexOrThrow("short_intro")));
                book.setCover(c.getString(c.getColumnIndexOrThrow("cover")));
                book.setChaptersCount(c.getInt(c.getColumnIndexOrThrow("chapters_count")));
                book.setUpdated(c.getString(c.getColumnIndexOrThrow("updated")));
                book.setLastRead(c.getString(c.getColumnIndexOrThrow("last_read")));
                book.setLastChapter(c.getString(c.getColumnIndexOrThrow("last_chapter")));
                // Any nonzero stored value reads back as true.
                book.setUpdate(c.getInt(c.getColumnIndexOrThrow("is_update")) != 0);
                book.setLocal(c.getInt(c.getColumnIndexOrThrow("is_local")) != 0);
                books.add(book);
            }
        }
        // One extra query per book; a book with no stored chapters gets null, not an empty list.
        for (GrShelfBook book : books) {
            book.setBookChapters(getChapters(book.get_id()));
        }
        return books;
    }

    /**
     * Covers every shelf_book column including _id, so it serves both the insert in saveShelfBook
     * and the update in updateShelfBooks.
     */
    private static ContentValues toValues(GrShelfBook book) {
        ContentValues values = new ContentValues();
        values.put("_id", book.get_id());
        values.put("title", book.getTitle());
        values.put("author", book.getAuthor());
        values.put("short_intro", book.getShortIntro());
        values.put("cover", book.getCover());
        values.put("chapters_count", book.getChaptersCount());
        values.put("updated", book.getUpdated());
        values.put("last_read", book.getLastRead());
        values.put("last_chapter", book.getLastChapter());
        values.put("is_update", book.isUpdate() ? 1 : 0);
        values.put("is_local", book.isLocal() ? 1 : 0);
        return values;
    }

    // ---- chapters ----

    /**
     * Replaces the stored chapter list of each book the chapters belong to, keeping their order.
     */
    public void saveChapters(List<GrBookChapter> chapters) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // An insertion-ordered set, so each book's old list is deleted once even when chapters
            // of several books are mixed.
            Set<String> bookIds = new LinkedHashSet<>();
            for (GrBookChapter chapter : chapters) {
                bookIds.add(chapter.getBookId());
            }
            // Old rows go first; otherwise a list shrinking from 10 chapters to 8 would keep
            // positions 8 and 9 from before.
            for (String bookId : bookIds) {
                db.delete("book_chapter", "book_id = ?", new String[]{bookId});
            }
            // One counter for the whole list, not per book: three chapters of book A then two of B
            // get positions 0, 1, 2 and 3, 4. Order within each book is still kept, and that is
            // all getChapters sorts by.
            int position = 0;
            for (GrBookChapter chapter : chapters) {
                ContentValues values = new ContentValues();
                values.put("book_id", chapter.getBookId());
                values.put("position", position++);
                values.put("id", chapter.getId());
                values.put("title", chapter.getTitle());
                values.put("link", chapter.getLink());
                db.insertWithOnConflict("book_chapter", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The stored chapters of a book in order, or null when none are stored.
     */
    private List<GrBookChapter> getChapters(String bookId) {
        List<GrBookChapter> chapters = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("book_chapter", new String[]{"id", "title", "link"},
                "book_id = ?", new String[]{bookId}, null, null, "position")) {
            while (c.moveToNext()) {
                GrBookChapter chapter = new GrBookChapter();
                chapter.setBookId(bookId);
                chapter.setId(c.getString(0));
                chapter.setTitle(c.getString(1));
                chapter.setLink(c.getString(2));
                chapters.add(chapter);
            }
        }
        // Empty becomes null, which saveShelfBook and saveDownloadTask treat like an empty list
        // when saving.
        return chapters.isEmpty() ? null : chapters;
    }

    public void saveChapterContent(String bookId, String chapterId, String body) {
        ContentValues values = new ContentValues();
        values.put("book_id", bookId);
        values.put("chapter_id", chapterId);
        values.put("body", body);
        // REPLACE on (book_id, chapter_id): storing a chapter again overwrites its text, one row
        // per call, outside any transaction.
        getWritableDatabase().insertWithOnConflict("chapter_content", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The stored text of a chapter, or null when it has not been fetched.
     */
    public String getChapterContent(String bookId, String chapterId) {
        try (Cursor c = getReadableDatabase().query("chapter_content", new String[]{"body"},
                "book_id = ? AND chapter_id = ?", new String[]{bookId, chapterId}, null, null, null)) {
            // A row whose body is NULL also yields null, so a missing row and a NULL body look the
            // same to the caller.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    // ---- read records ----

    /**
     * One record per book: saving a book again replaces its record.
     */
    public void saveReadRecord(GrReadRecord record) {
        ContentValues values = new ContentValues();
        values.put("book_id", record.getBookId());
        values.put("title", record.getTitle());
        values.put("author", record.getAuthor());
        values.put("cover", record.getCover());
        values.put("introduction", record.getIntroduction());
        values.put("read_time", record.getReadTime());
        // REPLACE gives the record a new rowid, which getReadRecords uses to order records with
        // equal read_time.
        getWritableDatabase().insertWithOnConflict("read_record", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * All records, newest read time first.
     */
    public List<GrReadRecord> getReadRecords() {
        List<GrReadRecord> records = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("read_record",
                new String[]{"book_id", "title", "author", "cover", "introduction", "read_time"},
                null, null, null, null, "read_time DESC, rowid DESC")) {
            while (c.moveToNext()) {
                GrReadRecord record = new GrReadRecord();
                record.setBookId(c.getString(0));
                record.setTitle(c.getString(1));
                record.setAuthor(c.getString(2));
                record.setCover(c.getString(3));
                record.setIntroduction(c.getString(4));
                record.setReadTime(c.getLong(5));
                records.add(record);
            }
        }
        return records;
    }

    public void clearReadRecords() {
        // A null where-clause deletes every row.
        getWritableDatabase().delete("read_record", null, null);
    }

    // ---- download tasks ----

    /**
     * Inserts the task of its book or updates it in place; its chapters go to the book's chapter
     * list.
     */
    public void saveDownloadTask(GrDownloadTask task) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("book_id", task.getBookId());
            values.put("task_name", task.getTaskName());
            values.put("status", task.getStatus());
            values.put("current_chapter", task.getCurrentChapter());
            values.put("last_chapter", task.getLastChapter());
            values.put("size", task.getSize());
            // Update first, insert only when no row matched: unlike REPLACE, an existing task
            // keeps its rowid and so keeps its place in getDownloadTasks.
            if (db.update("download_task", values, "book_id = ?", new String[]{task.getBookId()}) == 0) {
                db.insert("download_task", null, values);
            }
            if (task.getBookChapters() != null && !task.getBookChapters().isEmpty()) {
                // Nests in this transaction and replaces the whole book_chapter list of that book
                // id, the same list the shelf book of that id reads.
                saveChapters(task.getBookChapters());
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * All tasks in the order they were first saved, each with its book's stored chapters.
     */
    public List<GrDownloadTask> getDownloadTasks() {
        List<GrDownloadTask> tasks = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("download_task",
                new String[]{"book_id", "task_name", "status", "current_chapter", "last_chapter", "size"},
                null, null, null, null, "rowid")) {
            while (c.moveToNext()) {
                GrDownloadTask task = new GrDownloadTask();
                task.setBookId(c.getString(0));
                task.setTaskName(c.getString(1));
                task.setStatus(c.getInt(2));
                task.setCurrentChapter(c.getInt(3));
                task.setLastChapter(c.getInt(4));
                task.setSize(c.getLong(5));
                tasks.add(task);
            }
        }
        for (GrDownloadTask task : tasks) {
            // Chapters come from book_chapter, not from the task row, so a task shows whichever
            // list was last saved for its book, through a task or a shelf book.
            task.setBookChapters(getChapters(task.getBookId()));
        }
        return tasks;
    }
}
