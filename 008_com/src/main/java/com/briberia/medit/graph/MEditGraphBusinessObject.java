package com.briberia.medit.graph;

import com.briberia.icontrol.widget.model.GenericModel;

import java.awt.Color;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * DefaultGenericModelBusinessObject with the correct class to be used for this
 * model.
 * 
 * @see com.briberia.icontrol.widget.model.GenericModel
 */
public class MEditGraphBusinessObject extends DefaultGenericModelBusinessObject {
	public static Logger logger = Logger.getLogger( MEditGraphBusinessObject.class );
	protected MEditGraphModel model = null;

	String toolName = "graphTool";

	/**
	 * Transient, so Java serialization skips it; after deserialization graph stays null until
	 * setGraph is called.
	 */
	private transient MEditGraph graph = null;

	public MEditGraphBusinessObject(MEditGraph _graph) {
		graph = _graph;
	}

	/** Override the super method to return the graph specific model, created lazily. */
	public GenericModel getModel() {
		if(model==null)
			model = new MEditGraphModel();

		return model;
	}

	/** Override the super method to return the graph specific tool name. */
	public String getToolName() {
		return toolName;
	}

	public Document getXmlConfigDoc() {
		return null;
	}

	public Object putProperty(Object key, Object value, boolean writeToObject) {
		Object obj = super.putProperty(key, value, writeToObject);
		// The super call stores the value first; only a non-null Color under "backgroundColor" is
		// also pushed to the graph, and the super result is returned either way.
		if (key!=null && value!=null && key.equals("backgroundColor") && value instanceof Color) {
			graph.setBackground((Color)value);
		}
		return obj;
	}

	public void setGraph(MEditGraph _graph) {
		graph = _graph;
	}

	/** Any sort of level that you wan't to set on the control. */
	public int getLevel() {
		return 0;
	}

	public List<String> getBackgroundURLs() {
		return Collections.<String>emptyList();
	}
}
