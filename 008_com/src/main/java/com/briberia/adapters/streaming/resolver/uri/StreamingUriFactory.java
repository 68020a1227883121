package com.briberia.adapters.streaming.resolver.uri;

import com.briberia.icontrol.asi.mpegts.Descriptor;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.streaming.DescriptorBean;
import com.briberia.monako.data.bean.streaming.DescriptorHolder;
import com.briberia.monako.data.bean.streaming.ElementaryStreamBean;
import com.briberia.monako.data.bean.streaming.ElementaryStreamType;
import com.briberia.monako.data.bean.streaming.ProgramBean;
import com.briberia.monako.data.bean.streaming.StreamSourceBean;
import com.briberia.monako.data.bean.streaming.StreamingUriRelativityConfigBean.DescriptorRelativity;
import com.briberia.monako.data.bean.streaming.StreamingUriRelativityConfigBean.ElementaryStreamRelativity;
import com.briberia.monako.data.bean.streaming.StreamingUriRelativityConfigBean.ProgramRelativity;
import com.briberia.monako.data.bean.streaming.StreamingUriRelativityConfigBean.TransportStreamRelativity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Factory class that is used to build a streaming uri. The uri is built from the streaming model beans
 * (StreamSource -> Program -> ElementaryStream -> Descriptor).
 * 
 * 
 */
public class StreamingUriFactory
{
	private static final Logger log = Logger.getLogger(StreamingUriFactory.class);

	private static StreamingUriFactory instance = null;

	public static final String STREAMING_URI_SCHEME = "miranda.streaming";

	public static final String STREAMING_URI_AUTHORITY = "local";

	public static final String STREAMING_URI_PREFIX = STREAMING_URI_SCHEME + "://" + STREAMING_URI_AUTHORITY + "/";

	private static final String AUDIO_TYPE_TAG = ElementaryStreamType.AC3_AUDIO.getShortName();

	private static final String DVB_SUBTITLING_TYPE_TAG = ElementaryStreamType.DVB_SUBTITLING.getShortName();

	protected StreamingUriFactory()
	{
	}

	/**
	 * Obtain an instance of this factory class.
	 * 
	 * @return
	 */
	public static StreamingUriFactory getInstance()
	{
		if (instance == null)
		{
			instance = new StreamingUriFactory();
		}
		return instance;
	}

	/**
	 * Creates a stream uri from the given StreamSourceBean and the associated configuration. The type of transport stream relativity to be
	 * used in the uri is obtained from the {@link StreamingUriRelativityManager}.
	 * 
	 * @param streamSourceBean
	 * @return
	 * @throws DAOException
	 * @throws NotFoundException
	 */
	public String createUri(StreamSourceBean streamSourceBean) throws DAOException, NotFoundException
	{
		// The relativity comes from the shared StreamingUriRelativityManager on every call, so a
		// change to its configuration affects the next URI built.
		TransportStreamRelativity tsRelativity = StreamingUriRelativityManager.getInstance().getTransportStreamRelativity();
		return createUri(streamSourceBean, tsRelativity);
	}

	public String createUri(StreamSourceBean streamSourceBean, TransportStreamRelativity tsRelativity) throws DAOException, NotFoundException
	{
		StringBuilder result = new StringBuilder();

		// we prefix with the base scheme (miranda.streaming://local/)
		result.append(STREAMING_URI_PREFIX);

		// we then add the path of the streamsource
		result.append("streamSource;");

		// add the transport stream relativity
		result.append(tsRelativity.getUriType() + "=");

		switch (tsRelativity)
		{
		case TS_UUID:
			result.append(streamSourceBean.getUUID());
			break;
		case TS_NAME:
			// we need to get the friendly name.
			String streamName = StreamingUriHelper.getStreamSourceFriendlyName(streamSourceBean);

			if (streamName != null)
			{
				// Encode it to UTF-8. Ensure that any special characters don't cause the creation of an invalid URI.
				try
				{
					// Encoding keeps characters such as '/', ';' or '&' in the name from breaking
					// the URI structure. If encoding fails, the raw name is appended as is.
					streamName = URLEncoder.encode(streamName, "UTF-8");
				}
				catch (UnsupportedEncodingException e)
				{
					log.error("Unable to encode the friendlyName.", e); 
				}
				
				// Get the receiver name
				String receiverName = StreamingUriHelper.getReceiverTypeName(streamSourceBean);
				
				result.append(streamName);
				// The receiver segment is added only for name relativity and only when a receiver
				// type name exists, giving for example
				// "streamSource;<type>=<name>/receiver;type=<receiver>".
				if (!StringUtils.isEmpty(receiverName))
				{
					result.append("/");
					result.append("receiver;");
					result.append("type=");
					result.append(receiverName);
				}
			}
			else
			{
				// Name relativity cannot fall back to the UUID. Callers that enumerate
				// combinations rely on this exception to drop the name-based form.
				throw new NotFoundException("Cannot create stream uri since the friendlyName cannot be retrieved.");
			}
			break;
		}

		return result.toString();
	}

	public String createUri(ProgramBean programBean) throws DAOException, NotFoundException
	{
		ProgramRelativity programRelativity = StreamingUriRelativityManager.getInstance().getProgramRelativity();
		return createUri(programBean, programRelativity);
	}

	public String createUri(ProgramBean programBean, ProgramRelativity programRelativity) throws DAOException, NotFoundException
	{
		TransportStreamRelativity tsRelativity = StreamingUriRelativityManager.getInstance().getTransportStreamRelativity();
		return createUri(programBean, tsRelativity, programRelativity);
	}

	public String getProgramRelativityForDefaultTemplate(String pid)
	{
		ProgramRelativity programRelativity = StreamingUriRelativityManager.getInstance().getProgramRelativity();

		StringBuilder result = new StringBuilder();

		switch (programRelativity)
		{
		case PROGRAM_INDEX:
			// The default template always points at the first program for index and number
			// relativity. Only PMT PID relativity uses the caller's value.
			result.append(ProgramRelativity.PROGRAM_INDEX.getUriType() + "=1");
			break;
		case PROGRAM_NUMBER:
			result.append(ProgramRelativity.PROGRAM_NUMBER.getUriType() + "=1");
			break;
		case PMT_PID:
			result.append(ProgramRelativity.PMT_PID.getUriType() + "=" + pid);
			break;
		}

		return result.toString();
	}

	public String getElementaryStreamRelativityForDefaultTemplate(String pid, String index, String lang, boolean isLangCompatible)
	{
		ElementaryStreamRelativity esRelativity = StreamingUriRelativityManager.getInstance().getElementaryStreamRelativity();

		// Starts with "&" because this fragment is appended after the elementary stream type
		// parameter.
		StringBuilder result = new StringBuilder("&");

		switch (esRelativity)
		{
		case ES_INDEX:
			result.append(ElementaryStreamRelativity.ES_INDEX.getUriType() + "=" + index);
			break;
		case ES_LANGUAGE:
			// In the default template, language mode always pins the index to 0. The language is
			// added only when the caller says it applies.
			result.append(ElementaryStreamRelativity.ES_INDEX.getUriType() + "=" + 0);
			
			if (isLangCompatible) 
			{
				result.append("&" + ElementaryStreamRelativity.ES_LANGUAGE.getUriType() + "=" + lang);
			}
			
			break;
		case ES_PID:
			result.append(ElementaryStreamRelativity.ES_PID.getUriType() + "=" + pid);
			break;
		case ES_PID_INDEX:
			result.append(ElementaryStreamRelativity.ES_PID_INDEX.getUriType() + "=" + index);
			break;
		}

		return result.toString();
	}

	public String createUri(ProgramBean programBean, TransportStreamRelativity tsRelativity, ProgramRelativity programRelativity)
			throws DAOException, NotFoundException
	{
		// we get its parent StreamSource.
		String streamSourceUuid = programBean.getStreamSource();

		// The parent stream source is looked up so the program path can extend its URI. Lookup
		// failures propagate to the caller.
		BeanDAO<StreamSourceBean> streamSourceDAO = DAOManager.getFactory().getBeanDAO(
				BeanClassEnum.STREAM_SOURCE_BEAN);
		StreamSourceBean streamSourceBean = streamSourceDAO.retrieve(streamSourceUuid);

		StringBuilder result = new StringBuilder();

		result.append(createUri(streamSourceBean, tsRelativity));

		// we append the path to the program
		result.append("/");

		result.append("program;");

		switch (programRelativity)
		{
		case PROGRAM_INDEX:
			result.append(ProgramRelativity.PROGRAM_INDEX.getUriType() + "=");
			result.append(programBean.getIndex());
			break;
		case PROGRAM_NUMBER:
			result.append(ProgramRelativity.PROGRAM_NUMBER.getUriType() + "=");
			result.append(programBean.getNumber());
			break;
		case PMT_PID:
			result.append(ProgramRelativity.PMT_PID.getUriType() + "=");
			result.append(programBean.getPid());
			break;
		}

		return result.toString();
	}

	public String createUri(ElementaryStreamBean esBean) throws DAOException, NotFoundException
	{
		ProgramRelativity programRelativity = StreamingUriRelativityManager.getInstance().getProgramRelativity();
		ElementaryStreamRelativity elementaryStreamRelativity = StreamingUriRelativityManager.getInstance().getElementaryStreamRelativity();
		return createUri(esBean, programRelativity, elementaryStreamRelativity);
	}

	public String createUri(ElementaryStreamBean esBean, ProgramRelativity programRelativity, ElementaryStreamRelativity esRelativity)
			throws DAOException, NotFoundException
	{
		TransportStreamRelativity tsRelativity = StreamingUriRelativityManager.getInstance().getTransportStreamRelativity();
		return createUri(esBean, tsRelativity, programRelativity, esRelativity);
	}

	public String createUri(ElementaryStreamBean esBean, TransportStreamRelativity tsRelativity, ProgramRelativity programRelativity,
			ElementaryStreamRelativity esRelativity) throws DAOException, NotFoundException
	{
		// we get its parent Program.
		String programSourceUuid = esBean.getProgram();

		// The parent program is loaded first because the elementary stream URI extends the program
		// URI, which in turn extends the stream source URI.
		BeanDAO<ProgramBean> programDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.PROGRAM_BEAN);
		ProgramBean programBean = programDAO.retrieve(programSourceUuid);

		// This list is filtered and sorted in place below. Null entries are skipped by the filters
		// and are not removed.
		List<ElementaryStreamBean> esBeans = StreamingUriHelper.getElementaryStreamBeansForProgram(programBean.getUUID());

		StringBuilder result = new StringBuilder();

		result.append(createUri(programBean, tsRelativity, programRelativity));

		// we append the path to the elementary stream
		result.append("/");

		result.append("elementaryStream;"); // we add the suffix that references the Elementary stream

		result.append("type="); // we add the type of Elementary stream
		result.append(esBean.getType());

		// We remove any Elementary Stream that is not of the same type
		for (Iterator<ElementaryStreamBean> itr = esBeans.iterator(); itr.hasNext();)
		{
			ElementaryStreamBean elementaryStreamBean = itr.next();
			if (elementaryStreamBean != null)
			{
				// StringUtils.equals is null-safe, so a stream with no type is removed unless
				// esBean also has no type.
				if (!StringUtils.equals(elementaryStreamBean.getType(), esBean.getType()))
				{
					itr.remove();
				}
			}
		}

		int index = -1;
		switch (esRelativity)
		{
		case ES_INDEX:

			result.append("&" + ElementaryStreamRelativity.ES_INDEX.getUriType() + "=");
			index = getEsBeanIndex(esBeans, esBean);
			result.append(index); // and its index
			break;
		case ES_LANGUAGE:
			// This method will work only for Audio & Dvb subtitling. We will get all the ESBean of the same type as esBean.
			if (esBean.getType().equals(AUDIO_TYPE_TAG) || esBean.getType().equals(DVB_SUBTITLING_TYPE_TAG))
			{
				String lang = esBean.getLang();

				// Remove all the esBean that don't have the same language
				for (Iterator<ElementaryStreamBean> itr = esBeans.iterator(); itr.hasNext();)
				{
					ElementaryStreamBean elementaryStreamBean = itr.next();
					if (elementaryStreamBean != null)
					{
						if (!StringUtils.equals(elementaryStreamBean.getLang(), lang))
						{
							itr.remove();
						}
					}
				}

				index = getEsBeanIndex(esBeans, esBean);
				// The index is taken after both the type and the language filters, so it counts
				// only streams of the same type and language. For example, if English audio sits
				// at ES indexes 3 and 8, the second one gets index 1 together with its language.
				result.append("&" + ElementaryStreamRelativity.ES_INDEX.getUriType() + "="); // we use the ES_INDEX tag
				result.append(index);

				result.append("&" + ElementaryStreamRelativity.ES_LANGUAGE.getUriType() + "="); // we use the ES_LANGUAGE tag
				result.append(lang); // and the language
			}
			else
			{
				// for all the other type, we revert to ES_INDEX as a fallback
				index = getEsBeanIndex(esBeans, esBean);
				result.append("&" + ElementaryStreamRelativity.ES_INDEX.getUriType() + "="); // we use the ES_INDEX tag
				result.append(index); // and its index
			}

			break;
		case ES_PID:
			result.append("&" + ElementaryStreamRelativity.ES_PID.getUriType() + "=");
			result.append(esBean.getPid()); // and its PID
			break;
		case ES_PID_INDEX:

			result.append("&" + ElementaryStreamRelativity.ES_PID_INDEX.getUriType() + "=");
			index = getEsPidIndex(esBeans, esBean);
			result.append(index); // and its index
			break;
		}

		return result.toString();
	}

	/**
	 * Returns the position of esBean among the given streams once they are sorted by PID, or 0
	 * when its UUID is not in the list. The list is sorted in place. For example, same-type
	 * streams with PIDs 0x101, 0x100 and 0x102 sort to 0x100, 0x101, 0x102, so the stream on 0x101
	 * gets 1.
	 */
	private int getEsPidIndex(List<ElementaryStreamBean> esBeans, ElementaryStreamBean esBean)
	{
		int index = 0; // Set index to default 0

		// Sort the ESBeans
		Collections.sort(esBeans, new Comparator<ElementaryStreamBean>()
		{
			@Override
			public int compare(ElementaryStreamBean o1, ElementaryStreamBean o2)
			{
				return o1.getPid() - o2.getPid();
			}
		});

		// Retrieve the ES Index
		for (int i = 0; i < esBeans.size(); i++)
		{
			if (esBeans.get(i).getUUID().equals(esBean.getUUID()))
			{
				index = i;
				break;
			}
		}

		return index;
	}

	/**
	 * Returns the position of esBean among the given streams once they are sorted by their own
	 * index, not the stored index itself. For example, three streams with indexes 2, 5 and 7 give
	 * the one with index 5 the value 1. The list is sorted in place. When the UUID is absent, the
	 * bean's stored index is used instead.
	 */
	private int getEsBeanIndex(List<ElementaryStreamBean> esBeans, ElementaryStreamBean esBean)
	{
		int index = -1;

		Collections.sort(esBeans, new Comparator<ElementaryStreamBean>()
		{
			public int compare(ElementaryStreamBean o1, ElementaryStreamBean o2)
			{
				return o1.getIndex() - o2.getIndex();
			}
		});

		for (int i = 0; i < esBeans.size(); i++)
		{
			if (esBeans.get(i).getUUID().equals(esBean.getUUID()))
			{
				index = i;
				break;
			}
		}

		// If we still haven't found the ES bean, we just use the index in the ES bean.
		if (index == -1)
		{
			log.warn("Could not find the ElementaryStreamBean index - Using the one in the bean.");
			index = esBean.getIndex();
		}

		return index;
	}

	/**
	 * Returns the position of the descriptor among same-tag descriptor beans, matched by byte-wise
	 * equality of the data. Returns 0 when none match, so an unmatched descriptor looks the same
	 * as the first one.
	 */
	private int getDescriptorBeanIndex(List<DescriptorBean> descriptorBeans, Descriptor descriptor)
	{
		int index = 0;

		for (int i = 0; i < descriptorBeans.size(); i++)
		{
			// Holds only because the caller has already removed every descriptor bean with another
			// tag.
			assert (descriptorBeans.get(i).getTag() == descriptor.getTag());
			if (Arrays.equals(descriptorBeans.get(i).getData(), descriptor.getData()))
			{
				index = i;
				break;
			}
		}

		// Return the index
		return index;
	}

	/**
	 * Creates a streaming uri from the given {@link Bean} using default streaming StreamingUriRelativityType.
	 * 
	 * @param bean
	 *            The bean from where to obtain the info needed to create URI.
	 * @param fragment
	 *            The fragment to add to the uri. This can be <code>null</code>.
	 * @return A uri in the miranda.streaming format.
	 * @throws DAOException
	 * @throws NotFoundException
	 */
	public String createUri(Bean bean, String fragment) throws DAOException, NotFoundException
	{
		// A null extra path adds no path segment.
		return createUri(bean, null, fragment);
	}

	/**
	 * Creates a streaming uri from the given {@link Bean} using the specified relativity types.
	 * 
	 * @param bean
	 *            The bean from where to obtain the info needed to create URI.
	 * @param tsRelativity
	 *            The type of Transport Stream relativity to use.
	 * @param pgmRelativity
	 *            The type of Program relativity to use.
	 * @param esRelativity
	 *            The type of Elementary Stream relativity to use.
	 * @param fragment
	 *            The fragment to add to the uri. This can be <code>null</code>.
	 * @return A uri in the miranda.streaming format.
	 * @throws DAOException
	 * @throws NotFoundException
	 */
	public String createUri(Bean bean, TransportStreamRelativity tsRelativity, ProgramRelativity pgmRelativity, ElementaryStreamRelativity esRelativity,
			String fragment) throws DAOException, NotFoundException
	{
		return createUri(bean, tsRelativity, pgmRelativity, esRelativity, null, fragment);
	}

	/**
	 * Creates a streaming uri from the given {@link Bean} using default streaming StreamingUriRelativityType. With the ability to add an
	 * extra path element.
	 * 
	 * @param bean
	 *            The bean from where to obtain the info needed to create URI.
	 * @param extraPath
	 *            The extra path for the uri. This can be <code>null</code>.
	 * @param fragment
	 *            The fragment to add to the uri. This can be <code>null</code>.
	 * @return A uri in the miranda.streaming format.
	 * @throws NotFoundException
	 */
	public String createUri(Bean bean, String extraPath, String fragment) throws NotFoundException
	{
		TransportStreamRelativity tsRelativity = StreamingUriRelativityManager.getInstance().getTransportStreamRelativity();
		ProgramRelativity pgmRelativity = StreamingUriRelativityManager.getInstance().getProgramRelativity();
		ElementaryStreamRelativity esRelativity = StreamingUriRelativityManager.getInstance().getElementaryStreamRelativity();
		return createUri(bean, tsRelativity, pgmRelativity, esRelativity, extraPath, fragment);
	}

	/**
	 * Creates a streaming uri from the given {@link Bean} using the specified streaming StreamingUriRelativityType. With the ability to add
	 * an extra path element.
	 * 
	 * @param bean
	 *            The bean from where to obtain the info needed to create URI.
	 * @param tsRelativity
	 *            The type of Transport Stream relativity to use.
	 * @param pgmRelativity
	 *            The type of Program relativity to use.
	 * @param esRelativity
	 *            The type of Elementary Stream relativity to use.
	 * @param extraPath
	 *            The extra path for the uri. This can be <code>null</code>.
	 * @param fragment
	 *            The fragment to add to the uri. This can be <code>null</code>.
	 * @return A uri in the miranda.streaming format.
	 * @throws DAOException
	 * @throws NotFoundException
	 */
	public String createUri(Bean bean, TransportStreamRelativity tsRelativity, ProgramRelativity pgmRelativity, ElementaryStreamRelativity esRelativity,
			String extraPath, String fragment) throws DAOException, NotFoundException
	{
		String uri = createBeanUriPart(bean, tsRelativity, pgmRelativity, esRelativity);

		// Add extra path if necessary
		if (extraPath != null)
		{
			// The extra path is appended as given, without encoding.
			uri = uri + "/" + extraPath;
		}

		// Add the fragment if necessary.
		if (fragment != null)
		{
			// The fragment is appended after the extra path, so the "#" part always comes last.
			uri = uri + "#" + fragment;
		}

		return uri;
	}

	/**
	 * Creates a streaming uri from the given {@link Bean} using the default streaming StreamingUriRelativityType.
	 * 
	 * @param bean
	 *            The bean from where to obtain the info needed to create URI.
	 * @param fragment
	 *            The fragment to add to the uri. This can be <code>null</code>.
	 * @param tableTextInfo
	 *            Forces the creation of a Table text info uri if needed. This parameter is for special cases where we don't want to create a
	 *            uri that points to a concrete structure.
	 * @return A uri in the miranda.streaming format.
	 * @throws DAOException
	 * @throws NotFoundException
	 */
	public String createUri(Bean bean, String fragment, boolean tableTextInfo) throws DAOException, NotFoundException
	{
		// Without tableTextInfo this behaves exactly like createUri(bean, fragment). Only stream
		// sources and programs can produce a table URI.
		if (!tableTextInfo)
		{
			return createUri(bean, fragment);
		}

		String uri;
		if (bean instanceof StreamSourceBean)
		{
			uri = createUri((StreamSourceBean) bean);
			// PID 0 carries the MPEG-TS Program Association Table. A program's table URI uses its
			// PMT PID instead.
			uri = uri + "/table;pid=0";
		}
		else if (bean instanceof ProgramBean)
		{
			ProgramBean programBean = (ProgramBean) bean;
			uri = createUri(programBean);
			uri = uri + "/table;pid=" + programBean.getPid();
		}
		else
		{
			throw new NotFoundException("Unsupported Bean Type. " + bean);
		}

		// Add the fragment if necessary.
		if (fragment != null)
		{
			uri = uri + "#" + fragment;
		}

		return uri;
	}

	/**
	 * Creates a streaming uri from the given {@link DescriptorHolder} at a descriptor level.
	 * 
	 * @param bean
	 *            The bean from where to obtain the info needed to create URI.
	 * @param descriptor
	 *            The descriptor inside the descriptor holder bean.
	 * @param fieldName
	 *            The name of the field of the descriptor to select.
	 * @param internalValuesSetIndex
	 *            For some uri representations in some clients, internal field values of parameterizeable structures need to be appended to
	 *            the uri. (In our case it is useful to append the table extension id to disambuguate between tables sharing same the table
	 *            id). Default is 0.
	 * @param tableDescriptor
	 *            <code>true</code> if the descriptor holder is a table, <code>false</code> otherwise.
	 * @return A uri in the miranda.streaming format.
	 * @throws NotFoundException
	 */
	public String createUri(DescriptorHolder bean, Descriptor descriptor, String fieldName, int internalValuesSetIndex, boolean tableDescriptor)
			throws NotFoundException
	{
		StringBuilder result = new StringBuilder();

		// The holder must also be a StreamSourceBean, ProgramBean or ElementaryStreamBean. Any
		// other holder raises NotFoundException, and a non-Bean holder fails the cast.
		result.append(createBeanUriPart((Bean) bean));

		// We then add the path to the descriptor
		result.append("/");

		// we add the suffix that references the descriptor
		result.append("descriptor;");

		// Add the tag
		result.append("tag=");
		result.append(descriptor.getTag());

		DescriptorRelativity descriptorRelativity = StreamingUriRelativityManager.getInstance().getDescriptorRelativity();

		List<DescriptorBean> descriptorBeans = new ArrayList<DescriptorBean>();
		// The descriptors are copied into a new list so that the removals below never touch the
		// holder's own collection.
		descriptorBeans.addAll(bean.getDescriptors());

		for (Iterator<DescriptorBean> itr = descriptorBeans.iterator(); itr.hasNext();)
		{
			DescriptorBean descriptorBean = itr.next();

			// Descriptors are compared by tag only here. The data comparison that picks the
			// position happens in getDescriptorBeanIndex.
			if (descriptorBean.getTag() != descriptor.getTag())
			{
				itr.remove();
			}
		}

		int index = -1;
		switch (descriptorRelativity)
		{
		case DESCRIPTOR_INDEX:
			// Resolve the index
			index = getDescriptorBeanIndex(descriptorBeans, descriptor);
			result.append("&" + DescriptorRelativity.DESCRIPTOR_INDEX.getUriType() + "=");
			result.append(index);
			break;
		// With an unhandled relativity, the URI carries the tag but no position.
		default:
			log.error("Unknown descriptor relativity type.");
			break;
		}

		if (fieldName != null)
		{
			result.append("#");
			result.append(fieldName);
			// An index of 0 is left out. For example, field "x" with set index 3 gives "#x[3]",
			// while set index 0 gives just "#x".
			if (internalValuesSetIndex != 0)
			{
				result.append("[");
				result.append(internalValuesSetIndex);
				result.append("]");
			}
		}

		return result.toString();
	}

	public static boolean isStreamingUri(String uri)
	{
		if (uri == null)
		{
			return false;
		}
		// Only the scheme text is checked, so any string that begins with it is treated as a
		// streaming URI.
		return uri.startsWith(STREAMING_URI_SCHEME);
	}

	private String createBeanUriPart(Bean bean) throws NotFoundException
	{
		TransportStreamRelativity tsRelativity = StreamingUriRelativityManager.getInstance().getTransportStreamRelativity();
		ProgramRelativity pgmRelativity = StreamingUriRelativityManager.getInstance().getProgramRelativity();
		ElementaryStreamRelativity esRelativity = StreamingUriRelativityManager.getInstance().getElementaryStreamRelativity();
		return createBeanUriPart(bean, tsRelativity, pgmRelativity, esRelativity);
	}

	private String createBeanUriPart(Bean bean, TransportStreamRelativity tsRelativity, ProgramRelativity pgmRelativity,
			ElementaryStreamRelativity esRelativity) throws NotFoundException
	{
		// Every branch either assigns the URI or throws, so null is never returned.
		String uri = null;
		// Point to the StreamSource.
		if (bean instanceof StreamSourceBean)
		{
			uri = createUri((StreamSourceBean) bean, tsRelativity);
		}
		else if (bean instanceof ProgramBean)
		{
			uri = createUri((ProgramBean) bean, tsRelativity, pgmRelativity);
		}
		else if (bean instanceof ElementaryStreamBean)
		{
			uri = createUri((ElementaryStreamBean) bean, tsRelativity, pgmRelativity, esRelativity);
		}
		else
		{
			throw new NotFoundException("Unsupported Bean Type. [" + bean.getBeanType() + "]");
		}
		return uri;
	}

	/**
	 * Generation of ALL possible uri patterns for the given Bean.
	 * 
	 * @param bean
	 *            The bean to always use contained by the uri.
	 * @return A set of possible URI for the given bean.
	 */
	public Set<String> createAllUriFromBean(Bean bean)
	{
		Set<String> possibleUris = new HashSet<String>();
		// Build all combinations of relativity types.
		for (TransportStreamRelativity tsRelativity : TransportStreamRelativity.values())
		{
			for (ProgramRelativity pgmRelativity : ProgramRelativity.values())
			{
				for (ElementaryStreamRelativity esRelativity : ElementaryStreamRelativity.values())
				{
					try
					{
						// Each combination is built independently. Combinations that throw, such
						// as TS_NAME when no friendly name exists, are left out. The set removes
						// duplicates, so a StreamSourceBean yields only one URI per transport
						// stream relativity.
						String uri = getInstance().createBeanUriPart(bean, tsRelativity, pgmRelativity, esRelativity);
						if (uri != null)
						{
							possibleUris.add(uri);
						}
					}
					catch (Exception e)
					{
						// Do nothing here.
					}
				}
			}
		}

		return possibleUris;
	}

}
