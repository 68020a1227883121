package com.briberia.medit.graph;

import com.jgraph.pad.graph.JGraphpadBusinessObject;
import com.briberia.icontrol.widget.CustomizableModel;
import com.briberia.icontrol.widget.NamedModel;
import com.briberia.icontrol.widget.model.GenericModel;
import com.briberia.icontrol.widget.ui.GenericUI;
import com.briberia.medit.js.JsManagerInterface;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;
import org.jgraph.JGraph;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphCellEditor;
import org.jgraph.graph.GraphConstants;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Holds the model of the cell the MEdit framework supports.
 * Model is of type GenericModel that gives MeditFramework the ability to handle all types
 * of cells.
 *
 */

public abstract class MEditBusinessObject extends JGraphpadBusinessObject implements BusinessObjectInterface,BusinessObjectZorderInterface,CellIdentifierInterface{

	/**
	 * Used to obtain unique Id's. Simple strategy : currentId is assigned and incremented. 
	 * Since java long variables are very big an overflow in the assigned values should never occur.
	 */
	static long currentId = System.currentTimeMillis();

	public static Logger logger = Logger.getLogger(MEditBusinessObject.class);

	
	/**
	 * Add scriptable properties to this object from a preset of scriptable properties listed in an XML format
	 * This is implemented by xml attribute additionalScriptableProperties.<br>
	 * This can only be added through the model custom properties field.<br>
	 * The xml content should be: <br><br>
	 * &lt;properties> <br>
		----&lt;property key='some key'/> <br>
		----&lt;property key='some key' optional='[true/false]'/> <br>
		&lt;/properties>
	 * 
	 */
	public static final String ADD_SCRIPTABLE_PROP_KEY = "additionalScriptableProperties";
	

	protected transient DefaultGraphCell m_cell = null;
	
	/**
	 * Not serialised.
	 */
	private transient MEditDefaultGraphModel m_model = null;

	private String toolName = null;

	/**
	 * Update the properties of this toolbar object before writing.
	 */
	protected Map meditProperties = new Hashtable();

	private DefaultGraphCellEditor businessObjectEditor = null;

	private String businessObjectEditorClass = null;
	
	/**
	 * Not serialisable. Only used to temporarily pass around value.
	 */
	private transient Object value = null;
	
	
	/**
	 * Parsed additional scriptable properties of a customizable model.
	 */
	private transient Document additionalScriptablePropDoc = null;


	/**
	 * Overwrite to do special processing.
	 * See implementing classes for examples.
	 */
	public Object getBean() {
		// Null whenever the value is not a GenericUI; putProperty then stores on the bo only.
		return getModel();
	}

	/**
	 * Initialise a cell.
	 */
	public void initializeCell(DefaultGraphCell cell, Map allChanges) {
		m_cell = cell;
	}

	/**
	 * Furnish cell
	 */
	public DefaultGraphCell getCell() {
		return m_cell;
	}
	
	public void setCell(DefaultGraphCell cell) {
		m_cell = cell;
	}

	/**
	 * Furnish Model
	 */
	public MEditDefaultGraphModel getGraphModel() {
		return m_model;
	}

	public void setGraphModel(MEditDefaultGraphModel graphModel) {
		m_model = graphModel;
	}

	/**
	 * Update the cell attributes based on extra information inside the xmlProperties
	 */
	public abstract void updateCellAttributes(Map m_GraphConstructionSpecs, Map allAttributes);

	/**
	 * All MEditObjects are unconditionally insertable into the graph!
	 */
	public boolean canInsert(JGraph graph) {
		return true;
	}

	/**
	 * Returns true. Base MEditObjects can be moved!
	 */
	public boolean canMove() {
		return true;
	}

	public boolean canDelete() {
		return true;
	}

	public boolean canAlign() {
		return true;
	}

	public boolean canChangeOrder() {
		return true;
	}

	public int getLevel() {
		return 2;
	}

	public boolean canGroup() {
		return true;
	}

	public boolean canDoAutoLayout() {
		return false;
	}

	/**
	 * Synchronized so concurrent callers never receive the same id; the value is returned before
	 * the counter is incremented.
	 */
	public static synchronized long getUID() {
		return (currentId++);
	}

	public void setToolName(String name) {
		toolName = name;

	}

	public String getToolName() {
		return toolName;
	}

	/**
	 * String form of this object used for transfer.
	 */
	public String getTransferableString() {
		return this.toString();
	}

	@Override
	public Object putProperty(Object key, Object value) {
		// By default the property is also written through to the bean.
		return putProperty(key, value, true);
	}

	/**
	 * Puts the property modeled bean on the bo so it appears in the properties list
	 * of the bo as well. It also puts the property on the bean
	 * Key is expected to be a string.
	 * 
	 * @param writeToObject : TRUE, will make sure the property actually gets copied on the bean too.
	 * 						 FALSE, only stores the property on the bo.
	 * 
	 */
	public Object putProperty(Object key, Object value, boolean writeToObject) {
		Object previous = null;
		// A null key or value is ignored: nothing is stored and null is returned.
		if ((key != null) && (value != null)) {
			// The value is stored on the bo even when writing it to the bean later fails or is
			// skipped.
			previous = meditProperties.put(key, value);
			try {
				// When a bean exists and writeToObject is true, the key must be a String; the cast
				// is not covered by the catches below.
				if (getBean() != null && writeToObject == true) {
					// Read-only bean properties are skipped silently; the value stays only in
					// meditProperties.
					if (PropertyUtils.isWriteable(getBean(), (String) key)) {
						PropertyUtils.setProperty(getBean(), (String) key, value);
					}
				}
			} catch (IllegalAccessException e) {
				//	it's no big deal if put cannot happen
			} catch (InvocationTargetException e) {
				//	it's no big deal if put cannot happen
			} catch (NoSuchMethodException e) {
				//	it's no big deal if put cannot happen
			}
		}
		//	else a null key or value will cause problems in tables!
		return previous;
	}

	/**
	 * Change all properties that match the name postfix propertyName.
	 */
	public void editProperties(String propertyName, Object value) {
		// Refresh the map from the bean first so every bean property is present as a key before
		// matching.
		initializeProperties();
		Map prop = getProperties();
		Set props = prop.keySet();
		Iterator iter = props.iterator();

		List objectList = new Vector();
		List propertyList = new Vector();
		List valueList = new Vector();

		while (iter.hasNext()) {
			Object propName = iter.next();
			if (propName instanceof String) {
				String propNameString = (String) propName;
				// Suffix match: "width" matches "width", "model.width" and "linewidth" alike.
				if (propNameString.endsWith(propertyName)) {
					objectList.add(this);
					propertyList.add(propName);
					valueList.add(value);
				}
			}
		}

		// All matches go to the graph model in a single edit; nothing is sent when no key matches.
		// The graph model must be set.
		if (objectList.size() > 0) {
			Map attributes =
				GraphConstants.createAttributes(objectList.toArray(), propertyList.toArray(), valueList.toArray());
			getGraphModel().edit(attributes, null, null, null);
		}
	}

	/**
	 * Change the property that matches the exact name propertyName.
	 * Utility method.
	 */
	public void editProperty(String propertyName, Object value) {
		// The graph model must be set before this is called.
		Map attributes = GraphConstants.createAttributes(this, propertyName, value);
		getGraphModel().edit(attributes, null, null, null);
	}

	@Override
	public Map getProperties() {
		return meditProperties;
	}

	public void setProperties(Map newProperties) {
		meditProperties = newProperties;
	}

	@Override
	public Object getProperty(Object key) {
		if (key != null) {
			return meditProperties.get(key);
		} else {
			return null;
		}
	}

	/**
	 * return null by default implementations for subclasses that do have a jsManager
	 */
	public JsManagerInterface getJsManager() {
		return null;
	}

	public static boolean boundsIntersects(Rectangle2D bounds[]) {
		return boundsIntersects(bounds, 0);
	}

	/**
	 * Return true if any 2 bounding rectangles in <code>bounds</code>, from index i on, intersect.
	 */
	public static boolean boundsIntersects(Rectangle2D bounds[], int i) {
		if (bounds == null || bounds.length == i) {
			return false;
		}
		Rectangle2D rectangle = bounds[i];

		for (int j = i + 1; j < bounds.length; j++) {
			if (rectangle.intersects(bounds[j])) {
				return true;
			}
		}

		// Recursion depth grows with the array length.
		return boundsIntersects(bounds, i + 1);
	}

	/**
	 * editor to edit cell properties
	 */
	public DefaultGraphCellEditor getBusinessObjectEditor() {
		// The editor is created once, on first request. On failure the class name is cleared, so
		// it is not retried and isEditable() then returns false. An empty class name leaves the
		// editor null without clearing it.
		if (businessObjectEditor == null && businessObjectEditorClass != null) {
			try {
				if(!businessObjectEditorClass.equals("")){
					businessObjectEditor = (DefaultGraphCellEditor) Class.forName(businessObjectEditorClass).newInstance();
				}
			} catch (Exception e) {
				businessObjectEditorClass = null;
				businessObjectEditor = null;
				logger.warn("Could not initialize editor for widget : "+getToolName(), e);
			}
		}
		return businessObjectEditor;
	}

	public void setBusinessObjectEditor(DefaultGraphCellEditor editor) {
		businessObjectEditor = editor;
	}

	/**
	 *  If true a class to edit the properties of this bo will be available
	 */
	public boolean isEditable() {
		// An empty class name counts as not editable.
		return businessObjectEditorClass != null && !businessObjectEditorClass.equals("");
	}

	public void setBusinessObjectEditorClass(String businessObjectEditorClass) {
		this.businessObjectEditorClass = businessObjectEditorClass;
	}

	public String getBusinessObjectEditorClass() {
		return businessObjectEditorClass;
	}

	public LayoutResolutionInterface getFirstHeadUnder() {
		List heads = new ArrayList(0);
		LayoutResolutionInterface layout = null;
		Rectangle2D objectBounds = null;
		// When the graph model belongs to a composite, the composite's resolutions and bounds are
		// used instead of this object's own.
		if (getParentCompositeBo() != null) {
			heads = getParentCompositeBo().getResolutionsUnder();
			objectBounds = GraphConstants.getBounds(getParentCompositeBo().getCell().getAttributes());
		} else {
			heads = getResolutionsUnder();
			objectBounds = GraphConstants.getBounds(getCell().getAttributes());
		}
		if (heads.size() > 0) {
			for (Iterator iter = heads.iterator(); iter.hasNext();) {
				LayoutResolutionInterface head = (LayoutResolutionInterface) iter.next();
				Rectangle2D rect = head.getGraphBounds();
				// Only the top-left corner of the object is tested, as a point or a 1x1 rectangle.
				// The loop does not stop, so when several heads match, the last one in the list is
				// returned.
				if (rect.contains(new Point2D.Double(objectBounds.getX(), objectBounds.getY()))
					|| rect.intersects(new Rectangle2D.Double(objectBounds.getX(), objectBounds.getY(), 1, 1))) {
					layout = head;
				}
			}
		}
		return layout;
	}

	public List<LayoutResolutionInterface> getResolutionsUnder() {
		// No cell gives an empty list; with a cell, the graph model must be set.
		if (getCell() == null) {
			return new ArrayList<LayoutResolutionInterface>(0);
		} else {
			Rectangle2D rectangle = GraphConstants.getBounds(getCell().getAttributes());
			return getGraphModel().getLayoutResolutionsUnder(rectangle);
		}
	}

	/**
	 * Get all the Heads that are underneath this toolbox object. Will search from both
	 * the head and frame store zone objects.
	 */
	public List<MEditHeadInterface> getHeadInterfacesUnder() {
		List<MEditHeadInterface> headsUnder = new ArrayList<MEditHeadInterface>();
		List<BusinessObjectInterface> headBos = getBusinessObjectsUnder();
		for (BusinessObjectInterface headBo : headBos) {
			if (headBo instanceof HeadBusinessObjectInterface) {
				// A head contributes itself; a frame store zone contributes every head inside it.
				headsUnder.add(((HeadBusinessObjectInterface) headBo).getHead());
			} else if (headBo instanceof FsZoneBusinessObjectInterface) {
				headsUnder.addAll(((FsZoneBusinessObjectInterface) headBo).getAllHeadsUnderCurrentZone());
			}
		}
		return headsUnder;
	}

	/**
	 * Business objects lying under the bounds of this object's cell.
	 */
	public List<BusinessObjectInterface> getBusinessObjectsUnder() {
		if (getCell() == null) {
			return new ArrayList<BusinessObjectInterface>(0);
		} else {
			Rectangle2D rectangle = GraphConstants.getBounds(getCell().getAttributes());
			return getGraphModel().getBusinessObjectsUnder(rectangle);
		}
	}

	public List<HeadBusinessObjectInterface> getHeadBusinessObjectsUnder() {
		List<HeadBusinessObjectInterface> headsUnder = new ArrayList<HeadBusinessObjectInterface>();
		List<BusinessObjectInterface> headBos = getBusinessObjectsUnder();
		for (BusinessObjectInterface headBo : headBos) {
			if (headBo instanceof HeadBusinessObjectInterface) {
				headsUnder.add((HeadBusinessObjectInterface) headBo);
			}
		}
		return headsUnder;
	}

	public List getHeadPreviewUnder() {
		if (getCell() == null) {
			return new Vector();
		} else {
			Rectangle2D rectangle = GraphConstants.getBounds(getCell().getAttributes());
			return getGraphModel().getHeadPreviewsUnder(rectangle);
		}
	}

	public List<Integer> getLogicalIdUnder() {

		List<Integer> idsUnderThisObject = new ArrayList<Integer>();
		for (HeadBusinessObjectInterface headBo : getHeadBusinessObjectsUnder()) {
			// Each head bo's bean must be an MEditHeadInterface, or the cast throws.
			idsUnderThisObject.add(((MEditHeadInterface) headBo.getBean()).getLogicalID());
		}
		return idsUnderThisObject;
	}
	

	/**
	 * May not return null EVER!. Use this method to obtain a cell's most recent information.
	 */

	public Rectangle2D getGraphBounds() {
		// Returns a new rectangle, so callers may change it without touching the cell's
		// attributes. With no cell or no bounds it is an empty rectangle at the origin.
		Rectangle2D bounds = new Rectangle2D.Double(0, 0, 0, 0);
		DefaultGraphCell graphCell = getCell();

		if (graphCell != null) {
			Rectangle2D tempBounds = GraphConstants.getBounds(getCell().getAttributes());
			if (tempBounds != null) {
				bounds = new Rectangle2D.Double(
					tempBounds.getX(),
					tempBounds.getY(),
					tempBounds.getWidth(),
					tempBounds.getHeight());
			}
		}

		return bounds;
	}

	/**
	 *  Usually a GenericUI; use
	 *  
	 *  ((GenericUI)getValue()).getModel() to obtain the model.
	 */
	public void setValue(Object newValue) {
		value = newValue;
	}

	@Override
	public Object getValue() {
		return value;
	}

	/**
	 * Returns the model of the value if the value is a GenericUI, null otherwise.
	 */
	public GenericModel getModel() {
		if (getValue() != null && getValue() instanceof GenericUI) {
			return ((GenericUI) getValue()).getModel();
		} else {
			return null;
		}
	}
	
	
	public Document getAdditionalScriptablePropDoc(){
		// The parsed document is cached only on success. A missing property or a parse failure
		// leaves it null, so each later call tries again.
		if(additionalScriptablePropDoc==null && getModel() instanceof CustomizableModel){
			CustomizableModel model=(CustomizableModel)getModel();
			String xmlContent= model.getCustomProperty(ADD_SCRIPTABLE_PROP_KEY);
			if(xmlContent!=null){
				 DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				try {
					// no DOCTYPE and no entity expansion in the custom property content
					factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					factory.setExpandEntityReferences(false);
					DocumentBuilder builder = factory.newDocumentBuilder();
					additionalScriptablePropDoc = builder.parse(new InputSource(new StringReader(xmlContent)));
				} catch (Exception e) {
					logger.error("Could not parse : "+xmlContent,e);
				}
			}
		}
		return additionalScriptablePropDoc;
	}
	

	public void initializeProperties() {
		initializeProperties(getBean());
	}

	public String getId() {
		String id = null;
		// Null when the model is absent or not a NamedModel.
		if (getModel() instanceof NamedModel) {
			id = ((NamedModel) getModel()).getName();
		}
		return id;
	}

	
	protected void initializeProperties(Object theBean) {
		initializeProperties(theBean, true);
	}

	/**
	 * Initialise properties of the bean for sub class with malformed
	 * property information. This method should be used. The boolean writeToObject
	 * decides whether the properties are also copied to the bean.
	 */
	public void initializeProperties(Object theBean, boolean writeToObject) {
		// Any failure, including Errors, is printed and swallowed; properties added before the
		// failure remain.
		try {
			Map properties = PropertyUtils.describe(theBean);
			addAllProperties(properties, "", writeToObject);
		} catch (java.lang.Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void addAllProperties(Map properties, String parentPropName, boolean writeToObject) {
		Set allproperties = properties.entrySet();
		Iterator it = allproperties.iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String key = (String) entry.getKey();
			// Nested keys are dotted paths: child "width" under parent "model" becomes
			// "model.width". An empty parent prefix marks a top-level property.
			if (parentPropName != null && !parentPropName.equals("")) {
				key = parentPropName + "." + key;
			}
			Object value = entry.getValue();
			// Kids models can be null.
			if(value==null){
					try {
						PropertyDescriptor desc=PropertyUtils.getPropertyDescriptor(getBean(),key);
						Object newValue=desc.getPropertyType().newInstance();
						value=newValue;
					} catch (Exception e) {
						value="-MEditNull-";//we set a value so editor does not choke on it.
					}
					logger.debug(getBean().getClass().getName()+"."+key+" property is null. The property value will be set to "+value);
			}
			
			putProperty(key, value, writeToObject);
			// Only GenericModel values are expanded further, including ones just created above, so
			// nested models get dotted entries too.
			if (value != null && value instanceof GenericModel) {
				try {
					Map tObj = PropertyUtils.describe(value);
					addAllProperties(tObj, key, writeToObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * @return ParentCompositeBo if any exists
	 */
	public CompositeBusinessObjectInterface getParentCompositeBo() {
		CompositeBusinessObjectInterface parentCbo = null;
		MEditDefaultGraphModel model = getGraphModel();
		if (model != null) {
			parentCbo = model.getCompositeBo();
		}
		return parentCbo;
	}

	public void setCellBounds(DefaultGraphCell cell, Rectangle2D newBounds) {
		GraphConstants.setBounds(cell.getAttributes(), newBounds);
	}
	
		
	/**
	 * We first initialise properties so that when this obj is serialized, the properties now contain the values
	 * of the initialised bean (i.e not null). As such serialising and deserialising the obj will give the
	 * correct properties.
	 */
	private void writeObject(java.io.ObjectOutputStream arg0)throws IOException{
		// Refreshes meditProperties from the bean first, so the serialised map holds the bean's
		// current values. The cell, graph model, value and parsed document are transient and are
		// not written.
		initializeProperties();
		arg0.defaultWriteObject();
	}
}
