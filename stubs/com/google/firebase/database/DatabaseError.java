// Stand-in for Firebase's DatabaseError (firebase-database is not served here): the error that
// DatabaseLoader hands to onError.
package com.google.firebase.database;

public class DatabaseError {
    private final Throwable cause;

    private DatabaseError(Throwable cause) {
        this.cause = cause;
    }

    public static DatabaseError fromException(Throwable e) {
        return new DatabaseError(e);
    }

    @Override
    public String toString() {
        return "DatabaseError: " + cause;
    }
}
