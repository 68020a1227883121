/*
 * Keeps nodes in two places: an insertion-ordered list and a map keyed by slot. getInetAddresses
 * reads the list, while getInetAddress and getNodes read the map. The two can differ when two
 * nodes share a slot, and no method here holds a lock across both.
 */
package com.briberia.executive.nodedetector;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NodeRegistryImpl implements NodeRegistry {
    private List<Node> nodes = new ArrayList<Node>();
    private Map<Integer, Node> nodesBySlot = new HashMap<Integer, Node>();

	@Override
	public InetAddress getInetAddress(int hardSlotId) {
       Node node = nodesBySlot.get(new Integer(hardSlotId));
       
       if (node == null)
            return null;
        
       return node.getInetAddress();        
	}

	@Override
	public InetAddress[] getInetAddresses() {
       InetAddress[] result = new InetAddress[nodes.size()];
       
       int i = 0;
       
       for (Node node : nodes) {
           result[i++] = node.getInetAddress();
       }
       
       return result;
	}

	@Override
	public void addNode(Node node) {
        nodes.add(node);
        // A second node with the same slot replaces the first one in the map, but both stay in the
        // list.
        nodesBySlot.put(node.getSlotNumber(), node);		
	}

	@Override
	public void removeNode(Node node) {
        // The proxy builds a new Node for each notification, so nodes are matched by address.
        for (Iterator<Node> it = nodes.iterator(); it.hasNext();)
            if (it.next().getInetAddress().equals(node.getInetAddress())) {
                it.remove();
                break;
            }
        // The slot entry is dropped only if it still belongs to the same address. If another node
        // has since taken over that slot, that node stays.
        Node bySlot = nodesBySlot.get(node.getSlotNumber());
        if (bySlot != null && bySlot.getInetAddress().equals(node.getInetAddress()))
            nodesBySlot.remove(node.getSlotNumber());		
	}
    
    public Node[] getNodes() {
        // Returns a copy of the slot map's values, so it has at most one node per slot.
        synchronized (nodesBySlot) {
            return nodesBySlot.values().toArray(new Node[0]);
        }
    }

}
