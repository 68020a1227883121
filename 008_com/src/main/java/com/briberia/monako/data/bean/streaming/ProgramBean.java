package com.briberia.monako.data.bean.streaming;

import com.briberia.monako.data.bean.AbstractBean;
import com.briberia.monako.data.bean.BeanHelper;

import java.util.ArrayList;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

/**
 * A program whose path holds the stream source UUID. getStreamSource() returns the first element
 * of that converted path.
 */
public class ProgramBean extends AbstractBean implements DescriptorHolder, StreamingUrlInfoBean {

	private static final long serialVersionUID = 4801566442975889642L;

	private static final String INDEX_TAG = "index";
	
	private static final String PID_TAG = "pid";
	
	private static final String PROGRAM_NUMBER_TAG = "number";
	
	private static final String PROGRAM_NAME_TAG = "name";
	
	private static final String PROVIDER_NAME_TAG = "provider";
	
	private int index = 0;
	
	private int pid = 0;
	
	private int number = 0;
	
	private String name = "";
	
	private String provider = "";
	
	private List<DescriptorBean> descriptors = new ArrayList<DescriptorBean>();

	public ProgramBean() {
		super();
	}

	/**
	 * Constructs a ProgramBean and sets it's path.
	 *
	 * @param streamSourceUuid the streamSourceUuid
	 */
	public ProgramBean(String streamSourceUuid)
	{
		this();
		
		// The stream source UUID is kept as the bean path, the same value that setStreamSource()
		// sets.
		this.setPath(streamSourceUuid);
	}

	/**
	 * Constructs a ProgramBean.
	 *
	 * @param streamSourceUuid some stream source uuid
	 * @param index the program index
	 * @param pid the pid
	 * @param number the program number
	 */
	public ProgramBean(String streamSourceUuid, int index, int pid, int number)
	{
		this(streamSourceUuid);
		
		this.index = index;
		this.pid = pid;
		this.number = number;
	}

	/**
	 * Retrieves the program index.
	 *
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * Sets the program index.
	 *
	 * @param index the index to set
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * @return the pid
	 */
	public int getPid() {
		return pid;
	}

	/**
	 * @param pid the pid to set
	 */
	public void setPid(int pid) {
		this.pid = pid;
	}

	/**
	 * @return the programNumber
	 */
	@ExposedMethod(labelKey="com.briberia.monako.data.bean.streaming.ProgramBean.number", uriFragment="programNumber", tableText=false, wrapperType="label")
	public int getNumber() {
		return number;
	}

	/**
	 * @param programNumber the programNumber to set
	 */
	public void setNumber(int programNumber) {
		this.number = programNumber;
	}

	/**
	 * @return the programName
	 */
	@ExposedMethod(labelKey="com.briberia.monako.data.bean.streaming.ProgramBean.name", uriFragment="programName", tableText=false, wrapperType="label")
	public String getName() {
		return name;
	}

	/**
	 * @param name the program name to set
	 */
	public void setName(String name) {
		// Strips all characters of the Unicode "Other" category (control, format, etc.)
		this.name = name.replaceAll("\\p{C}", "");
	}

	/**
	 * @return the provider
	 */
	@ExposedMethod(labelKey="com.briberia.monako.data.bean.streaming.ProgramBean.provider", tableText=false, uriFragment="programProvider")
	public String getProvider() {
		return provider;
	}

	/**
	 * @param provider the provider to set
	 */
	public void setProvider(String provider) {
		this.provider = provider;
	}
	
	/**
	 * Adds a descriptor to this program.
	 * 
	 * @return {@code true} if the descriptor was added, {@code false} otherwise
	 */
	public boolean addDescriptor(DescriptorBean desc)
	{
		// A null is ignored and returns false. The same descriptor can be added more than once.
		if (desc != null)
		{
			return descriptors.add(desc);
		}
		
		return false;
	}
	
	/**
	 * Removes a descriptor from this program.
	 * 
	 * @return {@code true} if the descriptor was removed, {@code false} otherwise
	 */
	public boolean removeDescriptor(DescriptorBean desc)
	{
		if (desc != null)
		{
			// List.remove deletes only the first element equal to desc.
			return descriptors.remove(desc);
		}
		
		return false;
	}

	/**
	 * Retrieves all the descriptors of this program.
	 *
	 * @return the descriptors
	 */
	@Override
	public List<DescriptorBean> getDescriptors() {
		// Returns the internal list, so changes made through it change this program.
		return descriptors;
	}

	/**
	 * Sets the descriptors of this program.
	 *
	 * @param descriptors the descriptors to set
	 */
	@Override
	public void setDescriptors(List<DescriptorBean> descriptors) {
		// A null is ignored and the current list is kept. A non-null list is stored as given, so
		// later changes to it show up here.
		if (descriptors != null)
		{
			this.descriptors = descriptors;
		}
	}

	/**
	 * Sets the stream source for this program.
	 *
	 * @param sourceUuid the sourceUuid
	 */
	public void setStreamSource(String sourceUuid)
	{
		setPath(sourceUuid);
	}
	
	/**
	 * Retrieves the stream source for this program.
	 *
	 * @return the stream source
	 */
	public String getStreamSource()
	{
		String[] bitrateSources = BeanHelper.convertPath(getPath());
		
		// An empty array from convertPath would throw ArrayIndexOutOfBoundsException here.
		return bitrateSources[0];
	}

	/**
	 * Copies some of the program's settings to this program.
	 * This will copy: index, program number, pid, provider, and name.
	 *
	 * @param aProgramBean the program bean to copy settings from
	 */
	public void copySettings(ProgramBean aProgramBean) {
				
		// A null source leaves this program unchanged. The path and the descriptors are never
		// copied.
		if(aProgramBean == null){
			return;
		}
		
		index = aProgramBean.getIndex();
		number = aProgramBean.getNumber();
		pid = aProgramBean.getPid();
		provider = aProgramBean.getProvider();
		// The name is assigned directly. Every ProgramBean name was set through setName or is "",
		// so it needs no stripping again.
		name = aProgramBean.getName();
		
	}
	
	protected static final XMLFormat<ProgramBean> PROGRAM_BEAN_XML_FORMAT = new XMLFormat<ProgramBean>(ProgramBean.class) {

		@Override
		public void read(InputElement xml, ProgramBean bean) throws XMLStreamException {
			// The base fields are read first, then the attributes, then the descriptors element.
			XML_FORMAT.read(xml, bean);
			
			bean.setIndex(xml.getAttribute(INDEX_TAG, 0));
			bean.setPid(xml.getAttribute(PID_TAG, 0));
			bean.setNumber(xml.getAttribute(PROGRAM_NUMBER_TAG, 0));
			// setName also strips control and format characters from names read from XML.
			bean.setName(xml.getAttribute(PROGRAM_NAME_TAG, ""));
			bean.setProvider(xml.getAttribute(PROVIDER_NAME_TAG, ""));
			// A missing "descriptors" element yields null, which setDescriptors ignores, so the
			// empty list stays.
			bean.setDescriptors(xml.get("descriptors", ArrayList.class));
		}

		@Override
		public void write(ProgramBean bean, OutputElement xml) throws XMLStreamException {
			XML_FORMAT.write(bean, xml);
			
			xml.setAttribute(INDEX_TAG, bean.getIndex());
			xml.setAttribute(PID_TAG, bean.getPid());
			xml.setAttribute(PROGRAM_NUMBER_TAG, bean.getNumber());
			xml.setAttribute(PROGRAM_NAME_TAG, bean.getName());
			xml.setAttribute(PROVIDER_NAME_TAG, bean.getProvider());
			
			if(bean.getDescriptors() != null){
				// Descriptors are added after every attribute, because javolution requires
				// attributes to be written before nested elements.
				xml.add(bean.getDescriptors(), "descriptors", List.class);
			}
		}
	};
}
