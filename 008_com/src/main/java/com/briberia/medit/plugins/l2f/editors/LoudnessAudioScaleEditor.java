/*
 * An audio scale editor limited to the PEAK, VU and PEAK_VU ballistics that returns its value as a
 * LoudnessScaleURI.
 */
package com.briberia.medit.plugins.l2f.editors;

import com.briberia.icontrol.widget.audio.AudioScaleURI;
import com.briberia.icontrol.widget.audio.loudness.LoudnessScaleURI;
import com.briberia.monako.data.AudioBallistic;

public class LoudnessAudioScaleEditor extends AudioScaleEditor {

	public LoudnessAudioScaleEditor() {
		super( AudioBallistic.PEAK, AudioBallistic.VU, AudioBallistic.PEAK_VU );
	}

	public Object getValue(){
		AudioScaleURI currentValue = (AudioScaleURI)super.getValue();
		// The URI chosen in the superclass is rewrapped as a LoudnessScaleURI; a null value stays
		// null.
		if( currentValue != null )
			return new LoudnessScaleURI( currentValue.getUri() );
		else return null;
	}
}
