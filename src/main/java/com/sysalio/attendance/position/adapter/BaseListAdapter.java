package com.sysalio.attendance.position.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Base for list adapters that inflate one layout per row and cache its views in a holder of type H
 * stored in the row's tag.
 */
public abstract class BaseListAdapter<T, H> extends BaseAdapter {

    private List<T> items;
    private LayoutInflater inflater;
    private Context context;
    private int layoutResId;

    /**
     * The list is kept by reference, so changes made through getItems() are seen by this adapter.
     */
    public BaseListAdapter(Context context, int layoutResId, List<T> items) {
        this.items = items;
        this.layoutResId = layoutResId;
        this.context = context;
    }

    protected abstract H createViewHolder();

    protected abstract void findViews(int position, View view, H holder);

    /**
     * Binds the item to the row; called after {@link #prepareView}.
     */
    protected abstract void bindContent(int position, H holder, T item);

    /**
     * Called first each time a row is bound.
     */
    protected abstract void prepareView(int position, H holder, T item);

    private ArrayList<T> originalItems;
    private final Object lock = new Object();
    /**
     * Cleared by setNotifyOnChange(false) and set back to true after every notifyDataSetChanged().
     */
    private boolean notifyOnChange = true;

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and the mutators still need a non-null list.
        return items == null ? 0 : items.size();
    }

    /**
     * Gets the data item at the specified position.
     */
    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            // findViews runs only for newly inflated rows. Recycled rows reuse the holder from the
            // tag, so findViews must not depend on position.
            convertView = getInflater().inflate(layoutResId, null);
            holder = createViewHolder();
            findViews(position, convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }

        T item = getItem(position);
        // prepareView runs before bindContent on every bind, fresh or recycled. Both must reset
        // any view state they change.
        prepareView(position, holder, item);
        bindContent(position, holder, item);

        return convertView;
    }

    public void add(T item) {
        // Once the filter has run, originalItems exists. From then on, add, insert, addAll, remove
        // and clear change that copy as well as the list that getCount and getItem read.
        if (originalItems != null) {
            synchronized (lock) {
                originalItems.add(item);
                items.add(item);
                if (notifyOnChange)
                    notifyDataSetChanged();
            }
        } else {
            items.add(item);
            if (notifyOnChange)
                notifyDataSetChanged();
        }
    }

    public void insert(T item, int index) {
        if (originalItems != null) {
            synchronized (lock) {
                originalItems.add(index, item);
                items.add(index, item);
                if (notifyOnChange)
                    notifyDataSetChanged();
            }
        } else {
            items.add(index, item);
            if (notifyOnChange)
                notifyDataSetChanged();
        }
    }

    /**
     * Adds the specified Collection at the end of the array.
     *
     * @param collection The Collection to add at the end of the array.
     */
    public void addAll(Collection<T> collection) {
        if (originalItems != null) {
            synchronized (lock) {
                originalItems.addAll(collection);
                items.addAll(collection);
                if (notifyOnChange)
                    notifyDataSetChanged();
            }
        } else {
            items.addAll(collection);
            if (notifyOnChange)
                notifyDataSetChanged();
        }
    }

    /**
     * Sorts the content of this adapter using the specified comparator.
     *
     * @param comparator The comparator used to sort the objects contained in this adapter.
     */
    public void sort(Comparator<? super T> comparator) {
        // This always sorts the original list, even after filtering.
        Collections.sort(items, comparator);
        if (notifyOnChange)
            notifyDataSetChanged();
    }

    /**
     * Control whether methods that change the list ({@link #add}, {@link #insert}, {@link #addAll} and so on)
     * call {@link #notifyDataSetChanged()}. If set to false, caller must manually call
     * notifyDataSetChanged() to have the changes reflected in the attached view.
     * <p>
     * The default is true, and calling notifyDataSetChanged() resets the flag to true.
     *
     * @param notifyOnChange if true, modifications to the list will trigger a  notification to the adapter.
     */
    public void setNotifyOnChange(boolean notifyOnChange) {
        this.notifyOnChange = notifyOnChange;
    }

    /**
     * Remove the provided item from the list.
     *
     * @param item The object to remove.
     */
    public void remove(T item) {
        if (originalItems != null) {
            synchronized (lock) {
                originalItems.remove(item);
                items.remove(item);
            }
        } else {
            items.remove(item);
        }
        if (notifyOnChange)
            notifyDataSetChanged();
    }

    public int indexOf(T item) {
        return items.indexOf(item);
    }

    public void clear() {
        if (originalItems != null) {
            synchronized (lock) {
                originalItems.clear();
                items.clear();
            }
        } else {
            items.clear();
        }
        if (notifyOnChange)
            notifyDataSetChanged();
    }

    public Context getContext() {
        return context;
    }

    public List<T> getItems() {
        return items;
    }

    public Filter getFilter() {
        if (itemFilter == null) {
            itemFilter = new ItemFilter();
        }
        return itemFilter;
    }

    public LayoutInflater getInflater() {
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        return inflater;
    }

    /**
     * <p>Collects the items whose text, or one of its words, starts with
     * the supplied prefix. The results are not published to the adapter.</p>
     */
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // The snapshot is taken once, on the first filter run, and is reused by later runs.
            if (originalItems == null) {
                synchronized (lock) {
                    originalItems = new ArrayList<T>(items);
                }
            }

            if (prefix == null || prefix.length() == 0) {
                synchronized (lock) {
                    ArrayList<T> list = new ArrayList<T>(originalItems);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                // Matching ignores case. For example, the prefix "ab" matches "Abc def" and "xyz
                // abd".
                String prefixString = prefix.toString().toLowerCase();

                ArrayList<T> values;
                synchronized (lock) {
                    values = new ArrayList<T>(originalItems);
                }
                int count = values.size();

                ArrayList<T> newValues = new ArrayList<T>(count);

                for (int i = 0; i < count; i++) {
                    T value = values.get(i);
                    String valueText = value.toString().toLowerCase();

                    // First match against the whole, non-splitted value
                    if (valueText.startsWith(prefixString)) {
                        newValues.add(value);
                    } else {
                        // Words are split on single spaces only.
                        final String[] words = valueText.split(" ");
                        final int wordCount = words.length;

                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].startsWith(prefixString)) {
                                newValues.add(value);
                                break;
                            }
                        }
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
        }
    }

    private ItemFilter itemFilter;

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Resetting here makes setNotifyOnChange(false) apply only until the next refresh.
        notifyOnChange = true;
    }
}
