/*
 * Models one node of a binary tree of task categories, saved through a TaskDataManager, with each
 * node holding only the string IDs of its left and right children. A parent is never stored;
 * getParent finds it by scanning every category for one that names this node as a child. Every
 * setter writes the node back to the manager only when the value changes, so in-memory links and
 * stored rows stay in step. The static addChild, removeChild and moveOnDiffrentParent rebuild the
 * tree by inserting or deleting an inner node and relinking the grandparent. Item counts come from
 * the manager's per-category item lists, summed over subtrees.
 */
package com.selvefen.memozy.model;

import android.graphics.RectF;

import com.selvefen.memozy.utils.CommonUtils;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class TaskCategory {

	/**
	 * Set to a random UUID or to a given value; equals and hashCode both compare it with letter
	 * case ignored.
	 */
	private String identifier = "";
    private Direction direction = Direction.Top;
    private boolean isRoot = false;
    private String title = "";
    /**
     * An empty string or null both mean "no child here", since every check goes through
     * isNullOrEmptyString; remove() clears a slot with null.
     */
    private String leftChildID = "";
    private String rightChildID = "";
    /**
     * Kept at 0 or 1 by the tree code; getReverseOrder flips it between siblings.
     */
    private int order = 0;
    /**
     * Public and not written through: assigning it never calls updateTaskCategoryData.
     */
    public RectF uiFrame;
    private int themeColor = 0;
    
    private TaskDataManager taskDataManager;
    

	// MARK: Lifecycle
    public TaskCategory(TaskDataManager taskDataManager)
    {
        // The ID is generated before addTaskCategoryData so the record is registered with its
        // final identifier; the second constructor only fills fields and registers nothing.
        this.taskDataManager = taskDataManager;
        this.identifier = UUID.randomUUID().toString();
        taskDataManager.addTaskCategoryData(this);
    }
    
    public TaskCategory(TaskDataManager taskDataManager, String Identifier, boolean IsRoot, Direction Direction,int Order, int ThemeColor, String LeftChild, String RightChild,String Title)
    {
        this.taskDataManager = taskDataManager;
        this.identifier = Identifier;
        this.isRoot = IsRoot;
        this.direction = Direction;
        this.order = Order;
        this.themeColor = ThemeColor;
        this.leftChildID = LeftChild;
        this.rightChildID = RightChild;
        this.title = Title;
    }
    
    /**
     * Unlinks from the parent first, then deletes this category's items, then the category itself;
     * child categories named by this node's own child IDs are left as they are.
     */
    public void remove()
    {
        // 상위 노드에서 연결 끊기
        TaskCategory data = this.getParent();
        if (data != null)
        {
            // Only the first matching slot is cleared, checking left before right.
            if (CommonUtils.isEqualString(data.getLeftChildID(), this.identifier,true))
            {
                data.setLeftChildID(null);
            }
            else if (CommonUtils.isEqualString(data.getRightChildID(), this.identifier, true))
            {
                data.setRightChildID(null);
            }
        }

        // TaskItem 삭제
        List<TaskItem> itemList = this.taskDataManager.getTaskItemList(this);
        for (TaskItem taskItem : itemList)
        {
        	taskItem.remove();
        }
        // 자신을 삭제
        this.taskDataManager.removeTaskCategoryData(this);
    }

    public enum Direction {
        Top(0), Left(1) ;
        private final int value;

        private Direction(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
    
    public String getIdentifier()
    {
    	return this.identifier;
    }
    

    // MARK: Property

    /// 부모에서 상,하로 붙었는지 좌,우로 붙었는지
    public Direction getDirection()
    {
    	return this.direction;
    }
    /**
     * Same pattern as every setter below: no manager update when the value is unchanged.
     */
    public void setDirection(Direction value)
    {
    	if (this.direction != value)
    	{
    		this.direction = value;
        	this.taskDataManager.updateTaskCategoryData(this);
    	}
    }

    /// Root 노드 여부
    public boolean isRoot()
    {
    	return this.isRoot;
    }
    public void setRoot(boolean value)
    {
    	if (this.isRoot != value)
    	{
    		this.isRoot = value;
        	this.taskDataManager.updateTaskCategoryData(this);
    	}
    }

    /// 노드 제목
    public String getTitle()
    {
    	return this.title;
    }
    public void setTitle(String value)
    {
        // Passes false as the last argument, where identifier comparisons pass true.
        if(CommonUtils.isEqualString(this.title, value, false) == false)
        {
            this.title = value;
            this.taskDataManager.updateTaskCategoryData(this);
        }
    }

    /// 좌측 자식 노드
    public String getLeftChildID()
    {
    	return this.leftChildID;
    }
    public void setLeftChildID(String value)
    {
    	if (CommonUtils.isEqualString(this.leftChildID, value, true) == false)
    	{
    		this.leftChildID = value;
        	this.taskDataManager.updateTaskCategoryData(this);
    	}
    }
    

    /// 우측 자식 노드
    public String getRightChildID()
    {
    	return this.rightChildID;
    }
    public void setRightChildID(String value)
    {
    	if (CommonUtils.isEqualString(this.rightChildID, value, true) == false)
    	{
    		this.rightChildID = value;
        	this.taskDataManager.updateTaskCategoryData(this);
    	}
    }

    /// 노드의 순서
    public int getOrder()
    {
    	return this.order;
    }
    public void setOrder(int value)
    {
    	if (this.order != value)
    	{
    		this.order = value;
        	this.taskDataManager.updateTaskCategoryData(this);
    	}
    }

    /// 해당 Category가 가지는 Theme 컬러
    public int getThemeColor()
    {
    	return this.themeColor;
    }
    public void setThemeColor(int value)
    {
    	if (this.themeColor != value)
    	{
    		this.themeColor = value;
        	this.taskDataManager.updateTaskCategoryData(this);
    	}
    }

    /// 상위 노드
    public TaskCategory getParent()
    {
    	// A linear scan over all categories; the first one whose left or right ID matches wins, so
    	// the cost grows with the number of categories.
    	List<TaskCategory> taskList = this.taskDataManager.getTaskCategoryList();
    	for (TaskCategory data : taskList)
    	{
    		if (CommonUtils.isEqualString(data.getLeftChildID(), this.identifier, true)
    			|| CommonUtils.isEqualString(data.getRightChildID(), this.identifier, true))
    		{
    			return data;
    		}
    	}
        return null;
    }
    /**
     * Fills the parent's left slot if free, else its right; if both are taken nothing changes. The
     * argument must not be null.
     */
    public void setParent(TaskCategory value)
    {
        if (CommonUtils.isNullOrEmptyString(value.getLeftChildID()) == true)
        {
            value.setLeftChildID(this.identifier);
        }
        else if (CommonUtils.isNullOrEmptyString(value.getRightChildID()) == true)
        {
            value.setRightChildID(this.identifier);
        }
    }

    /// 형제 노드
    public TaskCategory getSibling()
    {
        // Looks up the other slot of the parent through the manager; a node with no parent gets
        // null.
        TaskCategory parentData = this.getParent();
        if (parentData != null)
        {
            if (CommonUtils.isEqualString(parentData.getLeftChildID(), this.identifier, true))
            {
                return this.taskDataManager.getTaskCategory(parentData.getRightChildID());
            }
            else if (CommonUtils.isEqualString(parentData.getRightChildID(), this.identifier, true))
            {
                return this.taskDataManager.getTaskCategory(parentData.getLeftChildID());
            }
        }
        return null;
    }

    // 좌/우측에 등록된 노드의 갯수
    public int getChildCount()
    {
    	// Result is 0, 1 or 2.
    	int result = 0;
    	if (CommonUtils.isNullOrEmptyString(this.leftChildID) == false)
    	{result +=1;}
    	if (CommonUtils.isNullOrEmptyString(this.rightChildID) == false)
    	{result +=1;}
    	
    	return result;
    }
    
    // 자식노드가 존재하는지(하나라도) 판단하는 Flag 값
    public boolean isContainer()
    {
    	return this.getChildCount() != 0;
    }

    @Override
    // identifier가 같으면 같은 Category로 판단
    public boolean equals(Object arg)
    {
        if (arg == null)
        {
            return false;
        }
        
        if (arg instanceof TaskCategory)
        {
        	return CommonUtils.isEqualString(this.identifier, ((TaskCategory) arg).getIdentifier(),true);
        }
        
        // Anything that is not a TaskCategory falls back to identity comparison.
        return super.equals(arg);
    }

    @Override
    // Matches equals: the identifier with letter case ignored.
    public int hashCode()
    {
        return this.identifier == null ? 0 : this.identifier.toLowerCase(Locale.ROOT).hashCode();
    }
    
    // 자신에게 속한 Item 중 완료되지 않은 Item의 개수
    public int incompleteCount()
    {
    	// Counts only this category's own items, unlike getIncompleteCount, which recurses into
    	// children.
    	int result = 0;
    	List<TaskItem> itemList = this.taskDataManager.getTaskItemList(this);
    	for(int idx=0; idx<itemList.size(); idx++)
    	{
    		TaskItem item = itemList.get(idx);
        	if (!item.isComplete())
        	{
        		result +=1;
        	}
    	}
    	
        return result;
    }
    
    /// 해당 Category의 ItemList 반환
    public List<TaskItem> getTaskItemList()
    {
    	return this.taskDataManager.getTaskItemList(this);
    }

    // left Child 가져오기
    public TaskCategory getLeftChild()
    {
    	return this.taskDataManager.getTaskCategory(this.leftChildID);
    }
    private void setLeftChild(TaskCategory newValue)
    {
        // Clears the right slot if it already held the same node, so one node never fills both
        // slots.
        this.setLeftChildID(newValue.getIdentifier());
        if (CommonUtils.isEqualString(this.rightChildID, newValue.getIdentifier(),true))
        {
            this.setRightChildID(null);
        }
    }

    // Right Child 가져오기
    public TaskCategory getRightChild()
    {
    	return this.taskDataManager.getTaskCategory(this.rightChildID);
    }
    private void setRightChild(TaskCategory newValue)
    {
        // Mirror of setLeftChild: a node moved to the right is removed from the left.
        this.setRightChildID(newValue.getIdentifier());
        if (CommonUtils.isEqualString(this.leftChildID, newValue.getIdentifier(),true))
        {
            this.setLeftChildID(null);
        }
    }

    /// 주어진 노드와 반대되는 Order를 반환한다
    public static int getReverseOrder(TaskCategory data)
    {
        // Null gives 1; order 0 gives 1; 1 gives 0; any other value, such as 5, also gives 0.
        if (data == null)
        {
            return 1;
        }
        return data.order == 0 ? 1 : 0;
    }

    /// 부모 -> [새로운노드, 기존의 노드와 그 자식] 이런 배열 만들기
    /// @param newData 추가되는 새로운 아이템
    /// @param target 추가되어 바뀌는 아이템
    public static void addChild(TaskCategory newData, TaskCategory target)
    {
        // Built with the registering constructor, so the new inner node is stored in the manager
        // at once, even before it is linked.
        TaskCategory newParentData = new TaskCategory(target.taskDataManager);
        TaskCategory newParentDataSibling = null;
        TaskCategory targetParent = target.getParent();

        // The target takes the new node's direction and the opposite order, so the two end up as a
        // pair of siblings.
        target.setDirection(newData.getDirection());
        target.setOrder(getReverseOrder(newData));
        if (targetParent == null)
        {
            // A->B에서 C->[A,B] 가 될 때 (A to C)
            if (target.getChildCount() > 0)
            {
                // Root with children, for example A->[X,Y]: the new node C takes X and Y, and A
                // becomes [newData, C], so A stays root.
                newParentData.setLeftChild(target.getLeftChild());
                newParentData.setRightChild(target.getRightChild());

                target.setLeftChild(newData);
                target.setRightChild(newParentData);
                newParentData.setOrder(getReverseOrder(newData));
                newParentData.setDirection(newData.getDirection());
            }
            // A에서 B가 추가된 형태 C->[A,B]  (A to B)
            else
            {
                // Lone root A: C becomes root over [A, newData], with order 1 and direction Top.
                newParentData.setRoot(true);
                target.setRoot(false);

                newParentData.setLeftChildID(target.getIdentifier());
                newParentData.setRightChildID(newData.getIdentifier());
                newParentData.setOrder(1);
                newParentData.setDirection(Direction.Top);
            }
        }
        // B -> [C,D]에서 E가 추가된 [B,E] => [C, [B,E]] 가 된 형태 (B to E)
        else
        {
            // The new node C takes the target's slot in its parent and holds [target, newData];
            // the other slot's node is kept as C's sibling.
            if (CommonUtils.isEqualString(targetParent.leftChildID, target.getIdentifier(), true))
            {
                newParentDataSibling = targetParent.getRightChild();
                targetParent.setLeftChildID(newParentData.getIdentifier());
            }
            else if (CommonUtils.isEqualString(targetParent.rightChildID, target.getIdentifier(), true))
            {
                newParentDataSibling = targetParent.getLeftChild();
                targetParent.setRightChildID(newParentData.getIdentifier());
            }

            newParentData.setLeftChildID(target.getIdentifier());
            newParentData.setRightChildID(newData.getIdentifier());
            if (newParentDataSibling != null)
            {
                // C matches its sibling's direction and takes the opposite order, e.g. a sibling
                // with order 0 gives C order 1.
                newParentData.setOrder(getReverseOrder(newParentDataSibling));
                newParentData.setDirection(newParentDataSibling.getDirection());
            }
            else
            {
                newParentData.setOrder(1);
                newParentData.setDirection(Direction.Top);
            }
        }
    }

    /// 연결관계 제거
    /// [B,[D,C]] 에서 C를 지우면 [B,D] 가 남는다
    public static void removeChild(TaskCategory data)
    {
        // Three cases: a node with no parent is just removed; under a two-child parent the sibling
        // replaces the parent; under a parent with one child nothing happens.
        if (data != null)
        {
            TaskCategory parent = data.getParent();
            TaskCategory grandParent = null;
            TaskCategory needMoveData = null;

            // 상위 노드가 없는 최상위 노드인 경우
            if (parent == null)
            {
            	data.remove();
            }
            // 상위 노드의 자식이 두개 모두 존재할 경우에만 동작
            else if (!CommonUtils.isNullOrEmptyString(parent.leftChildID)
                        && !CommonUtils.isNullOrEmptyString(parent.rightChildID))
            {
                if (CommonUtils.isEqualString(parent.leftChildID, data.getIdentifier(),true))
                {
                    // The sibling and grandparent are read before data.remove() clears the
                    // parent's slot, since getParent and the slot checks depend on those links.
                    needMoveData = parent.taskDataManager.getTaskCategory(parent.rightChildID);
                    grandParent = parent.getParent();
                }
                else if (CommonUtils.isEqualString(parent.rightChildID, data.getIdentifier(),true))
                {
                    needMoveData = parent.taskDataManager.getTaskCategory(parent.leftChildID);
                    grandParent = parent.getParent();
                }
                
                data.remove();

                // No grandparent means the parent was the root, so root status passes to the
                // surviving sibling.
                if (grandParent == null)
                {
                    parent.setRoot(false);

                    if(needMoveData != null)
                        needMoveData.setRoot(true);
                }
                else
                {
                    // Example [B,[D,C]] removing C: the parent P=[D,C] is replaced by D in the
                    // grandparent's slot, so it becomes [B,D], and D inherits P's order and
                    // direction.
                    if (CommonUtils.isEqualString(grandParent.leftChildID, parent.getIdentifier(),true))
                    {
                        grandParent.setLeftChildID(needMoveData.getIdentifier());
                    }
                    else if (CommonUtils.isEqualString(grandParent.rightChildID, parent.getIdentifier(),true))
                    {
                        grandParent.setRightChildID(needMoveData.getIdentifier());
                    }

                    if(needMoveData != null)
                    {
                        needMoveData.setOrder(parent.getOrder());
                        needMoveData.setDirection(parent.getDirection());
                    }
                }
                // Runs after relinking, so the grandparent no longer names the parent and remove()
                // finds no parent to unlink; it only deletes the parent's items and its record.
                parent.remove();
            }
        }
    }

    /// 다른 부모를 가진 상태에서 노드를 이동할 때
    /// [[G,P], B] -> [[P, G], [[A,B],C]] 로 가는 경우
    /// @param originData A
    /// @param targetData B
    public static void moveOnDiffrentParent(TaskCategory originData, TaskCategory targetData)
    {
        // 제거될 노드 변수
        TaskCategory parent = originData.getParent();
        // Only moves a node whose parent has both children; otherwise returns without changing
        // anything.
        if (parent == null || parent.getLeftChild() == null || parent.getRightChild() == null)
            return;

        // 상위 노드가 한 쌍인 경우 하위 한 쌍의 자식이 부모 노드에 등록되는 형태
        TaskCategory grandParent = parent.getParent();
        // Promotes the sibling into the parent's place exactly as removeChild does, but originData
        // itself is kept.
        TaskCategory siblingData = originData.getSibling();

        if (grandParent == null)
        {
            siblingData.setRoot(true);
            parent.setRoot(false);
        }
        else
        {
            if (CommonUtils.isEqualString(grandParent.leftChildID, parent.getIdentifier(), true))
            {
                grandParent.setLeftChildID(siblingData.getIdentifier());
            }
            else if (CommonUtils.isEqualString(grandParent.rightChildID, parent.getIdentifier(), true))
            {
                grandParent.setRightChildID(siblingData.getIdentifier());
            }
            siblingData.setOrder(parent.getOrder());
            siblingData.setDirection(parent.getDirection());
        }

        // 기존 부모 노드의 연결관계 정리
        parent.remove();

        // originData를 targetData 쪽으로 붙이기
        TaskCategory.addChild(originData, targetData);
    }

    /// 하위 노드를 포함한 미완료 Item 개수 가져오기
    public int getIncompleteCount()
    {
        // Example: a container whose leaf children hold 2 and 3 incomplete items gives 5; items
        // attached directly to a container are not counted.
        int res = 0;
        if (isContainer())
        {
            // A container sums the subtrees it has, and only leaves count their own items.
            if (getLeftChild() != null)
                res += getLeftChild().getIncompleteCount();
            if (getRightChild() != null)
                res += getRightChild().getIncompleteCount();
        }
        else
        {
            List<TaskItem> taskItems = this.taskDataManager.getTaskItemList(this);
            for (TaskItem item : taskItems)
            {
                if (!item.isComplete())
                {
                    ++res;
                }
            }
        }

        return res;
    }
}
