/*
 * Builds and caches the SET_HEAD_COLOR_SATURATION command for a head's colour-saturation control.
 * The first call addresses it to the enclosing card's hardware slot and to the head number of the
 * parent HeadBlock's Head. It then sets the saturation to the property's initial value, narrowed
 * to a byte. Later calls return the cached object, and a runtime failure clears the cache so the
 * next call rebuilds it.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.SetHeadColorSaturation;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.sam.Head;
import com.briberia.monako.sam.HeadColorSaturationProperty;
import com.briberia.monako.sam.hat.Block;
import com.briberia.monako.sam.hat.BlockUtils;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.HeadBlock;
import com.briberia.monako.sam.hat.HeadColorSaturationControlProp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LocalHeadColorSaturationControlProp extends AbstractControlBlockProperty implements HeadColorSaturationControlProp
{
	private static Log log = LogFactory.getLog(LocalHeadColorSaturationControlProp.class);
	/**
	 * Cached command, null before the first successful build and after any failed one.
	 */
	private SetHeadColorSaturation template = null;

	public LocalHeadColorSaturationControlProp(Descriptor theDescriptor, Block theParent, HeadColorSaturationProperty theProp) {
		super(theDescriptor, theParent, theProp);
	}


	@Override
	public SetHeadColorSaturation getSetHeadColorSaturationTemplate() {
		if (template == null) {
			final PCodeFactory factory = PCodeFactory.getInstance();
			try {
				template = (SetHeadColorSaturation) factory.newPCode(SetHeadColorSaturation.class);
				Integer hardId = BlockUtils.findHardSlotId(this);
				// When the hardware slot is missing, the exception is caught below, which resets
				// the cache before passing it on.
				if (hardId == null) {
					final String msg = "The control is not part of a card that holds a HW identifier; descriptor="
				         +getDescriptor();
					log.fatal(msg);
					throw new IllegalStateException(msg);
				}
				template.setDestinationSlotId(hardId.byteValue());
				
				// Requires a HeadBlock parent holding a Head. Any other type throws
				// ClassCastException and also resets the cache.
				HeadBlock parent = (HeadBlock) this.getParent();
				final Head head = (Head) parent.getDataGroup();
				template.setHeadNo(Byte.valueOf(head.getId()));
				
				// Narrowing to a byte keeps only the low 8 bits; for example, an initial value of
				// 300 is sent as 44.
				template.setColorSaturation((byte) this.getProperty().getInitial());			

			
			} catch (InvalidCommandClassInterface e) {
				throw new IllegalStateException("Progamming error - " +
						"Unable to create 'SET_HEAD_COLOR_SATURATION' pseudo-code: "+e.getMessage());
			} catch (RuntimeException e) {
				template = null;
				throw e;
			}
		}
		return template;
	}


	@Override
	public PCode getPCodeTemplate() throws IllegalStateException {
		return getSetHeadColorSaturationTemplate();
	}


	@Override
	public void visit(HATVisitor visitor) {
		visitor.accept(this);
	}

}
