package com.briberia.monako.sam.hat;

import com.briberia.monako.sam.Option;

/**
 * The HAT node of an option.
 */
public interface OptionBlock extends BlockProperty {

	public Option getOption();
}
