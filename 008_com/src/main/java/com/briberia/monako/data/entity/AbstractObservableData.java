package com.briberia.monako.data.entity;

import com.briberia.commons.util.collection.ReentrantIteratorArrayList;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.LowPriorityDataListener;
import com.briberia.monako.data.ObservableData;

import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base clase for {@link com.briberia.monako.data.ObservableData} object.
 */
@SuppressWarnings({"RawUseOfParameterizedType","FinalPrivateMethod"})
public abstract class AbstractObservableData implements ObservableData {
	/**
	 * Common logging
	 */
	private static final Log log = LogFactory.getLog(AbstractObservableData.class);

	/**
	 * The represented list of listeners
	 */
	private final transient ReentrantIteratorArrayList<DataListener> listeners;

	/**
	 * Flag for manage {@link #notifyListeners()} operation
	 */
	private transient boolean changed = false;

	/**
	 * The count of low priority data listeners
	 */
	private int lowPriorityCount = 0;

	/**
	 * Flag to override low priority
	 */
	private boolean highPriorityOverride = false;

	/**
	 * The low priority
	 */
	@SuppressWarnings({"BooleanVariableAlwaysNegated"})
	private boolean lowPriority = false;

	/**
	 * Construct a new object
	 */
	protected AbstractObservableData() {
		this.listeners = new ReentrantIteratorArrayList<DataListener>();
		// With no listeners yet, the low priority count equals the list size (0 == 0), so a new
		// object starts as low priority.
		updateLowPriority();
	}

	/**
	 * Add a listener to data.
	 *
	 * @param theListener The listener to be added.
	 */
	public void addListener(final DataListener theListener) {
		this.listeners.add(theListener);
		if (theListener instanceof LowPriorityDataListener) {
			// Only listeners of the low priority type are counted; removeListener and
			// removeListeners keep this count in step with the list.
			++this.lowPriorityCount;
		}
		updateLowPriority();
	}

	/**
	 * Remove a listener to data.
	 *
	 * @param theListener The listener to be removed.
	 */
	public void removeListener(final DataListener theListener) {
		boolean _removed = this.listeners.remove(theListener);
		// The count drops only when the listener was really in the list, so removing an unknown
		// listener cannot push it below the real number.
		if (_removed && theListener instanceof LowPriorityDataListener) {
			--this.lowPriorityCount;
		}
		updateLowPriority();
	}

	/**
	 * Remotes all listeners at once
	 */
	public void removeListeners() {
		this.listeners.clear();
		this.lowPriorityCount = 0;
		updateLowPriority();
	}

	/**
	 * Notifies all observers requesting an update of data.
	 */
	public void notifyListeners() {
		notifyListeners(null);
	}

	/**
	 * Notifies all observers requesting an update of data.
	 *
	 * @param theArgument An optional argument
	 */
	public void notifyListeners(final Object theArgument) {
		// Nothing is sent unless setChanged was called since the last notification or
		// clearChanged.
		if (this.changed) {
			// We use an internal reference of listeners because local iterator will allows concurrent update in it:
			synchronized (this.listeners.getIteratorLock()) {
				for (Iterator<DataListener> _iter = this.listeners.iterator(); ;) {
					DataListener _listener;

					//
					// SYNCHRONIZED HERE BECAUSE ANOTHER THREAD CAN ITERATE WITH AN ITERATOR BUT
					// AS THE LIST CAN BE CHANGED CONCURRENTLY, THIS OPERATION SHOULD UNBLOCK ITERATORS.
					//

					synchronized (this.listeners) {
						// Only the hasNext/next step holds the list lock, so other threads can add
						// or remove listeners while a listener's handle call runs.
						if (_iter.hasNext()) {
							_listener = _iter.next();
						} else {
							break;
						}
					}

					// A failing listener is logged and skipped, so the remaining listeners are
					// still notified.
					try {
						_listener.handle((Data) this, theArgument);
					} catch (Exception e) {
						log.error("listener returned an exception: ", e);
					}
				}
			}
			// Reset after every listener has run, which also clears a setChanged made by a
			// listener during its handle call.
			this.changed = false;
		}
	}

	/**
	 * Count the number of listeners of this data.
	 *
	 * @return The count of listeners.
	 */
	public int countListeners() {
		return this.listeners.size();
	}

	/**
	 * Check if the data has changed.
	 *
	 * @return True if the data has been changed, false otherwise.
	 */
	public boolean hasChanged() {
		return this.changed;
	}

	/**
	 * To set data as changed. This method call does not notify observers
	 * to the fact. Use {@link #notifyListeners()} method for do it.
	 *
	 * @see #hasChanged()
	 */
	public void setChanged() {
		this.changed = true;
	}

	/**
	 * To clear changes of any data.
	 *
	 * @see #hasChanged()
	 */
	public void clearChanged() {
		this.changed = false;
	}

	/**
	 * Returns an array of {@link DataListener} subscripted listeners
	 *
	 * @return An array with all listeners
	 */
	public DataListener[] getListeners() {
		// Locked so the array size and the copied contents come from the same list state.
		synchronized (this.listeners) {
			return this.listeners.toArray(new DataListener[this.listeners.size()]);
		}
	}

	/**
	 * Returns the low priority state for the object.
	 * <p/>
	 * A low priority state will be true when all the listeners are of type {@link com.briberia.monako.data.LowPriorityDataListener}
	 *
	 * @return the low priority state
	 */
	@SuppressWarnings({"BooleanMethodIsAlwaysInverted"})
	public boolean isLowPriority() {
		return this.lowPriority;
	}

	/**
	 * Update the lowPriority property by checking the listeners subscription
	 */
	public void updateLowPriority() {
		// Example: two listeners with one of low priority gives 1 != 2, so false; with no
		// listeners the state is true unless high priority is forced.
		if (!this.highPriorityOverride && this.lowPriorityCount == this.listeners.size()) {
			this.lowPriority = true;
		} else {
			this.lowPriority = false;
		}
	}

	/**
	 * Force an object to return false to {@link #isLowPriority()}
	 *
	 * @param force true if the isLowPriority will return false
	 */
	@SuppressWarnings({"BooleanParameter"})
	public void forceHighPriority(final boolean force) {
		this.highPriorityOverride = force;
		updateLowPriority();
	}

}
