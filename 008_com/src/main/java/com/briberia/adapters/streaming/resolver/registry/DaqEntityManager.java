package com.briberia.adapters.streaming.resolver.registry;

import com.briberia.adapters.streaming.resolver.data.DaqEntity;
import com.briberia.adapters.streaming.resolver.descriptor.StreamSourceDescriptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Pools DaqEntity objects per input-card slot for one streaming type. An entity sits either in its
 * slot's free list or in mappedDaqEntities under the descriptor it was given to. Descriptors that
 * find no free entity queue per slot in arrival order. Callers must hold the DaqEntityRegistry
 * lock.
 */
public class DaqEntityManager {
   private final static Logger log = Logger.getLogger(DaqEntityManager.class);

   private final Map<Byte, List<StreamSourceDescriptor>> slotWaitingForEntity = new HashMap<>();
   private final Map<Byte, List<DaqEntity>> slotFreeEntities = new HashMap<>();
   private final Map<StreamSourceDescriptor, DaqEntity> mappedDaqEntities = new HashMap<>();
   private final Map<Byte, DaqEntity> slotPrototype = new HashMap<>();

   DaqEntityManager() {
   }

   void add(DaqEntity daqEntity) {
      int slotNumber = daqEntity.getInputCardNumber();
      if (slotNumber != -1) {
         // Slots are keyed by byte, so the card number is narrowed here. Lookups through
         // descriptor.getSlotId() and the cast in isFree must produce the same byte. Numbers
         // outside -128..127 wrap.
         byte slotNumberAsByte = (byte) slotNumber;
         List<DaqEntity> freeEntities = slotFreeEntities.get(slotNumberAsByte);
         if (freeEntities == null) {
            freeEntities = new ArrayList<>();
            slotFreeEntities.put(slotNumberAsByte, freeEntities);
         }
         freeEntities.add(daqEntity);
         // adding the first daqEntity as prototype
         DaqEntity prototype = slotPrototype.get(slotNumberAsByte);
         // The first entity added for a slot stays its prototype. sortEntities later reorders the
         // free list but does not change this choice.
         if (prototype == null)
            slotPrototype.put(slotNumberAsByte, daqEntity);

      }
      else
         log.fatal("add - Trying to add a DAQEntity [" + daqEntity + "] that do not have a valid InputCardNumber");
   }

   /**
    * Must run after all add calls, so that remove(0) in allocateDaqEntity hands out the lowest
    * entity in DaqEntity's natural order.
    */
   void sortEntities() {
      // sort the free entities of each slot
      for (List<DaqEntity> freeEntities : slotFreeEntities.values()) 
         Collections.sort(freeEntities);
      
   }

   /**
    * will map a StreamSourceDescriptor with a Daqentity This function is package public and synchronization is taken
    * care of in DaqEntityRegistry
    * @param descriptor
    *           - the StreamSourceDescriptor
    */
   void allocateDaqEntity(StreamSourceDescriptor descriptor) {
      // Allocating an already mapped descriptor gives back its current entity and takes no second
      // one.
      DaqEntity cachedEntity = mappedDaqEntities.get(descriptor);
      if (null != cachedEntity) {
         descriptor.setDaqEntity(cachedEntity);
         return;
      }

      List<DaqEntity> freeEntities = slotFreeEntities.get(descriptor.getSlotId());
      // An empty pool, or none in a slot without entities of this type, queues the descriptor. It
      // receives an entity later, when freeDaqEntity releases one in the same slot.
      if (freeEntities == null || freeEntities.isEmpty()) {
         if (log.isDebugEnabled())
            log.debug("allocateDaqEntity - No entities for: " + descriptor + " adding to waiting.");
         addToWaitingForEntity(descriptor);
         return;
      }

      DaqEntity entity = freeEntities.remove(0);
      entity.setStreamingSourceDescriptor(descriptor);
      descriptor.setDaqEntity(entity);
      if (log.isDebugEnabled())
         log.debug("allocateDaqEntity - adding desc: " + descriptor + " with entity: " + entity + " to the map.");
      mappedDaqEntities.put(descriptor, entity);
   }

   DaqEntity peekDaqEntity(StreamSourceDescriptor descriptor) {
      DaqEntity entity = mappedDaqEntities.get(descriptor);
      if (log.isDebugEnabled())
         log.debug("peekDaqEntity - returning for desc: " + descriptor + " entity: " + entity);
      return entity;
   }

   /**
    * free the DaqEntity belonging to the descriptor. As syncronisation is taken care of in DaqEntityRegistry the
    * function is package public
    * @param descriptor
    *           the descriptor that is to free its entity
    */
   void freeDaqEntity(StreamSourceDescriptor descriptor) {
      DaqEntity daqEntity = mappedDaqEntities.remove(descriptor);
      // if the entity is not mapped then we are freeing an non mapped descriptor
      // that may be on the wait for entity list ...
      if (null == daqEntity) {
         List<StreamSourceDescriptor> waitingDescriptors = slotWaitingForEntity.get(descriptor.getSlotId());
         if (null != waitingDescriptors)
            waitingDescriptors.remove(descriptor);

         // Cleared even when the descriptor was only waiting, so it never keeps an entity
         // reference.
         descriptor.setDaqEntity(null);
         return;
      }

      List<DaqEntity> freeEntities = slotFreeEntities.get(descriptor.getSlotId());

      // Adding the entity a second time would let two descriptors receive the same entity.
      if (freeEntities.contains(daqEntity)) {
         log.error("Trying to free already free DaqEntity!!!");
         return;
      }

      freeEntities.add(daqEntity);
      // Re-sorting keeps remove(0) returning the lowest free entity after an entity comes back.
      Collections.sort(freeEntities);

      descriptor.setDaqEntity(null);

      // The freed entity goes straight to the oldest waiting descriptor of this slot. That
      // descriptor is dequeued before allocation, so it is not queued twice.
      StreamSourceDescriptor waitingDescriptor = getNextWaitingForEntity(descriptor.getSlotId());
      if (waitingDescriptor != null) {
         if (log.isDebugEnabled())
            log.debug("freeDaqEntity - Got a descriptor waiting for an entity: " + waitingDescriptor);

         allocateDaqEntity(waitingDescriptor);
      }
   }

   boolean isFree(DaqEntity entity) {
      List<DaqEntity> freeEntities = slotFreeEntities.get((byte)entity.getInputCardNumber());
      return freeEntities.contains(entity);
   }

   private void addToWaitingForEntity(StreamSourceDescriptor descriptor) {
      List<StreamSourceDescriptor> waitingForEntity = slotWaitingForEntity.get(descriptor.getSlotId());
      if (null == waitingForEntity) {
         waitingForEntity = new ArrayList<>();
         slotWaitingForEntity.put(descriptor.getSlotId(), waitingForEntity);
      }
      waitingForEntity.add(descriptor);
   }

   private StreamSourceDescriptor getNextWaitingForEntity(byte slotId) {
      List<StreamSourceDescriptor> waitingForEntity = slotWaitingForEntity.get(slotId);
      if (null != waitingForEntity && waitingForEntity.size() >= 1) {
         StreamSourceDescriptor descriptor = waitingForEntity.remove(0);
         return descriptor;
      }
      return null;
   }

   DaqEntity getDaqEntityPrototype(byte slotId) {
      return slotPrototype.get(slotId);
   }

   // counts

   int getFreeCount(byte slotId) {
      List<DaqEntity> freeEntities = slotFreeEntities.get(slotId);
      if (null == freeEntities)
         return 0;
      return freeEntities.size();
   }

   int getWaitingCount(byte slotId) {
      List<StreamSourceDescriptor> waitingForEntity = slotWaitingForEntity.get(slotId);
      // A slot that nobody has waited on has no list yet, and its count is zero.
      if (null == waitingForEntity)
         return 0;
      return waitingForEntity.size();
   }
}
