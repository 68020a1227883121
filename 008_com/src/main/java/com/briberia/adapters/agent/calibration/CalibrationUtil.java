/*
 * Static helpers that decode raw bytes into PCode arrays with Script.reverseBinary and apply a
 * calibration, either by executing PCode on a CommandProcessor or by setting a named value on a
 * DAQBridge. CalibrationServerAgent uses the byte-array decoder to split incoming binaries before
 * routing or queuing each PCode.
 */
package com.briberia.adapters.agent.calibration;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.Script;
import com.briberia.monako.command.dictionary.UnknownOpcodeException;
import com.briberia.monako.command.spi.CommandExecutorException;
import com.briberia.monako.command.spi.CommandProcessor;
import com.briberia.monako.command.spi.ParsingErrorException;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.data.Calibration;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utility methods needed to assist the subcomponents.
 */
public class CalibrationUtil {

	private static final Log log = LogFactory.getLog(CalibrationUtil.class);
	
	public static PCode[] getPcodesFromBinary(ByteBuffer rawPCode) 
		throws UnknownOpcodeException, ParsingErrorException {
		
		return Script.reverseBinary(rawPCode);
	}
	
	public static PCode[] getPcodesFromBinary(byte[] rawPCode) 
		throws UnknownOpcodeException, ParsingErrorException {
		
		
		// ByteBuffer.wrap shares the caller's array rather than copying it, so the array must not
		// change while parsing runs.
		return Script.reverseBinary(ByteBuffer.wrap(rawPCode));
	}
	
	public static void setCalibration(CommandProcessor commandProcessor, byte[] pcode) 
		throws CommandExecutorException {
		commandProcessor.execute(ByteBuffer.wrap(pcode));
	}
	
	public static void setCalibration(CommandProcessor commandProcessor, PCode pcode) 
		throws CommandExecutorException {
		commandProcessor.execute(pcode);
	}
	
	public static void setCalibration(DAQBridge daq, String uid, double value, String unit) 
		throws DAQException {
		
		Calibration c = daq.getCalibration(uid);
	
		// The value is set only for a uid the DAQ already knows; an unknown uid is just logged,
		// and the caller sees no exception.
		if(c != null) {
			daq.setCalibration(uid, value, unit);
		} else {
			log.info("Calibration not found : '" + uid + "'");
		}
	}
}
