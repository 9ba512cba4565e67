/*
 * Stand-in for IndexableRecyclerView's entry type (me.yokeyword.indexablerv, not served by any registry
 * here): an entry of an IndexableAdapter.
 */
package me.yokeyword.indexablerv;

public interface IndexableEntity {

    /** The text the entry is grouped and sorted by (its name, say); Chinese counts by its pinyin. */
    String getFieldIndexBy();
}
