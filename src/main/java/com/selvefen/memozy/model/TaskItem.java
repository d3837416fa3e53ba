/*
 * Models one task item as a node in a tree: ownerID links it to a category and parentID to another
 * item, with a null or empty parentID marking a top-level item. Each setter writes only when the
 * value differs and then reports the item to its TaskDataManager, which queues it for the next
 * save. The tree methods take a flat list and resolve links by identifier on every call, so their
 * results follow whatever list is passed in. For a top-level item, though, the sibling lookup
 * reads the manager's own items for the owner instead.
 */
package com.selvefen.memozy.model;

import com.selvefen.memozy.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class TaskItem {
	private TaskDataManager taskDataManager;
	private String identifier;
	private boolean isComplete;
	private int order;
	private String ownerID;
	private String parentID;
	private String text;
	
	
	/**
	 * Creates a new item with a random UUID and registers it with the manager at once, so it is
	 * pending and gets inserted on the next save.
	 */
	public TaskItem(TaskDataManager taskDataManager,
			String ownerID, String parentID) {
		this.taskDataManager = null;
		
		this.identifier = "";
		this.isComplete = false;
		this.order = 0;
		this.ownerID = "";
		this.parentID = "";
		this.text = "";
		
		this.taskDataManager = taskDataManager;
		this.identifier = UUID.randomUUID().toString();
		this.ownerID = ownerID;
		this.parentID = parentID;
		
		
		// Registration comes last because the manager's contains check compares identifiers, which
		// must already be set.
		taskDataManager.addTaskItemData(this);
	}
	
	/**
	 * Rebuilds an item from stored values without registering it; TaskDataManager's load adds it
	 * to its list itself.
	 */
	public TaskItem(TaskDataManager taskDataManager,
			String identifier,
			String ownerID, String parentID,
			boolean isComplete,
			int order,
			String text) {
		
		this.taskDataManager = taskDataManager;
		this.identifier = identifier;
		this.ownerID = ownerID;
		this.parentID = parentID;
		this.isComplete = isComplete;
		this.order = order;
		this.text = text;
	}
	
	
	// Remove
	public void remove() {
		// The manager drops the item from its working list but keeps it pending, so the next save
		// deletes its row.
		this.taskDataManager.removeTaskItemData(this);
	}
	
	
	// Identifier
	public String getIdentifier() {
		return identifier;
	}
	
	
	// IsComplete
	public boolean isComplete() {
		return isComplete;
	}
	public void setComplete(boolean isComplete) {
		// An unchanged value returns early so the item is not queued for saving.
		if (this.isComplete != isComplete) {
			this.isComplete = isComplete;
			this.taskDataManager.updateTaskItemData(this);
		}
	}
	
	// Order
	public int getOrder() {
		return order;
	}
	public void setOrder(int order) {
		if (this.order != order) {
			this.order = order;
			this.taskDataManager.updateTaskItemData(this);
		}
	}
	
	// Owner ID
	public String getOwnerID() {
		return ownerID;
	}
	public void setOwnerID(String ownerID) {
		if (CommonUtils.isEqualString(this.ownerID, ownerID, true) == false) {
			this.ownerID = ownerID;
			this.taskDataManager.updateTaskItemData(this);
		}
	}
	
	// Parent ID
	public String getParentID() {
		return parentID;
	}
	public void setParentID(String parentID) {
		if (CommonUtils.isEqualString(this.parentID, parentID, true) == false) {
			this.parentID = parentID;
			this.taskDataManager.updateTaskItemData(this);
		}
	}
	
	
	// Text
	public String getText() {
		return text;
	}
	public void setText(String text) {
		if (CommonUtils.isEqualString(this.text, text, false) == false) {
			this.text = text;
			this.taskDataManager.updateTaskItemData(this);
		}
	}
	
	
	/**
	 * Counts the ancestors: a top-level item is 0, and C under B under A is 2.
	 */
	public int getDepthFromArray(List<TaskItem> taskItemList) {
		return getAncestorListFromArray(taskItemList).size();
	}
	/**
	 * Depth-first, each child followed by its own descendants, children in list order: A with
	 * children B (which has child D) and C yields [B, D, C].
	 */
	public List<TaskItem> getDescendantListFromArray(List<TaskItem> taskItemList) {
		ArrayList<TaskItem> res = new ArrayList<TaskItem>();
		List<TaskItem> childList = getChildrenFromArray(taskItemList);
		List<TaskItem> childRes;
		for (TaskItem child : childList) {
			// 자식 붙여주기
			res.add(child);
			// 자식의 자손들 구하기(재귀)
			childRes = child.getDescendantListFromArray(taskItemList);
			if (childRes.size() > 0) {
				// 자손 붙여주기
				res.addAll(childRes);
			}
		}
		return res;
	}
	/**
	 * Nearest parent first; the walk stops at an item whose parent is missing from the list.
	 */
	public List<TaskItem> getAncestorListFromArray(List<TaskItem> taskItemList) {
		// 나를 제외한 부모들을 구한다.
		ArrayList<TaskItem> res = new ArrayList<TaskItem>();
		TaskItem parent = getParentFromArray(taskItemList);
		while (parent != null) {
			res.add(parent);
			parent = parent.getParentFromArray(taskItemList);
		}
		return res;
	}
	public TaskItem getParentFromArray(List<TaskItem> taskItemList) {
		// A parent ID not found in the list also gives null, so the item is then treated as
		// top-level.
		if ((parentID == null) || (parentID.isEmpty() == true)) {
			return null;
		}
		for (TaskItem taskItem : taskItemList) {
			if (taskItem.identifier.equalsIgnoreCase(parentID) == true) {
				return taskItem;
			}
		}
		return null;
	}
	/**
	 * The result includes this item itself, and is null when the item has no parent in the list
	 * and its owner category is not found.
	 */
	public List<TaskItem> getSiblingListFromArray(List<TaskItem> taskItemList) {
		// 부모가 있으면 부모의 자식들
		// 부모가 없으면 Owner의 자식들
		List<TaskItem> siblingList;
		TaskItem parent = getParentFromArray(taskItemList);
		if (parent != null) {
			siblingList = parent.getChildrenFromArray(taskItemList);
		} else {
			TaskCategory owner = taskDataManager.getTaskCategory(getOwnerID());
			if (owner == null) {
				siblingList = null;
			} else {
				siblingList = new ArrayList<TaskItem>();
				final List<TaskItem> allItems = taskDataManager.getTaskItemList(owner);
				for (TaskItem taskItem : allItems) {
					// 오너의 자식 항목
					if (CommonUtils.isNullOrEmptyString(taskItem.parentID) == true) {
						siblingList.add(taskItem);
					}
				}
			}
		}
		return siblingList;
	}
	public List<TaskItem> getChildrenFromArray(List<TaskItem> taskItemList) {
		ArrayList<TaskItem> childList = new ArrayList<TaskItem>();
		for (TaskItem taskItem : taskItemList) {
			if (CommonUtils.isEqualString(taskItem.getParentID(), identifier, true) == true) {
				childList.add(taskItem);
			}
		}
		return childList;
	}
	/**
	 * Returns the siblings before this item, or null if this item is not among them or its owner
	 * is not found.
	 */
	public List<TaskItem> getOlderSiblingListFromArray(List<TaskItem> taskItemList) {
		List<TaskItem> olderSiblingList = new ArrayList<TaskItem>();
		
		boolean wasBreak = false;
		final List<TaskItem> siblingList = getSiblingListFromArray(taskItemList);
		// Copies siblings until this item is reached: for [X, Y, self, Z] the result is [X, Y].
		for (int i = 0; siblingList != null && i < siblingList.size(); i++) {
			TaskItem taskItem = siblingList.get(i);
			if (taskItem.getIdentifier().equalsIgnoreCase(getIdentifier()) == false) {
				olderSiblingList.add(taskItem);
			} else {
				// taskItem.Identifier == this.Identifier
				wasBreak = true;
				break;
			}
		}
		if (wasBreak == false) {
			olderSiblingList = null;
		}
		return olderSiblingList;
	}
	public List<TaskItem> getYoungerSiblingListFromArray(List<TaskItem> taskItemList) {
		List<TaskItem> siblingList = getSiblingListFromArray(taskItemList);
		if (siblingList == null) {
			return null;
		}
		// indexOf uses equals, so the match is by identifier; for [X, self, Z] the result is [Z],
		// and for a last item it is empty.
		final int selfIndex = siblingList.indexOf(this);
		if (selfIndex == -1) {
			return null;
		}
		// subList is a view backed by the sibling list, which each call builds anew.
		return siblingList.subList(selfIndex+1, siblingList.size());
	}
	
	
	/**
	 * Walks up from the parent and recomputes each ancestor's depth; for C under B under A, depth
	 * 0 returns A, and a depth no ancestor has returns null.
	 */
	public TaskItem getAncestorOfDepth(int depth, List<TaskItem> fromTaskItemList) {
		TaskItem parent = getParentFromArray(fromTaskItemList);
		while (parent != null) {
			if (parent.getDepthFromArray(fromTaskItemList) == depth) {
				return parent;
			}
			parent = parent.getParentFromArray(fromTaskItemList);
		}
		return null;
	}
	
	
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		} else if (o instanceof TaskItem) {
			// Two items are equal when isEqualString matches their identifiers; objects of other
			// types fall back to Object.equals, which is identity.
			return CommonUtils.isEqualString(identifier, ((TaskItem)o).getIdentifier(), true);
		} else {
			return super.equals(o);
		}
	}

	@Override
	public int hashCode() {
		// Matches equals: the identifier with letter case ignored.
		return identifier == null ? 0 : identifier.toLowerCase(Locale.ROOT).hashCode();
	}
}
