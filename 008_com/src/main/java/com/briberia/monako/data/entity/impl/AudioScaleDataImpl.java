package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.AudioBallistic;
import com.briberia.monako.data.AudioType;
import com.briberia.monako.data.AudioUnit;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanHelper;
import com.briberia.monako.data.bean.audioscale.AudioScaleBean;
import com.briberia.monako.data.bean.audioscale.DynamicTablePoint;
import com.briberia.monako.data.bean.audioscale.Label;
import com.briberia.monako.data.bean.audioscale.Tick;
import com.briberia.monako.data.bean.audioscale.ZoneColor;
import com.briberia.monako.data.bean.audioscale.ZoneLimit;
import com.briberia.monako.data.entity.AbstractUserData;
import com.briberia.monako.data.entity.AudioScaleData;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Implementation of {@code AudioScaleData}.
 */
public class AudioScaleDataImpl extends AbstractUserData implements AudioScaleData {

    /** The class Logger. */
    private static final Log log = LogFactory.getLog( AudioScaleDataImpl.class );

    /** The Constant MIN_AUDIOSCALE_INDEX. */
    private static final int MIN_AUDIOSCALE_INDEX = 0;

    /** The Constant MAX_AUDIOSCALE_INDEX. */
    private static final int MAX_AUDIOSCALE_INDEX = 63;

    /** The bean. */
    private AudioScaleBean bean;

    /** The top zone color. */
    private Color topZoneColor;

    /** The middle zone color. */
    private Color middleZoneColor;

    /** The bottom zone color. */
    private Color bottomZoneColor;

    /** The dynamic table. */
    private float[] dynamicTable = new float[Math.abs( MIN_AUDIOSCALE_INDEX )
            + Math.abs( MAX_AUDIOSCALE_INDEX ) + 1];

    /** The ticks. */
    private float[] ticks;

    /** The labels position. */
    private float[] labelsPosition;

    /** The labels. */
    private String[] labels;

    /** The lower zone limit. */
    private float lowerZoneLimit;

    /** The upper zone limit. */
    private float upperZoneLimit;

   
    /**
     * Instantiates a new audio scale data.
     * 
     * @param aURI the a uri
     * @param aTheId the the id
     * @param aFriendlyName the a friendly name
     * @param path Path to the Data element.
     */
    public AudioScaleDataImpl( URINode aURI,
            String aTheId,
            String aFriendlyName,
            String[] path ) {
        // The path is only passed on to the superclass; scale values come from setBean.
        super( aURI, DataClassEnum.AUDIO_SCALE, aTheId, aFriendlyName, path );

    }





    /**
     * Builds the default audio scale data. This is done based on the suggested
     * specification by IEC Standard 60268-18.
     * 
     * @param defaultURI the default uri
     * 
     * @return the default audio scale data
     */
    public static AudioScaleDataImpl getDefaultAudioScaleData( URINode defaultURI ) {

        // Default dBFS scale: set points at -20, -30, -40 and -50 dBFS map to 50, 30, 15 and 7.5
        // percent; every other index is filled in by setBean.
        int i;
        AudioScaleBean bean = new AudioScaleBean();
        bean.setBallistic( AudioBallistic.PEAK );
        bean.setFriendlyName( "default AudioScale based on IEC60268-18" );
        bean.setPath( new String[0] );
        bean.setType( AudioType.DIGITAL );
        bean.setUnit( AudioUnit.dBFS );

        // Set the zone colors
        bean.addZoneColor( new ZoneColor( "top", Color.red ) );
        bean.addZoneColor( new ZoneColor( "middle", Color.red ) );
        bean.addZoneColor( new ZoneColor( "bottom", Color.green ) );

        // Set the zone limits
        bean.addZoneLimit( new ZoneLimit( "lower", 0 ) );
        // Both zone limits are 0 dBFS, which maps to table index 0, i.e. 100 percent.
        bean.addZoneLimit( new ZoneLimit( "upper", 0 ) );

        // Set the points in the dynamic table
        bean.addDynamicTablePoint( new DynamicTablePoint( -20, 50 ) );
        bean.addDynamicTablePoint( new DynamicTablePoint( -30, 30 ) );
        bean.addDynamicTablePoint( new DynamicTablePoint( -40, 15 ) );
        // Example of interpolation in setBean: index 50 holds 7.5 and index 63 is forced to 0, so
        // each of the 13 steps between them subtracts about 0.577.
        bean.addDynamicTablePoint( new DynamicTablePoint( -50, (float) 7.5 ) );

        // Add the ticks
        for (i = 0; i >= -20; i--) {
            // Ticks every 1 dB from 0 down to -20, then coarser ticks below.
            bean.addTick( new Tick( i ) );
        }
        bean.addTick( new Tick( -30 ) );
        bean.addTick( new Tick( -40 ) );
        bean.addTick( new Tick( -45 ) );

        // Add the labels

        bean.addLabel( new Label( 0, "0" ) );
        bean.addLabel( new Label( -5, "-5" ) );
        bean.addLabel( new Label( -10, "-10" ) );
        bean.addLabel( new Label( -15, "-15" ) );
        bean.addLabel( new Label( -20, "-20" ) );
        bean.addLabel( new Label( -30, "-30" ) );
        bean.addLabel( new Label( -40, "-40" ) );
        bean.addLabel( new Label( -50, "-50" ) );
        // -60 dBFS normalizes to index 60, which is still inside the 0..63 table.
        bean.addLabel( new Label( -60, "-60" ) );

        // The friendly name is used as both the id and the friendly name.
        AudioScaleDataImpl data = new AudioScaleDataImpl( defaultURI, bean.getFriendlyName(),
                bean.getFriendlyName(),
                BeanHelper.convertPath( bean.getPath() ) );
        data.setBean( bean );

        return data;

    }

    /**
     * Sets the bean and populates the values and builds the scale dynamic
     * table.
     * 
     * @param aBean the new bean
     */
    @Override
    public void setBean( Bean aBean ) {

        // The assert only runs when assertions are enabled; otherwise a bean of another type fails
        // on the cast below with a ClassCastException.
        assert (aBean instanceof AudioScaleBean) : "The bean " + aBean
                + " is not an AudioScaleBean!";

        // The bean must be stored before any normalizeAudioLevel call, because the unit used there
        // is read from this bean.
        this.bean = (AudioScaleBean) aBean;

        List<DynamicTablePoint> points = bean.getDynamicTablePoints();

        Iterator<DynamicTablePoint> pointsIter;

        // First, we need to create the dynamic table and populate the points.
        // A value of 100 is forced in position 0 and a zero value in the last
        // position. The points not set will have a negative value.
        for (int i = 0; i < dynamicTable.length; i++) {
            // Every call starts from a fresh table, so points from a previous bean do not survive;
            // -1 marks an unset entry.
            dynamicTable[i] = -1;
        }
        dynamicTable[0] = 100;
        // The forced non-negative ends make the scans below stop at index 0 and at index 63; a
        // point at either index replaces the forced value.
        dynamicTable[MAX_AUDIOSCALE_INDEX] = 0;

        pointsIter = points.iterator();
        while (pointsIter.hasNext()) {
            DynamicTablePoint point = pointsIter.next();
            int index = normalizeAudioLevel( point.getIndex() );
            if ((index >= MIN_AUDIOSCALE_INDEX) && (index <= MAX_AUDIOSCALE_INDEX)) {
                // A point with a negative value looks the same as an unset entry, so interpolation
                // writes over it.
                dynamicTable[index] = point.getValue();
            } else {
                log.warn( "The point (" + point.getIndex()
                        + ") defined in the AudioScale ["
                        + getFriendlyName() + "] is outside the permitted range!"
                        + " It will be ignored." );
            }
        }

        // Now we need to complete the table by interpolation
        int pt1 = 0;
        int pt2 = 0;

        while (true) {
            // Search the first point set
            if ((dynamicTable[pt2] < 0) && (pt2++ < MAX_AUDIOSCALE_INDEX)) {
                continue;
            }
            pt1 = pt2;
            pt2++;

            // ...and then the second point set
            while ((dynamicTable[pt2] < 0) && (pt2++ < MAX_AUDIOSCALE_INDEX)) {
                // Empty loop
            }

            // Fill up the gap with linear interpolated values
            int steps = pt2 - pt1;
            // Linear step between two set entries. Example: index 0 = 100 and index 20 = 50 give
            // steps 20 and an increment of -2.5, so index 1 = 97.5.
            float increment = (dynamicTable[pt2] - dynamicTable[pt1]) / steps;
            pt1++;
            for (; pt1 < pt2; pt1++) {
                dynamicTable[pt1] = dynamicTable[pt1 - 1] + increment;
            }

            // Check if the whole table is done
            if (pt2 >= MAX_AUDIOSCALE_INDEX) {
                // Stops once the gap ending at the last index has been filled.
                break;
            }
        }

        // We are done with the dynamic table, now we need to set up the
        // different colors
        List<ZoneColor> zoneColors = bean.getZoneColors();
        Iterator<ZoneColor> iter = zoneColors.iterator();
        while (iter.hasNext()) {
            ZoneColor zone = iter.next();
            // Zone names other than top, middle and bottom are ignored, and a zone that is missing
            // keeps the color from any earlier call.
            if ("bottom".equals( zone.getName() )) {
                bottomZoneColor = ZoneColor.convertStringToColor( zone
                        .getColor() );
            } else if ("middle".equals( zone.getName() )) {
                middleZoneColor = ZoneColor.convertStringToColor( zone
                        .getColor() );
            } else if ("top".equals( zone.getName() )) {
                topZoneColor = ZoneColor
                        .convertStringToColor( zone.getColor() );
            }
        }

        // Now we move to the ticks.
        List<Tick> tickList = bean.getTicks();
        ticks = new float[tickList.size()];
        Tick tick;
        for (int i = 0; i < ticks.length; i++) {
            tick = tickList.get( i );
            // Tick levels become percentages of the meter height using the dynamic table built
            // above.
            ticks[i] = getPercentLevel( normalizeAudioLevel( tick.getIndex() ) );
        }

        // ...this followed by the labels
        List<Label> labelsList = bean.getLabels();
        labelsPosition = new float[labelsList.size()];
        labels = new String[labelsList.size()];
        Label label;
        for (int i = 0; i < labels.length; i++) {
            label = labelsList.get( i );
            labelsPosition[i] = getPercentLevel( normalizeAudioLevel( label
                    .getIndex() ) );
            labels[i] = label.getValue();
        }

        // ...and finally the zone limits
        List<ZoneLimit> zoneLimits = bean.getZoneLimits();
        Iterator<ZoneLimit> iter1 = zoneLimits.iterator();
        while (iter1.hasNext()) {
            ZoneLimit limit = iter1.next();
            // As with the colors, a limit that is missing keeps its earlier value; names other
            // than lower and upper are ignored.
            if ("lower".equals( limit.getName() )) {
                lowerZoneLimit = getPercentLevel( normalizeAudioLevel( limit
                        .getLimit() ) );
            } else if ("upper".equals( limit.getName() )) {
                upperZoneLimit = getPercentLevel( normalizeAudioLevel( limit
                        .getLimit() ) );
            }
        }

        // Called last, once every derived field has been rebuilt from the new bean.
        setChanged();
    }

    /**
     * This functions normalizes the audio level depending on the unit of the
     * scale. The indexes returned will be from zero (0) to
     * {@code MAX_AUDIOSCALE_INDEX}.
     * 
     * @param aLevel the level in dBu, dBFS, LU, LUFS, LK or LKFS
     * 
     * @return the int
     */
    private int normalizeAudioLevel( float aLevel ) {

        // Throws NullPointerException if no bean has been set or the bean's unit is null.
        if (getUnit().equals( AudioUnit.dBu )) {

            // +24 dBu is at level zero of the table
            int result = (int) Math.abs( aLevel - 24 );

            return result;

        } else if (getUnit().equals( AudioUnit.dBFS ) || getUnit().equals( AudioUnit.LU )
                || getUnit().equals( AudioUnit.LUFS ) || getUnit().equals( AudioUnit.LK )
                || getUnit().equals( AudioUnit.LKFS )) {

            // 0 dBFS is at level zero of the table and -x is at level x
            int result = (int) Math.abs( aLevel );

            return result;
        } else {
            // Any unit other than the six listed reaches this exception.
            throw new IllegalArgumentException( "The audio scale Unit is "
                    + "not valid, we cannot convert the audio value." );
        }
    }

    /**
     * Gets the top zone color.
     * 
     * @return the top zone color
     */
    public Color getTopZoneColor() {
        return topZoneColor;
    }

    /**
     * Gets the middle zone color.
     * 
     * @return the middle zone color
     */
    public Color getMiddleZoneColor() {
        return middleZoneColor;
    }

    /**
     * Gets the bottom zone color.
     * 
     * @return the bottom zone color
     */
    public Color getBottomZoneColor() {
        return bottomZoneColor;
    }

    /**
     * Gets the ticks.
     * 
     * @return the ticks
     */
    public float[] getTicksPosition() {
        return ticks;
    }

    /**
     * Gets the labels position.
     * 
     * @return the labels position
     */
    public float[] getLabelsPosition() {
        return labelsPosition;
    }

    /**
     * Gets the labels.
     * 
     * @return the labels
     */
    public String[] getLabels() {
        return labels;
    }

    /**
     * Gets the audio type.
     * 
     * @return the audio type
     */
    public AudioType getAudioType() {
        return bean.getType();
    }

    /**
     * Gets the unit.
     * 
     * @return the unit
     */
    public AudioUnit getUnit() {
        return bean.getUnit();
    }

    /**
     * Gets the ballistic.
     * 
     * @return the ballistic
     */
    public AudioBallistic getBallistic() {
        return bean.getBallistic();
    }

    /**
     * Gets the lower zone limit.
     * 
     * @return the lower zone limit
     */
    public float getLowerZoneLimit() {
        return lowerZoneLimit;
    }

    /**
     * Gets the upper zone limit.
     * 
     * @return the upper zone limit
     */
    public float getUpperZoneLimit() {
        return upperZoneLimit;
    }

    /**
     * Gets the percent level.
     * 
     * @param aDBFSlevel the a dBFS level
     * 
     * @return the percent level
     */
    public float getPercentLevel( int aDBFSlevel ) {
        // Indexes past the table end read as 0 percent, and negative indexes read as 100 percent.
        if ((aDBFSlevel >= MIN_AUDIOSCALE_INDEX)
                && (aDBFSlevel <= MAX_AUDIOSCALE_INDEX)) {
            return dynamicTable[aDBFSlevel];
        } else if (aDBFSlevel < MIN_AUDIOSCALE_INDEX) {
            return 100;
        } else {
            return 0;
        }
    }

    public boolean isZoneLimitsEditable() {
        return bean.isZoneLimitsEditable();
    }

    public boolean isRelativeScale() {
        return bean.isRelativeScale();
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public String toString() {
   		return toString("    ");
   	}
   	
    /**
     * {@inheritDoc}
     */
    @Override
	public String toString(String indent){
    	final StringBuffer result = new StringBuffer();
        final String newLine = System.getProperty("line.separator");
        final String tab = "    ";
        final String level1 = indent + tab;
         
        result.append( newLine );
        result.append(indent);
        result.append( this.getClass().getName() );
        result.append( " {" );
        result.append(super.toString(level1));
        result.append(newLine);
        

		// Lists the fields declared by the runtime class, static ones included; arrays are printed
		// element by element through ArrayUtils.
		final Field[] fields = getClass().getDeclaredFields();
		for (int fieldIdx = 0; fieldIdx < fields.length; fieldIdx++) {
			result.append(level1);
			try {
				result.append(fields[fieldIdx].getName());
				result.append(": ");
				 
				result.append(ArrayUtils.toString(fields[fieldIdx].get(this)));
			} catch (IllegalAccessException ex) {
				// On an access failure the field name is still printed, with no value after it.
				log.error("toString - ", ex);
			}
			result.append(newLine);
			
		}
        result.append( "} //" );
        result.append( this.getClass().getName() );
        result.append(newLine);
        
        
        return result.toString();
    }
}
