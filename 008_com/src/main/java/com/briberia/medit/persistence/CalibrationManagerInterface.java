package com.briberia.medit.persistence;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.SetBlackFreezeZone;
import com.briberia.monako.command.dictionary.SetChannelLineup;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.dictionary.SetHeadBrightnessContrastGamma;
import com.briberia.monako.command.dictionary.SetHeadColorSaturation;
import com.briberia.monako.command.dictionary.SetInputHDR;
import com.briberia.monako.command.dictionary.SetLoudnessProbes;
import com.briberia.monako.command.dictionary.SetMeasurementCalibration;

/**
 * Reads and writes calibration values per parameter code over a connection opened with connect.
 * The initValue overloads fill only values that were never set, each taking the command for its
 * kind of parameter and a value whose format depends on that parameter.
 */
public interface CalibrationManagerInterface {
    /**
     * Calibrates the parameter named by its code string with a numeric value and an explicit unit.
     * The PCode overload instead takes one string whose format is specific to the parameter.
     */
    void calibrate(String pcode, double value, String unit);
    
    /**
     * calibrate the parameter specified by pcode
     * 
     * @param pcode
     *            the parameter to be calibrated 
     * @param value
     *            the value for calibration
     *            (format of the value is specific to the calibrated parameter)
     */
    void calibrate(PCode pcode, String value); 


    /**
     * Initialize the calibrated value and its unit with the specified value if
     * the value was never initialized
     * 
     * @param setGCC
     *            the brightness/contrast/gamma command
     * 
     * @param calibrated
     *            the calibrated value (format of the value is specific to the
     *            calibrated parameter)
     */
    void initValue(SetHeadBrightnessContrastGamma setGCC, String calibrated);  
    
    
    /**
     * Initialize the MeasurementScope calibrated value and its unit with the specified value if
     * the value was never initialized
     * 
     * @param setMC
     *            the measurement calibration command
     * 
     * @param calibrated
     *            the calibrated value (format of the value is specific to the
     *            calibrated parameter)
     */
    void initValue(SetMeasurementCalibration setMC, String calibrated);
    
    
    /**
     * Initialize the calibrated value and its unit with the specified value if
     * the value was never initialized
     * 
     * @param pcode
     *            the black/freeze zone command
     * 
     * @param calibrated
     *            the calibrated value (format of the value is specific to the
     *            calibrated parameter)
     */
    void initValue(SetBlackFreezeZone pcode, String calibrated); 
    
    /**
     * Initialize the calibrated value and its unit with the specified value if
     * the value was never initialized
     * 
     * @param pcode
     *            the input HDR command
     * 
     * @param calibrated
     *            the calibrated value (format of the value is specific to the
     *            calibrated parameter)
     */
    void initValue(SetInputHDR pcode, String calibrated);
    
    /**
     * Initialize the calibrated value and its unit with the specified value if
     * the value was never initialized
     * 
     * @param pcode
     *            the color saturation command
     * 
     * @param calibrated
     *            the calibrated value (format of the value is specific to the
     *            calibrated parameter)
     */
    void initValue(SetHeadColorSaturation pcode, String calibrated);
    
    
    /**
     * Initialize the calibrated value and its unit with the specified value if
     * the value was never initialized
     * 
     * @param pcode
     *            the loudness probes command
     * 
     * @param calibrated
     *            the calibrated value (format of the value is specific to the
     *            calibrated parameter)
     */
    void initValue(SetLoudnessProbes pcode, String calibrated);
    
    
    
    /**
     * Initialize the calibrated value and its unit with the specified value if
     * the value was never initialized
     * 
     * @param pcode
     *            the device register command
     * 
     * @param calibrated
     *            the calibrated value (format of the value is specific to the
     *            calibrated parameter)
     */
    void initValue(SetDeviceRegister pcode, String calibrated); 
    
    /**
     * Initialize the calibrated value and its unit with the specified value if
     * the value was never initialized
     * 
     * @param pcode
     *            the channel lineup command
     * 
     * @param calibrated
     *            the calibrated value (format of the value is specific to the
     *            calibrated parameter)
     */
    void initValue(SetChannelLineup pcode, String calibrated); 
    
    // unit and value
    
    /**
     * @param pcodeId
     *            the identifier of a parameter
     * @return the unit of the parameter
     * @exception UnknownCalibrationValue
     *            will be thrown if the unit does not exist
     */
    public String getUnit(String pcodeId) throws UnknownCalibrationValue;
    
    /**
     * @param pcodeId
     *            the identifier of a parameter
     * @return the value of the parameter
     * @exception UnknownCalibrationValue
     *            will be thrown if the value does not exist
     */
    public double getValue(String pcodeId) throws UnknownCalibrationValue;
    
    /**
     * Open a connection to the localhost
     */
    public void connect();
    
    /**
     * Open a connection.
     * 
     * @param ip
     *            the IP of the server
     */
    public void connect(String ip);
    
    /**
     * Close the connection.
     */
    public void disconnect();

    /**
     * Whether a connection opened by one of the connect methods is currently held.
     */
    public boolean isConnected();
 	/**
 	 * Address of the server the connection targets. The no-argument connect targets localhost.
 	 */
 	public String getServerIP();

}
