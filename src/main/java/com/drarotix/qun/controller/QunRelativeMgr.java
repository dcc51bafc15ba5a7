/*
 * Keeps a tree of qun nodes wrapped in Relation objects and lays parts of it out as a row and
 * column grid. loadData parses the JSON into the full tree, sorting siblings by lwid descending
 * and moving the path to the user's own qun to the front; setQunList later replaces one node's
 * children. A filtered copy, keeping only branches that hold a sourceType 1 node, is built lazily
 * by buildMap and dropped whenever the tree changes. buildMap finds the anchor in the full tree
 * and has RelationMap place the chosen tree into grid cells, while searchQun walks the full tree
 * for pinyin matches.
 */
package com.drarotix.qun.controller;

import android.util.SparseArray;

import com.drarotix.qun.datadefine.QunTree;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public final class QunRelativeMgr {

    /**
     * Full tree built by loadData; null until loadData has run.
     */
    private Relation root;
    /**
     * Lazily built copy of root; null means buildMap must rebuild it before use.
     */
    private Relation filteredRoot;

    /**
     * Parsed from "friend_qun_list" and kept apart from the tree; nothing here reads it.
     */
    public List friendQunList;
    /**
     * Read only by buildRoot, so it must be set before the tree is built.
     */
    private long selfId;

    /**
     * Depth-first, pre-order search that returns the first Relation whose node id matches. It
     * returns null for a null start or when no node matches.
     */
    private Relation findRelation(Relation root_, long qunid) {
        if (root_ == null) {
            return null;
        }
        if (root_.node.id == qunid) {
            return root_;
        }
        if (root_.children == null) {
            return null;
        }
        for (int i = 0; i < root_.children.size(); i++) {
            Relation relation = findRelation((QunRelativeMgr.Relation) root_.children.get(i), qunid);
            if (relation != null) {
                return relation;
            }
        }
        return null;
    }

    private void buildFilteredRoot() {
        filteredRoot = new Relation();
        filteredRoot.node = root.node;
        filteredRoot.parent = null;
        filteredRoot.children = copyRelations(root.children, root);
    }

    /**
     * With first true it returns only the direct child count; with false it adds every descendant
     * recursively. Example: a node with two children, one of which has three children, gives 2
     * with first and 2 + 3 = 5 without. A null relation or null children gives 0.
     */
    private int countRelations(Relation root_, boolean first) {
        if (root_ == null || root_.children == null) {
            return 0;
        }
        if (first) {
            return root_.children.size();
        }
        int count = 0;
        for (int i = 0; i < root_.children.size(); i++) {
            count++;
            count += countRelations((QunRelativeMgr.Relation) root_.children.get(i),
                    first);
        }
        return count;
    }

    /**
     * Passes first as true, so the result is the number of direct children of the node in the
     * chosen tree. It is 0 for a non-positive id, an id not found, or a filtered tree not yet
     * built.
     */
    public int countDescendants(long id, boolean filtered) {
        if (id <= 0) {
            return 0;
        }
        return countRelations(findRelation(filtered ? filteredRoot : root, id), true);
    }

    /**
     * Matches case-insensitively by substring under Locale.US. It first adds matches at this
     * level, then recurses into each child list, so a node's children are searched even when the
     * node itself is excluded. The list is sorted at the end of every call, and the outermost call
     * sorts last, so the caller gets pinyin order.
     */
    private void collectMatches(List<QunTree> result, List relations, String searchKey,
            boolean searchClassOnly) {
        if (!ValueUtil.isNotEmpty(searchKey)) {
            return;
        }
        for (Relation relation : (List<Relation>) relations) {
            // With searchClassOnly, only nodes of sourceType 1 can be added.
            if (!searchClassOnly || (relation.node.sourceType == 1)) {
                if ((relation.node.pinyin != null)
                        && relation.node.pinyin.toUpperCase(Locale.US).contains(
                        searchKey.toUpperCase(Locale.US))) {
                    result.add(relation.node);
                }
            }
        }
        for (Relation relation : (List<Relation>) relations) {
            if (relation.children != null) {
                collectMatches(result, relation.children, searchKey, searchClassOnly);
            }
        }
        Collections.sort(result, new PinyinComparator());
    }

    /**
     * Builds Relation wrappers for the whole parsed tree with siblings sorted by lwid. It then
     * moves the own qun and each of its ancestors to index 0 among their siblings.
     */
    private void buildRoot(QunTree qunTree) {
        root = new Relation();
        root.node = qunTree;
        root.parent = null;
        root.children = toRelations(qunTree.children, root);
        // move every node on the path to the own qun to the front of its siblings
        Relation current = findRelation(root, selfId);
        while (current != null) {
            Relation parent = current.parent;
            if (parent == null) {
                break;
            }
            // A node already in front is left alone. Example: for the path root, A, B with B the
            // own qun, B moves to the front of A's children, then A to the front of root's
            // children.
            if (parent.children.get(0) != current) {
                parent.children.remove(current);
                parent.children.add(0, current);
            }
            current = parent;
        }
    }

    /**
     * Creates new Relation objects that share the original QunTree nodes and keep sibling order. A
     * node is kept only if it is sourceType 1 or still has kept children, so whole branches
     * without such a node vanish. Null or empty input gives null, but a level where nothing is
     * kept gives an empty list. The layout flags are not copied.
     */
    private static List copyRelations(List src, Relation parent) {
        if (!ValueUtil.isNonEmptyList(src)) {
            return null;
        }
        List<Relation> target = new ArrayList<>();
        for (int i = 0; i < src.size(); i++) {
            Relation relation = new Relation();
            relation.node = ((Relation) src.get(i)).node;
            relation.parent = parent;
            relation.children = copyRelations(((Relation) src.get(i)).children, relation);
            if ((relation.node.sourceType == 1)
                    || ValueUtil.isNonEmptyList(relation.children)) {
                target.add(relation);
            }
        }
        return target;
    }

    /**
     * Wraps each QunTree and its subtree recursively, with each sibling list sorted by
     * RelationComparator. Null or empty input gives null, so leaves have null children.
     */
    private static List toRelations(List src, Relation parent) {
        if (!ValueUtil.isNonEmptyList(src)) {
            return null;
        }
        List<Relation> children = new ArrayList<>();
        for (int i = 0; i < src.size(); i++) {
            Relation relation = new Relation();
            relation.node = (QunTree) src.get(i);
            relation.parent = parent;
            relation.children = toRelations(((QunTree) src.get(i)).children, relation);
            children.add(relation);
        }
        Collections.sort(children, new RelationComparator());
        return children;
    }

    /**
     * Requires loadData to have run and qunId to be in the tree. Clearing filteredRoot makes the
     * next filtered buildMap include the new children.
     */
    public void setQunList(JSONObject jsonObject, long qunId) {
        if (qunId <= 0) {
            return;
        }
        Relation relation = findRelation(root, qunId);
        relation.children = toRelations(QunTree.parseTreeList(jsonObject.optJSONArray("qun_list")),
                relation);
        filteredRoot = null;
    }

    /**
     * selfId is stored before buildRoot because buildRoot reads it to reorder the path.
     */
    public void loadData(JSONObject jsonObject, long selfId) {
        this.selfId = selfId;
        friendQunList = QunTree.parseTreeList(jsonObject.optJSONArray("friend_qun_list"));
        buildRoot(QunTree.parseTree(jsonObject.optJSONObject("qun_dict")));
        filteredRoot = null;
    }

    /**
     * Returns true only when the node declares childCount above zero but has no children loaded
     * yet. It returns false for a non-positive id, for a childCount of zero, and when the lookup
     * throws.
     */
    public boolean isEmptyQun(long id) {
        if (id <= 0) {
            return false;
        }
        try {
            Relation relation = findRelation(root, id);
            if (relation.node.childCount <= 0) {
                return false;
            }
            return countRelations(relation, true) <= 0;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null for an empty key. Otherwise it returns a list that is empty if the tree is not
     * loaded, because the caught exception stops the search. The root is tested here because
     * collectMatches only walks child lists; it is then sorted along with the rest. Synchronized
     * with buildMap on this manager.
     */
    public synchronized List<QunTree> searchQun(String searchKey, boolean searchClassOnly) {
        if (!ValueUtil.isNotEmpty(searchKey)) {
            return null;
        }
        List<QunTree> list = new ArrayList<>();
        try {
            if ((!searchClassOnly || root.node.sourceType == 1)
                    && (root.node.pinyin != null)
                    && root.node.pinyin.toUpperCase(Locale.US).contains(
                    searchKey.toUpperCase(Locale.US))) {
                list.add(root.node);
            }
            if (root.children != null) {
                collectMatches(list, root.children, searchKey, searchClassOnly);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The anchor is always looked up in the full tree, even for the filtered layout. This works
     * because RelationMap compares ancestors by node id, not by object. The filtered copy is built
     * on first need and then reused until the tree changes.
     */
    public synchronized RelationMap buildMap(long qunId, boolean filtered) {
        RelationMap relationMap = new RelationMap();
        Relation relation = findRelation(root, qunId);
        if (filtered) {
            if (filteredRoot == null) {
                buildFilteredRoot();
            }
            RelationMap.fill(relationMap, filteredRoot, relation);
        } else {
            RelationMap.fill(relationMap, root, relation);
        }
        return relationMap;
    }

    /**
     * Per-node wrapper. children holds Relation objects, and hasNext, hasPrevious, first and
     * expanded are written by RelationMap.layoutNode for drawing connectors.
     */
    public static class Relation {

        public QunTree node;
        public Relation parent;

        public boolean hasNext;

        public boolean hasPrevious;
        public boolean first;

        public boolean expanded;
        public List children;
    }

    /**
     * Grid of Relations keyed by row and column, with maxRow and maxCol giving the grid size after
     * build.
     */
    public static class RelationMap {

        public Relation anchor;
        private SparseArray<Relation> map;
        public int maxRow;
        public int maxCol;

        /**
         * Returns true when the node's id equals the anchor's id or the id of any ancestor of the
         * anchor, so it also matches nodes from the filtered copy.
         */
        private boolean isAncestor(Relation node) {
            for (Relation anc = anchor; anc != null; anc = anc.parent) {
                if (node.node.id == anc.node.id) {
                    return true;
                }
            }
            return false;
        }

        // packs row and column into one sparse-array key
        private static int key(int row, int col) {
            // Example: row 2, column 3 gives 2051; keys stay distinct while the column is below
            // 1024.
            return row * 1024 + col;
        }

        /**
         * Keeps counts, one past the largest index used. Example: placing (2, 3) on an empty map
         * gives maxRow 3 and maxCol 4.
         */
        private void updateBounds(int row, int col) {
            maxRow = maxRow < row + 1 ? row + 1 : maxRow;
            maxCol = maxCol < col + 1 ? col + 1 : maxCol;
        }

        /**
         * Puts the parent at its cell and each child i at row startRow + i in the next column. An
         * expanded child lays out its own children recursively from its own row. Above the anchor,
         * only the child on the anchor's ancestor path expands; from the anchor down, only the
         * first child of each level expands.
         */
        private void layoutNode(int startRow, int startCol, Relation parent, boolean allChild) {
            map.append(key(startRow, startCol), parent);
            updateBounds(startRow, startCol);

            List<Relation> list = parent.children;
            if (!ValueUtil.isNonEmptyList(list)) {
                parent.expanded = false;
                return;
            }
            parent.expanded = true;
            int row = startRow;
            int col = startCol + 1;
            // Once the anchor is reached, allChild stays true for all deeper calls.
            allChild = allChild || parent.node.id == anchor.node.id;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Relation child = list.get(i);
                child.hasNext = i < size - 1;
                child.hasPrevious = i > 0;
                child.first = i == 0;

                // Example: with path Root, A, C and anchor C, Root expands only A, A expands only
                // C, and below C each level expands its first child.
                boolean expand = allChild ? i == 0
                        : isAncestor(child);
                if (expand) {
                    layoutNode(row + i, col, child, allChild);
                } else {
                    map.append(key(row + i, col), child);
                    updateBounds(row + i, col);
                }
                child.expanded = (expand && ValueUtil.isNonEmptyList(child.children));
            }
        }

        /**
         * Resets the bounds and reuses the existing SparseArray before laying out from cell (0,
         * 0).
         */
        private void build(Relation n, Relation anc) {
            maxCol = 0;
            maxRow = 0;
            anchor = anc;
            if (map == null) {
                map = new SparseArray<>();
            } else {
                map.clear();
            }
            layoutNode(0, 0, n, false);
        }

        /**
         * Shares the other map instance rather than copying it, so a later build on either object
         * clears both.
         */
        public void copyFrom(RelationMap other) {
            if (other == null) {
                return;
            }
            map = other.map;
            maxRow = other.maxRow;
            maxCol = other.maxCol;
            anchor = other.anchor;
        }

        /**
         * Returns null for an empty cell.
         */
        public Relation getRelation(int row, int col) {
            return map.get(key(row, col));
        }

        /**
         * Builds a one-cell map anchored on a synthetic node, giving maxRow and maxCol of 1. The
         * name also fills pinyin, and categoryName goes into icon.
         */
        public void initWithQun(long id, String qunName, String categoryName) {
            Relation root_ = new Relation();
            root_.node = new QunTree();
            root_.node.id = id;
            root_.node.pinyin = qunName;
            root_.node.name = qunName;
            root_.node.icon = categoryName;
            root_.node.sourceType = 1;
            root_.node.children = null;
            build(root_, root_);
        }

        /**
         * Package-level entry that lets the manager run the private build.
         */
        static void fill(RelationMap cm, Relation root, Relation anchor) {
            cm.build(root, anchor);
        }
    }

    /**
     * Orders by lwid descending through the negated compareTo. Example: lwid 5 and 9 sort with 9
     * first.
     */
    public static class RelationComparator implements Comparator<Relation> {

        @Override
        public int compare(Relation lhs, Relation rhs) {
            Long l = null;
            Long r = null;
            try {
                l = lhs.node.lwid;
            } catch (NullPointerException ignored) {
            }
            try {
                r = rhs.node.lwid;
            } catch (NullPointerException ignored) {
            }
            return -l.compareTo(r);
        }
    }

    /**
     * Ascending String.compareTo on pinyin, which is case-sensitive, unlike the search matching.
     */
    public static class PinyinComparator implements Comparator<QunTree> {

        @Override
        public int compare(QunTree lhs, QunTree rhs) {
            String l = null;
            String r = null;
            try {
                l = lhs.pinyin;
            } catch (NullPointerException ignored) {
            }
            try {
                r = rhs.pinyin;
            } catch (NullPointerException ignored) {
            }
            return l.compareTo(r);
        }
    }
}
