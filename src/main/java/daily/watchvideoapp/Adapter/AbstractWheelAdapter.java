/*
 * Base for wheel adapters that supplies no empty-item view and keeps registered data set observers
 * in a list created on the first registration.
 */
package daily.watchvideoapp.Adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * Base wheel adapter: keeps the registered data set observers and has no empty item.
 */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {

    /**
     * Stays null until the first registration, so an unregister call before then does nothing.
     */
    private List<DataSetObserver> datasetObservers;

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (datasetObservers == null) {
            datasetObservers = new LinkedList<>();
        }
        // There is no duplicate check, so an observer registered twice sits in the list twice and
        // needs two unregister calls to leave it.
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (datasetObservers != null) {
            datasetObservers.remove(observer);
        }
    }
}
