package database;

/**
 * The item BookDatabase.deleteBookAsync emits once the book is gone (RxJava items cannot be null).
 * It carries the id of the deleted book.
 */
public class DeleteObserver {
    private final String bookId;

    public DeleteObserver(String bookId) {
        this.bookId = bookId;
    }

    public String getBookId() {
        return bookId;
    }
}
