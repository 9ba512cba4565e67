/*
 * Spatial index for items that have a 2D position; it answers which items fall inside a bounding
 * box. Items live only in leaf nodes, in hash sets. A leaf holding more than 50 items splits into
 * four quadrant children, up to depth 40, and pushes its items down into them. Insert and remove
 * route a point from the root to a single leaf by comparing it against each node's midpoints.
 * Query visits every node whose bounds meet the search box. Items whose position lies outside the
 * root bounds are not stored.
 */
package com.huawei.hms.maps;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QuadTree<T extends QuadTree.QuadItem> {
    private final BoundingBox bounds;

    private final int depth;

    /**
     * Null while the node is a leaf. Once set, it holds four quadrants in the order low-x/low-y,
     * high-x/low-y, low-x/high-y, high-x/high-y, and items is null.
     */
    private List<QuadTree<T>> children = null;

    /**
     * Created on the first insert. Because it is a HashSet, an equal item inserted twice is kept
     * once and counts once toward the split limit.
     */
    private Set<T> items;

    public QuadTree(double d, double d2, double d3, double d4) {
        this(new BoundingBox(d, d2, d3, d4));
    }

    private QuadTree(double d, double d2, double d3, double d4, int i) {
        this(new BoundingBox(d, d2, d3, d4), i);
    }

    public QuadTree(BoundingBox boundingBox) {
        this(boundingBox, 0);
    }

    private QuadTree(BoundingBox boundingBox, int i) {
        this.bounds = boundingBox;
        this.depth = i;
    }

    private void insert(double d, double d2, T t) {
        if (this.children != null) {
            // Picks the child index from y first, then x. Example in bounds 0..100 by 0..100:
            // point (50, 20) has y below 50 and x not below 50, so it goes to child 1. A point
            // exactly on a midpoint goes to the higher side.
            this.children.get(d2 < this.bounds.midY ? d < this.bounds.midX ? 0 : 1 : d < this.bounds.midX ? 2 : 3).insert(d, d2, t);
            return;
        }
        if (this.items == null) {
            this.items = new HashSet();
        }
        this.items.add(t);
        // The depth cap stops splitting, so many items at one point collect in one leaf at depth
        // 40 instead of splitting forever.
        if (this.items.size() > 50 && this.depth < 40) {
            subdivide();
        }
    }

    private void query(BoundingBox boundingBox, Collection<T> collection) {
        if (this.bounds.intersects(boundingBox)) {
            if (this.children != null) {
                for (QuadTree<T> query : this.children) {
                    query.query(boundingBox, collection);
                }
            } else if (this.items != null) {
                // When the search box covers this whole leaf, every item is added without checking
                // each one.
                if (boundingBox.contains(this.bounds)) {
                    collection.addAll(this.items);
                    return;
                }
                for (T next : this.items) {
                    if (boundingBox.contains(next.getPosition())) {
                        collection.add(next);
                    }
                }
            }
        }
    }

    private boolean remove(double d, double d2, T t) {
        int i = 0;
        // Uses the same routing as insert, so it finds the item only at the position it had when
        // it was inserted. Children are never merged back after removals.
        if (this.children != null) {
            List<QuadTree<T>> list;
            if (d2 < this.bounds.midY) {
                if (d < this.bounds.midX) {
                    list = this.children;
                } else {
                    list = this.children;
                    i = 1;
                }
            } else if (d < this.bounds.midX) {
                list = this.children;
                i = 2;
            } else {
                list = this.children;
                i = 3;
            }
            return list.get(i).remove(d, d2, t);
        } else if (this.items == null) {
            return false;
        } else {
            return this.items.remove(t);
        }
    }

    public Collection<T> query(BoundingBox boundingBox) {
        Collection<T> arrayList = new ArrayList<>();
        query(boundingBox, arrayList);
        return arrayList;
    }

    public void clear() {
        // Dropping the children discards all items below them. A root that has split has null
        // items, so it ends empty either way.
        this.children = null;
        if (this.items != null) {
            this.items.clear();
        }
    }

    public void insert(T t) {
        GeoPoint position = t.getPosition();
        // A position outside the root bounds is ignored without notice.
        if (this.bounds.contains(position.x, position.y)) {
            insert(position.x, position.y, t);
        }
    }

    public boolean remove(T t) {
        GeoPoint position = t.getPosition();
        if (this.bounds.contains(position.x, position.y)) {
            return remove(position.x, position.y, t);
        }
        return false;
    }

    // Splits this node into four quadrants and moves its items into them.
    private void subdivide() {
        this.children = new ArrayList(4);
        this.children.add(new QuadTree(this.bounds.minX, this.bounds.midX, this.bounds.minY, this.bounds.midY, this.depth + 1));
        this.children.add(new QuadTree(this.bounds.midX, this.bounds.maxX, this.bounds.minY, this.bounds.midY, this.depth + 1));
        this.children.add(new QuadTree(this.bounds.minX, this.bounds.midX, this.bounds.midY, this.bounds.maxY, this.depth + 1));
        this.children.add(new QuadTree(this.bounds.midX, this.bounds.maxX, this.bounds.midY, this.bounds.maxY, this.depth + 1));
        Set<T> set = this.items;
        // Items are detached first so a split node keeps none of its own. Each re-insert goes
        // through the new children, and one child can split again if all the items land in it.
        this.items = null;
        for (T next : set) {
            insert(next.getPosition().x, next.getPosition().y, next);
        }
    }

    public interface QuadItem {
        GeoPoint getPosition();
    }
}
