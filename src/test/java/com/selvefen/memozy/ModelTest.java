/*
 * Tests the TaskCategory tree through the application's TaskDataManager. leaf and pair build small
 * trees the way the board does, and tests check how addChild, removeChild and moveOnDiffrentParent
 * rearrange parents, order and direction. Other tests check incomplete counts, and that saveDB
 * inserts, updates and deletes what a fresh manager reads from the file. They also check that
 * creating the database again keeps existing data, and the TaskItem queries over a flat ordered
 * list.
 */
package com.selvefen.memozy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selvefen.memozy.model.DataBaseHelper;
import com.selvefen.memozy.model.TaskCategory;
import com.selvefen.memozy.model.TaskCategory.Direction;
import com.selvefen.memozy.model.TaskDataManager;
import com.selvefen.memozy.model.TaskItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The category tree, the save to the database and the database copy that the board rests on. */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {
    /**
     * The application's shared manager, so each category made here is in the same list the tests
     * count.
     */
    private TaskDataManager data;

    @Before
    public void setUp() {
        AppTestSupport.freshProcess();
        data = ((MemoZyApplication) RuntimeEnvironment.getApplication()).getTaskDataManager();
    }

    /**
     * Makes a category in the manager with the given title, direction and order; no parent is set
     * here.
     */
    private TaskCategory leaf(String title, Direction direction, int order) {
        TaskCategory category = new TaskCategory(data);
        category.setTitle(title);
        category.setDirection(direction);
        category.setOrder(order);
        return category;
    }

    /** Root P holding A (Left, 0) and B (Left, 1), built the way the board builds it. */
    private TaskCategory[] pair() {
        TaskCategory a = leaf("A", Direction.Left, 0);
        a.setRoot(true);
        TaskCategory b = leaf("B", Direction.Left, 1);
        // Adding B to the lone root A makes a new root P with A as left child and B as right; pair
        // returns P, A and B in that order.
        TaskCategory.addChild(b, a);
        return new TaskCategory[] { data.getRootTaskCategory(), a, b };
    }

    @Test
    public void addChildToALoneRootMakesANewRootHoldingBoth() {
        TaskCategory[] pab = pair();
        TaskCategory root = pab[0];
        assertTrue(root.isRoot());
        assertFalse(pab[1].isRoot());
        // A is no longer root and sits on the left, the added B sits on the right, and A keeps
        // Left and order 0.
        assertSame(pab[1], root.getLeftChild());
        assertSame(pab[2], root.getRightChild());
        assertEquals(Direction.Left, pab[1].getDirection());
        assertEquals(0, pab[1].getOrder());
    }

    @Test
    public void addChildToARootWithChildrenMovesThemIntoANewNode() {
        TaskCategory[] pab = pair();
        TaskCategory c = leaf("C", Direction.Top, 1);
        // Adding to a root that already has children keeps the same root object and moves A and B
        // under a new node.
        TaskCategory.addChild(c, pab[0]);

        assertSame(pab[0], data.getRootTaskCategory());
        // C becomes the kept root's left child, and the node holding A and B takes C's direction,
        // Top, with order 0.
        assertSame(c, pab[0].getLeftChild());
        TaskCategory moved = pab[0].getRightChild();
        assertSame(pab[1], moved.getLeftChild());
        assertSame(pab[2], moved.getRightChild());
        assertEquals(Direction.Top, moved.getDirection());
        assertEquals(0, moved.getOrder());
    }

    @Test
    public void addChildUnderAParentPutsANewNodeInTheTargetsSlot() {
        TaskCategory[] pab = pair();
        TaskCategory c = leaf("C", Direction.Top, 1);
        // Adding C to A, which has a parent, puts a new node in A's slot under the root.
        TaskCategory.addChild(c, pab[1]);

        TaskCategory node = pab[0].getLeftChild();
        assertSame(node, pab[1].getParent());
        assertSame(node, c.getParent());
        assertSame(pab[2], node.getSibling());
        // The node's direction matches its sibling B, with order 0, while A takes C's direction,
        // Top, with order 0.
        assertEquals(pab[2].getDirection(), node.getDirection());
        assertEquals(0, node.getOrder());
        assertEquals(Direction.Top, pab[1].getDirection());
        assertEquals(0, pab[1].getOrder());
    }

    @Test
    public void removeChildOfALoneRootDeletesItWithItsItems() {
        TaskCategory a = leaf("A", Direction.Left, 0);
        a.setRoot(true);
        new TaskItem(data, a.getIdentifier(), null);
        // Removing the only category, the root, leaves no categories and also deletes its item.
        TaskCategory.removeChild(a);
        assertTrue(data.getTaskCategoryList().isEmpty());
        assertTrue(data.getTaskItemList(a).isEmpty());
    }

    @Test
    public void removeChildCollapsesTheParentIntoTheSibling() {
        TaskCategory[] pab = pair();
        // Removing B deletes P and leaves A as the root and the only category, no longer a
        // container.
        TaskCategory.removeChild(pab[2]);
        assertSame(pab[1], data.getRootTaskCategory());
        assertEquals(1, data.getTaskCategoryList().size());
        assertFalse(pab[1].isContainer());

        // under a grandparent, the sibling takes the parent's place, order and direction
        pab[1].remove();
        TaskCategory[] pxy = pair();
        TaskCategory c = leaf("C", Direction.Top, 1);
        TaskCategory.addChild(c, pxy[1]);
        TaskCategory node = pxy[1].getParent();
        // After C is added under X and then removed, the node between them is deleted, and X takes
        // its place and direction under the root.
        TaskCategory.removeChild(c);
        assertSame(pxy[0], pxy[1].getParent());
        assertEquals(node.getDirection(), pxy[1].getDirection());
        assertNull(data.getTaskCategory(node.getIdentifier()));
    }

    @Test
    public void moveOnDiffrentParentCollapsesTheOldParentAndJoinsTheTarget() {
        TaskCategory[] pab = pair();
        TaskCategory c = leaf("C", Direction.Top, 1);
        TaskCategory.addChild(c, pab[0]);
        // root: [C, N[A, B]]; move B beside C
        TaskCategory n = pab[0].getRightChild();
        // N, left with only A, collapses: A takes N's place under the root with N's order, while C
        // and B end up under a shared parent that itself sits under the root.
        TaskCategory.moveOnDiffrentParent(pab[2], c);

        assertNull(data.getTaskCategory(n.getIdentifier()));
        assertSame(pab[0], pab[1].getParent());
        assertEquals(n.getOrder(), pab[1].getOrder());
        assertSame(c.getParent(), pab[2].getParent());
        assertSame(pab[0], c.getParent().getParent());
    }

    @Test
    public void incompleteCountOfAContainerSumsItsLeaves() {
        TaskCategory[] pab = pair();
        new TaskItem(data, pab[1].getIdentifier(), null);
        new TaskItem(data, pab[2].getIdentifier(), null);
        new TaskItem(data, pab[2].getIdentifier(), null).setComplete(true);
        // The root sums one incomplete item in A and one in B, 1 + 1 = 2; B alone gives 1 because
        // its completed item is skipped.
        assertEquals(2, pab[0].getIncompleteCount());
        assertEquals(1, pab[2].getIncompleteCount());
        // a container left with one child counts that child alone
        pab[1].remove();
        // The 1 is B's single incomplete item; A's item no longer counts.
        assertEquals(1, pab[0].getIncompleteCount());
    }

    @Test
    public void saveInsertsUpdatesAndDeletesWhatAFreshManagerReadsBack() {
        TaskCategory[] pab = pair();
        TaskItem kept = new TaskItem(data, pab[1].getIdentifier(), null);
        kept.setText("kept");
        TaskItem dropped = new TaskItem(data, pab[1].getIdentifier(), null);
        // The first save inserts; the changes that follow must be written as updates and deletes
        // by the second save.
        data.saveDB();

        pab[1].setTitle("renamed");
        kept.setComplete(true);
        dropped.remove();
        TaskCategory.removeChild(pab[2]);
        data.saveDB();

        // A new manager on the same file shows only what the saves wrote: the single category A,
        // renamed, with its one kept item, now complete.
        TaskDataManager fresh = AppTestSupport.reread();
        assertEquals(1, fresh.getTaskCategoryList().size());
        TaskCategory a = fresh.getRootTaskCategory();
        assertEquals("renamed", a.getTitle());
        assertEquals(1, fresh.getTaskItemList(a).size());
        assertEquals("kept", fresh.getTaskItemList(a).get(0).getText());
        assertTrue(fresh.getTaskItemList(a).get(0).isComplete());
    }

    @Test
    public void aSecondStartKeepsTheExistingDatabase() throws Exception {
        TaskCategory a = leaf("A", Direction.Left, 0);
        a.setRoot(true);
        data.saveDB();

        Context context = RuntimeEnvironment.getApplication();
        // createDataBase runs again on a file that already exists; the root read back afterwards
        // is still A, so the saved data was kept.
        DataBaseHelper helper = new DataBaseHelper(context);
        helper.createDataBase();
        helper.close();
        assertEquals("A", AppTestSupport.reread().getRootTaskCategory().getTitle());
    }

    @Test
    public void taskItemTreeQueries() {
        TaskCategory owner = leaf("A", Direction.Left, 0);
        // a, a/b, a/b/c, a/d, e
        TaskItem a = new TaskItem(data, owner.getIdentifier(), null);
        TaskItem b = new TaskItem(data, owner.getIdentifier(), a.getIdentifier());
        TaskItem c = new TaskItem(data, owner.getIdentifier(), b.getIdentifier());
        TaskItem d = new TaskItem(data, owner.getIdentifier(), a.getIdentifier());
        TaskItem e = new TaskItem(data, owner.getIdentifier(), null);
        TaskItem[] all = { a, b, c, d, e };
        for (int i = 0; i < all.length; i++) {
            // Orders follow the array position, 0 to 4, so siblings come out in that order.
            all[i].setOrder(i);
        }
        List<TaskItem> list = data.getTaskItemList(owner);

        // Depth counts ancestors: a has none, and c has b and a. Descendants come in list order
        // across levels, and ancestors from the nearest upward.
        assertEquals(0, a.getDepthFromArray(list));
        assertEquals(2, c.getDepthFromArray(list));
        assertEquals(Arrays.asList(b, c, d), a.getDescendantListFromArray(list));
        assertEquals(Arrays.asList(b, a), c.getAncestorListFromArray(list));
        // A sibling list includes the item itself, while the older and younger lists exclude it;
        // top-level items are siblings of one another.
        assertEquals(Arrays.asList(b, d), d.getSiblingListFromArray(list));
        assertEquals(Arrays.asList(a, e), e.getSiblingListFromArray(list));
        assertEquals(Arrays.asList(b), d.getOlderSiblingListFromArray(list));
        assertTrue(b.getOlderSiblingListFromArray(list).isEmpty());
        assertEquals(Arrays.asList(d), b.getYoungerSiblingListFromArray(list));
        assertEquals(Arrays.asList(e), a.getYoungerSiblingListFromArray(list));
        // The depth is counted from the top, so 0 is a and 1 is b; c's own depth, 2, and negative
        // depths give null.
        assertSame(a, c.getAncestorOfDepth(0, list));
        assertSame(b, c.getAncestorOfDepth(1, list));
        assertNull(c.getAncestorOfDepth(2, list));
        assertNull(c.getAncestorOfDepth(-1, list));
        // a top-level item whose category is gone has no siblings to ask for
        TaskItem stray = new TaskItem(data, "gone", null);
        // With no category of that id in the list, both calls return null rather than an empty
        // list.
        assertNull(stray.getOlderSiblingListFromArray(list));
        assertNull(stray.getYoungerSiblingListFromArray(list));
    }
}
