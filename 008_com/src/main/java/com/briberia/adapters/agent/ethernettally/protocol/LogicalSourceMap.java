/*
 * Decodes an incoming logical source map for one suite. The Javolution reader takes the suite from
 * an attribute, then fills in the type and the LogSrc list from the child elements, and process
 * hands the whole packet to the core. The write side produces nothing.
 */
package com.briberia.adapters.agent.ethernettally.protocol;

import com.briberia.adapters.agent.ethernettally.ETPCore;

import java.util.ArrayList;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

/**
 * Defines LogicalSourceMap packet from Supplier
 */
public class LogicalSourceMap extends AbstractPacket {

	/**
	 * Marks a suite that was never given; it is both the constructor default and the fallback used
	 * when the Suite attribute is absent.
	 */
	private static final int UNDEFINED = -1;
	private int suite;
	private PacketType type;
	private List<LogSrc> logSources;


	public LogicalSourceMap() {
		// The list is created here so the reader can append to it; with no LogSrc children it
		// stays empty rather than null.
		suite = UNDEFINED;
		logSources = new ArrayList<>();
	}

	public int getSuite() {
		return suite;
	}

	public void setSuite(int suite) {
		this.suite = suite;
	}

	public PacketType getType() {
		return type;
	}

	public void setType(PacketType type) {
		this.type = type;
	}

	public List<LogSrc> getLogSources() {
		return logSources;
	}

	public void setLogSources(List<LogSrc> logSources) {
		this.logSources = logSources;
	}

	public String getPacketName() {
		return "LogicalSourceMap Packet";
	}

	/* (non-Javadoc)
	 * @see com.briberia.adapters.agent.ethernettally.protocol.Packet#process(com.briberia.adapters.agent.ethernettally.ETPCore)
	 */
	@Override
	public void process(ETPCore core) {
		core.setLogicalSourceMap(this);
	}

    protected static final XMLFormat<LogicalSourceMap> LOG_SOURCE_MAP_XML_FORMAT = new XMLFormat<LogicalSourceMap>(LogicalSourceMap.class) {

		public void read(InputElement xml, LogicalSourceMap logSourceMap) throws XMLStreamException {

			// Read before the loop, since Javolution expects attributes to be taken before getNext
			// moves into the child elements; e.g. with no Suite attribute, suite stays -1.
			logSourceMap.setSuite(xml.getAttribute("Suite", UNDEFINED));

			while (xml.hasNext()) {

                Object inputElement = xml.getNext();

                if (inputElement instanceof Type) {
                    // The text must equal a PacketType constant name exactly, or valueOf throws;
                    // with no Type element the type stays null.
                    logSourceMap.setType(PacketType.valueOf(((Type) inputElement).getText()));
                } else if (inputElement instanceof LogSrc) {
                    // Appends in arrival order; child elements of any other class are skipped.
                    logSourceMap.getLogSources().add((LogSrc) inputElement);
                }

			}

		}

		public void write(LogicalSourceMap logSourceMap, OutputElement xml) throws XMLStreamException {
			// intentionally empty
		}
	};

	public String toString() {
		StringBuilder str = new StringBuilder();
		str.append(getPacketName() + "\n");
		str.append("   Suite:" + getSuite() + "\n");
		str.append("   Type:" + getType() + "\n");
		for (LogSrc logSrce : logSources) {
			str.append(logSrce);
		}
		return str.toString();
	}
}
