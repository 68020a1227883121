/*
 * Builds and caches the SET_HEAD_BRIGHTNESS_CONTRAST_GAMMA command for a head's colour-correction
 * control. On the first call the command is addressed to the hardware slot of the enclosing card
 * and to the head number of the parent HeadBlock's Head. The property's single initial value is
 * then written to all nine red, green and blue brightness, contrast and gamma fields. Later calls
 * return the cached object, and any runtime failure clears the cache so the build is retried.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.SetHeadBrightnessContrastGamma;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.sam.Head;
import com.briberia.monako.sam.HeadBrightnessContrastGammaProperty;
import com.briberia.monako.sam.hat.Block;
import com.briberia.monako.sam.hat.BlockUtils;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.HeadBlock;
import com.briberia.monako.sam.hat.HeadBrightnessContrastGammaProp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LocalHeadBrightnessContrastGammaProp extends AbstractControlBlockProperty implements HeadBrightnessContrastGammaProp
{
	private static Log log = LogFactory.getLog(LocalHeadBrightnessContrastGammaProp.class);
	/**
	 * Cached command, null until a build completes and reset to null whenever the build throws a
	 * runtime exception.
	 */
	private SetHeadBrightnessContrastGamma template = null;
	

	public LocalHeadBrightnessContrastGammaProp(Descriptor theDescriptor, Block theParent, HeadBrightnessContrastGammaProperty theProp) {
		super(theDescriptor, theParent, theProp);
	}


	@Override
	public SetHeadBrightnessContrastGamma getSetHeadBrightnessContrastGammaTemplate() {
		if (template == null) {
			final PCodeFactory factory = PCodeFactory.getInstance();
			try {
				template = (SetHeadBrightnessContrastGamma) factory.newPCode(SetHeadBrightnessContrastGamma.class);
				Integer hardId = BlockUtils.findHardSlotId(this);
				// The IllegalStateException thrown here is caught by the RuntimeException handler
				// below, which clears the cache before throwing it again.
				if (hardId == null) {
					final String msg = "The control is not part of a card that holds a HW identifier; descriptor="
				         +getDescriptor();
					log.fatal(msg);
					throw new IllegalStateException(msg);
				}
				template.setDestinationSlotId(hardId.byteValue());
				
				// The parent must be a HeadBlock whose data group is a Head. Otherwise the
				// ClassCastException also clears the cache.
				HeadBlock parent = (HeadBlock) this.getParent();
				final Head head = (Head) parent.getDataGroup();
				template.setHeadNo(Byte.valueOf(head.getId()));
				
				// The initial value is narrowed to a byte once (for example, 300 becomes 44), and
				// that same byte seeds every channel.
				final byte initial = (byte) this.getProperty().getInitial();		
				template.setRedBrightness(initial);
				template.setRedContrast(initial);
				template.setRedGamma(initial);		
				template.setGreenBrightness(initial);
				template.setGreenContrast(initial);
				template.setGreenGamma(initial);		
				template.setBlueBrightness(initial);
				template.setBlueContrast(initial);
				template.setBlueGamma(initial);

			
			} catch (InvalidCommandClassInterface e) {
				throw new IllegalStateException("Progamming error - " +
						"Unable to create 'SET_HEAD_BRIGHTNESS_CONTRAST_GAMMA' pseudo-code: "+e.getMessage());
			} catch (RuntimeException e) {
				template = null;
				throw e;
			}
		}
		return template;
	}




	@Override
	public PCode getPCodeTemplate() throws IllegalStateException {
		return getSetHeadBrightnessContrastGammaTemplate();
	}




	@Override
	public void visit(HATVisitor visitor) {
		visitor.accept(this);
	}

}
