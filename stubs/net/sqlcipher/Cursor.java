/*
 * Stand-in for net.sqlcipher.Cursor of SQLCipher for Android (outside code with native parts): the
 * cursor type that its SQLiteDatabase.query returns; here a plain android.database.Cursor.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
