package com.briberia.adapters.agent.kalypso.core;

import com.briberia.icontrol.service.ParameterException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class BasicTreeNode {

	@Override
	public String toString() {
		// Null-valued entries count toward lNumOfChilds.
		int lNumOfChilds = 0;
		if( mChilds != null ) {
			lNumOfChilds = mChilds.size();
		}
		
		return "mChanged=" + mChanged+ " lNumOfChilds=" + lNumOfChilds + " super->" + super.toString();
	}

	/**
	 * Maps an Integer key to a child node. A key can hold null, which traversal skips.
	 */
	private HashMap mChilds = new HashMap() ;
	protected boolean mChanged = false;
	
	
	
	/**
	 * mChanged is only set here, never cleared, so once it is true every later call stores iNode
	 * unconditionally. Putting null over an existing child keeps the key with a null value.
	 */
	public void setChild(final int iKey, final BasicTreeNode iNode) {
		final BasicTreeNode lExistingNode = (BasicTreeNode) mChilds.get(new Integer(iKey));
		if(lExistingNode == null && iNode != null) {
			mChanged = true;
		} else if( lExistingNode != null) {
			// The comparison uses equals, which means identity unless a subclass overrides it.
			if(lExistingNode.equals(iNode)==false) {
				mChanged = true;
			}
		}
		
		if(mChanged)  {
			mChilds.put(new Integer(iKey), iNode);
		}
	}
	
	public BasicTreeNode getChild(final int iKey) {
		return (BasicTreeNode)mChilds.get(new Integer(iKey));
	}
	
	/**
	 * This clears only this node's flag. Children keep theirs, so isChanged may still return true.
	 */
	public void clearChangeOnCurrentNode() {
		mChanged = false;
	}
	
	public boolean contains(final BasicTreeNode iNodeToFind) throws ParameterException {
		final Set lNodeHistory = new HashSet();
		return contains(iNodeToFind, lNodeHistory);
	}
	
	
	public boolean isChanged() throws ParameterException {
		final Set lNodeHistory = new HashSet();
		return isChanged(lNodeHistory);
	}
	
	/**
	 * Check if node contains changes
	 * 
	 * @param iNodeHistory
	 * @return
	 */
	private boolean isChanged(final Set iNodeHistory) throws ParameterException {
		boolean lChanged = mChanged;
		
		// The history holds the hash codes of the nodes on the current path. Meeting one again
		// means a cycle.
		if(iNodeHistory.contains(new Integer(hashCode()))) {
			throw new ParameterException(" Node already part node history - invalid loop detected");
		}
		// A node flagged as changed answers true without visiting its children.
		if(lChanged == false) {
			final Integer lInteger = new Integer(hashCode());
			iNodeHistory.add(lInteger);
			
			final Set lKS = mChilds.keySet();
			for(final Iterator lIt = lKS.iterator(); lIt.hasNext() && !lChanged;) {
				final BasicTreeNode lNode = (BasicTreeNode) mChilds.get(lIt.next());
				if(lNode != null ) {
					lChanged = lNode.isChanged(iNodeHistory); 				
				}
			}			
			// Removing the entry after the children are visited lets a node be shared by two
			// branches. Only a true cycle throws.
			iNodeHistory.remove(lInteger);
		}
		return lChanged;
	}
	
	/**
	 * Search recursively in the tree if contains iNodeToFind in current branch
	 * 
	 * @param iNodeToFind - Node to find
	 * @param iNodeHistory - History of visited notes. Can not contain loops
	 * @return
	 */
	private boolean contains(final BasicTreeNode iNodeToFind, Set iNodeHistory) throws ParameterException {
		boolean lNodeFound = false;
		
		// The match is tested before the loop check, so finding the target node stops the search
		// without error.
		if( equals(iNodeToFind)) { 
			lNodeFound = true;
		} else {
			
			final Integer lInteger = new Integer(hashCode());
			if(iNodeHistory.contains(new Integer(hashCode()))) {
				throw new ParameterException(" Node already search in - invalid loop detected");
			}
			
			iNodeHistory.add(lInteger);

			final Set lKS = mChilds.keySet();
			for(final Iterator lIt = lKS.iterator(); lIt.hasNext() && !lNodeFound;) {
				final BasicTreeNode lChildNode = (BasicTreeNode)mChilds.get(lIt.next());
				if(lChildNode != null) {
					lNodeFound = lChildNode.contains(iNodeToFind, iNodeHistory);
				} 
			}
			iNodeHistory.remove(lInteger);			
		}
		
		return lNodeFound;
	}
	
	/**
	 * Is leaf node or not
	 * @return
	 */
	public boolean isLeaf() {
		 // Keys holding null still count, so a node whose children were set to null is not a leaf.
		 return mChilds.size()==0;
	}
}
