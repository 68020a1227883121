package com.briberia.medit.graph;

import com.briberia.commons.region.Region;
import com.briberia.icontrol.widget.CustomizableModel;
import com.briberia.icontrol.widget.MonitorWallRouterDestination;
import com.briberia.icontrol.widget.model.GenericModel;
import com.briberia.medit.XmlPersister;
import com.briberia.medit.gui.utilities.MEditTransferHandler;
import com.briberia.medit.js.MEditJsManager;

import java.awt.geom.Rectangle2D;
import java.net.URI;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Interface implemented by business objects (2D stuff).
 *   
 */
public interface WidgetBusinessObjectInterface extends BusinessObjectInterface, MEditTransferHandler, XmlPersister
{
	public final static String CUSTOM_WIDGET_UUID = "widgetUID";
	public final static String CUSTOM_HEADS_COUNT = "headsCount";
	public final static String REGION_PROPERTY = "region";

	/**
	 * @return The friendly name for the widget
	 */
	public String getFriendlyName();

	/** Returns a clone of the current businessobject
	 * @param node: A node containing the serialised form of the businessObjet
	 * @return The cloned object
	 *
	 */
	public Object clone(Node node);

	/** 
	 * @return a clone of the object
	 */
	public Object clone();

	public CustomizableModel cloneGenericModel(GenericModel genericModel, Node node);

	/**
	 * Get a rectangle2D objects based on a specified regin and resolution
	 * 
	 * @param region
	 * @param resolution
	 */
	public Rectangle2D getBoundsFromRegion(Region region, LayoutResolutionInterface resolution);

	/**
	 * Get a region given a rectangle
	 * 
	 * @param bounds
	 */
	public Region getRegionFromBounds(Rectangle2D bounds);

	public Element getSmilRegionElement(Document document, String regionId, LayoutResolutionInterface resolution, int h);

	/** 
	 * Inform's a vertex that's another vertex is being dragged above it
	 * 
	 * @param cell
	 */
	public boolean isInsideGraphHead(BusinessObjectInterface cell);

	public void setChannelURI(URI uri);

	public void setMonitorWallDestination(MonitorWallRouterDestination dest);

	public void updateChannelURI();

	public void setRegion(Region region);
	
	/**
	 * MEditVertexView.isAllRelative reads this region for a video widget and calls methods on
	 * every edge, width and height without checks. A video widget is therefore expected to return
	 * a region with all of those set, and the result decides whether aspect-ratio resizing keeps
	 * the margins around the video fixed.
	 */
	public Region getRegion();

	public WidgetBusinessObjectInterface getUserObjectProptotype(String toolName);

	public void setJsManager(MEditJsManager jsManager);

	public int getType();

	public String getTooltip(double x, double y);

	/** sets the cloned region for this business object.
	 * @param region 
	 */
	public void setClonedRegion(Region region);

	/** Checks if a head is only bypassed by a BO's region
	 * @return true if a blocking element is highlighted*/
	public boolean mustDisplayHeadOverlappingWarning();
	
	public void resetModel();
	
}
