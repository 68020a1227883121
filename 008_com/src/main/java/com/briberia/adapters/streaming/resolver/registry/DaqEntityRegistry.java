/*
 * Builds, once per process, a catalogue of the data-acquisition entities found on plugged input
 * cards, and lends those entities out to stream source descriptors. The private constructor walks
 * the slots of the first frame through the DAQ bridge. For each probing entity it derives the
 * probes, the property indexes and the attribute lists, then files the resulting entity by URI and
 * in the DaqEntityManager for its streaming type, keyed by input card. Callers then allocate, peek
 * at and free entities through synchronized methods that route each descriptor to the manager for
 * its streaming type. They resolve property ids to probe attribute indexes through the key table
 * filled during construction.
 */
package com.briberia.adapters.streaming.resolver.registry;

import com.briberia.adapters.streaming.resolver.data.DaqEntity;
import com.briberia.adapters.streaming.resolver.data.DaqEntityImpl;
import com.briberia.adapters.streaming.resolver.data.ProbeInfo;
import com.briberia.adapters.streaming.resolver.data.StreamingTypes;
import com.briberia.adapters.streaming.resolver.data.StreamingTypes.StreamingType;
import com.briberia.adapters.streaming.resolver.descriptor.StreamSourceDescriptor;
import com.briberia.adapters.streaming.resolver.exceptions.StreamingResolverUnknownType;
import com.briberia.commons.util.URINode;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.daq.spi.DAQFactoryException;
import com.briberia.monako.daq.spi.DAQManager;
import com.briberia.monako.data.Card;
import com.briberia.monako.data.Cluster;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.Equipment;
import com.briberia.monako.data.Frame;
import com.briberia.monako.data.Slot;
import com.briberia.monako.data.descriptor.DataDescriptor;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.ProbingData;
import com.briberia.monako.sam.DetectedStatusProperty;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.MeasurementProperty;
import com.briberia.monako.sam.ProbingProperty;
import com.briberia.monako.sam.Property;
import com.briberia.monako.sam.SubEntity;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class DaqEntityRegistry {
   private final static Logger log = Logger.getLogger(DaqEntityRegistry.class);

   /**
    * Created eagerly when the class is initialised, so the hardware scan in the constructor runs
    * on first use of the class and blocks until every input card it waits for is plugged.
    */
   private final static DaqEntityRegistry instance = new DaqEntityRegistry();
   /**
    * Holds one manager for each streaming type registered in the constructor; a type without an
    * entry makes the public methods return null, true or -1 instead of reaching a manager.
    */
   private final Map<StreamingType, DaqEntityManager> managers = new HashMap<>();
   /**
    * Holds every entity built during the scan, keyed by its DAQ URI, including entities whose
    * streaming type has no manager.
    */
   private final Map<URINode, DaqEntity> daqEntitiesMap = new HashMap<>();
   /**
    * Maps the key strings built in addIndex to probe attribute indexes; getPropertyIndex must
    * rebuild exactly the same string to find an entry.
    */
   private final Map<String, Integer> propertyIds = new HashMap<>();

   private final DAQBridge daq;

   public static DaqEntityRegistry getInstance() {
      return instance;
   }

   private DaqEntityRegistry() {
      // The managers must exist before the scan, because each discovered entity is handed to the
      // manager of its type as soon as it is built.
      managers.put(StreamingType.audio, new DaqEntityManager());
      managers.put(StreamingType.video, new DaqEntityManager());
      managers.put(StreamingType.dvb, new DaqEntityManager());
      managers.put(StreamingType.teletext, new DaqEntityManager());
      managers.put(StreamingType.scte35, new DaqEntityManager());
      managers.put(StreamingType.ts, new DaqEntityManager());
      
      try {
         daq = DAQManager.getDAQFactory().getDAQBridge();
         
         Equipment equipment = daq.getEquipmentData();
         Cluster cluster = equipment.getCluster();
         Frame frames[] = cluster.getFrameArray();
         // Only the first frame of the cluster is scanned.
         Frame frame = frames[0];
         Slot slots[] = frame.getSlotArray();
         
         for (Slot slot : slots) {
            DataDescriptor slotDescriptor = daq.getDataDescriptor(slot.getURI());
            Object slotSam = slotDescriptor.getSamContext();
            
            boolean isInputCardModel = false;
            // Only slots whose cardware id starts with input-card-models are scanned; other slots
            // are skipped without waiting.
            if (slotSam instanceof com.briberia.monako.sam.Slot)
               if (((com.briberia.monako.sam.Slot)slotSam).getCardwareId().startsWith("input-card-models")) {
                  isInputCardModel = true;
                  
                  // wait until the card get plugged 
                  while (!daq.isPlugged(slot.getLogicalId())) {
                     // Polls every 100 ms with no time limit, so construction, and with it
                     // getInstance, waits until the card is plugged; an interrupt is swallowed and
                     // polling goes on.
                     try {
                        Thread.sleep(100);
                        log.debug("waiting for card plugged");
                     } catch (InterruptedException e) {}
                  }
               }
            
            if (isInputCardModel) {
               Card card = slot.getCard();
               Object cardSam = daq.getDataDescriptor(card.getURI()).getSamContext();
   
               // This is the card's base offset, and entity and sub-entity offsets are added on
               // top of it. For example, a slot card offset of 1000, a card offset of 20 and an
               // entity offset of 5 give a probe offset of 1025.
               int cardOffset = ((com.briberia.monako.sam.Slot)slotSam).getCardOffset().intValue() +
                     ((com.briberia.monako.sam.Card)cardSam).getOffset();
               
               EntityData[] entities = card.getEntityDataArray();
               for (EntityData entity : entities) {
                  // Only probing entities become DAQ entities; any other entity data on the card
                  // is ignored.
                  if (entity instanceof ProbingData) {
                     ProbingData entityData = (ProbingData)entity;
                     
                     boolean populateOnlyOneVideoAndAudioForDebuggingONLY = false;
                     if (!populateOnlyOneVideoAndAudioForDebuggingONLY ||
                         entityData.getId().equals("au1") ||
                         entityData.getId().equals("av1"))
                     {
                        DataClassEnum dataClassEnum = entityData.getDataClassEnum();
                        StreamingType entityName = StreamingTypes.getType(dataClassEnum);
                        
                        // These per-entity tables are passed to DaqEntityImpl. They hold one
                        // ProbeInfo per probe name, the probe for each property id, and, for each
                        // probe, the ids of its measurement and detected-status properties.
                        Map<String, ProbeInfo> probesByName = new HashMap<String, ProbeInfo>();
                        Map<String, ProbeInfo> probesByProperty = new HashMap<String, ProbeInfo>();
                        Map<ProbeInfo, List<String>> measurementProperties = new HashMap<ProbeInfo, List<String>>();
                        Map<ProbeInfo, List<String>> detectedStatusProbes = new HashMap<ProbeInfo, List<String>>();
                        
                        DataDescriptor descriptor = daq.getDataDescriptor(entityData.getURI());
                        Entity samContext = (Entity)descriptor.getSamContext();
                        List<Property> probingProperties = samContext.getAllProbingProperties();
                        
                        int entityOffset = samContext.getOffset();
                        
                        for (Property property : probingProperties) {
                           if (property instanceof ProbingProperty) {
                              ProbingProperty probingProperty = (ProbingProperty)property;
                              String probeName = probingProperty.getProbeName();
                              int index = probingProperty.getProbeAttributeIndex();
                              
                              // Properties without a probe name, or with index -1, have no probe
                              // attribute and are skipped.
                              if (probeName != null && index != -1) {
                                 ProbeInfo probeInfo = probesByName.get(probeName);
                                 
                                 // The first property seen for a probe name fixes that probe's
                                 // offset; later properties of the same probe only add their
                                 // index.
                                 if (probeInfo == null) {
                                    int probeOffset = cardOffset + entityOffset;
                                    probeInfo = new ProbeInfo(entityName,
                                                              probeName,
                                                              probeOffset,
                                                              entityData.getHardSlotId(),
                                                              entityData.getSignalNumber());
                                    probesByName.put(probeName, probeInfo);
                                 } 
                                 
                                 probeInfo.addIndex(index);
                                 // Entity-level properties are registered with a null sub-entity
                                 // id, so addIndex keys them as probe#property, or as
                                 // probe.property when the id starts with a dot.
                                 addIndex(probeName, null, property.getId(), index);
                                 probesByProperty.put(property.getId(), probeInfo);
                                 
                                 if (property instanceof MeasurementProperty) {
                                    List<String> attributes = measurementProperties.get(probeInfo);
                                    
                                    if (attributes == null) {
                                       attributes = new ArrayList<String>();
                                       measurementProperties.put(probeInfo, attributes);
                                    }
                                    
                                    // Each property id is listed only once per probe, even if it
                                    // occurs again.
                                    if (!attributes.contains(property.getId()))
                                       attributes.add(property.getId());
                                 } else if (property instanceof DetectedStatusProperty) {
                                    List<String> attributes = detectedStatusProbes.get(probeInfo);
                                    
                                    if (attributes == null) {
                                       attributes = new ArrayList<String>();
                                       detectedStatusProbes.put(probeInfo, attributes);
                                    }
                                    
                                    if (!attributes.contains(property.getId()))
                                       attributes.add(property.getId());
                                 }
                              }
                           }
                        }
                        
                        List<SubEntity> subEntities = samContext.getSubEntities();
                        
                        // Sub-entities are visited in ascending offset order, so a probe first
                        // seen in sub-entities takes its offset from the lowest-offset one; a
                        // probe already created at entity level keeps the entity offset.
                        Collections.sort(subEntities, new Comparator<SubEntity>() {
                           @Override
                           public int compare(SubEntity one, SubEntity two) {
                              if (one.getOffset() == two.getOffset()) return 0;
                              if (one.getOffset() < two.getOffset()) return -1;
                              return 1;
                           }});
                        
                        for (SubEntity subEntity : subEntities) {
                           int subEntityOffset = subEntity.getOffset();
                           List<Property> subEntityProbingProperties = subEntity.getAllProbingProperties();
                           
                           for (Property property : subEntityProbingProperties) {
                              if (property instanceof ProbingProperty) {
                                 ProbingProperty probingProperty = (ProbingProperty)property;
                                 String probeName = probingProperty.getProbeName();
                                 if (probeName == null) 
                                    continue;
                                 int index = probingProperty.getProbeAttributeIndex();
                                 
                                 if (index != -1) {
                                    ProbeInfo probeInfo = probesByName.get(probeName);
                                    
                                    if (probeInfo == null) {
                                       int probeOffset = cardOffset + entityOffset + subEntityOffset;
                                       probeInfo = new ProbeInfo(entityName,
                                                                 probeName,
                                                                 probeOffset,
                                                                 entityData.getHardSlotId(),
                                                                 entityData.getSignalNumber());
                                       probesByName.put(probeName, probeInfo);
                                    } 
                                    
                                    // Sub-entity properties are referenced as
                                    // subEntityId#propertyId, for example s1#rate, which keeps
                                    // them apart from an entity-level property named rate.
                                    String subEntityPropertyId = subEntity.getId() + '#' + property.getId();
                                    probeInfo.addIndex(index);
                                    // Stored under probe.subEntity#property, for example p.s1#rate
                                    // for probe p, sub-entity s1 and property rate.
                                    addIndex(probeName, subEntity.getId(), property.getId(), index);
                                    probesByProperty.put(subEntityPropertyId, probeInfo);
   
                                    if (property instanceof MeasurementProperty) {
                                       List<String> attributes = measurementProperties.get(probeInfo);
                                       
                                       if (attributes == null) {
                                          attributes = new ArrayList<String>();
                                          measurementProperties.put(probeInfo, attributes);
                                       }
                                       
                                       if (!attributes.contains(subEntityPropertyId))
                                          attributes.add(subEntityPropertyId);
                                    } else if (property instanceof DetectedStatusProperty) {
                                       List<String> attributes = detectedStatusProbes.get(probeInfo);
                                       
                                       if (attributes == null) {
                                          attributes = new ArrayList<String>();
                                          detectedStatusProbes.put(probeInfo, attributes);
                                       }
                                       
                                       if (!attributes.contains(subEntityPropertyId))
                                          attributes.add(subEntityPropertyId);
                                    }
                                 }
                              }
                           }
                        }
                        
                        DaqEntityImpl daqEntity = new DaqEntityImpl(entityData,
                                                                    probesByProperty,
                                                                    measurementProperties,
                                                                    detectedStatusProbes);
                        
                        // Entities whose streaming type has no manager are not pooled and are
                        // reachable only through retrieveDaqEntity. The manager files each pooled
                        // entity by input card number and keeps the first one per card as
                        // prototype.
                        DaqEntityManager manager = getDaqEntityManager(StreamingTypes.getType(dataClassEnum));
                        if (manager != null)
                           manager.add(daqEntity);
                        
                        daqEntitiesMap.put(daqEntity.getDaqUri(), daqEntity);
                     }
                  }
               }
            }
         }
      } catch (DAQException e) {
         // DAQ failures are rethrown unchecked; because the constructor runs during static
         // initialisation, a failed scan surfaces as an initialisation error of the class.
         throw new UndeclaredThrowableException(e);
      } catch (DAQFactoryException e) {
         throw new UndeclaredThrowableException(e);
      }

      // Sorting once after all entities are added puts each slot's free list in natural order, so
      // allocation hands out the lowest entity first.
      sortEntityManagers();
   }

   private void sortEntityManagers() {
      for (DaqEntityManager manager : managers.values()) {
         manager.sortEntities();
      }

   }

   /**
    * A descriptor with no streaming type, or with a type that has no manager, is left unallocated.
    * Otherwise it gets its cached entity or the first free one of its slot, or it is queued until
    * an entity is freed in that slot.
    */
   public synchronized void allocateDaqEntity(StreamSourceDescriptor descriptor) {
      DaqEntityManager manager = getDaqEntityManager(descriptor);
      if (manager != null)
         manager.allocateDaqEntity(descriptor);
   }

   /**
    * Entities of a type without a manager are reported as free.
    */
   public synchronized boolean isFree(DaqEntity entity) {
      DataClassEnum dataClassEnum = entity.getEntityData().getDataClassEnum();
      StreamingType type = StreamingTypes.getType(dataClassEnum);
      
      DaqEntityManager manager = getDaqEntityManager(type);
      if (manager == null)
         return true;
      
      return manager.isFree(entity);
   }

   public synchronized DaqEntity retrieveDaqEntity(URINode daqEntityUri) {
      return daqEntitiesMap.get(daqEntityUri);
   }

   /**
    * Not synchronized. The slot number is cast to a byte, as in DaqEntityManager.add, so both
    * sides derive the same key; 200, for example, becomes -56. Returns the first entity added for
    * that card, or null.
    */
   public DaqEntity getDaqEntityPrototype(int slotId, StreamingType streamType) {
      DaqEntityManager manager = getDaqEntityManager(streamType);
      if (manager == null)
         return null;
      return manager.getDaqEntityPrototype((byte) slotId);
   }

   /**
    * Returns the entity to its slot's pool and immediately allocates it to the oldest descriptor
    * waiting in that slot; a descriptor that was still waiting is simply removed from the queue.
    */
   public synchronized void freeDaqEntity(StreamSourceDescriptor descriptor) {
      DaqEntityManager manager = getDaqEntityManager(descriptor);
      if (manager == null)
         return;
      manager.freeDaqEntity(descriptor);
   }

   /**
    * Rebuilds the key that addIndex wrote and returns the stored index, or -1 when nothing was
    * registered under it.
    */
   public int getPropertyIndex(String probeName, String subEntityId, String propertyId) {
      String key;
      
      // A property id that already carries its sub-entity prefix only needs the probe name in
      // front. For example, s1#rate with sub-entity s1 gives p.s1#rate, the same key addIndex
      // built from p, s1 and rate. StringUtils.startsWith is false for a null sub-entity id.
      if (propertyId.contains("#") && 
          !propertyId.startsWith(".") &&
          StringUtils.startsWith(propertyId, subEntityId))
      {
         key = probeName + "." + propertyId;
      } else if (StringUtils.isEmpty(subEntityId) &&
            propertyId.startsWith(".")) {
         // Matches the dotted entity-level form written by addIndex: probe p with property .gain
         // gives p.gain.
         key = probeName + propertyId;
      } else if (StringUtils.isEmpty(subEntityId)) {
         key = probeName + "#" + propertyId;
      } else {
         key = probeName + "." + subEntityId + '#' + propertyId;
      }

      Integer index = propertyIds.get(key);
      if (index == null) {
         if (log.isDebugEnabled())
            log.debug("getPropertyIndex - Couldn't find index of property: " + key);
         index = -1;
      }
      return index;
   }
   
   private void addIndex(String probeName, String subEntityId, String propertyId, int index) {
      String key;
      
      if (StringUtils.isEmpty(subEntityId) &&
            propertyId.startsWith(".")) {
         key = probeName + propertyId;
      } else if (StringUtils.isEmpty(subEntityId)) {
         key = probeName + "#" + propertyId;
      } else {
         key = probeName + "." + subEntityId + '#' + propertyId;
      }
      // Registering the same key again overwrites the earlier index.
      propertyIds.put(key, index);
   }
   
   /**
    * Only looks up an existing mapping; it never allocates or queues the descriptor.
    */
   public synchronized DaqEntity peekDaqEntity(StreamSourceDescriptor descriptor) {
      if (descriptor == null) {
         return null;
      }
     DaqEntityManager manager = getDaqEntityManager(descriptor);
     if (manager == null)
        return null;
     
     DaqEntity entity = manager.peekDaqEntity(descriptor);
     if (log.isDebugEnabled())
        log.debug("peekDaqEntity - returning for desc: " + descriptor + " entity: " + entity);
     return entity;
   }
   
   private DaqEntityManager getDaqEntityManager(StreamingType type) {
      return managers.get(type);
   }

   private StreamingType getStreamingType(StreamSourceDescriptor descriptor) {
      if (descriptor == null) { 
         return null;
      }
      return descriptor.getStreamingType();
   }

   /**
    * Routes by the descriptor's streaming type; a null descriptor or a null type yields no
    * manager.
    */
   private DaqEntityManager getDaqEntityManager(StreamSourceDescriptor descriptor) {
      StreamingType type = getStreamingType(descriptor);
      if (type == null)
         return null;

      return getDaqEntityManager(type);
   }

   // counts stuff
   // -------------
   int getFreeCount(StreamingType type, byte slotId) throws StreamingResolverUnknownType {
      // Returns -1 for a type without a manager, and 0 for a known type that has no entities in
      // that slot.
      DaqEntityManager manager = getDaqEntityManager(type);
      if (manager == null) {
         return -1;
      }
      return manager.getFreeCount(slotId);
   }

   int getWaitingCount(StreamingType type, byte slotId) {
      // Counts the descriptors queued for an entity in the slot; returns -1 for a type without a
      // manager.
      DaqEntityManager manager = getDaqEntityManager(type);
      if (manager == null)
         return -1;

      return manager.getWaitingCount(slotId);
   }
}
