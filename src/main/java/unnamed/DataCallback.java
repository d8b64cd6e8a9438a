package unnamed;

import com.google.firebase.database.DatabaseError;

import java.util.ArrayList;

/**
 * Answer of a DatabaseLoader request, delivered on the UI thread.
 */
public interface DataCallback<T> {
    void onSuccess(ArrayList<T> items);

    void onError(DatabaseError error);
}
