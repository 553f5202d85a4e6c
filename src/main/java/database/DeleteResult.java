package database;

/**
 * The item BookDatabase.deleteBookAsync emits once the book is gone (RxJava items cannot be null).
 */
public class DeleteResult {
}
