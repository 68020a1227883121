/*
 * Holds one numeric runtime value for a property, stored as a double in a shared MutableDouble
 * together with its primitive type, a format string and an optional unit. Writes go through
 * setValue, which does nothing when the value is unchanged; otherwise it stores the value and
 * marks both this property and its parent as changed. The parent is required: a real change on a
 * property without a parent throws IllegalStateException. Text output comes from format, which
 * delegates to PrimitivePropertyType, and from toString, which nests the superclass output.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.PrimitivePropertyType;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.AbstractProbingPropertyData;
import com.briberia.monako.data.entity.ProbingPrimitivePropertyData;

import org.apache.commons.lang.mutable.MutableDouble;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Probing property data for primitive types. Used to store runtime values.
 */
public class ProbingPrimitivePropertyDataImpl extends AbstractProbingPropertyData implements
      ProbingPrimitivePropertyData
{
   private static Log log = LogFactory.getLog( ProbingPrimitivePropertyDataImpl.class );

   private final PrimitivePropertyType type;
   /**
    * getValue returns this object itself, so callers see later updates; changing it through that
    * reference skips the change marking done in setValue.
    */
   private final MutableDouble value = new MutableDouble();
   private final String format;
   /**
    * Null until setUnit is called; neither format nor toString reads it.
    */
   private String unit;

   public ProbingPrimitivePropertyDataImpl( URINode aURI, String theId, String aFriendlyName,
                                            PrimitivePropertyType theType, String theFormat,
                                            DataCategories theCategory,
                                            Registry theRegistry, String theGroup, Data theParent )
   {
      // This constructor fixes the data class to PROPERTY; the second one lets the caller choose
      // it.
      super( aURI, DataClassEnum.PROPERTY, theCategory, theId, aFriendlyName,
             theRegistry, theGroup, theParent );
      type = theType;
      format = theFormat;
   }

   public ProbingPrimitivePropertyDataImpl( URINode aURI, DataClassEnum aDataClass, String theId,
                                            String aFriendlyName,
                                            PrimitivePropertyType theType, String theFormat,
                                            DataCategories theCategory,
                                            Registry theRegistry, String theGroup, Data theParent )
   {
      super( aURI, aDataClass, theCategory, theId, aFriendlyName,
             theRegistry, theGroup, theParent );
      type = theType;
      format = theFormat;
   }

   @Override
   public final boolean isPrimitive()
   {
      return true;
   }

   @Override
   public final boolean isMeasurement()
   {
      return getDataCategory().isMeasurement();
   }

   @Override
   public final boolean isSimple()
   {
      return getDataCategory().isSimple();
   }

   public final Number getValue()
   {
      return value;
   }

   public final void setValue( Number aValue )
   {
      // Any Number is widened to double, so an Integer 5 is stored as 5.0; a null argument throws
      // NullPointerException here.
      setValue( aValue.doubleValue() );
   }

   public void setValue( double aValue )
   {
      // An equal value leaves both change flags untouched; NaN never equals itself, so setting NaN
      // always counts as a change.
      if( aValue != value.doubleValue() )
      {
         value.setValue( aValue );
         // The value and this object's change flag are set before the parent check, so a missing
         // parent leaves the new value stored when the exception is thrown.
         setChanged();
         Data parent = getParent();
         if( parent == null )
         {
            String msg = "setValue - Missing mandatory entity parent object " +
                  "for property with URI=" + getURI();
            if( log.isErrorEnabled() )
                log.error( msg );
            throw new IllegalStateException( msg );
         }
         parent.setChanged();
      }
   }

   public String format()
   {
      // The result depends on both the type and the format given at construction.
      return PrimitivePropertyType.format( type, value, format );
   }

   @Override
   public String toString()
   {
      return toString( "    " );
   }

   @Override
   public String toString( String indent )
   {
      StringBuffer result = new StringBuffer();
      String newLine = System.getProperty( "line.separator" );
      // Nested superclass output is indented three spaces deeper than this object's own lines.
      String level1 = indent + "   ";

      /* Field type ommited */
      result.append( newLine );
      result.append( indent ).append( getClass().getName() ).append( " {" );
      result.append( super.toString( level1 ) );
      // Prints the MutableDouble's text form, not the formatted value that format() returns.
      result.append( indent ).append( "value: " ).append( value ).append( newLine );
      result.append( indent ).append( "} //" ).append( getClass().getName() ).append( newLine );
      return result.toString();
   }

   public final PrimitivePropertyType getType()
   {
      return type;
   }

   public void setUnit( String aUnit )
   {
      unit = aUnit;
   }

   public String getUnit()
   {
      return unit;
   }
}
