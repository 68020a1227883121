package com.briberia.monako.sam;

/**
 * The constructor is private, so only the five shared constants exist, and getDebouncerType always
 * returns one of them. Equality compares the type string.
 */
public class DebouncerType {
    
    /**
     * This entry specifies that a DEBOUNCER_TYPE of 
     * TIME_BASED_DEBOUNCER types uses the following parameters:
     * <ul>
     * 	<li>DEBOUNCER_TYPE=(String)</li>
     * 	<li>DEBOUNCER_HOLD_TIME=(String)</li>
     * </ul>
     *  The DEBOUNCER_HOLD_TIME is specified in milliseconds(ms)
     */
     public static final String TIME_BASED_DEBOUNCER = "TIME";
     
     /**
      * This entry specifies that a DEBOUNCER_TYPE of 
      * DURATION_BASED_DEBOUNCER types uses the following parameters:
      * <ul>
      * 	<li>DEBOUNCER_TYPE=(String)</li>
      *     <li>DEBOUNCER_DURATION=(int)</li>
      * </ul>
      * The DEBOUNCER_DURATION is specified in number of frames.
      */
     public static final String DURATION_BASED_DEBOUNCER = "DURATION";
     
     /**
      * This entry specifies that a DEBOUNCER_TYPE of 
      * FREEZE_DURATION_BASED_DEBOUNCER types uses the following parameters:
      * <ul>
      * 	<li>DEBOUNCER_TYPE=(String)</li>
      *     <li>DEBOUNCER_FREEZE_DURATION=(int)</li>
      * </ul>
      * The DEBOUNCER_DURATION_FREEZE is specified in number of frames.
      */
     public static final String FREEZE_DURATION_BASED_DEBOUNCER = "FREEZEDURATION";
     
     /**
      * This entry specifies that a DEBOUNCER_TYPE of 
      * INC_DEBOUNCER types uses the following parameters:
      * <ul>
      * 	<li>DEBOUNCER_TYPE=(String)</li>
      *     <li>DEBOUNCER_HOLD_TIME=(String)</li>
      * </ul>
      * The DEBOUNCER_HOLD_TIME specifies the amount of time the event must 
      * be present before the publish will take place
      */
     public static final String INC_DEBOUNCER = "INC";
    
     /**
      * If the DEBOUNCER_TYPE entry specifies NO_DEBOUNCER,
      * no other entries apply other than:
      * <ul>
      * 	<li>DEBOUNCER_TYPE=(String)</li>
      * </ul>
      */
     public static final String NO_DEBOUNCER = "NO";
     
     public static final DebouncerType TIME_BASED_DEBOUNCER_TYPE = new DebouncerType(TIME_BASED_DEBOUNCER); 
     public static final DebouncerType DURATION_BASED_DEBOUNCER_TYPE = new DebouncerType(DURATION_BASED_DEBOUNCER);
     public static final DebouncerType FREEZE_DURATION_BASED_DEBOUNCER_TYPE = new DebouncerType(FREEZE_DURATION_BASED_DEBOUNCER);
     public static final DebouncerType INC_DEBOUNCER_TYPE = new DebouncerType(INC_DEBOUNCER);
     public static final DebouncerType NO_DEBOUNCER_TYPE = new DebouncerType(NO_DEBOUNCER);
     
     private String type = "";
     
     private DebouncerType(String type) {
       this.type = type;
     }
     
     public String getType() {
       return type;
     }
     
     /**
      * Input is trimmed and matched case-insensitively, so " time " gives
      * TIME_BASED_DEBOUNCER_TYPE. Any unknown or empty string falls back to NO_DEBOUNCER_TYPE. A
      * null argument throws NullPointerException from trim().
      */
     public static DebouncerType getDebouncerType(String type) {
       type = type.trim(); 
       if(type.equalsIgnoreCase(TIME_BASED_DEBOUNCER)) { 
         return TIME_BASED_DEBOUNCER_TYPE;
       } else if(type.equalsIgnoreCase(INC_DEBOUNCER)) {
         return INC_DEBOUNCER_TYPE;
       } else if(type.equalsIgnoreCase(DURATION_BASED_DEBOUNCER)) { 
         return DURATION_BASED_DEBOUNCER_TYPE;
       } else if(type.equalsIgnoreCase(FREEZE_DURATION_BASED_DEBOUNCER)) {
           return FREEZE_DURATION_BASED_DEBOUNCER_TYPE;
       } else {
         return NO_DEBOUNCER_TYPE;
       }
     }
     
     /**
      * Unlike the lookup, this comparison is case-sensitive: the type strings must match exactly.
      */
     public boolean equals(Object obj) {
       if (obj instanceof DebouncerType){ 
         return type.equals(((DebouncerType)obj).getType());
       }
       
       return false;
     }
}
