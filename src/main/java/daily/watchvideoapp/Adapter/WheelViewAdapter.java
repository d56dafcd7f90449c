/*
 * Declares what a wheel view needs from its data: the item count, a view per index that may reuse
 * convertView, an empty-item view, and change observers.
 */
package daily.watchvideoapp.Adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter for wheel views.
 */
public interface WheelViewAdapter {
    View getItem(int index, View convertView, ViewGroup parent);
    int getItemsCount();

    void registerDataSetObserver(DataSetObserver observer);
    void unregisterDataSetObserver(DataSetObserver observer);
    View getEmptyItem(View convertView, ViewGroup parent);
}
