package com.briberia.monako.stimulator;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.sam.hat.BlockProperty;
import com.briberia.monako.sam.hat.spi.EquipmentPhysicalConfiguration;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * <p>
 * Concept class for the stimulator to allow using different stimulators
 * as long as they respect our API.
 * </p>
 */
public interface Stimulator extends StimulatorMBean
{
  

   /**
    * The default scheme URI that the Stimulator is using.
    */
   public final static String DEFAULT_SYSTEM_SCHEME = "miranda.monako.daq";
   
   /**
    * <p>Default URI representing the local machine</p>
    */
   public static final String DEFAULT_SYSTEM_URI = DEFAULT_SYSTEM_SCHEME + "://local";
   

   /**
    * Returns the number of times a snapshot was dumped.
    * @return the number of times a snapshot was dumped
    */
   int getFrameCount();

   /**
    * Inserts a card in the specified slot using the specified card 
    * name and type.
    * @param slotId the slot identifier for the card insertion
    * @param type the type name of the card insertion
    * @param cardName the name of the card insertion
    */
   void insertCard( String slotId, String type, String cardName );
   
   /**
    * Inserts a card in the specified slot using the specified card 
    * name and type.
    * @param slotId the slot identifier for the card insertion
    * @param type the type name of the card insertion
    * @param cardName the name of the card insertion
    * @param boardRevision the revision for the card insertion
    */
   public void insertCard( String slotId, String type, String cardName, short boardRevision);

   /**
    * Inserts a card in the specified slot using the specified card 
    * type and device model.
    * @param slotId the slot identifier for the card insertion
    * @param type the type name of the card insertion
    * @param cardName the name of the card insertion
    * @param deviceModel the devicemodel for the card insertion
    */
   public void insertCard( String slotId, String type, String cardName, DeviceModel deviceModel);

   
   /**
    * Returns the default device model for the specified board type
    * @param boardType the type for the specified board
    * @return the default device model for the specified board type
    */
   public DeviceModel getDefaultDeviceModel( String boardType );

   /**
    * Returns the DeviceModel for the specified board model type and 
    * released board type.
    * @param boardType the type for the specified board
    * @param boardRevision the revision for the specified board
    * @return the DeviceModel for the specified board model type and 
    * revision
    */
   public DeviceModel getDeviceModel( String boardType, short boardRevision );  

   
   /**
    * Sets the property with with the value specified
    * @param propertyName the property name to set the value for
    * @param propertyValue the value to set to the name property
    */
   public void writeProperty( String propertyName, long propertyValue );
   
   /**
    * Sets the measurement value with the value specified
    * @param propertyName the propertyName to set the value for
    * @param propertyValue the value to set to the property
    */
   public void writeMeasurement( String propertyName, long propertyValue );

   /**
    * Sets the option with the value specified
    * @param propertyName the name to set the value for
    * @param propertyValue the value to set to the property
    */
   public void writeOption( String propertyName, long propertyValue );
   
   /**
    * Return the value of the Property with the name specified
    * @param propertyName the name of the property to return the 
    * value for
    * @return the value of the Property with the name specified
    */
   public long readProperty( String propertyName );   

   /**
    * Return the value of the measurement with the name specified
    * @param propertyName the name of the measurement to return the 
    * value for
    * @return the value of the Measurement with the name specified
    */
   public long readMeasurement( String propertyName );

   /**
    * Return the value of the Option with the name specified
    * @param propertyName the name of the option to return the 
    * value for
    * @return the value of the Option with the name specified
    */
   public long readOption( String propertyName );

   void quit();

   /**
    * Writes data directly into the buffer.
    * @param offset Offset within the buffer expressed in bytes
    * @param data the data to write
    */
   public void fakeWrite(int offset, ByteBuffer data);
   
   /**
    * Returns the <code>ByteBuffer</code> used internally to virtualize
    * HAT capabilities.
    */
   public ByteBuffer getBuffer();

   /**
    * The dump methods that take no file have counterparts below that take a file name.
    * dumpDescriptors, dumpCardList, dumpURIs and dumpQualifiedIdBundle have no such counterpart.
    */
   public void dumpDescriptors();

   public void dumpMeasurements();

   public void dumpCalibrations();

   public void dumpStatuses();

   public URINode[] getStatusUriArray();

   public void dumpStatuses( String file );

   public void dumpMeasurements( String file );

   public void dumpCalibrations( String file );

   public void dumpProperties( String file );

   public void dumpOptions( String file );

   public void dumpControls( String file );

   public void dumpProperties();

   public void dumpOptions();

   public void dumpCardList();

   /**
    * The argument here is a URI, not a file name like the single-argument dump overloads take.
    */
   public void dumpURIs( String uri );

   public void dumpQualifiedIdBundle( String uri );

   /**
    * Loads an existing binary snapshot of the SAM shared memory
    * @param fileName The name of the file to load from.
    * @throws FileNotFoundException The file to load from does not exist or could not be opened.
    * @throws IOException An unexpected error occurred while reading the file.
    * @throws SecurityException The Stimulator does not have the required permission from the security manager.
    */
   void loadShareMemorySnapshot(String fileName)
           throws FileNotFoundException,
               IOException,
               SecurityException;

   /**
    * Saves the state of the ShareMemory snapshot of the Stimulator to a file.
    *  
    * @param fileName The name of the file to save the snapshot to.
    * @throws Exception Generic exception potentially containing any kind of exception and its trace.
    */
   void dumpShareMemorySnapshot(String fileName) throws Exception;
   
   /**
    * Gets the mutex object instance used to prevent multiple access to the shared memory from 
    * multiple threads. 
    * 
    * @return The mutex object being used in the Stimulator
    */
   Object getMutex();
   
   public EquipmentPhysicalConfiguration getConfig();
   
   /**
    * Returns the block properties that need probing.
    * 
    * @return A collection of block properties that need probing.
    */
   public List<BlockProperty> getProbing();
   
   /**
    * Stop the Stimulator.
    */
   void stop();

   /**
    * Starts remote notifications of changes in the Stimulator MBean.
    * 
    * @param aRemoteAdress
    */
   public abstract void connectToRemote( String aRemoteAdress )
           throws Exception;

  /**
   * Takes the same address form as connectToRemote and connectSlotToRemote.
   */
  public abstract void connectSlotsToRemote( String aRemoteAdress ) 
    throws Exception;
   
   /**
    * Initiates a single Adapter used to connect to a single slot
    * service to remote so other application can be aware
    * 
    * @param aSlotId The slot Id to connect to
    * @param aRemoteAdress
    */
  public abstract void connectSlotToRemote( String aSlotId,
          String aRemoteAdress ) throws Exception;
   
   /**
    * States if the <code>Stimulator</code> is accepting connection adapters or not.
    * 
    * @return true if the stimulator is accepting new connections false otherwise
    */
   public abstract boolean isAcceptingConnections();
   
   /**
    * Demands that the <code>Stimulator</code> starts accepting connection adapters when 
    * <code>connectToRemote</code>is called. 
    */
   public void startAcceptingConnections();
   
   /**
    * Demands that the <code>Stimulator</code> stop accepting connection adapters when 
    * <code>connectToRemote</code>is called. If adapters are already connected
    * they won't be affected. 
    */
   public void stopAcceptingConnections();
}
