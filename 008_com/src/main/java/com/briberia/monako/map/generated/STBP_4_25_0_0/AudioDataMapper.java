/*
 * Decodes a fixed-layout binary audio status record from a ByteBuffer into the AudioData object
 * held by the parent mapper. All offsets are relative to this.index. The constructor registers the
 * audio properties as optimized. map fills each one straight from the buffer, halving meter bytes
 * and pulling out bit fields. Once the data's recalibrated flag is cleared, map also copies
 * channel-select and threshold calibrations into the data. reset restores each property's
 * configured initial value through the same transforms map uses, and addEntityPropertyMapper keeps
 * generic property mappers away from the optimized properties.
 */
package com.briberia.monako.map.generated.STBP_4_25_0_0;

import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AudioMapper;
import com.briberia.monako.map.basic.ParentDetectionFreeMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mapper for one audio entity at a fixed index in the read buffer; it does its own parsing in map
 * instead of relying on per-property mappers for the values it decodes.
 */
public final class AudioDataMapper extends ParentDetectionFreeMapper
	implements AudioMapper
{
	/**
	 * Shared by all instances; only used for the guarded debug message in the constructor.
	 */
	private static Log log = LogFactory.getLog( AudioDataMapper.class );

	/**
	 * Builds the mapper for the record starting at aIndex and registers every decoded property
	 * name as optimized, so generic mappers for those names are later rejected in
	 * addEntityPropertyMapper.
	 */
	public AudioDataMapper(String theOID, Entity aEntity,
									 int aIndex, EntityData aValue) throws DataException
	{
		// The parent stores the OID, entity, index and data object; map and reset later read
		// this.index and this.data from it.
		super( theOID, aEntity, aIndex, aValue );

		// The guard avoids building the concatenated message when debug logging is off.
		if( log.isDebugEnabled() )
		{
			log.debug( "At index " + aIndex
					   + "; created mapper " + AudioDataMapper.class.getName()
					   + " with OID=" + theOID );
		}

		//	Add properties

		// for property availability check, start
		addOptimizedProperty( aEntity.getProperty( "audioFormat" ) );
		// The names registered in this block are the same names map writes and reset initializes;
		// a property added to map should also be registered here, or a generic mapper for it would
		// still be accepted.
		addOptimizedProperty( aEntity.getProperty( "infoFrame" ) );
		addOptimizedProperty( aEntity.getProperty( "infoFrameValid" ) );
		addOptimizedProperty( aEntity.getProperty( "peakRight" ) );
		addOptimizedProperty( aEntity.getProperty( "peakLeft" ) );
		addOptimizedProperty( aEntity.getProperty( "vuRightLevel" ) );
		addOptimizedProperty( aEntity.getProperty( "vuLeftLevel" ) );
		addOptimizedProperty( aEntity.getProperty( "phase" ) );
		addOptimizedProperty( aEntity.getProperty( "rawPhase" ) );
		addOptimizedProperty( aEntity.getProperty( "peakCh1" ) );
		addOptimizedProperty( aEntity.getProperty( "peakCh2" ) );
		addOptimizedProperty( aEntity.getProperty( "peakCh3" ) );
		addOptimizedProperty( aEntity.getProperty( "peakCh4" ) );
		addOptimizedProperty( aEntity.getProperty( "peakCh5" ) );
		addOptimizedProperty( aEntity.getProperty( "peakCh6" ) );
		addOptimizedProperty( aEntity.getProperty( "peakCh7" ) );
		addOptimizedProperty( aEntity.getProperty( "peakCh8" ) );
		addOptimizedProperty( aEntity.getProperty( "vuCh1" ) );
		addOptimizedProperty( aEntity.getProperty( "vuCh2" ) );
		addOptimizedProperty( aEntity.getProperty( "vuCh3" ) );
		addOptimizedProperty( aEntity.getProperty( "vuCh4" ) );
		addOptimizedProperty( aEntity.getProperty( "vuCh5" ) );
		addOptimizedProperty( aEntity.getProperty( "vuCh6" ) );
		addOptimizedProperty( aEntity.getProperty( "vuCh7" ) );
		addOptimizedProperty( aEntity.getProperty( "vuCh8" ) );
		addOptimizedProperty( aEntity.getProperty( "lfePresence" ) );
		addOptimizedProperty( aEntity.getProperty( "acSamplingRate" ) );
		addOptimizedProperty( aEntity.getProperty( "acBitRate" ) );
		addOptimizedProperty( aEntity.getProperty( "bsMode" ) );
		addOptimizedProperty( aEntity.getProperty( "acMode" ) );
		addOptimizedProperty( aEntity.getProperty( "ac3Dialnorm" ) );
		addOptimizedProperty( aEntity.getProperty( "dmixmod" ) );
		addOptimizedProperty( aEntity.getProperty( "ac3DecoderPresence" ) );
		addOptimizedProperty( aEntity.getProperty( "ac3FixedLineup" ) );
		addOptimizedProperty( aEntity.getProperty( "digital" ) );
		addOptimizedProperty( aEntity.getProperty( "zeroRefRight" ) );
		addOptimizedProperty( aEntity.getProperty( "zeroRefLeft" ) );
		// for property availability check, end
	}

	/**
	 * Decodes one record, and may be called many times on the same data object. The cast requires
	 * the data passed to the constructor to be an AudioData, otherwise a ClassCastException is
	 * thrown. The timestamp is written first, then every field is overwritten from the buffer.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
        //Cast data to audio data
        AudioData newdata = (AudioData)this.data;

        newdata.setTimestamp(timestamp);

		// Keeps only the low 8 bits of the 16-bit value at index+22, giving an unsigned 0..255
		// format code.
		newdata.setAudioFormat(aReadBuffer.getShort( this.index + 22) &0xff);	
		// Bits 9 to 13 of the same short, e.g. 0x4A00 shifted right by 9 is 37, and 37 & 0x1F
		// gives 5; the mask also removes the sign extension that getShort brings when bit 15 is
		// set.
		newdata.setInfoFrame((byte)(aReadBuffer.getShort( this.index + 22) >>> 9 & 0x001F));	
		// The mask 001 is an octal literal equal to 1, so this keeps only bit 14; for 0x4A00 the
		// result is 1.
		newdata.setInfoFrameValid((byte)(aReadBuffer.getShort( this.index + 22) >>> 14 & 001));	
		// Meter transform: the unsigned byte is clamped to 130, then halved rounding up. For
		// example 7 becomes 3 + 1 = 4, 130 becomes 65, and anything from 131 to 255 also becomes
		// 65, so the byte cast never overflows.
		newdata.setPeakRight((byte) ((Math.min(130,aReadBuffer.get( this.index + 171) &0xff)>>>1)+(Math.min(130,aReadBuffer.get( this.index + 171) &0xff)&1)));
		newdata.setPeakLeft((byte) ((Math.min(130,aReadBuffer.get( this.index + 169) &0xff)>>>1)+(Math.min(130,aReadBuffer.get( this.index + 169) &0xff)&1)));
		newdata.setVuRightLevel((byte) ((Math.min(130,aReadBuffer.get( this.index + 170) &0xff)>>>1)+(Math.min(130,aReadBuffer.get( this.index + 170) &0xff)&1)));	
		newdata.setVuLeftLevel((byte) ((Math.min(130,aReadBuffer.get( this.index + 168) &0xff)>>>1)+(Math.min(130,aReadBuffer.get( this.index + 168) &0xff)&1)));	
		// Maps the unsigned low byte linearly to a float: 0 gives 1.0, 90 gives 0.0, 180 gives
		// -1.0, and 255 gives about -1.83, since nothing clamps the input to 180.
		newdata.setPhase((aReadBuffer.getShort( this.index + 184) & 0xff)*-2.0f/180.0f+1.0f);	
		// The same low byte is stored unscaled, so the raw reading stays available next to the
		// scaled phase.
		newdata.setRawPhase(aReadBuffer.getShort( this.index + 184) & 0xff);	
		// The eight channel peaks read the odd offsets 169 to 183 and the channel VU values the
		// even offsets 168 to 182, all through the same clamp-and-halve transform. Channel 1
		// shares its bytes with the left stereo meters and channel 2 with the right ones.
		newdata.setPeakCh1((byte) ((Math.min(130,aReadBuffer.get( this.index + 169) &0xff)>>>1)+(Math.min(130,aReadBuffer.get( this.index + 169) &0xff)&1)));	
		newdata.setPeakCh2((byte) ((Math.min(130,aReadBuffer.get( this.index + 171) &0xff)>>>1)+(Math.min(130,aReadBuffer.get( this.index + 171) &0xff)&1)));	
		newdata.setPeakCh3((byte) ((Math.min(130,aReadBuffer.get( this.index + 173) &0xff)>>>1)+(Math.min(130,aReadBuffer.get( this.index + 173) &0xff)&1)));	
		newdata.setPeakCh4((byte) ((Math.min(130,aReadBuffer.get( this.index + 175) &0xff)>>>1)+(Math.min(130,aReadBuffer.get( this.index + 175) &0xff)&1)));	
		newdata.setPeakCh5((byte) ((Math.min(130,aReadBuffer.get( this.index + 177) &0xff)>>>1)+(Math.min(130,aReadBuffer.get( this.index + 177) &0xff)&1)));	
		newdata.setPeakCh6((byte) ((Math.min(130,aReadBuffer.get( this.index + 179) &0xff)>>>1)+(Math.min(130,aReadBuffer.get( this.index + 179) &0xff)&1)));	
		newdata.setPeakCh7((byte) ((Math.min(130,aReadBuffer.get( this.index + 181) &0xff)>>>1)+(Math.min(130,aReadBuffer.get( this.index + 181) &0xff)&1)));	
		newdata.setPeakCh8((byte) ((Math.min(130,aReadBuffer.get( this.index + 183) &0xff)>>>1)+(Math.min(130,aReadBuffer.get( this.index + 183) &0xff)&1)));		
		newdata.setVuCh1((byte) ((Math.min(130,aReadBuffer.get( this.index + 168) &0xff)>>>1)+(Math.min(130,aReadBuffer.get( this.index + 168) &0xff)&1)));
		newdata.setVuCh2((byte) ((Math.min(130,aReadBuffer.get( this.index + 170) &0xff)>>>1)+(Math.min(130,aReadBuffer.get( this.index + 170) &0xff)&1)));	
		newdata.setVuCh3((byte) ((Math.min(130,aReadBuffer.get( this.index + 172) &0xff)>>>1)+(Math.min(130,aReadBuffer.get( this.index + 172) &0xff)&1)));	
		newdata.setVuCh4((byte) ((Math.min(130,aReadBuffer.get( this.index + 174) &0xff)>>>1)+(Math.min(130,aReadBuffer.get( this.index + 174) &0xff)&1)));	
		newdata.setVuCh5((byte) ((Math.min(130,aReadBuffer.get( this.index + 176) &0xff)>>>1)+(Math.min(130,aReadBuffer.get( this.index + 176) &0xff)&1)));	
		newdata.setVuCh6((byte) ((Math.min(130,aReadBuffer.get( this.index + 178) &0xff)>>>1)+(Math.min(130,aReadBuffer.get( this.index + 178) &0xff)&1)));	
		newdata.setVuCh7((byte) ((Math.min(130,aReadBuffer.get( this.index + 180) &0xff)>>>1)+(Math.min(130,aReadBuffer.get( this.index + 180) &0xff)&1)));	
		newdata.setVuCh8((byte) ((Math.min(130,aReadBuffer.get( this.index + 182) &0xff)>>>1)+(Math.min(130,aReadBuffer.get( this.index + 182) &0xff)&1)));		
		// Three fields are packed in the short at index+202: bit 7, bits 8 and 9, and bits 11 to
		// 15. For 0x8B80 they give 1, 3 and 17; the masks make the shifts immune to sign
		// extension.
		newdata.setLfePresence((byte)(aReadBuffer.getShort( this.index + 202) >>> 7 & 0x0001));	
		newdata.setAcSamplingRate((byte)(aReadBuffer.getShort( this.index + 202) >>> 8 & 0x0003));	
		newdata.setAcBitRate((byte)(aReadBuffer.getShort( this.index + 202) >>> 11 & 0x001F));	
		// The short at index+204 packs bits 0 to 2, bits 4 to 6, bits 8 to 12 (stored as a short)
		// and bits 13 to 14. For 0x4B25 the fields decode to 5, 2, 11 and 2.
		newdata.setBsMode((byte)(aReadBuffer.getShort( this.index + 204) & 0x0007));	
		newdata.setAcMode((byte)(aReadBuffer.getShort( this.index + 204) >>> 4 & 0x0007));	
		newdata.setAc3Dialnorm((short)(aReadBuffer.getShort( this.index + 204) >>> 8 & 0x001F));	
		newdata.setDmixmod((byte)(aReadBuffer.getShort( this.index + 204) >>> 13 & 0x0003));		
		// Both this field and the next take bits 0 and 1 of the short at index+222, so they always
		// receive the same value from map.
		newdata.setAc3DecoderPresence((byte)(aReadBuffer.getShort( this.index + 222) & 0x0003));	
		newdata.setAc3FixedLineup((byte)(aReadBuffer.getShort( this.index + 222) & 0x0003));	
		// Reads a single byte, not a short. After sign extension and the shift, masking with 1
		// keeps just the byte's top bit, so the result is 1 exactly when the byte is negative.
		newdata.setDigital((byte)(aReadBuffer.get( this.index + 22) >>> 7 & 0x0001));	
		// The low five bits of the byte at index+201 are subtracted from 3, so the result ranges
		// from 3 down to -28; for example 0x25 masks to 5 and gives -2. Left and right are both
		// derived from this one byte.
		newdata.setZeroRefRight((byte)(3- (byte)(aReadBuffer.get(this.index+201) & 0x1F)));
		newdata.setZeroRefLeft((byte)(3- (byte)(aReadBuffer.get(this.index+201) & 0x1F)));
		// The calibration block runs only while the data's recalibrated flag is false; later map
		// calls skip it until something clears the flag again. The flag is set before the lookups,
		// so it is already true if any lookup below throws.
		if (!newdata.isRecalibrated())
        {
            newdata.setRecalibrated(true);
            // Channel selects store just the integer part of the calibration value, while each
            // threshold setter also gets the calibration unit. intValue truncates fractional
            // values, so 2.7 is stored as 2.
            PrimitiveCalibration calibration = this.getCalibration("sChannelSelect");
            newdata.setSChannelSelect(calibration.getValue().intValue());
            calibration = this.getCalibration("slThreshold");
            newdata.setSlThreshold(calibration.getValue().intValue(),calibration.getUnit());
            calibration = this.getCalibration("srThreshold");
            newdata.setSrThreshold(calibration.getValue().intValue(),calibration.getUnit());
            calibration = this.getCalibration("scThreshold");
            newdata.setScThreshold(calibration.getValue().intValue(),calibration.getUnit());
            calibration = this.getCalibration("slfeThreshold");
            newdata.setSlfeThreshold(calibration.getValue().intValue(),calibration.getUnit());
            calibration = this.getCalibration("slsThreshold");
            newdata.setSlsThreshold(calibration.getValue().intValue(),calibration.getUnit());
            calibration = this.getCalibration("srsThreshold");
            newdata.setSrsThreshold(calibration.getValue().intValue(),calibration.getUnit());
            calibration = this.getCalibration("oChannelSelect");
            newdata.setOChannelSelect(calibration.getValue().intValue());
            calibration = this.getCalibration("olThreshold");
            newdata.setOlThreshold(calibration.getValue().intValue(),calibration.getUnit());
            calibration = this.getCalibration("orThreshold");
            newdata.setOrThreshold(calibration.getValue().intValue(),calibration.getUnit());
            calibration = this.getCalibration("ocThreshold");
            newdata.setOcThreshold(calibration.getValue().intValue(),calibration.getUnit());
            calibration = this.getCalibration("olfeThreshold");
            newdata.setOlfeThreshold(calibration.getValue().intValue(),calibration.getUnit());
            calibration = this.getCalibration("olsThreshold");
            newdata.setOlsThreshold(calibration.getValue().intValue(),calibration.getUnit());
            calibration = this.getCalibration("orsThreshold");
            newdata.setOrsThreshold(calibration.getValue().intValue(),calibration.getUnit());
        }
	}

	/**
	 * Restores initial values after the parent's reset. Each property that the entity defines gets
	 * its initial value pushed through the same conversion map applies to raw buffer data, so
	 * reset values and mapped values share one scale.
	 */
	@Override
	public void reset(long timestamp) throws DataException
	{
		// Runs before the overrides so that the parent's reset cannot overwrite the initial values
		// set below.
		super.reset(timestamp);

        //Cast data to audio data
        AudioData newdata = (AudioData)this.data;
        
		//	Set initial property values here
		
		ProbingProperty audioFormatProperty = (ProbingProperty) getEntity().getProperty( "audioFormat" );
		// A property missing from the entity yields null and is skipped, leaving that field as the
		// parent's reset left it; the same pattern repeats for every property below.
		if( audioFormatProperty != null )
		{
			newdata.setAudioFormat( audioFormatProperty.getInitial() );
		}	
		ProbingProperty infoFrameProperty = (ProbingProperty) getEntity().getProperty( "infoFrame" );
		if( infoFrameProperty != null )
		{
			newdata.setInfoFrame( (byte)infoFrameProperty.getInitial() );
		}	
		ProbingProperty infoFrameValidProperty = (ProbingProperty) getEntity().getProperty( "infoFrameValid" );
		if( infoFrameValidProperty != null )
		{
			newdata.setInfoFrameValid( (byte)infoFrameValidProperty.getInitial() );
		}	
		ProbingProperty peakRightProperty = (ProbingProperty) getEntity().getProperty( "peakRight" );
		if( peakRightProperty != null )
		{
			// Uses the meter transform from map on the initial value, so an initial of 200 becomes
			// 65 and 9 becomes 5. Unlike map there is no 0xff mask, so the initial is used as
			// given.
			newdata.setPeakRight( (byte)((Math.min(130,peakRightProperty.getInitial())>>>1)+(Math.min(130,peakRightProperty.getInitial())&1)) );
		}	
		ProbingProperty peakLeftProperty = (ProbingProperty) getEntity().getProperty( "peakLeft" );
		if( peakLeftProperty != null )
		{
			newdata.setPeakLeft( (byte)((Math.min(130,peakLeftProperty.getInitial())>>>1)+(Math.min(130,peakLeftProperty.getInitial())&1)) );
		}	
		ProbingProperty vuRightLevelProperty = (ProbingProperty) getEntity().getProperty( "vuRightLevel" );
		if( vuRightLevelProperty != null )
		{
			newdata.setVuRightLevel( (byte)((Math.min(130,vuRightLevelProperty.getInitial())>>>1)+(Math.min(130,vuRightLevelProperty.getInitial())&1)) );
		}	
		ProbingProperty vuLeftLevelProperty = (ProbingProperty) getEntity().getProperty( "vuLeftLevel" );
		if( vuLeftLevelProperty != null )
		{
			newdata.setVuLeftLevel( (byte)((Math.min(130,vuLeftLevelProperty.getInitial())>>>1)+(Math.min(130,vuLeftLevelProperty.getInitial())&1)) );
		}	
		ProbingProperty phaseProperty = (ProbingProperty) getEntity().getProperty( "phase" );
		if( phaseProperty != null )
		{
			// Same linear phase scale as map: an initial of 45 gives 0.5 and 180 gives -1.0.
			newdata.setPhase( phaseProperty.getInitial()*-2.0f/180.0f+1.0f );
		}	
		ProbingProperty rawPhaseProperty = (ProbingProperty) getEntity().getProperty( "rawPhase" );
		if( rawPhaseProperty != null )
		{
			// Stored unscaled, matching the raw phase value map writes.
			newdata.setRawPhase( rawPhaseProperty.getInitial() );
		}	
		ProbingProperty peakCh1Property = (ProbingProperty) getEntity().getProperty( "peakCh1" );
		if( peakCh1Property != null )
		{
			// All sixteen channel meter initials below go through the identical clamp-and-halve
			// transform used for the stereo meters.
			newdata.setPeakCh1( (byte)((Math.min(130,peakCh1Property.getInitial())>>>1)+(Math.min(130,peakCh1Property.getInitial())&1)) );
		}	
		ProbingProperty peakCh2Property = (ProbingProperty) getEntity().getProperty( "peakCh2" );
		if( peakCh2Property != null )
		{
			newdata.setPeakCh2( (byte)((Math.min(130,peakCh2Property.getInitial())>>>1)+(Math.min(130,peakCh2Property.getInitial())&1)) );
		}	
		ProbingProperty peakCh3Property = (ProbingProperty) getEntity().getProperty( "peakCh3" );
		if( peakCh3Property != null )
		{
			newdata.setPeakCh3( (byte)((Math.min(130,peakCh3Property.getInitial())>>>1)+(Math.min(130,peakCh3Property.getInitial())&1)) );
		}	
		ProbingProperty peakCh4Property = (ProbingProperty) getEntity().getProperty( "peakCh4" );
		if( peakCh4Property != null )
		{
			newdata.setPeakCh4( (byte)((Math.min(130,peakCh4Property.getInitial())>>>1)+(Math.min(130,peakCh4Property.getInitial())&1)) );
		}	
		ProbingProperty peakCh5Property = (ProbingProperty) getEntity().getProperty( "peakCh5" );
		if( peakCh5Property != null )
		{
			newdata.setPeakCh5( (byte)((Math.min(130,peakCh5Property.getInitial())>>>1)+(Math.min(130,peakCh5Property.getInitial())&1)) );
		}	
		ProbingProperty peakCh6Property = (ProbingProperty) getEntity().getProperty( "peakCh6" );
		if( peakCh6Property != null )
		{
			newdata.setPeakCh6( (byte)((Math.min(130,peakCh6Property.getInitial())>>>1)+(Math.min(130,peakCh6Property.getInitial())&1)) );
		}	
		ProbingProperty peakCh7Property = (ProbingProperty) getEntity().getProperty( "peakCh7" );
		if( peakCh7Property != null )
		{
			newdata.setPeakCh7( (byte)((Math.min(130,peakCh7Property.getInitial())>>>1)+(Math.min(130,peakCh7Property.getInitial())&1)) );
		}	
		ProbingProperty peakCh8Property = (ProbingProperty) getEntity().getProperty( "peakCh8" );
		if( peakCh8Property != null )
		{
			newdata.setPeakCh8( (byte)((Math.min(130,peakCh8Property.getInitial())>>>1)+(Math.min(130,peakCh8Property.getInitial())&1)) );
		}	
		ProbingProperty vuCh1Property = (ProbingProperty) getEntity().getProperty( "vuCh1" );
		if( vuCh1Property != null )
		{
			newdata.setVuCh1( (byte)((Math.min(130,vuCh1Property.getInitial())>>>1)+(Math.min(130,vuCh1Property.getInitial())&1)) );
		}	
		ProbingProperty vuCh2Property = (ProbingProperty) getEntity().getProperty( "vuCh2" );
		if( vuCh2Property != null )
		{
			newdata.setVuCh2( (byte)((Math.min(130,vuCh2Property.getInitial())>>>1)+(Math.min(130,vuCh2Property.getInitial())&1)) );
		}	
		ProbingProperty vuCh3Property = (ProbingProperty) getEntity().getProperty( "vuCh3" );
		if( vuCh3Property != null )
		{
			newdata.setVuCh3( (byte)((Math.min(130,vuCh3Property.getInitial())>>>1)+(Math.min(130,vuCh3Property.getInitial())&1)) );
		}	
		ProbingProperty vuCh4Property = (ProbingProperty) getEntity().getProperty( "vuCh4" );
		if( vuCh4Property != null )
		{
			newdata.setVuCh4( (byte)((Math.min(130,vuCh4Property.getInitial())>>>1)+(Math.min(130,vuCh4Property.getInitial())&1)) );
		}	
		ProbingProperty vuCh5Property = (ProbingProperty) getEntity().getProperty( "vuCh5" );
		if( vuCh5Property != null )
		{
			newdata.setVuCh5( (byte)((Math.min(130,vuCh5Property.getInitial())>>>1)+(Math.min(130,vuCh5Property.getInitial())&1)) );
		}	
		ProbingProperty vuCh6Property = (ProbingProperty) getEntity().getProperty( "vuCh6" );
		if( vuCh6Property != null )
		{
			newdata.setVuCh6( (byte)((Math.min(130,vuCh6Property.getInitial())>>>1)+(Math.min(130,vuCh6Property.getInitial())&1)) );
		}	
		ProbingProperty vuCh7Property = (ProbingProperty) getEntity().getProperty( "vuCh7" );
		if( vuCh7Property != null )
		{
			newdata.setVuCh7( (byte)((Math.min(130,vuCh7Property.getInitial())>>>1)+(Math.min(130,vuCh7Property.getInitial())&1)) );
		}	
		ProbingProperty vuCh8Property = (ProbingProperty) getEntity().getProperty( "vuCh8" );
		if( vuCh8Property != null )
		{
			newdata.setVuCh8( (byte)((Math.min(130,vuCh8Property.getInitial())>>>1)+(Math.min(130,vuCh8Property.getInitial())&1)) );
		}	
		ProbingProperty lfePresenceProperty = (ProbingProperty) getEntity().getProperty( "lfePresence" );
		if( lfePresenceProperty != null )
		{
			// The bit-field properties store their initial values with only a narrowing cast; no
			// mask is applied, so an initial wider than the field's bits is not trimmed to the
			// range map would produce.
			newdata.setLfePresence( (byte)lfePresenceProperty.getInitial() );
		}	
		ProbingProperty acSamplingRateProperty = (ProbingProperty) getEntity().getProperty( "acSamplingRate" );
		if( acSamplingRateProperty != null )
		{
			newdata.setAcSamplingRate( (byte)acSamplingRateProperty.getInitial() );
		}	
		ProbingProperty acBitRateProperty = (ProbingProperty) getEntity().getProperty( "acBitRate" );
		if( acBitRateProperty != null )
		{
			newdata.setAcBitRate( (byte)acBitRateProperty.getInitial() );
		}	
		ProbingProperty bsModeProperty = (ProbingProperty) getEntity().getProperty( "bsMode" );
		if( bsModeProperty != null )
		{
			newdata.setBsMode( (byte)bsModeProperty.getInitial() );
		}	
		ProbingProperty acModeProperty = (ProbingProperty) getEntity().getProperty( "acMode" );
		if( acModeProperty != null )
		{
			newdata.setAcMode( (byte)acModeProperty.getInitial() );
		}	
		ProbingProperty ac3DialnormProperty = (ProbingProperty) getEntity().getProperty( "ac3Dialnorm" );
		if( ac3DialnormProperty != null )
		{
			// Cast to short to match the type map passes for this field.
			newdata.setAc3Dialnorm( (short)ac3DialnormProperty.getInitial() );
		}	
		ProbingProperty dmixmodProperty = (ProbingProperty) getEntity().getProperty( "dmixmod" );
		if( dmixmodProperty != null )
		{
			newdata.setDmixmod( (byte)dmixmodProperty.getInitial() );
		}	
		ProbingProperty ac3DecoderPresenceProperty = (ProbingProperty) getEntity().getProperty( "ac3DecoderPresence" );
		if( ac3DecoderPresenceProperty != null )
		{
			newdata.setAc3DecoderPresence( (byte)ac3DecoderPresenceProperty.getInitial() );
		}	
		ProbingProperty ac3FixedLineupProperty = (ProbingProperty) getEntity().getProperty( "ac3FixedLineup" );
		if( ac3FixedLineupProperty != null )
		{
			newdata.setAc3FixedLineup( (byte)ac3FixedLineupProperty.getInitial() );
		}	
		ProbingProperty digitalProperty = (ProbingProperty) getEntity().getProperty( "digital" );
		if( digitalProperty != null )
		{
			newdata.setDigital( (byte)digitalProperty.getInitial() );
		}	
		ProbingProperty zeroRefRightProperty = (ProbingProperty) getEntity().getProperty( "zeroRefRight" );
		if( zeroRefRightProperty != null )
		{
			// Applies 3 minus the initial value without the five-bit mask map uses, so an initial
			// of 5 yields -2, the same as a raw byte of 0x05 in map.
			newdata.setZeroRefRight( (byte)(3-zeroRefRightProperty.getInitial()));
		}
		ProbingProperty zeroRefLeftProperty = (ProbingProperty) getEntity().getProperty( "zeroRefLeft" );
		if( zeroRefLeftProperty != null )
		{
			// Computed exactly like the right-side reference, from its own property's initial
			// value.
			newdata.setZeroRefLeft( (byte)(3-zeroRefLeftProperty.getInitial()));
		}
	}

    /**
     * Accepts a generic property mapper only for properties that were not registered as optimized
     * in the constructor. Mappers for the decoded audio properties are dropped without error, so
     * those values are written only by map and reset.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        // Values which are parsed only in the optimized map
        // do not need to be added to the Entity.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())){
            // Non-optimized properties keep the parent's normal registration behavior, including
            // any DataMapperException it raises.
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
