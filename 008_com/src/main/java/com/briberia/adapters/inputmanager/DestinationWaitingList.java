package com.briberia.adapters.inputmanager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Stores destinations, and can give their pending ones, depending
 * on different parameters.
 *
 */
public class DestinationWaitingList {
	
	/**
	 * Map containing all routers.
	 */
	private Routers routers = new Routers();
	
	/**
	 * Adds the destination.
	 * @param destination the destination to add.
	 */
	public void addDestination(KXDestination destination) {
		// Destinations without a router source cannot be placed under router, level and source, so
		// they are ignored.
		if (destination.getRouterSource() == null) {
			return;
		}
		routers.addDestination(destination);
	}
	
	/**
	 * Removes the destination.
	 * @param destination the destination to remove.
	 * @return true if there was such a destination, false otherwise.
	 */
	public boolean removeDestination(KXDestination destination) {
		// Such destinations were never stored by addDestination.
		if (destination.getRouterSource() == null) {
			return false;
		}
		return routers.removeDestination(destination);
	}
	
	/**
	 * Gets the source ids (ordered in priority first, and then in source id) of all waiting destinations
	 * having the passed routerName and routerLevelId.
	 * @param routerName the router name.
	 * @param routerLevelId the router's level id.
	 * @return the ordered source ids.
	 */
	public List<Integer> getSourceIds(String routerName, int routerLevelId) {
		// Ranks sources by their highest-priority destination, so the list can change after any
		// add or remove.
		return routers.getSourceIds(routerName, routerLevelId);
	}
	
	/**
	 * Gets all routers names.
	 * @return all routers names.
	 */
	public Set<String> getRouterNames() {
		return routers.getRoutersNames();
	}
	
	/**
	 * Gets all levels ids related to a router
	 * @param routerName the router name.
	 * @return all the level ids.
	 */
	public Set<Integer> getLevelIds(String routerName) {
		return routers.getLevelIds(routerName);
	}
	
	/**
	 * Gets the size of the structure (all destinations).
	 * @return the size of the structure (all destinations).
	 */
	public int getSize() {
		return routers.getSize();
	}
	
	/**
	 * Gets the priority-ordered destinations related to the passed router name, level id and source id.
	 * @param routerName the router name.
	 * @param routerLevelId the router level id.
	 * @param routerSourceId the router source id.
	 * @return the destinations set.
	 */
	public SortedSet<KXDestination> getDestinations(String routerName, int routerLevelId, int routerSourceId) {
		return routers.getDestinations(routerName, routerLevelId, routerSourceId);
	}
	
	/**
	 * Gets the priority for destinations related to the passed router name, level id and source id.
	 * @param routerName the router name.
	 * @param routerLevelId the router level id.
	 * @param routerSourceId the router source id.
	 * @return the priority.
	 */
	public Priority getPriority(String routerName, int routerLevelId, int routerSourceId) {
		return routers.getPriority(routerName, routerLevelId, routerSourceId);
	}
	
	/**
	 * Class holding a list of (priority-ordered) destinations on some logical router source.
	 *
	 */
	private static class Source implements Comparable<Source> {
		
		/**
		 * The source id, to distinguish sources.
		 */
		private final int sourceId;
		
		/**
		 * Constructor.
		 * @param sourceId the source id.
		 */
		public Source(int sourceId) {
			this.sourceId = sourceId;
		}
		
		/**
		 * Gets the source id of this source.
		 * @return the source id.
		 */
		public int getSourceId() {
			return sourceId;
		}
		
		/**
		 * Priority-order sorted set of destinations.
		 */
		private final SortedSet<KXDestination> destinations = Collections.synchronizedSortedSet(new TreeSet<KXDestination>());
		
		/**
		 * Adds a destination to the structure.
		 * @param destination the destination to add.
		 */
		public void addDestination(KXDestination destination) {
			// The TreeSet uses KXDestination's own ordering, so a destination comparing equal to a
			// stored one is not added again.
			destinations.add(destination);
		}
		
		/**
		 * Removes a destination from the structure.
		 * @param destination the destination to delete.
		 * @return true if there was such a destination, false otherwise.
		 */
		public boolean removeDestination(KXDestination destination) {
			return destinations.remove(destination);
		}
		
		/**
		 * Gets a copy of the destinations structure.
		 * @return the destinations.
		 */
		public SortedSet<KXDestination> getDestinations() {
			return Utils.getCopy(destinations);
		}
		
		/**
		 * Returns true if no destinations are in this source.
		 * @return true if no destinations are in this source.
		 */
		public boolean isEmpty() {
			return destinations.isEmpty();
		}
		
		/**
		 * Computes the priority of the source (and all the related source destinations).
		 * The priority is the one of the first destination (destinations are already priority-ordered).
		 * @return the computed priority.
		 */
		public Priority getPriority() {
			// Locks the set so a removal cannot empty it between the isEmpty check and first().
			synchronized (destinations) {
				if (destinations.isEmpty()) {
					return Priority.UNASSIGNED;
				}
				
				return destinations.first().getPriority();
			}
		}
		
		/**
		 * Compares this object to the obj.
		 * First compares by priority, then by source id.
		 * @param source the object to compare to.
		 * @return the values according to comparable interface.
		 */
		public final int compareTo(Source source) {
			// Higher getValue() comes first, and equal priorities fall back to ascending source
			// id; with values 3 and 1, the source at 3 sorts first. Priority is recomputed on
			// every call from the current destinations, so a Source must not be mutated while
			// inside a sorted collection.
			if (getPriority().equals(source.getPriority())) {
				if (sourceId < source.sourceId) {
					return -1;
				} else if (sourceId > source.sourceId) {
					return 1;
				}
				return 0;
			}
			// Reversed on purpose: the larger value gets the earlier position.
			if (getPriority().getValue() < source.getPriority().getValue()) {
				return 1;
			}
			return -1;
		}
		
		/**
		 * Size of the structure.
		 * @return the number of destinations of the structure.
		 */
		public int getSize() {
			return destinations.size();
		}
	}
	
	/**
	 * Class holding different sources for the same level
	 * 
	 */
	private static class Level {
		
		/**
		 * Map to traduce a source id to a source.
		 */
		private final Map<Integer, Source> sources = new HashMap<Integer, Source>();
		
		/**
		 * Gets a Source by its id.
		 * If it is not present it will be created now.
		 * @param sourceId the source id.
		 * @return the source.
		 */
		synchronized private Source getSource(int sourceId) {
			// Creates the source on lookup; read-only callers check containsKey first so queries
			// never leave empty sources behind.
			Source source = sources.get(sourceId);
			if (source == null) {
				source = new Source(sourceId);
				sources.put(sourceId, source);
			}
			return source;
		}
		
		/**
		 * Adds a destination to the level.
		 * @param destination the destination to add.
		 */
		public synchronized void addDestination(KXDestination destination) {
			// The source created here stays only while it holds a destination, since
			// removeDestination drops it once empty.
			getSource(destination.getRouterSource().getLogicalRouterSourceId()).addDestination(destination);
		}
		
		/**
		 * Removes a destination from the level.
		 * @param destination the destination to remove.
		 * @return true if there was such a destination, false otherwise.
		 */
		public synchronized boolean removeDestination(KXDestination destination) {
			int sourceId = destination.getRouterSource().getLogicalRouterSourceId();
			Source source = sources.get(sourceId);
			if (source == null) {
				return false;
			}
			boolean answer = source.removeDestination(destination);
			// Dropping empty sources keeps isEmpty true exactly when no destination remains, which
			// lets Router and Routers prune their own maps in turn.
			if (source.isEmpty()) {
				sources.remove(sourceId);
			}
			return answer;
		}
		
		/**
		 * Gets the priority-ordered destinations related to a source id of the level.
		 * @param sourceId the source id.
		 * @return the destinations.
		 */
		public synchronized SortedSet<KXDestination> getDestinations(int sourceId) {
			// Checked before getSource, which would otherwise create an empty source during a
			// read.
			if (!sources.containsKey(sourceId)) {
				return new TreeSet<KXDestination>();
			}
			return getSource(sourceId).getDestinations();
		}
		
		/**
		 * Returns true if this level structure is empty.
		 * @return true if this level structure is empty.
		 */
		public synchronized boolean isEmpty() {
			return sources.isEmpty();
		}
		
		/**
		 * Gets the source ids priority-ordered in the level.
		 * @return the source ids list ordered by priority.
		 */
		public synchronized List<Integer> getSourceIds() {
			List<Integer> sourceIds = new ArrayList<Integer>();
			// A fresh sort on each call, because a source's rank follows its current first
			// destination; source ids are unique keys here, so no source compares equal to another
			// and none is dropped.
			SortedSet<Source> sortedSources = new TreeSet<Source>(sources.values());
			for (Source source : sortedSources) {
				sourceIds.add(source.getSourceId());
			}
			return sourceIds;
		}
		
		/**
		 * Gets the size of the level, in number of destinations.
		 * @return the number of destinations in this level.
		 */
		public synchronized int getSize() {
			// Sums over the sources that remain; emptied sources were removed and add nothing.
			int size = 0;
			for (Source source : sources.values()) {
				size += source.getSize();
			}
			return size;
		}
		
		/**
		 * Gets the priority of the passed source id.
		 * @param sourceId the source id.
		 * @return the priority.
		 */
		public synchronized Priority getPriority(int sourceId) {
			// Unknown sources answer UNASSIGNED without being created.
			if (!sources.containsKey(sourceId)) {
				return Priority.UNASSIGNED;
			}
			return getSource(sourceId).getPriority();
		}
	}
	
	/**
	 * Class holding different levels for the same router.
	 *
	 */
	private static class Router {
		
		/**
		 * Map to traduce a level id to a level.
		 */
		private final Map<Integer, Level> levels = new HashMap<Integer, Level>();
		
		/**
		 * Gets a level by its level id.
		 * If it is not present it will be created now.
		 * @param levelId the level id.
		 * @return the level.
		 */
		synchronized public Level getLevel(int levelId) {
			// Creates the level on lookup; read-only callers check containsKey first.
			Level level = levels.get(levelId);
			if (level == null) {
				level = new Level();
				levels.put(levelId, level);
			}
			return level;
		}
		
		/**
		 * Adds the destination to the router.
		 * @param destination the destination to add.
		 */
		synchronized public void addDestination(KXDestination destination) {
			// Locks go from outer to inner here (Router, then Level, then the Source set), the
			// same order every path in this class uses.
			getLevel(destination.getRouterSource().getLogicalRouterLevelId()).addDestination(destination);
		}
		
		/**
		 * Removes the destination from the router.
		 * @param destination the destination to remove.
		 * @return true if there was such a destination, false otherwise.
		 */
		synchronized public boolean removeDestination(KXDestination destination) {
			int levelId = destination.getRouterSource().getLogicalRouterLevelId();
			Level level = levels.get(levelId);
			if (level == null) {
				return false;
			}
			boolean answer = level.removeDestination(destination);
			// An emptied level is removed so this router can in turn be pruned by Routers.
			if (level.isEmpty()) {
				levels.remove(levelId);
			}
			return answer;
		}
		
		/**
		 * Gets the priority-ordered-destinations related to the passed level id and source id.
		 * @param levelId the level id.
		 * @param sourceId the source id.
		 * @return the destinations, priority-ordered.
		 */
		synchronized public SortedSet<KXDestination> getDestinations(int levelId, int sourceId) {
			// Avoids creating an empty level on a read; an unknown level yields an empty set.
			if (!levels.containsKey(levelId)) {
				return new TreeSet<KXDestination>();
			}
			return getLevel(levelId).getDestinations(sourceId);
		}
		
		/**
		 * Returns true if this router structure is empty.
		 * @return true if this router structure is empty.
		 */
		synchronized public boolean isEmpty() {
			return levels.isEmpty();
		}
		
		/**
		 * Gets the source ids, priority-ordered for the passed level id.
		 * @param levelId the level id.
		 * @return the source ids, priority ordered.
		 */
		public synchronized List<Integer> getSourceIds(int levelId) {
			// An unknown level yields an empty list and does not create one.
			if (!levels.containsKey(levelId)) {
				return new ArrayList<Integer>();
			}
			return getLevel(levelId).getSourceIds();
		}
		
		/**
		 * Gets the level ids of the current router.
		 * @return the level ids.
		 */
		public synchronized Set<Integer> getLevelIds() {
			return Utils.getKeysCopy(levels);
		}
		
		/**
		 * Gets size of this structure, in number of destinations.
		 * @return the number of destinations in this structure.
		 */
		public synchronized int getSize() {
			int size = 0;
			for (Level level : levels.values()) {
				size += level.getSize();
			}
			return size;
		}
		
		/**
		 * Gets the priority of destinations related to the passed level id and source id.
		 * @param levelId the level id.
		 * @param sourceId the source id.
		 * @return the priority.
		 */
		public synchronized Priority getPriority(int levelId, int sourceId) {
			// Unknown levels answer UNASSIGNED without being created.
			if (!levels.containsKey(levelId)) {
				return Priority.UNASSIGNED;
			}
			return getLevel(levelId).getPriority(sourceId);
		}
	}
	
	/**
	 * Class holding different routers with their names.
	 *
	 */
	private static class Routers {
		
		/**
		 * Map to traduce router name to router.
		 */
		private final Map<String, Router> routers = new HashMap<String, Router>();
		
		/**
		 * Gets a router by its name.
		 * @param name the name.
		 * @return the router.
		 */
		synchronized public Router getRouter(String name) {
			// Creates the router on lookup; read-only callers check containsKey first.
			Router router = routers.get(name);
			if (router == null) {
				router = new Router();
				routers.put(name, router);
			}
			return router;
		}
		
		/**
		 * Adds the destination according to its router name (router name can't be null).
		 * @param destination the destination to add.
		 */
		synchronized public void addDestination(KXDestination destination) {
			// Routers, Router, Level and the Source set are locked in that order, outer to inner,
			// both here and on removal.
			getRouter(destination.getRouterSource().getLogicalRouterName()).addDestination(destination);
		}
		
		/**
		 * Removes the destination according to its router name (router name can't be null).
		 * @param destination the destination to remove.
		 * @return true if there was such a destination, false otherwise.
		 */
		synchronized public boolean removeDestination(KXDestination destination) {
			String routerName = destination.getRouterSource().getLogicalRouterName();
			Router router = routers.get(routerName);
			if (router == null) {
				return false;
			}
			boolean answer = router.removeDestination(destination);
			// An emptied router is removed, so getRoutersNames lists only routers that still have
			// destinations.
			if (router.isEmpty()) {
				routers.remove(routerName);
			}
			return answer;
		}
		
		/**
		 * Gets destinations related to the passed router name, level id and source id.
		 * @param routerName the router name.
		 * @param levelId the level id.
		 * @param sourceId the source id.
		 * @return priority-ordered destinations.
		 */
		synchronized public SortedSet<KXDestination> getDestinations(String routerName, int levelId, int sourceId) {
			// An unknown router yields an empty set rather than a new router entry.
			if (!routers.containsKey(routerName)) {
				return new TreeSet<KXDestination>();
			}
			return getRouter(routerName).getDestinations(levelId, sourceId);
		}
		
		/**
		 * Returns true if this routers structure is empty.
		 * @return true if this routers structure is empty.
		 */
		synchronized public boolean isEmpty() {
			return routers.isEmpty();
		}
		
		/**
		 * Gets source ids for the passed router name and level id.
		 * @param routerName the router name.
		 * @param levelId the level id.
		 * @return the priority-ordered source ids.
		 */
		synchronized public List<Integer> getSourceIds(String routerName, int levelId) {
			// An unknown router yields an empty list rather than a new router entry.
			if (!routers.containsKey(routerName)) {
				return new ArrayList<Integer>();
			}
			return getRouter(routerName).getSourceIds(levelId);
		}
		
		/**
		 * Gets the routers names in this structure.
		 * @return the routers names.
		 */
		synchronized public Set<String> getRoutersNames() {
			return Utils.getKeysCopy(routers);
		}
		
		/**
		 * Gets the level ids related to the passed router name.
		 * @param routerName the router name.
		 * @return the level ids.
		 */
		synchronized public Set<Integer> getLevelIds(String routerName) {
			// An unknown router yields an empty set rather than a new router entry.
			if (!routers.containsKey(routerName)) {
				return new HashSet<Integer>();
			}
			return getRouter(routerName).getLevelIds();
		}
		
		/**
		 * Gets the whole structure size.
		 * @return the number of destinations of the structure.
		 */
		synchronized public int getSize() {
			int size = 0;
			for (Router router : routers.values()) {
				size += router.getSize();
			}
			return size;
		}
		
		/**
		 * Gets the priority of destinations related to the passed router name, level id and source id.
		 * @param routerName the router name.
		 * @param levelId the level id.
		 * @param sourceId the source id.
		 * @return the priority.
		 */
		synchronized public Priority getPriority(String routerName, int levelId, int sourceId) {
			// Unknown routers answer UNASSIGNED without being created.
			if (!routers.containsKey(routerName)) {
				return Priority.UNASSIGNED;
			}
			return getRouter(routerName).getPriority(levelId, sourceId);
		}
	}
}
