package com.briberia.monako.daq.spi.local;

import com.briberia.commons.lang.HexaConverter;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.management.JmxConnectionManager;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.daq.spi.DAQManagementMBean;
import com.briberia.monako.daq.spi.local.cache.DAQDataCache;
import com.briberia.monako.daq.spi.local.cache.DAQDataCacheManager;
import com.briberia.monako.data.AssemblyNumber;
import com.briberia.monako.data.Card;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.EDID;
import com.briberia.monako.data.EDIDInfo;
import com.briberia.monako.data.EntityProperty;
import com.briberia.monako.data.Option;
import com.briberia.monako.data.PrimitiveProperty;
import com.briberia.monako.data.Probing;
import com.briberia.monako.data.ProbingPrimitiveProperty;
import com.briberia.monako.data.ProbingProperty;
import com.briberia.monako.data.SerialNumber;
import com.briberia.monako.data.StateProperty;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.Video;
import com.briberia.monako.data.VideoFormat;
import com.briberia.monako.data.decoder.OptionUtil;
import com.briberia.monako.data.descriptor.DataDescriptor;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.OptionData;
import com.briberia.monako.data.entity.SlotData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.map.Mapper;
import com.briberia.monako.map.basic.ClusterMapper;
import com.briberia.monako.map.basic.FrameMapper;
import com.briberia.monako.map.basic.SlotMapper;
import com.briberia.monako.sam.DataGroup;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.Property;
import com.briberia.monako.sam.SnapFactory;
import com.briberia.monako.sam.snapshot.Snap;
import com.briberia.monako.sam.snapshot.SnapCard;
import com.briberia.monako.sam.snapshot.SnapEquipment;
import com.briberia.monako.sam.snapshot.SnapFrame;
import com.briberia.monako.sam.snapshot.SnapOption;
import com.briberia.monako.sam.snapshot.SnapProperty;
import com.briberia.monako.sam.snapshot.SnapSlot;
import com.briberia.monako.sam.snapshot.SnapStatus;
import com.briberia.monako.sam.snapshot.SnapType;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Builds SAM snapshot trees (equipment, frames, slots, cards and their child properties) from the
 * local DAQ bridge. Data is read through a DAQDataCache, which is batch-filled with fillCache
 * before the matching getData calls. The instance keeps state between calls (frameDynamicName,
 * lastReadSerialNumber), so values from one card can carry over to the next.
 */
public class EquipmentSnapHelper
{
   /** Logger for this class. */
   private static Log log = LogFactory.getLog(EquipmentSnapHelper.class);   
   
   private LocalDAQBridge daq;
   private final SnapFactory snapper = SnapFactory.getInstance();
   private DAQDataCache cachedDaq;
   /**
    * This holds the last "serialNumber" entity read by updateCardProperties. It lives as long as
    * the helper, across cards and queries.
    */
   private SnapProperty lastReadSerialNumber;
   /**
    * Dynamic frame name read from the card properties
    */
   private String frameDynamicName;
   
   public EquipmentSnapHelper(LocalDAQBridge aDaq)
   {
      daq = aDaq;
      cachedDaq = DAQDataCacheManager.getInstance(aDaq);
   }

   /**
    * Generic service method for getting the Snap element that corresponds to
    * a provided URI and type.  Note that if the underlying URI/SnapType tuple
    * <b>cannot</b> map to a known DAQ data, then this method returns null.
    * Clients should always validate the return value before using it.
    *
    * @param <T> The expected generified type for the result.
    * @param uri the URI of the data for which a Snap element is sought.
    * @param type the Snap element type for which a reference is sought.
    *
    * @return the corresponding Snap element, or null if unable to create one
    *         for the given supplied data URI and SnapType.
    */
   private <T extends Snap> T getSnap(URINode uri, SnapType<T> type)
   {
      DataDescriptor desc = this.daq.getDataDescriptor(uri);
      if (desc != null)
      {
         return snapper.newSnapElement( uri.toString(),
                                        desc.getFriendlyName(),
                                        desc.getDescription(),
                                        type);
      }
      return null;
   }
   
   /**
    * Method overload of
    * {@link #getSnap(URINode, SnapType)}
    * that enables retrieval of a Snap element by simply supplying a mapper
    * object instead of directly supplying the identifying URI.  Aside from
    * the use of the mapper's URI to identify the backing DAQ data source,
    * this method is fully equivalent in usage to its URI-based cousin.
    *
    * @param <T> The expected generified type for the result.
    *
    * @param mapper the mapper containing the URI by which to identify the
    *        backing data source.
    * @param type the Snap element type for which a reference is sought.
    *
    * @return the corresponding SNAP element, or null if unable to create one
    *         for the given supplied data URI and SnapType.
    */
   private <T extends Snap> T getSnap(Mapper mapper, SnapType<T> type)
   {
      return this.getSnap(mapper.getURI(), type);
   }
   
   /**
    * Method overload of
    * {@link #getSnap(URINode, SnapType)}
    * that enables retrieval of a Snap element by simply supplying a data
    * object instead of directly supplying the identifying URI.  Aside from
    * the use of the data's URI to identify the backing DAQ data source,
    * this method is fully equivalent in usage to its URI-based cousin.
    *
    * @param <T> The expected generified type for the result.
    *
    * @param data the data containing the URI by which to identify the
    *        backing data source.
    * @param type the Snap element type for which a reference is sought.
    *
    * @return the corresponding SNAP element, or null if unable to create one
    *         for the given supplied data URI and SnapType.
    */
   private <T extends Snap> T getSnap(Data data, SnapType<T> type)
   {
      return this.getSnap(data.getURI(), type);
   }   
   
   public SnapEquipment getSnapEquipment()
   {
      return getSnapEquipment(true);
   }

   /**
    * With loadCard false, only frames and slots are built; no card data is read and no card is set
    * on any slot.
    */
   public SnapEquipment getSnapEquipment(boolean loadCard)
   {
      // getSnap returns null for a URI without a descriptor, and the frames, slots and equipment
      // built here are used without a check. Their URIs must therefore have descriptors. Only this
      // entry point clears the cache; the other public methods leave their filled entries in it.
      SnapEquipment equipmentSnap = getSnap(this.daq.getSystemURI(), SnapType.EQUIPMENT);
      ClusterMapper clusterMapper = this.daq.getMapperBuilder().getClusterMapper();

      FrameMapper[] frameMappers = clusterMapper.getFrameMapperArray();
      for (FrameMapper frameMapper : frameMappers)
      {
         SnapFrame frameSnap = getSnapFrame(frameMapper, loadCard);
         equipmentSnap.addFrame(frameSnap);
      }
      // Clean the cached DAQ at the end of the query
      cachedDaq.clear();
      return equipmentSnap;
   }

   public SnapFrame getSnapFrame(FrameMapper frameMapper)
   {
      return getSnapFrame(frameMapper, true);
   }   
   
   public SnapFrame getSnapFrame(FrameMapper frameMapper, boolean loadCard)
   {
      SnapFrame frameSnap = getSnap(frameMapper, SnapType.FRAME);
      frameDynamicName = null;
      
      for (SnapSlot slot : getFrameSlots(frameMapper, loadCard))
      {
         frameSnap.addSlot(slot);
      }
      // frameDynamicName is set as a side effect of getCardSnap while the slots are loaded, so it
      // must be read after the slot loop. It is reset before the slots are loaded, so only a name
      // found on this frame's cards renames this frame.
      if (!StringUtils.isEmpty(frameDynamicName))
         frameSnap.setFriendlyName(frameDynamicName);
      return frameSnap;
   }
   
   public SnapSlot[] getFrameSlots(FrameMapper frameMapper, boolean loadCard)
   {
      List<SnapSlot> snapSlots = new ArrayList<SnapSlot>(13);
      SlotMapper[] slotMappers = frameMapper.getSlotMapperArray();
      for (SlotMapper slotMapper : slotMappers)
      {
         SlotData slot = (SlotData)slotMapper.getData();
         SnapSlot slotSnap = getSnap(slot, SnapType.SLOT);
         slotSnap.setHardSlotID(slot.getHardSlotId());
         slotSnap.setLogicalSlotID(slot.getLogicalId());
         slotSnap.setSlotID(slot.getSlotId());
         slotSnap.setVirtual(slot.isVirtual());
         // A virtual slot named "GPI" is shown as "SYSTEM".
         if (slotSnap.isVirtual() && slotSnap.getFriendlyName().equals("GPI"))
            slotSnap.setFriendlyName("SYSTEM");
         snapSlots.add(slotSnap);
         if (loadCard)
            updateSnapSlot(slotSnap, slot);
      }
      // On an STB probe, the serial number of the card in slot "A" replaces the serial number of
      // every card in the frame. If slot A has no card, or its card has no serial number, each
      // card keeps its own. With loadCard false no slot has a card set here, so nothing changes.
      if (NativeInfo.isSTBProbe())
      {
         SnapProperty serialNumber = null;
         for(SnapSlot slot : snapSlots)
         {
            if (slot.getSlotID().equals("A") && slot.getCard() != null)
            {
               serialNumber = slot.getCard().getSerialNumber();
               break;
            }
         }
         if (serialNumber != null)
         {
            for(SnapSlot slot : snapSlots)
            {
               if (slot.getCard() != null)
               {
                  slot.getCard().setSerialNumber(serialNumber);
               }
            }
         }
      }
      return snapSlots.toArray(new SnapSlot[ snapSlots.size() ]);
   }
   
   public void updateSnapSlot(SnapSlot slotSnap)
   {
      // The cast requires the snap's URI to point at SlotData.
      SlotData slotData = (SlotData)this.daq.getData(URITreeNode.create(slotSnap.getURI()));
      updateSnapSlot(slotSnap, slotData);
   }
   
   public void updateSnapSlot(SnapSlot slotSnap, SlotData slot)
   {
      // A missing card clears any card set on the snap earlier.
      if (!slot.isCardPresent())
      {
         slotSnap.setCard(null);
      }
      else
      {
         Card card = slot.getCard();
         SnapCard cardSnap = getCardSnap(card); 
         slotSnap.setCard(cardSnap);
         updateCardProperties(cardSnap, card);               
      }      
   }   

   /**
    * Fills a card snap in a fixed order: diagnostics, serial and assembly numbers, probing
    * properties, ABT IP, options, generic properties, detected statuses, then video details. For
    * each group, the data is loaded into the cache before it is read one item at a time.
    */
   public void updateCardProperties(SnapCard cardSnap, Card card)
   {
   	Status[] diags = card.getDiagnosticArray();
      // The cache is filled before the loop, because shouldBeDisplayed and addChildProperty read
      // these statuses through it.
      cachedDaq.fillCache(diags);
   	for (Status diag : diags)
   	{
   	   if(shouldBeDisplayed(daq.getFrameModelId(), card, diag))
   	      addChildProperty(diag.getURI(), cardSnap);
   	}
   	
      // do the serial number and assembly number
      EntityData[] entities = card.getEntityDataArray();
      if(entities != null)
      {
         for(EntityData entityData : entities) 
         {
            if(entityData.getDataClass() == DataClassEnum.SERIAL_NUMBER)
            {
               URINode serialUri = entityData.getURI();
               DataDescriptor childDesc = this.daq.getDataDescriptor(serialUri);
               String desc = childDesc.getDescription();
               String prefix = childDesc.getParentName();
               
               if (StringUtils.isNotBlank(prefix))
               {
                  desc = prefix + " - " + " " + desc;
               }
               
               SerialNumber snData = (SerialNumber)cachedDaq.getData(serialUri);
               
               SnapProperty snProp = SnapFactory.getInstance().
                  newSnapElement(    serialUri.toString(),
                                     childDesc.getFriendlyName(), 
                                     desc, 
                                     SnapType.PROPERTY);
               snProp.setValue( OptionUtil.convertSerialNumber(snData.getNumber()));
               // Only the entity with id "serialNumber" becomes the card's serial number. Any
               // other serial-number entity is listed as an ordinary property.
               if (entityData.getId().equals("serialNumber"))
               {
                  cardSnap.setSerialNumber(snProp);
                  lastReadSerialNumber = snProp;
               }
               else
                  cardSnap.addProperty(snProp);
            }
            else if(entityData.getDataClass()== DataClassEnum.ASSEMBLY_NUMBER)
            {
               URINode assemblyUri = entityData.getURI();
               DataDescriptor childDesc = this.daq.getDataDescriptor(assemblyUri);
               String desc = childDesc.getDescription();
               String prefix = childDesc.getParentName();
               
               if (StringUtils.isNotBlank(prefix))
               {
                  desc = prefix + " - " + " " + desc;
               }
               
               AssemblyNumber anData = (AssemblyNumber)cachedDaq.getData(assemblyUri);
               
               SnapProperty anProp = SnapFactory.getInstance().
                  newSnapElement(    assemblyUri.toString(),
                                     childDesc.getFriendlyName(), 
                                     desc, 
                                     SnapType.PROPERTY);
               anProp.setValue( anData.getAssemblyNumberString());               
               cardSnap.addProperty(anProp);               
            }
            // study the properties of the probing.
            else if(entityData.getDataClass() == DataClassEnum.EMPTY_PROBING || entityData.getDataClass() == DataClassEnum.SW_VERSION)
            {
               for(EntityProperty prop : entityData.getPropertyArray())
               {
                  if("generic".equalsIgnoreCase(prop.getGroup()))
                  {
                     if(shouldBeDisplayed(daq.getFrameModelId(), card, prop))
                        addChildProperty(prop.getURI(), cardSnap);
                  }
               }
            }
         }
      }
      //STB probe read serial number after it build it
      if (NativeInfo.isSTBProbe() && cardSnap.getSerialNumber() == null && lastReadSerialNumber != null)
      {
         cardSnap.setSerialNumber(lastReadSerialNumber);
      }
      // specific code for displaying the ABT ip
      Status abtPresence = card.getStatus("ABT_locked");
      if (abtPresence != null)
      {
         // The card's own Status object is used only for its URI; the state shown is taken from
         // the cache read.
         abtPresence = (Status)cachedDaq.getData(abtPresence.getURI());
         if (abtPresence.getStatusState().equals(StatusState.LEVEL_NORMAL))
         {
            cachedDaq.fillCache(card.getProperty("audio_box_ip_1").getURI());
            cachedDaq.fillCache(card.getProperty("audio_box_ip_2").getURI());
            cachedDaq.fillCache(card.getProperty("audio_box_ip_3").getURI());
            cachedDaq.fillCache(card.getProperty("audio_box_ip_4").getURI());
            PrimitiveProperty ipPart1 = (PrimitiveProperty)cachedDaq.getData(card.getProperty("audio_box_ip_1").getURI());
            PrimitiveProperty ipPart2 = (PrimitiveProperty)cachedDaq.getData(card.getProperty("audio_box_ip_2").getURI());
            PrimitiveProperty ipPart3 = (PrimitiveProperty)cachedDaq.getData(card.getProperty("audio_box_ip_3").getURI());
            PrimitiveProperty ipPart4 = (PrimitiveProperty)cachedDaq.getData(card.getProperty("audio_box_ip_4").getURI());
            // create and set
            SnapProperty abtIP = SnapFactory.getInstance().
               newSnapElement(    null,
                                  "ABT IP", 
                                  "ABT IP address", 
                                  SnapType.PROPERTY);
            abtIP.setValue(ipPart1.getValue().intValue() + "." 
                  + ipPart2.getValue().intValue() + "."
                  + ipPart3.getValue().intValue() + "."
                  + ipPart4.getValue().intValue());
            cardSnap.addProperty(abtIP);
         }
      }
      
      Option[] options = card.getOptionsArray();
      cachedDaq.fillCache(options);
      // the 3G option must not be displayed for cards that do not support 3G
      boolean support3G = true; // true by default
      boolean rev6 = false;
      EntityProperty support3GEntity = card.getProperty("support3G");
      if(support3GEntity != null)
      {
         ProbingProperty prop = (ProbingProperty)cachedDaq.getData(support3GEntity.getURI());
         
         String value = null;
         
         if(prop.isState())
         {
            StateProperty stateProp = (StateProperty)prop;
            value = stateProp.getStateName();
         }
      
         // this card does not support 3G
         if(value != null && !value.equals("normal"))
         {
            support3G = false;
         }
        if(support3G)
        {
           // rev6 is set whenever the support3G state check passed, before the card ID test below.
           // A card with ID 19 therefore ends with rev6 true and support3G false: its Vicor
           // property is still hidden, but its 3G option is not shown.
           rev6 = true;
        }
        if(support3G)
        {
           EntityProperty cardId = card.getProperty("cardID");
           if(cardId != null)
           {
              TextStatusData cardIdProp = (TextStatusData)cachedDaq.getData(cardId.getURI());
              // The card ID text is parsed as a double, so both "19" and "19.0" match. Text that
              // is not numeric throws NumberFormatException out of this method.
              if(cardIdProp != null && Double.parseDouble(cardIdProp.getText()) == 19.0)
              {
                 // card ID 19 does not support 3G
                 support3G = false;
              }
           }
        } 
      }
      
      // the SDI out option must not be displayed for cards that do not support it
      boolean supportSdiOut = true; // true by default
      EntityProperty supportSdiOutEntity = card.getProperty("supportSdiOut");
      if(supportSdiOutEntity != null)
      {
         ProbingProperty prop = (ProbingProperty)cachedDaq.getData(supportSdiOutEntity.getURI());
         
         String value = null;
         
         if(prop.isState())
         {
            StateProperty stateProp = (StateProperty)prop;
            value = stateProp.getStateName();
         }      
         // this card does not support the SDI OUT option
         if(value != null && !value.equals("normal"))
         {
            supportSdiOut = false;
         }
      }
      
      for (Option option : options)
      {
      	// option3G is shown only when support3G holds, and KMV3911SDIOutOption only when
      	// supportSdiOut holds. All other options always pass.
      	if ((support3G || !option.getId().equals("option3G")) &&
      				(supportSdiOut || !option.getId().equals("KMV3911SDIOutOption")))
      	{
      		addChildProperty(option.getURI(), cardSnap);
      	}
      }

      EntityProperty[] props = card.getPropertyArray();
      // the Vicor property is hidden on 3G capable cards
      
      if(rev6)
      {
         List<EntityProperty> list = new ArrayList<EntityProperty>();
         list.addAll(Arrays.asList(props));
         for(EntityProperty prop : list)
         {
            if(prop.getId().equals("Vicor"))
            {
               list.remove(prop);
               break;
            }
         }
         props = list.toArray(new EntityProperty[0]);
      }
      
      // The cache is filled after the Vicor removal, so a hidden property is never loaded.
      cachedDaq.fillCache(props);
      Status[] detecteds = card.getDetectedStatuses();
      List<Status> detectedStatuses = new ArrayList<Status>();
      
      // Entities can be dynamic; the detected statuses of dynamic entities are skipped
      for (Status status : detecteds)
      {
         // Each detected status must have a parent whose URI has a descriptor.
         URINode dataURI = status.getParent().getURI();
         DataDescriptor dataDesc = this.daq.getDataDescriptor(dataURI);
         Object samContext = dataDesc.getSamContext();
         Entity entity; // declare this before if so that we can instantiate a single reference.
         // The cast to Entity runs only after the instanceof test succeeds, because of
         // short-circuit evaluation. Statuses whose parent has a SAM context that is not an Entity
         // are kept, and only those of dynamic entities are skipped.
         if(!(samContext instanceof Entity) || !(entity = (Entity)samContext).isDynamic())
         {
            detectedStatuses.add(status);
         }
      }
      // Only the kept statuses are loaded into the cache.
      cachedDaq.fillCache(detectedStatuses.toArray(new Status[detectedStatuses.size()]));
      // Now get the properties
      for(EntityProperty prop : props)
      {
         if("generic".equalsIgnoreCase(prop.getGroup()))
         {
            if(shouldBeDisplayed(daq.getFrameModelId(), card, prop))
            {
               URINode uri = prop.getURI();
               addChildProperty(uri, cardSnap);
            }
         }
      }
      
      for (Status detectedStatus : detectedStatuses)
      {

         if (detectedStatus.getId().equals("cardPresent"))
         {
            //not necessary because of the card description
            continue;
         }
         
         // The parent of every kept detected status is expected to be a Probing.
         Probing probing = (Probing)detectedStatus.getParent();

         // We should not add the status for virtual slot.
         // As a property that is not an output always has a Port, we
         // test the port here
         if (probing.getPort() == null)
         {
            continue;
         }

         // Special case for EDID Information
         if(detectedStatus.getId().equals("edidPresence"))
         {
            Status sd = (Status)cachedDaq.getData(detectedStatus.getURI());
            URINode edidEntityURI = detectedStatus.getParent().getURI();
            // Extract fully qualified id
            String fullyQualifiedId = daq.getDescriptorFactory().getDescriptor(edidEntityURI).getFullyQualifiedId();
            
            // Do the real work
            EDIDInfo edidInfo = getEdidInfo(fullyQualifiedId, card.getHardSlotId());
            StatusData sdd = (StatusData)sd;
            if (edidInfo != null)
            {
                sdd.setState(StatusState.LEVEL_NORMAL);
                buildEdidSnap(daq, edidEntityURI, cardSnap, edidInfo);               
            }
            else
            {
                sdd.setState(StatusState.LEVEL_ERROR);
            }               
         }
         
         addChildProperty(detectedStatus.getURI(), cardSnap);            
      }      
      
      // All URIs of all videos are gathered first, so the cache is filled in a single call before
      // the reads below.
      List<URINode> uris = new ArrayList<URINode>();
      Video[] videos = card.getVideos();
      for (Video video : videos)
      {
         uris.add(video.getURI());
         ProbingProperty[] probings = video.getProbingPropertyArray();
         for(ProbingProperty probingProperty : probings)
         {
            uris.add( probingProperty.getURI() );
         }
         URINode[] detectedURIs = video.getDetectedURIs();
         for(URINode node : detectedURIs)
         {
            uris.add(node);
         }
         // STB probes do not have this
         try
         {
            uris.add(video.getEAV_SAV_Error().getURI());
         }
         catch(Exception e)
         {
         }
         // The video format may be missing
         try
         {
            uris.add(video.getVideoFormat().getURI());
         }
         catch(Exception e)
         {
            // Not supported
         }
      }
      cachedDaq.fillCache(uris);      
      for (Video video : videos)
      {
         URINode videoURI = video.getURI();
         
         // Only DataException is caught per video, so one failing video does not stop the others.
         // Other exceptions leave the method.
         try
         {
            Status carrierDetectStatus = (Status)cachedDaq.getData(video.getCarrierDetect().getURI());
            
            // Display standard information
            if (carrierDetectStatus.getStatusState().equals(StatusState.LEVEL_NORMAL))
            {
               ProbingProperty[] probings = video.getProbingPropertyArray();

               for (ProbingProperty prop : probings)
               {
                  if ("generic".equals(prop.getGroup()))
                  {
                     // Do not add the detected status as it is already present in the property list
                     if (prop.isStatus())
                     {
                        // Detected statuses were already added in the loop above, so they are not
                        // added twice.
                        if (!((Status)prop).isDetectedStatus())
                        {
                           addChildProperty(prop.getURI(), cardSnap);
                        }                     
                     }
                     else
                     {
                        addChildProperty(prop.getURI(), cardSnap);
                     }
                  }
               }
               
               
               // If an EAV/SAV status exists and is not NORMAL, the format of this video is
               // skipped. If the video has no such status, the format is shown only on an STB
               // probe.
               Status eas_sav_error_status = null;
               if(video.getEAV_SAV_Error() != null)
               {
                  eas_sav_error_status = (Status)cachedDaq.getData(video.getEAV_SAV_Error().getURI());
                  if(eas_sav_error_status.getStateValue() != StatusState.LEVEL_NORMAL.getKey())
                  {
                     // When the EAV_SAV_Error is abnormal, don't read further.
                     continue;
                  }
               } 
               // if EAV/SAV protection status is not present, display the format only on a STB probe
               else if (! NativeInfo.isSTBProbe())
                  continue;

               /*
                * Display the current format and its description
                *  - Get the format URI
                *  - Build the format description which depends on the video input
                *  - Get the current format name
                */
               VideoFormat format = video.getVideoFormat();
               String formatValue = VideoFormats.UNAVAILABLE.getName();
               if(format != null)
               {
                  DataDescriptor formatDesc = this.daq.getDataDescriptor(format.getURI());                  
                  format = (VideoFormat)cachedDaq.getData(formatDesc.getURI());
                  // Underscores in the format name become spaces, for example "A_B" is shown as "A
                  // B".
                  formatValue = format.getCurrentFormatName().replace('_', ' ');
                  
                  String desc = formatDesc.getDescription();
                  DataDescriptor videoDesc = daq.getDataDescriptor(videoURI);
                  String prefix = videoDesc.getFriendlyName();
                  
                  if(prefix != null)
                  {
                     // The video's friendly name prefixes the description, for example "Input 1 -
                     // Format".
                     desc = prefix + " - " + desc;
                  }
                  
                  SnapType<SnapProperty> type = SnapType.PROPERTY;
                  SnapProperty formatSnap = snapper.newSnapElement( 
                        format.getURI().toString(), formatDesc.getFriendlyName(), desc, type);
                  cardSnap.addProperty(formatSnap); 
                  // Update the snap
                  
                  formatSnap.setValue(formatValue);
                  
               }
               else
               {
                  log.warn("Unsupported video format in video input with URI " + videoURI);
               }
            }
         }
         catch(DataException e)
         {
            log.error("Unable to get video format for video with URI " + videoURI + ": " + e.getMessage());
         }
      }
   }
   
   public SnapCard getCardSnap(Card card)
   {
      URINode cardURI = card.getURI();
      DataDescriptor cardDesc = this.daq.getDataDescriptor(cardURI);
      // The description is the descriptor description followed by the packed device version,
      // converted by HexaConverter, in parentheses. A non-empty dynamicName state replaces both
      // the name and the text before the parentheses.
      int packed = card.getDeviceModel().getVersion().getPackedVersion();
      String xVersion = HexaConverter.toUnsignedHexaString(packed);
      String fullDesc = cardDesc.getDescription() + " (" + xVersion + ")";
      String friendlyName = cardDesc.getFriendlyName();
      
      // Allow dynamic name
      EntityProperty dynamicName = card.getProperty("dynamicName");
      if(dynamicName != null)
      {
         ProbingProperty prop = (ProbingProperty)cachedDaq.getData(dynamicName.getURI());
         String value = null;
         
         if(prop.isState())
         {
            StateProperty stateProp = (StateProperty)prop;
            value = stateProp.getStateName();
         }
         // An empty or missing state name keeps the descriptor name.
         if(value != null && !value.equals(""))
         {
            friendlyName = value;
            fullDesc = value + " (" + xVersion + ")";
         }
      }
      
      //frameDynamicNameProperty
      EntityProperty frameDynamicNameProperty = card.getProperty("frameDynamicName");
      if(frameDynamicNameProperty != null)
      {
         ProbingProperty prop = (ProbingProperty)cachedDaq.getData(frameDynamicNameProperty.getURI());
         
         if(prop.isState())
         {
            StateProperty stateProp = (StateProperty)prop;
            String value = stateProp.getStateName();
            if (!StringUtils.isEmpty(value))
            {
               frameDynamicName = value;
            }
         }
      }
      // 3G capable cards get a "3" suffix in their name
      boolean support3G = false; // false by default
      EntityProperty support3GEntity = card.getProperty("support3G");
      if(support3GEntity != null)
      {
         ProbingProperty prop = (ProbingProperty)cachedDaq.getData(support3GEntity.getURI());
         
         String value = null;
         
         if(prop.isState())
         {
            StateProperty stateProp = (StateProperty)prop;
            value = stateProp.getStateName();
         }
      
         // the name of a 3G capable card must be displayed with a 3
         if(value != null && value.equals("normal"))
         {
            support3G = true;
            EntityProperty cardId = card.getProperty("cardID");
            if(cardId != null)
            {
               TextStatusData cardIdProp = (TextStatusData)cachedDaq.getData(cardId.getURI());
               if(cardIdProp != null && Double.parseDouble(cardIdProp.getText()) == 19.0)
               {
                  // card ID 19 does not support 3G, the name should not be changed
                  support3G = false;
               }
            }
         }      
      }
      // Appending the suffix also rebuilds the description from the friendly name. Example: the
      // name "Name" with version text "X" gives "Name3" and "Name3 (X)", replacing the descriptor
      // description.
      if(support3G)
      {
         friendlyName = friendlyName + "3";
         fullDesc = friendlyName + " (" + xVersion + ")";
      }
      SnapCard cardSnap = SnapFactory.getInstance().
            newSnapElement(      cardURI.toString(), 
                                 friendlyName, 
                                 fullDesc, 
                                 SnapType.CARD);
      return cardSnap;      
   }
   

   /**
    * Helper method to process child properties of a card element in SAM.  The
    * supplied URI is used to obtain the descriptor and the corresponding DAQ
    * data object in order to populate the child Snap element, whose SnapType
    * is derived from the data class of that object.
    * <p>
    * Once properly initialized with name, state, and description elements, this 
    * new child property is then added to aParent.  The child Snap element
    * is still returned by this method, in the event callers find it necessary
    * to perform any post-processing after the child is added to the parent.
    * 
    * @param aChildURI the identifier for the data to be converted to a Snap
    *        element, and added to child element collection in aParent
    * @param aParent the parent card Snap element that shall contain the new 
    *        Snap child element this method will create and initialize.
    *        
    * @return the resulting Snap object that stores the DAQ data specified by 
    *         the identifying URI, aChildURI
    */
   @SuppressWarnings("unchecked")
   private Snap addChildProperty(URINode aChildURI, SnapCard aParent)
   {
      // These asserts run only when assertions are enabled; otherwise a null argument fails later
      // when it is dereferenced.
      assert aChildURI != null : "Missing mandatory child URI argument";
      assert aParent != null : "Missing mandatory parent argument";
      
      DataDescriptor  childDesc = this.daq.getDataDescriptor(aChildURI);
      String          desc      = childDesc.getDescription();
      String          prefix    = childDesc.getParentName();
      
      // Example: parent name "Input 1" with description "Level" gives "Input 1 - Level".
      if (StringUtils.isNotBlank(prefix))
      {
         desc = prefix + " - " + desc;         
      }
      
      ProbingProperty prop = (ProbingProperty)cachedDaq.getData(aChildURI);      
      SnapType<?> type = mapType(prop);
      Snap child = SnapFactory.getInstance().
         newSnapElement( aChildURI.toString(), 
                         childDesc.getFriendlyName(), 
                         desc, 
                         type);
      
      String  value = null;
      if (prop.isState())
      {
         StateProperty stateProp = (StateProperty)prop;
         // Underscores become spaces, for example the state "A_B" is shown as "A B".
         value = stateProp.getStateName().replace('_', ' ');
      }
      else if (prop.isPrimitive())
      {
         ProbingPrimitiveProperty primitive = (ProbingPrimitiveProperty)prop;
         value = primitive.format();
      }
      else if (log.isErrorEnabled())
      {
         log.error("addChildProperty(...) programming error: Unknown type for property with URI: " + prop.getURI());
      }
      
      // The SnapType from mapType decides where the child is attached. Types such as CARD or
      // FRAME, or a null type, match none of these branches, so the child is returned without
      // being attached.
      if (child instanceof SnapProperty)
      {
         SnapProperty property = (SnapProperty)child;
         property.setValue(value);
         aParent.addProperty(property);
      }
      else if (child instanceof SnapStatus)
      {
         SnapStatus status = (SnapStatus)child;
         status.setStatusKeyName(value);
         aParent.addStatus(status);
      }
      // an option with a code "0" is not licensed
      // and therefore supposed to be "no key required"
      else if (child instanceof SnapOption)
      {
         // An option is attached only if its SAM option is visible. It counts as enabled only when
         // its state name is exactly "enabled" after underscores become spaces.
         com.briberia.monako.sam.Option samOption = (com.briberia.monako.sam.Option)childDesc.getSamContext();
         if (samOption.isVisible())
         {
            OptionData optionData = (OptionData)prop;
            SnapOption option = (SnapOption)child;
            option.setEnabled(value.equals("enabled"));
            option.setKeyRequired(!optionData.getOptionCode().equals("0"));
            aParent.addOption(option);
         }
      }
      return child;
   }      
      
   /**
    *  Fan and PSU data should not be displayed for GPI cards in frame model 0,
    *  nor for KXO cards with fan_psu_data_valid not normal.
    * 
    * @param frameModelID
    * @param card
    * @param data
    * @return true if the data should be displayed
    */
   private boolean shouldBeDisplayed(int frameModelID, Card card, Data data)
   {
      // Frame model 0 is the FR4 case, card ID "48" is GPI and "1" is KXO. For both cases the
      // hidden data ids are the ones starting with "fan" or "PSU" (case-sensitive), plus
      // "doorOpen" and "chassis_id". A KXO card without a fan_psu_data_valid status is treated as
      // valid, so its data is shown.
      boolean fr4 = frameModelID == 0;
      boolean gpi = card.getCardId().equals("48");
      boolean kxo = card.getCardId().equals("1");
      boolean fanAndPSUDataValid = true; 
      if(kxo)
      {
         Status fanAndPSUDataValidStatus = card.getStatus("fan_psu_data_valid");
         if(fanAndPSUDataValidStatus != null)
         {
            fanAndPSUDataValidStatus = (Status)cachedDaq.getData(fanAndPSUDataValidStatus.getURI());
            fanAndPSUDataValid = fanAndPSUDataValidStatus.getStatusState().equals(StatusState.LEVEL_NORMAL);
         }
         else
         {
            log.debug("Could not find fan_psu_data_valid for card " + card);
         }
      }
      if(gpi && fr4)
      {
         // do not display the fans and psus (which are not connected on FR4)
         if(data.getId().startsWith("fan") || data.getId().startsWith("PSU") || data.getId().equals("doorOpen") || data.getId().equals("chassis_id"))
         {
            return false;
         }
      }
      if(kxo && !fanAndPSUDataValid)
      {
         // do not display the fans and psus probing errors (which are not connected)
         if(data.getId().startsWith("fan") || data.getId().startsWith("PSU") || data.getId().equals("doorOpen") || data.getId().equals("chassis_id"))
         {
            return false;
         }
      }
      return true;
   }

   /**
    * Helper method that converts internal DAQ data types to SnapTypes.
    *
    * @param prop The data object for which to return the corresponding SnapType.
    * @return the corresponding SnapType for the provided DAQ data, or null if unknown.
    */
   @SuppressWarnings("unchecked")
   private SnapType<?> mapType(ProbingProperty prop)
   {
      // Any data class value not listed below yields null.
      SnapType<?> result = null;

      DataClassEnum dataClass = prop.getDataClassEnum();
      switch (dataClass.getValue())
      {
         case 40: // Status
            if (((Status)prop).isTextual())
               result = SnapType.PROPERTY;
            else
               result = SnapType.STATUS;
            break;
         case 45: // Card
            result = SnapType.CARD;
            break;
         case 75: // DAQ
            result = SnapType.EQUIPMENT;
            break;
         case 60: // Frame
            result = SnapType.FRAME;
            break;
         case 55: // Slot
            result = SnapType.SLOT;
            break;
         case 43: // Input connector
            result = SnapType.STATUS;
            break;
         case 42: // Output connector
            result = SnapType.STATUS;
            break;
         case 5: // Property
            result = SnapType.PROPERTY;
            break;
         case 6: // Option
            result = SnapType.OPTION;
            break;
         case 0: // Generic property (…)
            result = SnapType.PROPERTY;
            break;
      }
      return result;
   }
   
   private EDIDInfo getEdidInfo(String fullyQualifiedId, Integer hardSlotId)
   {
      EDIDInfo edid = null;
      try
      {
         String uri = "service:jmx:rmi:///jndi/rmi://kxslot" + hardSlotId + ":8084/jmxrmi";
         DAQManagementMBean remoteDaq = JmxConnectionManager.getInstance().getMBeanProxy(uri, DAQManagementMBean.MBEAN_NAME,
               DAQManagementMBean.class, 1000);
         edid = remoteDaq.getEDID(fullyQualifiedId);
      }
      catch (ServiceException e)
      {
         log.info("cannot get edid from HardSlotId " + hardSlotId);
      }
      catch (DAQException e)
      {
         log.info("no edid in remote daq");
      }
      return edid;
   }   
   
   /**
    * Adds the EDID timing values as flat properties of the card. When no EDIDInfo is supplied, the
    * cached EDID data itself is used as one. The cached EDID entity is needed either way, because
    * buildChildProperty looks up names on it.
    */
   private void buildEdidSnap(LocalDAQBridge daq, URINode uri, SnapCard card, EDIDInfo edidInfo)
   {
       EDIDInfo info = edidInfo;
       EDID edid = (EDID)cachedDaq.getData(uri);
       if(info == null)
       {
           info = (EDIDInfo)(Object)edid;
       }
       // Build message here (frequency Format) compute for each type of frame and get sure that it will be used everywhere
      DataDescriptor dd = daq.getDataDescriptor(uri);
      // Locale.US fixes the decimal separator, and the pattern keeps at most two decimals: 59.9401
      // gives "59.94" and 60.0 gives "60".
      MessageFormat frequencyFormat = new MessageFormat("{0,number,#.##}", Locale.US);
      String frequency = frequencyFormat.format(new Double[] {Double.valueOf(info.getFrequency())});
      createChildProperty(card, dd, "frequency", "frequency", "Frequency", "" + frequency);
      
      // hActive, syncPolarity and vActive take their names from the EDID entity or data model. The
      // other timing values use fixed English labels.
      buildChildProperty(daq, card, dd, edid, "hActive", Integer.toString(info.getHActive()));
      createChildProperty(card, dd, "hBlankEnd", "Horizontal blank end", "Horizontal blank end", "" + info.getHBlankEnd());
      createChildProperty(card, dd, "hBlankStart", "Horizontal blank start", "Horizontal blank start", "" + info.getHBlankStart());
      createChildProperty(card, dd, "hSyncEnd", "Horizontal sync end", "Horizontal sync end", "" + info.getHSyncEnd());
      createChildProperty(card, dd, "hSyncStart", "Horizontal sync start", "Horizontal sync start", "" + info.getHSyncStart());
      createChildProperty(card, dd, "hTotal", "Horizontal total", "Horizontal total", "" + info.getHTotal());
      buildChildProperty(daq, card, dd, edid, "syncPolarity", "" + info.getSyncPolarity());
   
      buildChildProperty(daq, card, dd, edid, "vActive", "" + info.getVActive());
      createChildProperty(card, dd, "vBlankEnd", "Vertical blank end", "Vertical blank end", "" + info.getVBlankEnd());
      createChildProperty(card, dd, "vBlankStart", "Vertical blank start", "Vertical blank start", "" + info.getVBlankStart());
      createChildProperty(card, dd, "vSyncEnd", "Vertical sync end", "Vertical sync end", "" + info.getVSyncEnd());
      createChildProperty(card, dd, "vSyncStart", "Vertical sync start", "Vertical sync start", "" + info.getVSyncStart());
      createChildProperty(card, dd, "vTotal", "Vertical total", "Vertical total", "" + info.getVTotal());
   }   
   
   private void createChildProperty(SnapCard card, DataDescriptor parentDescriptor, String childId,
           String childName, String childDescription, String value)
   {
       // Example: parent "Input 1" and label "Horizontal total" give "Input 1 - Horizontal total".
       String description = parentDescriptor.getFriendlyName();
       if(description != null)
       {
           description = description + " - " + childDescription;
       }
       else
       {
           description = childDescription;
       }
       // These properties have no URI, so they are not linked to DAQ data items.
       SnapProperty child = SnapFactory.getInstance().
          newSnapElement(    null,
                             childName, 
                             description, 
                             SnapType.PROPERTY);
       card.addProperty(child);
       child.setValue(value);
   }
   
   private void buildChildProperty(LocalDAQBridge daq, SnapCard card, DataDescriptor parentDescriptor,
           com.briberia.monako.data.Entity parentEnity, String childId, String value)
   {
       // The name comes from the entity property when it exists. Otherwise a mapper must be
       // registered under the parent URI, its model must be a DataGroup, and that DataGroup must
       // define childId.
       EntityProperty prop = parentEnity.getProperty(childId);
       // The description is "Parent - Name", or only the name when the parent has no friendly
       // name.
       String description = parentDescriptor.getFriendlyName();
       String name = null;
       if(prop != null)
       {
           name = prop.getFriendlyName();
           if(description != null)
           {
               description = description + " - " + name;
           }
           else
           {
               description = name;
           }
       }
       else
       {
          // in order to get the name of some properties, we need to use the mapper
          Mapper pm = (Mapper)daq.getMapperBuilder().getMapperRegistry().get(parentDescriptor.getURI());
          DataGroup dg = (DataGroup)pm.getModel();
          Property p = dg.getProperty(childId);
          name = p.getName();
         
         if(description != null)
         {
            description = description + " - " + name;
         }
         else
         {
            description = name;
         }
       }
       SnapProperty child = SnapFactory.getInstance().
          newSnapElement(    null,
                             name, 
                             description, 
                             SnapType.PROPERTY);
       card.addProperty(child);
       child.setValue(value);
   }
}
