/*
 * Decodes one audio entity's fields from a binary packet buffer into a shared AudioData object,
 * and restores their configured initial values on reset. The constructor registers every audio
 * property it handles as optimized. addEntityPropertyMapper then passes a generic mapper to the
 * parent only when isOptimizedProperty rejects its id. map() reads fixed offsets relative to the
 * entity's start index, stamps the timestamp, unpacks bit fields, scales level bytes, and copies
 * calibration thresholds into the data object on its first run only. reset() runs the parent reset
 * first, then writes each property's initial value through the same scaling that map() uses.
 */
package com.briberia.monako.map.generated.STBP_2_25_0_0;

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
 * Mapper bound to one Entity at one byte offset within a packet. All fields are written into the
 * inherited data object. map() and reset() both cast that object to AudioData without a check, so
 * it must be one.
 */
public final class AudioDataMapper extends ParentDetectionFreeMapper  implements AudioMapper {
    /**
     * Class-wide logger; here it is used only for the constructor's debug message.
     */
    private static Log    log                = LogFactory.getLog(AudioDataMapper.class);
   
    /**
     * Construct a mapper for an entity entry of a
     * data block
     * 
     * @param theOID Text-based canonical object identifier for this entity.
     * @param aEntity the Entity definition for this mapper
     * @param aIndex byte offset of this entity data within the packet
     * @param aValue The AudioData object into which the data of this mapper shall be
     *          read from packets.
     * @throws DataException if the mapper cannot be set up.
     */
    public AudioDataMapper (String theOID,
                            Entity aEntity,
                            int  aIndex,
                            final EntityData aValue)  throws DataException {
        // The parent is set up before any property is registered, because addOptimizedProperty
        // below is inherited and runs against that state.
        super (theOID, aEntity, aIndex, aValue);

        // The if covers only the debug call. All the addOptimizedProperty calls below run on every
        // construction, despite their indentation.
        if (log.isDebugEnabled())
            log.debug("At index " + aIndex + "; created mapper " + AudioDataMapper.class.getName() + " with OID="+theOID);
            // The names listed here are the same ones that map() and reset() write.
            // addEntityPropertyMapper checks isOptimizedProperty before handing a mapper to the
            // parent, so this list and the setters in map() should be kept in step.
            addOptimizedProperty(aEntity.getProperty("audioFormat"));
            addOptimizedProperty(aEntity.getProperty("infoFrame"));
            addOptimizedProperty(aEntity.getProperty("infoFrameValid"));
            addOptimizedProperty(aEntity.getProperty("peakRight"));
            addOptimizedProperty(aEntity.getProperty("peakLeft"));
            addOptimizedProperty(aEntity.getProperty("vuRightLevel"));
            addOptimizedProperty(aEntity.getProperty("vuLeftLevel"));
            addOptimizedProperty(aEntity.getProperty("phase"));
            addOptimizedProperty(aEntity.getProperty("rawPhase"));
            addOptimizedProperty(aEntity.getProperty("peakCh1"));
            addOptimizedProperty(aEntity.getProperty("peakCh2"));
            addOptimizedProperty(aEntity.getProperty("peakCh3"));
            addOptimizedProperty(aEntity.getProperty("peakCh4"));
            addOptimizedProperty(aEntity.getProperty("peakCh5"));
            addOptimizedProperty(aEntity.getProperty("peakCh6"));
            addOptimizedProperty(aEntity.getProperty("peakCh7"));
            addOptimizedProperty(aEntity.getProperty("peakCh8"));
            addOptimizedProperty(aEntity.getProperty("vuCh1"));
            addOptimizedProperty(aEntity.getProperty("vuCh2"));
            addOptimizedProperty(aEntity.getProperty("vuCh3"));
            addOptimizedProperty(aEntity.getProperty("vuCh4"));
            addOptimizedProperty(aEntity.getProperty("vuCh5"));
            addOptimizedProperty(aEntity.getProperty("vuCh6"));
            addOptimizedProperty(aEntity.getProperty("vuCh7"));
            addOptimizedProperty(aEntity.getProperty("vuCh8"));
            addOptimizedProperty(aEntity.getProperty("lfePresence"));
            addOptimizedProperty(aEntity.getProperty("acSamplingRate"));
            addOptimizedProperty(aEntity.getProperty("acBitRate"));
            addOptimizedProperty(aEntity.getProperty("bsMode"));
            addOptimizedProperty(aEntity.getProperty("acMode"));
            addOptimizedProperty(aEntity.getProperty("ac3Dialnorm"));
            addOptimizedProperty(aEntity.getProperty("dmixmod"));
            addOptimizedProperty(aEntity.getProperty("ac3DecoderPresence"));
            addOptimizedProperty(aEntity.getProperty("ac3FixedLineup"));
            addOptimizedProperty(aEntity.getProperty("digital"));
            addOptimizedProperty(aEntity.getProperty("zeroRefRight"));
            addOptimizedProperty(aEntity.getProperty("zeroRefLeft"));
    }
    
    /**
     * Decodes one snapshot. Every read uses an absolute position of index plus a fixed offset, so
     * the buffer's position is left unchanged. Each getShort follows the buffer's current byte
     * order, and every bit position below counts within that 16-bit value.
     */
    protected void map(final ByteBuffer aReadBuffer, final long timestamp)  throws DataException{
        // The same AudioData instance is overwritten in place on each call; nothing is allocated
        // per packet.
        AudioData newdata = (AudioData)data;
        newdata.setTimestamp(timestamp);
                // Low 8 bits of the word at offset 22. For the word 0x4A05 this gives 5.
                newdata.setAudioFormat((aReadBuffer.getShort(index + 22) & 255));
                // Bits 9 to 13 of the same word. For 0x4A05, shifting right by 9 gives 37, and
                // masking with 31 leaves 5.
                newdata.setInfoFrame((byte)((aReadBuffer.getShort(index + 22) >>> 9) & 31));
                // Bit 14 of the word at offset 22. For 0x4A05 this gives 1. Bits 8 and 15 of this
                // word are not read here.
                newdata.setInfoFrameValid((byte)((aReadBuffer.getShort(index + 22) >>> 14) & 1));
                // Level conversion shared by every peak and VU field. The unsigned byte is clamped
                // to 130, then halved with rounding up, so results range from 0 to 65 and always
                // fit a byte. For example, raw 7 gives 3+1=4, and raw 200 is clamped to 130,
                // giving 65. Offset 171 is the same byte that peakCh2 reads below.
                newdata.setPeakRight((byte)((Math.min(130, aReadBuffer.get(index + 171) & 0xFF) >>> 1) + ((Math.min(130, aReadBuffer.get(index + 171) & 0xFF) & 1) != 0 ? 1 : 0)));
                // Reads offset 169, the same byte as peakCh1.
                newdata.setPeakLeft((byte)((Math.min(130, aReadBuffer.get(index + 169) & 0xFF) >>> 1) + ((Math.min(130, aReadBuffer.get(index + 169) & 0xFF) & 1) != 0 ? 1 : 0)));
                // Reads offset 170, the same byte as vuCh2.
                newdata.setVuRightLevel((byte)((Math.min(130, aReadBuffer.get(index + 170) & 0xFF) >>> 1) + ((Math.min(130, aReadBuffer.get(index + 170) & 0xFF) & 1) != 0 ? 1 : 0)));
                // Reads offset 168, the same byte as vuCh1.
                newdata.setVuLeftLevel((byte)((Math.min(130, aReadBuffer.get(index + 168) & 0xFF) >>> 1) + ((Math.min(130, aReadBuffer.get(index + 168) & 0xFF) & 1) != 0 ? 1 : 0)));
                // Low byte of the word at offset 184, mapped linearly as raw times -2/180, plus 1.
                // Raw 0 gives 1.0, 90 gives 0.0 and 180 gives -1.0. Raw values above 180 fall
                // below -1; for example, 255 gives about -1.83.
                newdata.setPhase(((float) (aReadBuffer.getShort(index + 184) & 255) ) * -2.0f / (float)180 + 1.0f);
                // Same low byte as phase, kept unscaled in the range 0 to 255.
                newdata.setRawPhase(aReadBuffer.getShort(index + 184) & 255);
                // Peak channels 1 to 8 read the odd offsets 169 to 183 in steps of 2. These
                // interleave with the VU bytes at the even offsets just below each one.
                newdata.setPeakCh1((byte)((Math.min(130, aReadBuffer.get(index + 169) & 0xFF) >>> 1) + ((Math.min(130, aReadBuffer.get(index + 169) & 0xFF) & 1) != 0 ? 1 : 0)));
                newdata.setPeakCh2((byte)((Math.min(130, aReadBuffer.get(index + 171) & 0xFF) >>> 1) + ((Math.min(130, aReadBuffer.get(index + 171) & 0xFF) & 1) != 0 ? 1 : 0)));
                newdata.setPeakCh3((byte)((Math.min(130, aReadBuffer.get(index + 173) & 0xFF) >>> 1) + ((Math.min(130, aReadBuffer.get(index + 173) & 0xFF) & 1) != 0 ? 1 : 0)));
                newdata.setPeakCh4((byte)((Math.min(130, aReadBuffer.get(index + 175) & 0xFF) >>> 1) + ((Math.min(130, aReadBuffer.get(index + 175) & 0xFF) & 1) != 0 ? 1 : 0)));
                newdata.setPeakCh5((byte)((Math.min(130, aReadBuffer.get(index + 177) & 0xFF) >>> 1) + ((Math.min(130, aReadBuffer.get(index + 177) & 0xFF) & 1) != 0 ? 1 : 0)));
                newdata.setPeakCh6((byte)((Math.min(130, aReadBuffer.get(index + 179) & 0xFF) >>> 1) + ((Math.min(130, aReadBuffer.get(index + 179) & 0xFF) & 1) != 0 ? 1 : 0)));
                newdata.setPeakCh7((byte)((Math.min(130, aReadBuffer.get(index + 181) & 0xFF) >>> 1) + ((Math.min(130, aReadBuffer.get(index + 181) & 0xFF) & 1) != 0 ? 1 : 0)));
                newdata.setPeakCh8((byte)((Math.min(130, aReadBuffer.get(index + 183) & 0xFF) >>> 1) + ((Math.min(130, aReadBuffer.get(index + 183) & 0xFF) & 1) != 0 ? 1 : 0)));
                // VU channels 1 to 8 read the even offsets 168 to 182, each the byte just before
                // the matching peak byte.
                newdata.setVuCh1((byte)((Math.min(130, aReadBuffer.get(index + 168) & 0xFF) >>> 1) + ((Math.min(130, aReadBuffer.get(index + 168) & 0xFF) & 1) != 0 ? 1 : 0)));
                newdata.setVuCh2((byte)((Math.min(130, aReadBuffer.get(index + 170) & 0xFF) >>> 1) + ((Math.min(130, aReadBuffer.get(index + 170) & 0xFF) & 1) != 0 ? 1 : 0)));
                newdata.setVuCh3((byte)((Math.min(130, aReadBuffer.get(index + 172) & 0xFF) >>> 1) + ((Math.min(130, aReadBuffer.get(index + 172) & 0xFF) & 1) != 0 ? 1 : 0)));
                newdata.setVuCh4((byte)((Math.min(130, aReadBuffer.get(index + 174) & 0xFF) >>> 1) + ((Math.min(130, aReadBuffer.get(index + 174) & 0xFF) & 1) != 0 ? 1 : 0)));
                newdata.setVuCh5((byte)((Math.min(130, aReadBuffer.get(index + 176) & 0xFF) >>> 1) + ((Math.min(130, aReadBuffer.get(index + 176) & 0xFF) & 1) != 0 ? 1 : 0)));
                newdata.setVuCh6((byte)((Math.min(130, aReadBuffer.get(index + 178) & 0xFF) >>> 1) + ((Math.min(130, aReadBuffer.get(index + 178) & 0xFF) & 1) != 0 ? 1 : 0)));
                newdata.setVuCh7((byte)((Math.min(130, aReadBuffer.get(index + 180) & 0xFF) >>> 1) + ((Math.min(130, aReadBuffer.get(index + 180) & 0xFF) & 1) != 0 ? 1 : 0)));
                newdata.setVuCh8((byte)((Math.min(130, aReadBuffer.get(index + 182) & 0xFF) >>> 1) + ((Math.min(130, aReadBuffer.get(index + 182) & 0xFF) & 1) != 0 ? 1 : 0)));
                // Word at offset 202: bit 7 is LFE presence, bits 8 and 9 are the sampling rate,
                // and bits 11 to 15 are the bit rate. For the word 0x5A80 this gives 1, 2 and 11.
                newdata.setLfePresence((byte)((aReadBuffer.getShort(index + 202) >>> 7) & 1));
                newdata.setAcSamplingRate((byte)((aReadBuffer.getShort(index + 202) >>> 8) & 3));
                // Shifting the sign-extended int right by 11 and masking with 31 still yields bits
                // 11 to 15 of the short. A word of 0x8000 gives 16, not a negative value.
                newdata.setAcBitRate((byte)((aReadBuffer.getShort(index + 202) >>> 11) & 31));
                // Word at offset 204: bits 0 to 2 are bsMode, bits 4 to 6 acMode, bits 8 to 12
                // dialnorm and bits 13 and 14 dmixmod. The word 0x2B52 decodes to 2, 5, 11 and 1.
                newdata.setBsMode((byte)(aReadBuffer.getShort(index + 204) & 7));
                newdata.setAcMode((byte)((aReadBuffer.getShort(index + 204) >>> 4) & 7));
                // Masked to the range 0 to 31 but stored through a short setter.
                newdata.setAc3Dialnorm((short)((aReadBuffer.getShort(index + 204) >>> 8) & 31));
                newdata.setDmixmod((byte)((aReadBuffer.getShort(index + 204) >>> 13) & 3));
                // Low two bits of the word at offset 222, giving a value from 0 to 3.
                newdata.setAc3DecoderPresence((byte)(aReadBuffer.getShort(index + 222) & 3));
                newdata.setAc3FixedLineup((byte)(aReadBuffer.getShort(index + 222) & 3));
                // Single byte at offset 22, which also lies inside the word decoded at the top.
                // The byte is sign-extended, but masking after the shift isolates bit 7 either
                // way.
                newdata.setDigital((byte)((aReadBuffer.get(index + 22) >>> 7) & 1));
                // 3 minus the low 5 bits of the byte at offset 201. Raw 0 gives 3, 3 gives 0 and
                // 31 gives -28, so the result stays between -28 and 3 and fits a byte.
                newdata.setZeroRefRight((byte)(3 - (aReadBuffer.get(index + 201) & 31)));
                newdata.setZeroRefLeft((byte)(3 - (aReadBuffer.get(index + 201) & 31)));

        // Kalibrierwerte nur einmal übernehmen.
        if (!newdata.isRecalibrated()) {
            // The flag is set before any calibration lookup. If one of the lookups below throws,
            // the flag is already set, and later map() calls skip the whole block.
            newdata.setRecalibrated(true);
            // The variable is reused for each named lookup in turn. Every value goes through
            // getValue().intValue() before it is stored.
            PrimitiveCalibration calibration = null;
            calibration = this.getCalibration("sChannelSelect");
            // The channel-select setters take only the integer value. The threshold setters also
            // receive the calibration's unit.
            newdata.setSChannelSelect(calibration.getValue().intValue());
            calibration = this.getCalibration("slThreshold");
            newdata.setSlThreshold(calibration.getValue().intValue(), calibration.getUnit());
            calibration = this.getCalibration("srThreshold");
            newdata.setSrThreshold(calibration.getValue().intValue(), calibration.getUnit());
            calibration = this.getCalibration("scThreshold");
            newdata.setScThreshold(calibration.getValue().intValue(), calibration.getUnit());
            calibration = this.getCalibration("slfeThreshold");
            newdata.setSlfeThreshold(calibration.getValue().intValue(), calibration.getUnit());
            calibration = this.getCalibration("slsThreshold");
            newdata.setSlsThreshold(calibration.getValue().intValue(), calibration.getUnit());
            calibration = this.getCalibration("srsThreshold");
            newdata.setSrsThreshold(calibration.getValue().intValue(), calibration.getUnit());
            // The o-prefixed group repeats the s-prefixed group above: a channel select, then six
            // thresholds with matching suffixes.
            calibration = this.getCalibration("oChannelSelect");
            newdata.setOChannelSelect(calibration.getValue().intValue());
            calibration = this.getCalibration("olThreshold");
            newdata.setOlThreshold(calibration.getValue().intValue(), calibration.getUnit());
            calibration = this.getCalibration("orThreshold");
            newdata.setOrThreshold(calibration.getValue().intValue(), calibration.getUnit());
            calibration = this.getCalibration("ocThreshold");
            newdata.setOcThreshold(calibration.getValue().intValue(), calibration.getUnit());
            calibration = this.getCalibration("olfeThreshold");
            newdata.setOlfeThreshold(calibration.getValue().intValue(), calibration.getUnit());
            calibration = this.getCalibration("olsThreshold");
            newdata.setOlsThreshold(calibration.getValue().intValue(), calibration.getUnit());
            calibration = this.getCalibration("orsThreshold");
            newdata.setOrsThreshold(calibration.getValue().intValue(), calibration.getUnit());
        }
    }
    /**
     * The parent reset runs first. Each property the entity defines is then overwritten with its
     * initial value, and a property the entity lacks keeps whatever the parent reset left. Every
     * property found is cast to ProbingProperty.
     */
    @Override
    public void reset(final long timestamp) throws DataException {
        super.reset(timestamp);
        AudioData newdata = (AudioData)data;
        ProbingProperty property = null;

        // Bit-field initial values are taken as already decoded and are only narrowed by the cast,
        // with no masking. For example, (byte) of 300 is 44.
        property = (ProbingProperty)getEntity().getProperty("audioFormat");
        if (property != null)
            newdata.setAudioFormat((int)property.getInitial());
        property = (ProbingProperty)getEntity().getProperty("infoFrame");
        if (property != null)
            newdata.setInfoFrame((byte)property.getInitial());
        property = (ProbingProperty)getEntity().getProperty("infoFrameValid");
        if (property != null)
            newdata.setInfoFrameValid((byte)property.getInitial());
        // Level initial values go through the same clamp-and-halve as map(), so they are given on
        // the raw byte scale. For example, an initial value of 100 stores 50, and 255 stores 65.
        property = (ProbingProperty)getEntity().getProperty("peakRight");
        if (property != null)
            newdata.setPeakRight((byte)((Math.min(130, property.getInitial()) >>> 1) + ((Math.min(130, property.getInitial()) & 1) != 0 ? 1 : 0)));
        property = (ProbingProperty)getEntity().getProperty("peakLeft");
        if (property != null)
            newdata.setPeakLeft((byte)((Math.min(130, property.getInitial()) >>> 1) + ((Math.min(130, property.getInitial()) & 1) != 0 ? 1 : 0)));
        property = (ProbingProperty)getEntity().getProperty("vuRightLevel");
        if (property != null)
            newdata.setVuRightLevel((byte)((Math.min(130, property.getInitial()) >>> 1) + ((Math.min(130, property.getInitial()) & 1) != 0 ? 1 : 0)));
        property = (ProbingProperty)getEntity().getProperty("vuLeftLevel");
        if (property != null)
            newdata.setVuLeftLevel((byte)((Math.min(130, property.getInitial()) >>> 1) + ((Math.min(130, property.getInitial()) & 1) != 0 ? 1 : 0)));
        property = (ProbingProperty)getEntity().getProperty("phase");
        // The phase initial value is treated as the raw byte. An initial value of 90 yields 0.0,
        // and 0 yields 1.0.
        if (property != null)
            newdata.setPhase(((float) property.getInitial() ) * -2.0f / (float)180 + 1.0f);
        property = (ProbingProperty)getEntity().getProperty("rawPhase");
        // rawPhase takes the initial value unscaled, unlike phase above.
        if (property != null)
            newdata.setRawPhase((int)property.getInitial());
        property = (ProbingProperty)getEntity().getProperty("peakCh1");
        if (property != null)
            newdata.setPeakCh1((byte)((Math.min(130, property.getInitial()) >>> 1) + ((Math.min(130, property.getInitial()) & 1) != 0 ? 1 : 0)));
        property = (ProbingProperty)getEntity().getProperty("peakCh2");
        if (property != null)
            newdata.setPeakCh2((byte)((Math.min(130, property.getInitial()) >>> 1) + ((Math.min(130, property.getInitial()) & 1) != 0 ? 1 : 0)));
        property = (ProbingProperty)getEntity().getProperty("peakCh3");
        if (property != null)
            newdata.setPeakCh3((byte)((Math.min(130, property.getInitial()) >>> 1) + ((Math.min(130, property.getInitial()) & 1) != 0 ? 1 : 0)));
        property = (ProbingProperty)getEntity().getProperty("peakCh4");
        if (property != null)
            newdata.setPeakCh4((byte)((Math.min(130, property.getInitial()) >>> 1) + ((Math.min(130, property.getInitial()) & 1) != 0 ? 1 : 0)));
        property = (ProbingProperty)getEntity().getProperty("peakCh5");
        if (property != null)
            newdata.setPeakCh5((byte)((Math.min(130, property.getInitial()) >>> 1) + ((Math.min(130, property.getInitial()) & 1) != 0 ? 1 : 0)));
        property = (ProbingProperty)getEntity().getProperty("peakCh6");
        if (property != null)
            newdata.setPeakCh6((byte)((Math.min(130, property.getInitial()) >>> 1) + ((Math.min(130, property.getInitial()) & 1) != 0 ? 1 : 0)));
        property = (ProbingProperty)getEntity().getProperty("peakCh7");
        if (property != null)
            newdata.setPeakCh7((byte)((Math.min(130, property.getInitial()) >>> 1) + ((Math.min(130, property.getInitial()) & 1) != 0 ? 1 : 0)));
        property = (ProbingProperty)getEntity().getProperty("peakCh8");
        if (property != null)
            newdata.setPeakCh8((byte)((Math.min(130, property.getInitial()) >>> 1) + ((Math.min(130, property.getInitial()) & 1) != 0 ? 1 : 0)));
        property = (ProbingProperty)getEntity().getProperty("vuCh1");
        if (property != null)
            newdata.setVuCh1((byte)((Math.min(130, property.getInitial()) >>> 1) + ((Math.min(130, property.getInitial()) & 1) != 0 ? 1 : 0)));
        property = (ProbingProperty)getEntity().getProperty("vuCh2");
        if (property != null)
            newdata.setVuCh2((byte)((Math.min(130, property.getInitial()) >>> 1) + ((Math.min(130, property.getInitial()) & 1) != 0 ? 1 : 0)));
        property = (ProbingProperty)getEntity().getProperty("vuCh3");
        if (property != null)
            newdata.setVuCh3((byte)((Math.min(130, property.getInitial()) >>> 1) + ((Math.min(130, property.getInitial()) & 1) != 0 ? 1 : 0)));
        property = (ProbingProperty)getEntity().getProperty("vuCh4");
        if (property != null)
            newdata.setVuCh4((byte)((Math.min(130, property.getInitial()) >>> 1) + ((Math.min(130, property.getInitial()) & 1) != 0 ? 1 : 0)));
        property = (ProbingProperty)getEntity().getProperty("vuCh5");
        if (property != null)
            newdata.setVuCh5((byte)((Math.min(130, property.getInitial()) >>> 1) + ((Math.min(130, property.getInitial()) & 1) != 0 ? 1 : 0)));
        property = (ProbingProperty)getEntity().getProperty("vuCh6");
        if (property != null)
            newdata.setVuCh6((byte)((Math.min(130, property.getInitial()) >>> 1) + ((Math.min(130, property.getInitial()) & 1) != 0 ? 1 : 0)));
        property = (ProbingProperty)getEntity().getProperty("vuCh7");
        if (property != null)
            newdata.setVuCh7((byte)((Math.min(130, property.getInitial()) >>> 1) + ((Math.min(130, property.getInitial()) & 1) != 0 ? 1 : 0)));
        property = (ProbingProperty)getEntity().getProperty("vuCh8");
        if (property != null)
            newdata.setVuCh8((byte)((Math.min(130, property.getInitial()) >>> 1) + ((Math.min(130, property.getInitial()) & 1) != 0 ? 1 : 0)));
        property = (ProbingProperty)getEntity().getProperty("lfePresence");
        if (property != null)
            newdata.setLfePresence((byte)property.getInitial());
        property = (ProbingProperty)getEntity().getProperty("acSamplingRate");
        if (property != null)
            newdata.setAcSamplingRate((byte)property.getInitial());
        property = (ProbingProperty)getEntity().getProperty("acBitRate");
        if (property != null)
            newdata.setAcBitRate((byte)property.getInitial());
        property = (ProbingProperty)getEntity().getProperty("bsMode");
        if (property != null)
            newdata.setBsMode((byte)property.getInitial());
        property = (ProbingProperty)getEntity().getProperty("acMode");
        if (property != null)
            newdata.setAcMode((byte)property.getInitial());
        property = (ProbingProperty)getEntity().getProperty("ac3Dialnorm");
        if (property != null)
            newdata.setAc3Dialnorm((short)property.getInitial());
        property = (ProbingProperty)getEntity().getProperty("dmixmod");
        if (property != null)
            newdata.setDmixmod((byte)property.getInitial());
        property = (ProbingProperty)getEntity().getProperty("ac3DecoderPresence");
        if (property != null)
            newdata.setAc3DecoderPresence((byte)property.getInitial());
        property = (ProbingProperty)getEntity().getProperty("ac3FixedLineup");
        if (property != null)
            newdata.setAc3FixedLineup((byte)property.getInitial());
        property = (ProbingProperty)getEntity().getProperty("digital");
        if (property != null)
            newdata.setDigital((byte)property.getInitial());
        property = (ProbingProperty)getEntity().getProperty("zeroRefRight");
        // Applies the map() formula of 3 minus the value, but without the 5-bit mask. An initial
        // value of 1 gives 2.
        if (property != null)
            newdata.setZeroRefRight((byte)(3 - property.getInitial()));
        property = (ProbingProperty)getEntity().getProperty("zeroRefLeft");
        if (property != null)
            newdata.setZeroRefLeft((byte)(3 - property.getInitial()));

    }
    /**
     * Keeps generic per-property mappers away from properties this class decodes itself. Any other
     * property's mapper is passed on to the parent.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) 
    throws DataMapperException {
        // The check uses the model property's id, which matches the names registered in the
        // constructor.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(aPropertyMapper);
    }

    
}
