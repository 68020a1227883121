/*
 * Makes the frame's GSM server reachable over RMI: the object is exported when constructed, and
 * each subscribe or unsubscribe call is handed unchanged to the wrapped server, whose result goes
 * back to the remote caller.
 */
package com.briberia.adapter.gsmservice;

import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.Schedule;
import com.briberia.icontrol.gsm.service.GSMService;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * The alarm service of the frame, exported over RMI for its proxy: subscriptions go to the
 * frame's GSM server.
 */
public class KxGSMService extends UnicastRemoteObject implements GSMService {
   private static final long serialVersionUID = 1L;

   private final GSMServer gsm;

   /**
    * The implicit superclass constructor exports this object on an anonymous port, which is why
    * creating it can throw RemoteException.
    */
   public KxGSMService(final GSMServer gsm) throws RemoteException {
      this.gsm = gsm;
   }

   public SubscriptionResult activateAlarms(final AlarmConsumer consumer, final AlarmDescriptor[] descriptors, final Schedule schedule)
      throws RemoteException {
      // The consumer, descriptors and schedule pass through untouched.
      return gsm.activateAlarms(consumer, descriptors, schedule);
   }

   public void deactivateAlarms(final AlarmConsumer consumer, final AlarmDescriptor[] descriptors) throws RemoteException {
      gsm.deactivateAlarms(consumer, descriptors);
   }
}
