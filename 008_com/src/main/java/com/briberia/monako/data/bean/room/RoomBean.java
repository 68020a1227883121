/*
 * Models a room as an ordered list of heads plus a current layout URL, default room preferences
 * and a deprecated short name. Its query methods walk every head and its layer heads to relate
 * frame names to logical ids and to find heads by head ID and frame. An empty frame name stands
 * for the local frame given by NativeInfo. Static helpers split and join names of the form
 * system.room, and RoomBeanXmlConverter.parse calls validateHeadPosition after parsing so that
 * overlapping heads are shifted apart.
 */
package com.briberia.monako.data.bean.room;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.monako.data.Room;
import com.briberia.monako.data.bean.AbstractBean;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.user.RoomPreferences;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class RoomBean extends AbstractBean implements Room {

    private static final long serialVersionUID = 5106680298286057226L;

    /**
     * getHeads returns this list itself, so callers and the parser's addHead calls change it
     * directly; the lookups below search it in insertion order.
     */
    protected List<HeadBean> heads = new ArrayList<HeadBean>(12);

    private String currentLayoutUrl;

    private RoomPreferences defaultRoomPreferences;

    /**
     * Builds a MetaRoomBean for a meta room, else a RoomBean. Heads and preferences are cloned,
     * and shortName is copied.
     */
    @Override
    public RoomBean clone() {
        // A MetaRoomBean is created here so that MetaRoomBean.clone can cast the result of
        // super.clone() and then add its own room infos.
        RoomBean room = this instanceof MetaRoomBean ? new MetaRoomBean() : new RoomBean();
        super.initialize(room);

        room.currentLayoutUrl = this.currentLayoutUrl;
        room.shortName = this.shortName;
        // Null preferences stay null in the copy; heads are cloned one by one, so the copy's list
        // holds new HeadBean objects in the same order.
        if (this.defaultRoomPreferences != null) {
            room.defaultRoomPreferences = this.defaultRoomPreferences.clone();
        }
        for (HeadBean headBean : this.heads) {
            room.heads.add((HeadBean) headBean.clone());
        }

        return room;
    }
    
    public RoomPreferences getDefaultRoomPreferences() {
        return defaultRoomPreferences;
    }

    public void setDefaultRoomPreferences(RoomPreferences defaultRoomPreferences) {
        this.defaultRoomPreferences = defaultRoomPreferences;
    }

    public void addHead(HeadBean head) {
        heads.add(head);
    }

    public void removeHead(HeadBean head) {
        heads.remove(head);
    }

    public void removeHeads() {
        heads.clear();
    }

    public List<HeadBean> getHeads() {
        return heads;
    }

    /**
     * Frames of unassigned layers are skipped, and the set drops duplicates when several heads
     * show the same frame.
     */
    public Set<String> retrieveFrameNames() {
        Set<String> frameNames = new HashSet<String>();
        for (HeadBean headBean : this.getHeads()) {
            for (HeadBean.LayerHead layerHead : headBean.listLayerHeads()) {
                if (layerHead.isAssigned()) {
                    frameNames.add(layerHead.getFrameName());
                }
            }
        }
        return frameNames;
    }

    /**
     * frameName must not be null. Once one assigned layer of a head shows the frame, that head's
     * logical id is added and its other layers are skipped: heads 0 and 3 showing frame A give {0,
     * 3}.
     */
    public Set<Integer> retrieveLogicalIdsForFrame(String frameName) {
        Set<Integer> logicalIds = new HashSet<Integer>();
        for (HeadBean headBean : this.getHeads()) {
            for (HeadBean.LayerHead layerHead : headBean.listLayerHeads()) {
                if (layerHead.isAssigned() && frameName.equals(layerHead.getFrameName())) {
                    logicalIds.add(headBean.getLogicalID());
                    break;
                }
            }
        }
        return logicalIds;
    }

    public Set<String> retrieveFrameNamesForLogicalId(int logicalId) {
        Set<String> frameNames = new HashSet<String>();
        // An unknown logical id gives an empty set; if several heads share that id, only the first
        // in list order is used.
        HeadBean headBean = getHeadByLogicalId(logicalId);
        if (headBean != null) {
            for (HeadBean.LayerHead layerHead : headBean.listLayerHeads()) {
                if (layerHead.isAssigned()) {
                    frameNames.add(layerHead.getFrameName());
                }
            }
        }
        return frameNames;
    }

    /**
     * Gathers every frame shown by any head that also shows frameName, then removes frameName
     * itself: head 0 with frames A and B and head 1 with A and C give {B, C} for A.
     */
    public Set<String> retrieveFrameNamesCascadingWithTheGivenFrameInThisRoom(String frameName) {
        Set<String> frameNames = new HashSet<String>();
        for (HeadBean headBean : this.getHeads()) {
            for (HeadBean.LayerHead layerHead : headBean.listLayerHeads()) {
                if (layerHead.isAssigned() && frameName.equals(layerHead.getFrameName())) {
                    frameNames.addAll(retrieveFrameNamesForLogicalId(headBean.getLogicalID()));
                    break;
                }
            }
        }
        frameNames.remove(frameName);
        return frameNames;
    }

    public String getCurrentLayoutUrl() {
        return currentLayoutUrl;
    }

    public void setCurrentLayoutUrl(String currentLayoutUrl) {
        this.currentLayoutUrl = currentLayoutUrl;
    }

	private String shortName = "";

	/**
	 * @return the shortName
	 */
	@Deprecated
	public String getShortName() {
		return shortName;
	}
	
	public static final int shortNameMaxLength = 8;

	/**
	 * @param shortName the shortName to set
	 */
	@Deprecated
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) return true;
        if (!(object instanceof RoomBean)) return false;
        final RoomBean room = (RoomBean) object;
        // Friendly name and short name are compared null-safely. Then each head of this room needs
        // an equal head with the same logical id in the other room; heads found only in the other
        // room, the layout URL and the preferences are not compared.
        if (!StringUtils.equals(room.getFriendlyName(), this.getFriendlyName()) || !StringUtils.equals(room.shortName, this.shortName)) return false;
        for (HeadBean head: heads) {
            HeadBean correspondingHead = room.getHeadByLogicalId(head.getLogicalID());
            if (correspondingHead == null || !head.equals(correspondingHead)) {
                return false;
            }
        }
		return true;
	}

	public static boolean equals(RoomBean roomBean1, RoomBean roomBean2) {
		if (roomBean1 == roomBean2) return true;
		if (roomBean1 == null || roomBean2 == null) return false;
		return roomBean1.equals(roomBean2);
	}
	
	/** getHead
	 * @param headID
	 * @return the head with the given headID whose first layer is on the local frame
	 */
	@Deprecated
	public HeadBean getHead(Integer headID) {
		final Iterator<HeadBean> it = heads.iterator();
		while (it.hasNext()) {
			final HeadBean h = it.next();
			// Returns only a head whose first layer is on the local frame; getLayerHead(0) is
			// called on every head whose id matches.
			if (h.getHeadID().equals(headID) && h.getLayerHead(0).isLocalFrame()) {
				return h;
			}
		}
		return null;
	}

    public HeadBean getHeadFromFirstLayer(Integer headID, String frameName) {
        for (HeadBean head: heads) {
            // && binds tighter than ||, so a head matches when its frame name equals frameName, or
            // when its frame name is empty and frameName is the local frame name from NativeInfo.
            if (head.getHeadID().equals(headID) && (head.getFrameName().equals(frameName) || StringUtils.isEmpty(head.getFrameName()) && frameName.equals(NativeInfo.getFrameName()))) {
                return head;
            }
        }
        return null;
    }
    
    public HeadBean getHeadFromAnyLayer(Integer headID, String frameName) {
        for (HeadBean head: heads) {
            for (HeadBean.LayerHead layerHead: head.listLayerHeads()) {
                String currentFrameName = layerHead.getFrameName();
                // Rebuilds the head ID from each layer's slot and head numbers, so a head is found
                // through any of its layers, not only the first; the empty-frame rule works as
                // above.
                Integer currentHeadId = HeadBean.getHeadID(layerHead.getSlotNumber(), layerHead.getHeadNumber());
                if (currentHeadId.equals(headID) && (currentFrameName.equals(frameName) || StringUtils.isEmpty(currentFrameName) && frameName.equals(NativeInfo.getFrameName()))) {
                    return head;
                }
            }
        }
        return null;
    }

    /**
	 * @param logicalID
	 * @return the head with the given logical id, or null
	 */
	public HeadBean getHeadByLogicalId(int logicalID) {
		// The first head in list order with this logical id wins.
		final Iterator<HeadBean> it = heads.iterator();
		while (it.hasNext()) {
			final HeadBean h = it.next();
			if ((h.getLogicalID()) == logicalID) {
				return h;
			}
		}
		return null;
	}

    /**
     * @param roomName
     * @return the part of the room name after the last '.'
     */
    public static String removeSystemPart(String roomName) {
        if (roomName == null) return null;
        
        // Cuts after the last dot: sys.room gives room, a.b.c gives c, a name without a dot comes
        // back as is, and sys. gives an empty string.
        final int i = roomName.lastIndexOf('.');
        if (i == -1) return roomName;
        
        final int j = i + 1;
        if (j >= roomName.length()) return "";
        
        return roomName.substring(j);
    }
    
    /**
     * @param systemName
     * @param roomName
     * @return systemName.roomName
     */
    public static String addSystemPart(final String systemName, final String roomName) {
        // A null systemName becomes the text null in the result.
        return systemName + '.' + roomName;
    }

    /**
     * @param roomName
     * @return the part of the room name before the last '.', or null if there is none
     */
    public static String extractSystemPart(final String roomName) {
        if (roomName == null) return null;

        // Keeps everything before the last dot: a.b.c gives a.b, .room gives an empty string, and
        // a name without a dot gives null.
        int i = roomName.lastIndexOf('.');
        if (i == -1) return null;
        
        if (i == 0)  return "";
        
        return roomName.substring(0,i);
    }
    
    /**
     * Moves heads so that no head intersects another head.
     */
    void validateHeadPosition() {
    	final List<HeadBean> sortedHeads = new ArrayList<HeadBean>(this.getHeads());
    	// sort heads so that we check heads near the area origin first
    	Collections.sort(sortedHeads, new Comparator<HeadBean>() {
    		@Override
    		public int compare(HeadBean o1, HeadBean o2) {
    			final Rectangle head1Bound = getHeadBounds(o1);
    			final Rectangle head2Bound = getHeadBounds(o2);
    			// The sort key is the product of the center coordinates: centers (10, 20) and (30,
    			// 10) give 200 and 300, so the first head is checked earlier.
    			final double dist1 = head1Bound.getCenterX() * head1Bound.getCenterY();
    			final double dist2 = head2Bound.getCenterX() * head2Bound.getCenterY();
    			if (dist1 < dist2) {
    				return -1;
    			} else if (dist1 > dist2) {
    				return 1;
    			} else  {
    				return 0;
    			}
    		}
    		
    	});
    	
    	// Each head is compared with every later one, and only the later head moves, by the
    	// overlap's narrower side. For example, i at (0,0,100,100) and j at (80,10,100,100)
    	// overlap in an area 20 wide and 90 high, so j moves right to x = 100.
    	for (int i=0; i<sortedHeads.size()-1; i++) {
    		// iBound is read once per outer pass, while each jBound is read afresh, so a head
    		// moved earlier is compared at its new place.
    		final Rectangle iBound = getHeadBounds(sortedHeads.get(i));
    		for (int j=i+1; j<sortedHeads.size(); j++) {
    			final Rectangle jBound = getHeadBounds(sortedHeads.get(j));    		
    			final Rectangle intersection = iBound.intersection(jBound); 
    			if (!intersection.isEmpty()) {
    				final HeadBean jHead = sortedHeads.get(j);
    				// apply a translation
    				if (intersection.width < intersection.height) {
    					jBound.translate(intersection.width, 0);
    				} else {
    					jBound.translate(0, intersection.height);
    				}
    				// The move is written into the head's own position object, so it changes the
    				// head in the room.
    				jHead.getPosition().setX(jBound.x);
    				jHead.getPosition().setY(jBound.y);
    			}
    		}
    	}
    }

	public static final Rectangle getHeadBounds(HeadBean head) {
		final Rectangle bound = new Rectangle();
    	bound.x = head.getPosition().getX();
    	bound.y = head.getPosition().getY();
        // Width and height come from the rotated dimension, not from the plain dimension.
        bound.width = head.getRotDimension().getX();
        bound.height = head.getRotDimension().getY();
        return bound;
    }
	
	public static final Rectangle getHeadsBounds(List<HeadBean> heads)  {
		// An empty list gives null; otherwise the result is the smallest rectangle enclosing every
		// head bound.
		Rectangle bounds = null;
		for (HeadBean head : heads) {
			Rectangle headBounds = getHeadBounds(head);
			if (bounds == null) {
				bounds = headBounds;
			} else {
				bounds = bounds.union(headBounds);
			}
		}
		return bounds;
	}
	
}
