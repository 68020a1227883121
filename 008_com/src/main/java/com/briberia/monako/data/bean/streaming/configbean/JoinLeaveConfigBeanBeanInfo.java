/*
 * Builds the JavaBeans property descriptors for JoinLeaveConfigBean so that a generic property
 * view can show its fields with localized names and tooltips. Each call to getPropertyDescriptors
 * loads the resource bundle for the default locale and creates one bound descriptor per property.
 * Each descriptor takes its display name and short description from bundle keys and is tagged with
 * an ordering index and flag values stored as named attributes. The descriptors are collected in
 * insertion order and returned as an array. The public key constants hold the same strings that
 * the method uses inline, so other code can look up the same labels.
 */
package com.briberia.monako.data.bean.streaming.configbean;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * BeanInfo for the JoinLeaveConfigBean.
 * 
 */
public class JoinLeaveConfigBeanBeanInfo extends SimpleBeanInfo {

	/** The default filename. */
	private static final String DEFAULT_FILENAME = "com.briberia.monako.data.beaninfos";

	/**
	 * Each NAME and DESC pair holds the bundle keys for one property's label and tooltip. The
	 * method below repeats these literals rather than referencing the constants, so a key changed
	 * here must also be changed there to stay in step.
	 */
	public static final String DESTINATION_IP_NAME = "com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.destinationIp.name";
	private static final String DESTINATION_IP_DESC = "com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.destinationIp.desc";

	/**
	 * The mode keys label the codingDisplayName property; no descriptor below is named mode.
	 */
	public static final String MODE_NAME = "com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.mode.name";
	private static final String MODE_DESC = "com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.mode.desc";

	public static final String NIC_NAME = "com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.nic.name";
	private static final String NIC_DESC = "com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.nic.desc";

	public static final String LABEL_NAME = "com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.label.name";
	private static final String LABEL_DESC = "com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.label.desc";

	public static final String PROGRAM_NUMBER_NAME = "com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.programNumber.name";
	private static final String PROGRAM_NUMBER_DESC = "com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.programNumber.desc";

	/**
	 * The ssm keys label the ssmSource property.
	 */
	public static final String SSM_NAME = "com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.ssm.name";
	private static final String SSM_DESC = "com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.ssm.desc";
	
	public static final String OVER_TCP_NAME="com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.overTcp.name";
	private static final String OVER_TCP_DESC="com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.overTcp.desc";
	
	public static final String AUDIO_BIT_DEPTH_NAME="com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.audioBitDepth.name";
	private static final String AUDIO_BIT_DEPTH_DESC="com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.audioBitDepth.desc";
	
	public static final String AUDIO_SAMPLING_FREQUENCY_NAME="com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.audioSamplingFrequency.name";
	private static final String AUDIO_SAMPLING_FREQUENCY_DESC="com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.audioSamplingFrequency.desc";
	
	public static final String AUDIO_CHANNEL_COUNT_NAME="com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.audioChannelCount.name";
	private static final String AUDIO_CHANNEL_COUNT_DESC="com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.audioChannelCount.desc";

    /**
     * The redundant keys label the redundantUrl and redundantNic properties, which are the last
     * two descriptors built.
     */
    public static final String REDUNDANT_URL_NAME="com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.redundantUrl.name";
    private static final String REDUNDANT_URL_DESC="com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.redundantUrl.desc";
    
    public static final String REDUNDANT_NIC_NAME="com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.redundantNic.name";
    private static final String REDUNDANT_NIC_DESC="com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.redundantNic.desc";

	/** The Constant INDEX_TAG. */
	protected static final String INDEX_TAG = "index";

	/** The Constant READONLY_TAG. */
	private static final String READONLY_TAG = "readOnly";

	/** The Constant HIDDEN_ON_NULL_TAG. */
	private static final String HIDDEN_ON_NULL_TAG = "hiddenOnNull";

	/**
	 * SimpleBeanInfo returns null here by default, which makes the Introspector fall back to
	 * reflection. Returning a non-null array means tools see exactly the descriptors listed below
	 * and no others.
	 */
	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		// ResourceBundle falls back through less specific locales to the base bundle. If no bundle
		// is found, or if getString later finds a key missing, a MissingResourceException
		// propagates to the caller, because the catch below handles only IntrospectionException.
		ResourceBundle labels = ResourceBundle.getBundle(DEFAULT_FILENAME,
				Locale.getDefault());
		List<PropertyDescriptor> propDescriptors = new ArrayList<PropertyDescriptor>();

		// The two-argument PropertyDescriptor constructor requires a conventional getter (or an
		// is-getter for booleans) and a setter on JoinLeaveConfigBean. Renaming or removing either
		// one makes construction throw.
		try {
			PropertyDescriptor propDescriptor;
			// The url property is labeled with the destinationIp keys, so its name does not match
			// its bundle key.
			propDescriptor = new PropertyDescriptor("url", JoinLeaveConfigBean.class);
			// Marking the property as bound tells bean tools to expect property change events when
			// it changes.
			propDescriptor.setBound(true);
			propDescriptor
					.setDisplayName(labels
							.getString("com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.destinationIp.name"));
			propDescriptor
					.setShortDescription(labels
							.getString("com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.destinationIp.desc"));
			// Index values are strings spaced in steps of ten (30, 40, 50, 70, then 80 up to 150),
			// leaving gaps where a new property can be placed between existing ones.
			propDescriptor.setValue(INDEX_TAG, "30");
			// The readOnly flag is only a descriptor attribute for the consumer. The descriptor
			// still has its write method, because the constructor above requires a setter.
			propDescriptor.setValue(READONLY_TAG, "true");
			propDescriptors.add(propDescriptor);

			propDescriptor = new PropertyDescriptor("nic",
					JoinLeaveConfigBean.class);
			propDescriptor.setBound(true);
			propDescriptor
					.setDisplayName(labels
							.getString("com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.nic.name"));
			propDescriptor
					.setShortDescription(labels
							.getString("com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.nic.desc"));
			propDescriptor.setValue(INDEX_TAG, "40");
			propDescriptor.setValue(READONLY_TAG, "true");
			propDescriptors.add(propDescriptor);
			
			// Index 50 places codingDisplayName between nic (40) and label (70); no descriptor
			// uses 60.
			propDescriptor = new PropertyDescriptor("codingDisplayName", JoinLeaveConfigBean.class);
			propDescriptor.setBound(true);
			propDescriptor.setDisplayName(labels
							.getString("com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.mode.name"));
			propDescriptor.setShortDescription(labels
							.getString("com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.mode.desc"));
			propDescriptor.setValue(INDEX_TAG, "50");
			propDescriptor.setValue(READONLY_TAG, "true");
			propDescriptors.add(propDescriptor);

			// Of the twelve descriptors built, url, nic and codingDisplayName do not carry the
			// hiddenOnNull flag. The label descriptor and every descriptor after it do.
			propDescriptor = new PropertyDescriptor("label", JoinLeaveConfigBean.class);
			propDescriptor.setBound(true);
			propDescriptor
					.setDisplayName(labels
							.getString("com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.label.name"));
			propDescriptor
					.setShortDescription(labels
							.getString("com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.label.desc"));
			propDescriptor.setValue(INDEX_TAG, "70");
			propDescriptor.setValue(READONLY_TAG, "true");
			propDescriptor.setValue(HIDDEN_ON_NULL_TAG, "true");
			propDescriptors.add(propDescriptor);

			propDescriptor = new PropertyDescriptor("programNumber",
					JoinLeaveConfigBean.class);
			propDescriptor.setBound(true);
			propDescriptor
					.setDisplayName(labels
							.getString("com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.programNumber.name"));
			propDescriptor
					.setShortDescription(labels
							.getString("com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.programNumber.desc"));
			propDescriptor.setValue(INDEX_TAG, "80");
			propDescriptor.setValue(READONLY_TAG, "true");
			propDescriptor.setValue(HIDDEN_ON_NULL_TAG, "true");
			propDescriptors.add(propDescriptor);


			// The ssmSource property is labeled with the ssm keys.
			propDescriptor = new PropertyDescriptor("ssmSource",
					JoinLeaveConfigBean.class);
			propDescriptor.setBound(true);
			propDescriptor
					.setDisplayName(labels
							.getString("com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.ssm.name"));
			propDescriptor
					.setShortDescription(labels
							.getString("com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.ssm.desc"));
			propDescriptor.setValue(INDEX_TAG, "90");
			propDescriptor.setValue(READONLY_TAG, "true");
			propDescriptor.setValue(HIDDEN_ON_NULL_TAG, "true");
			propDescriptors.add(propDescriptor);

			// For boolean properties, overTcp may be read through an is-getter, which the
			// constructor also accepts.
			propDescriptor = new PropertyDescriptor("overTcp",
					JoinLeaveConfigBean.class);
			propDescriptor.setBound(true);
			propDescriptor
					.setDisplayName(labels
							.getString("com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.overTcp.name"));
			propDescriptor
					.setShortDescription(labels
							.getString("com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.overTcp.desc"));
			propDescriptor.setValue(INDEX_TAG, "100");
			propDescriptor.setValue(READONLY_TAG, "true");
			propDescriptor.setValue(HIDDEN_ON_NULL_TAG, "true");
			propDescriptors.add(propDescriptor);

			// The three audio descriptors (110, 120, 130) follow one another, so a view sorting by
			// index groups them together.
			propDescriptor = new PropertyDescriptor("audioBitDepth",
					JoinLeaveConfigBean.class);
			propDescriptor.setBound(true);
			propDescriptor
					.setDisplayName(labels
							.getString("com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.audioBitDepth.name"));
			propDescriptor
					.setShortDescription(labels
							.getString("com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.audioBitDepth.desc"));
			propDescriptor.setValue(INDEX_TAG, "110");
			propDescriptor.setValue(READONLY_TAG, "true");
			propDescriptor.setValue(HIDDEN_ON_NULL_TAG, "true");
			propDescriptors.add(propDescriptor);

			propDescriptor = new PropertyDescriptor("audioSamplingFrequency",
					JoinLeaveConfigBean.class);
			propDescriptor.setBound(true);
			propDescriptor
					.setDisplayName(labels
							.getString("com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.audioSamplingFrequency.name"));
			propDescriptor
					.setShortDescription(labels
							.getString("com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.audioSamplingFrequency.desc"));
			propDescriptor.setValue(INDEX_TAG, "120");
			propDescriptor.setValue(READONLY_TAG, "true");
			propDescriptor.setValue(HIDDEN_ON_NULL_TAG, "true");
			propDescriptors.add(propDescriptor);
			
			propDescriptor = new PropertyDescriptor("audioChannelCount",
					JoinLeaveConfigBean.class);
			propDescriptor.setBound(true);
			propDescriptor
					.setDisplayName(labels
							.getString("com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.audioChannelCount.name"));
			propDescriptor
					.setShortDescription(labels
							.getString("com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.audioChannelCount.desc"));
			propDescriptor.setValue(INDEX_TAG, "130");
			propDescriptor.setValue(READONLY_TAG, "true");
			propDescriptor.setValue(HIDDEN_ON_NULL_TAG, "true");
			propDescriptors.add(propDescriptor);

			// The redundant pair takes indices 140 and 150, placing it after all the other
			// descriptors.
			propDescriptor = new PropertyDescriptor("redundantUrl",
					JoinLeaveConfigBean.class);
			propDescriptor.setBound(true);
			propDescriptor
					.setDisplayName(labels
							.getString("com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.redundantUrl.name"));
			propDescriptor
					.setShortDescription(labels
							.getString("com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.redundantUrl.desc"));
			propDescriptor.setValue(INDEX_TAG, "140");
			propDescriptor.setValue(READONLY_TAG, "true");
			propDescriptor.setValue(HIDDEN_ON_NULL_TAG, "true");
			propDescriptors.add(propDescriptor);

            propDescriptor = new PropertyDescriptor("redundantNic",
                    JoinLeaveConfigBean.class);
            propDescriptor.setBound(true);
            propDescriptor
                    .setDisplayName(labels
                            .getString("com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.redundantNic.name"));
            propDescriptor
                    .setShortDescription(labels
                            .getString("com.briberia.monako.data.bean.streaming.configbean.joinleaveconfigbean.redundantNic.desc"));
            propDescriptor.setValue(INDEX_TAG, "150");
            propDescriptor.setValue(READONLY_TAG, "true");
            propDescriptor.setValue(HIDDEN_ON_NULL_TAG, "true");
            propDescriptors.add(propDescriptor);
		} catch (IntrospectionException e) {
			throw new Error(e.toString());
		}

		// toArray fills the array sized to the list and returns it in insertion order: url, nic,
		// codingDisplayName, label, programNumber, ssmSource, overTcp, audioBitDepth,
		// audioSamplingFrequency, audioChannelCount, redundantUrl, redundantNic.
		PropertyDescriptor[] propDescriptorArray = new PropertyDescriptor[propDescriptors
				.size()];
		return propDescriptors.toArray(propDescriptorArray);
	}
}
