/*
 * Defines a Probing source whose state is keyed by int service number: a text model, activation,
 * presence and text-presence registrations, and a descriptor per service, plus hold and timeout
 * settings.
 */
package com.briberia.monako.data;

import com.briberia.monako.data.types.TextModel;
import com.briberia.monako.data.types.dtvcc.ServiceDescriptor;

import java.util.Map;
import java.util.Set;

public interface DTVCC extends Probing {

	TextModel getTextModel(int service);

	void activateService(int service);

	void deactivateService(int service);

	Set<Integer> getActiveServices();

	void registerServicePresence(int service);

	void unregisterServicePresence(int service);

	Set<Integer> getActiveServicePresences();

	void registerServiceTextPresence(int service);

	void unregisterServiceTextPresence(int service);

	Set<Integer> getActiveServiceTextPresences();


    /**
     * Returns a boxed Boolean, with a separate int bit getter for the same service below.
     */
    Boolean getServicePresence(int service);

	int getServicePresenceBit(int service);

    Boolean getServiceTextPresence(int service);

	int getServiceTextPresenceBit(int service);
	
	ServiceDescriptor getServiceDescriptor(int service);


	Map<Integer, ServiceDescriptor> getServiceDescriptors();

	int getDtvccHold();

	int getServiceTimeout();

	int getTextPresenceTimeout();
	
	/**
	 * Checked per service, apart from fetching the text model itself.
	 */
	boolean hasTextModelChanged(int service);

}
