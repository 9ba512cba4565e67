/*
 * Stand-in for IndexableRecyclerView's adapter (me.yokeyword.indexablerv, not served by any registry
 * here). A subclass makes and binds the two kinds of row: an index title (a letter A-Z, or # for
 * entries that start with no letter) and an entry. notifyDataSetChanged sorts the entries set by
 * setDatas by the text they are indexed by (Chinese by its pinyin, through pinyin4j), groups them
 * under their titles, # last, and refreshes the list. A tap on an entry goes to the click listener.
 */
package me.yokeyword.indexablerv;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public abstract class IndexableAdapter<T extends IndexableEntity> {

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CONTENT = 1;
    private static final String OTHERS = "#";

    /** What IndexableLayout shows. */
    final RecyclerView.Adapter<RecyclerView.ViewHolder> rows = new Rows();
    private List<T> datas = new ArrayList<>();
    /** The entries shown, as datas was at the last notifyDataSetChanged. */
    private List<T> shownDatas = new ArrayList<>();
    /** The rows shown: a String is an index title, an Integer the position of an entry in shownDatas. */
    private List<Object> shown = new ArrayList<>();
    private OnItemContentClickListener<T> onItemContentClickListener;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    /** Takes the entries; they show after notifyDataSetChanged. */
    public void setDatas(List<T> datas) {
        this.datas = datas;
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        onItemContentClickListener = listener;
    }

    public void notifyDataSetChanged() {
        List<String> keys = new ArrayList<>();
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            keys.add(sortKey(datas.get(i).getFieldIndexBy()));
            order.add(i);
        }
        order.sort(Comparator.<Integer, Boolean>comparing(i -> OTHERS.equals(indexTitle(keys.get(i))))
                .thenComparing(keys::get));
        List<Object> grouped = new ArrayList<>();
        String title = null;
        for (Integer position : order) {
            String entryTitle = indexTitle(keys.get(position));
            if (!entryTitle.equals(title)) {
                title = entryTitle;
                grouped.add(title);
            }
            grouped.add(position);
        }
        shownDatas = datas;
        shown = grouped;
        rows.notifyDataSetChanged();
    }

    /** The text upper-cased, Chinese characters spelt in pinyin and accents dropped. */
    private static String sortKey(String text) {
        StringBuilder key = new StringBuilder();
        for (char c : (text == null ? "" : text).toCharArray()) {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            if (pinyin != null && pinyin.length > 0) {
                key.append(pinyin[0].replaceAll("[^a-z]", ""));
            } else {
                key.append(c);
            }
        }
        return Normalizer.normalize(key, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toUpperCase(Locale.ROOT);
    }

    private static String indexTitle(String sortKey) {
        char first = sortKey.isEmpty() ? ' ' : sortKey.charAt(0);
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : OTHERS;
    }

    public interface OnItemContentClickListener<T> {
        /**
         * @param originalPosition the entry's position in the list given to setDatas
         * @param currentPosition  its row in the list shown, titles counted
         */
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }

    private class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return shown.size();
        }

        @Override
        public int getItemViewType(int position) {
            return shown.get(position) instanceof String ? TYPE_TITLE : TYPE_CONTENT;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return viewType == TYPE_TITLE ? onCreateTitleViewHolder(parent) : onCreateContentViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object row = shown.get(position);
            if (row instanceof String) {
                onBindTitleViewHolder(holder, (String) row);
                return;
            }
            int originalPosition = (Integer) row;
            T entity = shownDatas.get(originalPosition);
            onBindContentViewHolder(holder, entity);
            holder.itemView.setOnClickListener(v -> {
                if (onItemContentClickListener != null) {
                    onItemContentClickListener.onItemClick(v, originalPosition, holder.getAdapterPosition(), entity);
                }
            });
        }
    }
}
