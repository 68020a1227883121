package com.briberia.monako.data;

import java.io.ObjectStreamException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * These are a subset of actual listener states which used/set by node listener
 */
public final class DataListenerStatesEnum implements Comparable
{
    public String toString(){
       return fName;
   }

   public int compareTo(Object aObject) 
   {
       // Orders by declaration order. A non-enum argument throws ClassCastException.
       return fOrdinal - ( (DataListenerStatesEnum) aObject ).fOrdinal;
   }

   public static DataListenerStatesEnum valueOf(String aText)
   {
       // A null text gives null. Unknown text throws, and matching is case-sensitive.
       if (aText == null) return null; 
       //search for Enum object with identifier text :
       Iterator valuesIter = VALUES.iterator();
       DataListenerStatesEnum item = null;
       while (valuesIter.hasNext()) {
         item = (DataListenerStatesEnum)valuesIter.next();
         if (aText.equals(item.toString())) return item;
       }

       throw new IllegalArgumentException("Cannot parse into DataListenerStatesEnum object:" + aText);
   }


   /**
    * The listener is just created, not binded with data object yet 
    */
   public static final DataListenerStatesEnum WAITING = new DataListenerStatesEnum("WAITING");
   
   /**
    * The listener is binded with data object 
    */
   public static final DataListenerStatesEnum BINDED = new DataListenerStatesEnum("BINDED");
   
   /**
    * The listener has been binding for data object to be exist, but data can't be created 
    * for some reason. FYI: 
    * The possible uses cases :
    * - some one is change entity during real-time update test handling by the listener.
    * - the listener has been create before entity even created. 
    * - corresponding tree which patterns entity property has different/another format
    */
   public static final DataListenerStatesEnum BINDING = new DataListenerStatesEnum("BINDING");
   
   /**
    * The listener failed for some reason. 
    */
   public static final DataListenerStatesEnum ERROR = new DataListenerStatesEnum("ERROR");
   
   /**
    * Disable listener for unsupported card data: leave it diabled for ever 
    */
   public static final DataListenerStatesEnum UNSUPPORTED_CARD_DATA = new DataListenerStatesEnum("UNSUPPORTED_CARD_DATA");
   private final transient String fName;
   
   /**
    * This initializer runs after the constants above are built, so they number from the default 0:
    * WAITING is 0 through UNSUPPORTED_CARD_DATA 4, matching the fValues indices. Moving this line
    * above the constants shifts every ordinal by one.
    */
   private static int fNextOrdinal = 1;
   private final int fOrdinal = fNextOrdinal++;

   private DataListenerStatesEnum(String aName) { fName = aName; }
   
   /**
    * Must follow the constants, or it would hold nulls, and must keep their declaration order for
    * readResolve.
    */
   private static final DataListenerStatesEnum[] fValues ={
        DataListenerStatesEnum.WAITING, 
        DataListenerStatesEnum.BINDED, 
        DataListenerStatesEnum.BINDING, 
        DataListenerStatesEnum.ERROR, 
        DataListenerStatesEnum.UNSUPPORTED_CARD_DATA
   };
   
   public static final List VALUES = Collections.unmodifiableList( Arrays.asList( fValues ));

   /**
    * fName is transient, so a deserialized copy is swapped for the shared constant at its ordinal.
    */
   private Object readResolve() throws ObjectStreamException {
     return fValues[fOrdinal];  // Canonicalize from un-streamed enums.
   }
}
