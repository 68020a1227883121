/*
 * Builds and caches the SET_BLACK_FREEZE_ZONE command for a black/freeze detection control, and
 * makes copies of such commands for another video format. getSetBlackFreezeZoneTemplate builds the
 * command on its first call. It looks up the hardware slot of the enclosing card, then fills the
 * input number, the video format and four detection zones from the BlackFreezeZoneProperty. Later
 * calls return the same cached object. getPCodeTemplate exposes that cache through the generic
 * PCode type, and visit hands this object to a HATVisitor. duplicate works on any command it is
 * given and does not touch the cache.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.SetBlackFreezeZone;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.sam.BlackFreezeZoneProperty;
import com.briberia.monako.sam.hat.BlackFreezeZoneProp;
import com.briberia.monako.sam.hat.Block;
import com.briberia.monako.sam.hat.BlockUtils;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.HATVisitor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LocalBlackFreezeZoneProp extends AbstractControlBlockProperty implements BlackFreezeZoneProp
{
	private static Log log = LogFactory.getLog(LocalBlackFreezeZoneProp.class); 
	/**
	 * Cached command, null until the first call to getSetBlackFreezeZoneTemplate. It is reset to
	 * null when no hardware slot is found, so the next call builds it again.
	 */
	private SetBlackFreezeZone template = null;


	public LocalBlackFreezeZoneProp(Descriptor theDescriptor, Block theParent, BlackFreezeZoneProperty theProp) {
		super(theDescriptor, theParent, theProp);
	}


	public SetBlackFreezeZone getSetBlackFreezeZoneTemplate() {
		if (template == null) {
			final PCodeFactory factory = PCodeFactory.getInstance();
			try {
				// The new command goes into the cache field at once, so every later step fills the
				// cached object in place.
				template = (SetBlackFreezeZone) factory.newPCode(SetBlackFreezeZone.class);
				Integer hardId = BlockUtils.findHardSlotId(this);
				// A null slot id means no enclosing card carries a hardware identifier. The cache
				// is cleared before throwing, so a later call starts over instead of returning a
				// half-filled command.
				if (hardId == null) {
					final String msg = "The control is not part of a card that holds a HW identifier; descriptor="
				         +getDescriptor();
					log.fatal(msg);
					template = null;
					throw new IllegalStateException(msg);
				}
				// Only the low 8 bits of the slot id are sent; for example, slot 300 becomes byte
				// 44.
				template.setDestinationSlotId(hardId.byteValue());
				
				// This cast relies on the constructor having been given a BlackFreezeZoneProperty.
				BlackFreezeZoneProperty prop = (BlackFreezeZoneProperty) this.getProperty();
				
				template.setInputNo(prop.getInputNo());
				template.setVideoFormat(prop.getVideoFormat());
				
				
				//init zones
				template.setZone1Black((short) prop.getBlackProperty().getInitial());
				template.setZone1Freeze((short) prop.getFreezeProperty().getInitial());					
				template.setZone1HPixStart(prop.getInitHPixStart());
				template.setZone1VLnStart(prop.getInitVLnStart());
				template.setZone1HPixStop(prop.getInitHPixStop());		
				template.setZone1VLnStop(prop.getInitVLnStop());
				
				
				// Zones 2 to 4 repeat zone 1 exactly. All four start with the same black and
				// freeze initial values, narrowed to short, and the same start and stop pixel and
				// line coordinates from the property.
				template.setZone2Black((short) prop.getBlackProperty().getInitial());
				template.setZone2Freeze((short) prop.getFreezeProperty().getInitial());					
				template.setZone2HPixStart(prop.getInitHPixStart());
				template.setZone2VLnStart(prop.getInitVLnStart());
				template.setZone2HPixStop(prop.getInitHPixStop());		
				template.setZone2VLnStop(prop.getInitVLnStop());
				
				
				template.setZone3Black((short) prop.getBlackProperty().getInitial());
				template.setZone3Freeze((short) prop.getFreezeProperty().getInitial());					
				template.setZone3HPixStart(prop.getInitHPixStart());
				template.setZone3VLnStart(prop.getInitVLnStart());
				template.setZone3HPixStop(prop.getInitHPixStop());		
				template.setZone3VLnStop(prop.getInitVLnStop());
				
				
				template.setZone4Black((short) prop.getBlackProperty().getInitial());
				template.setZone4Freeze((short) prop.getFreezeProperty().getInitial());					
				template.setZone4HPixStart(prop.getInitHPixStart());
				template.setZone4VLnStart(prop.getInitVLnStart());
				template.setZone4HPixStop(prop.getInitHPixStop());		
				template.setZone4VLnStop(prop.getInitVLnStop());

			
			} catch (InvalidCommandClassInterface e) {
				// Wraps the factory's checked failure in an unchecked IllegalStateException,
				// matching what getPCodeTemplate declares.
				throw new IllegalStateException("Progamming error - " +
						"Unable to create 'SET_BLACK_FREEZE_ZONE' pseudo-code: "+e.getMessage());
			}
		}
		return template;
	}


	/**
	 * Generic entry point through the PCode type. It returns the same cached command as
	 * getSetBlackFreezeZoneTemplate and passes on its IllegalStateException.
	 */
	public PCode getPCodeTemplate() throws IllegalStateException {
		return getSetBlackFreezeZoneTemplate();
	}


	/**
	 * Passing this lets the visitor choose the accept overload that matches this class's type.
	 */
	public void visit(HATVisitor visitor) {
		visitor.accept(this);
	}
	
	
	/**
	 * Builds a fresh command for a new video format from an existing one. The slot id, the input
	 * number and each zone's black and freeze values are copied from pcode. The video format
	 * becomes newFormat, and every zone's coordinates are reset to the default detection zone for
	 * that format. pcode itself is not modified and the cached template is not used.
	 */
	@Override
	public SetBlackFreezeZone duplicate(SetBlackFreezeZone pcode, byte newFormat) {
		try {
			SetBlackFreezeZone newPcode = (SetBlackFreezeZone) PCodeFactory.getInstance().newPCode(SetBlackFreezeZone.class);
			newPcode.setDestinationSlotId(pcode.getDestinationSlotId());
			newPcode.setInputNo(pcode.getInputNo());
			newPcode.setVideoFormat(newFormat);
			
			// One rectangle serves all four zones. For example, if the zone for newFormat starts
			// at (10,20) and stops at (100,200), every zone gets HPixStart 10, VLnStart 20,
			// HPixStop 100 and VLnStop 200, each narrowed to short.
			BlackFreezeZoneProperty.DetectionZone zone = BlackFreezeZoneProperty.DetectionZone.getZone(newFormat);
			
			
			newPcode.setZone1Black(pcode.getZone1Black());
			newPcode.setZone1Freeze(pcode.getZone1Freeze());					
			newPcode.setZone1HPixStart((short) zone.getStart().getX());
			newPcode.setZone1VLnStart((short) zone.getStart().getY());												
			newPcode.setZone1HPixStop((short) zone.getStop().getX());		
			newPcode.setZone1VLnStop((short) zone.getStop().getY());
			
			newPcode.setZone2Black(pcode.getZone2Black());
			newPcode.setZone2Freeze(pcode.getZone2Freeze());					
			newPcode.setZone2HPixStart((short) zone.getStart().getX());
			newPcode.setZone2VLnStart((short) zone.getStart().getY());
			newPcode.setZone2HPixStop((short) zone.getStop().getX());		
			newPcode.setZone2VLnStop((short) zone.getStop().getY());
			
			newPcode.setZone3Black(pcode.getZone3Black());
			newPcode.setZone3Freeze(pcode.getZone3Freeze());					
			newPcode.setZone3HPixStart((short) zone.getStart().getX());
			newPcode.setZone3VLnStart((short) zone.getStart().getY());
			newPcode.setZone3HPixStop((short) zone.getStop().getX());		
			newPcode.setZone3VLnStop((short) zone.getStop().getY());
			
			newPcode.setZone4Black(pcode.getZone4Black());
			newPcode.setZone4Freeze(pcode.getZone4Freeze());					
			newPcode.setZone4HPixStart((short) zone.getStart().getX());
			newPcode.setZone4VLnStart((short) zone.getStart().getY());
			newPcode.setZone4HPixStop((short) zone.getStop().getX());		
			newPcode.setZone4VLnStop((short) zone.getStop().getY());
			return newPcode;
		} catch (InvalidCommandClassInterface e) {
			throw new IllegalStateException("Progamming error - " +
					"Unable to create 'SET_BLACK_FREEZE_ZONE' pseudo-code: "+e.getMessage());
		}
	}
	

}
