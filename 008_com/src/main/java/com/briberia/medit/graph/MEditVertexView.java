package com.briberia.medit.graph;

import com.jgraph.pad.graph.JGraphpadBusinessObject;
import com.jgraph.pad.graph.JGraphpadRedirectingEditor;
import com.jgraph.pad.graph.JGraphpadVertexView;
import com.jgraph.pad.util.JGraphpadFocusManager;
import com.briberia.commons.region.Region;
import com.briberia.icontrol.widget.channel.ChannelResolverFactory;
import com.briberia.medit.framework.MirandaEditorFactory;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.EventObject;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.lang.SerializationUtils;
import org.jgraph.JGraph;
import org.jgraph.graph.AbstractCellView;
import org.jgraph.graph.CellHandle;
import org.jgraph.graph.CellView;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.GraphCellEditor;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphContext;
import org.jgraph.graph.VertexView;

/** A VertexView with its own renderer, redirecting editor and size handle.
 */
public class MEditVertexView extends JGraphpadVertexView
{
	public final static int TOP_LEFT_HANDLE = 0;
	public final static int TOP_HANDLE = 1;
	public final static int TOP_RIGHT_HANDLE = 2;
	public final static int LEFT_HANDLE = 3;
	public final static int RIGHT_HANDLE = 4;
	public final static int BOTTOM_LEFT_HANDLE = 5;
	public final static int BOTTOM_HANDLE = 6;
	public final static int BOTTOM_RIGHT_HANDLE = 7;
	public static final String KEEP_ASPECTRATIO = "keep_aspectRatio";
	public static final String KEEP_BOUNDS = "keep_bounds";

	public final static int WIDTH_DIMENSION = 1;
	public final static int HEIGHT_DIMENSION = 2;

	private final static String VIDEO_TOOL_NAME = "videoTool";

	/** Installs our own renderer and redirecting editor.
	 * 
	 * @see org.jgraph.graph.VertexView
	 */
	static
	{
		// These assignments go to static fields, so once this class is loaded every view sharing
		// those fields uses this renderer and editor, not only MEditVertexView instances.
		renderer = new MEditVertexRenderer();
		redirector = new MEditRedirectingEditor();
	}

	/** Constructs a MEditVertexView object.
	 * 
	 * @see org.jgraph.graph.VertexView
	 */
	public MEditVertexView()
	{
		super();
	}

	/** Constructs a MEditVertexView object.
	 * 
	 * @param cell The cell to bind the view to, as in VertexView(Object cell).
	 * @see org.jgraph.graph.VertexView
	 */
	public MEditVertexView(Object cell)
	{
		super(cell);
	}

	/** We override this method to provide a BusinessObject editor if the BusinessObject have one specified.
	 * 
	 * @return The GraphCellEditor to use for this cell view.
	 * @see com.jgraph.pad.graph.JGraphpadVertexView#getEditor()
	 */
	public GraphCellEditor getEditor()
	{
		// The cell must be a DefaultMutableTreeNode; any other cell type makes this cast fail.
		Object obj = ((DefaultMutableTreeNode) cell).getUserObject();
		if (obj instanceof WidgetBusinessObjectInterface)
		{
			// A widget that is not editable falls through to the inherited editor rather than
			// getting none.
			if (((WidgetBusinessObjectInterface) obj).isEditable())
			{
				return ((WidgetBusinessObjectInterface) obj).getBusinessObjectEditor();
			}
		}
		return super.getEditor();
	}

	public CellHandle getHandle(GraphContext context)
	{
		// Null means no resize handle. The vertex must be sizeable and not auto-sized, and the
		// graph must allow sizing.
		if (GraphConstants.isSizeable(this.getAllAttributes()) && !GraphConstants.isAutoSize(this.getAllAttributes()) && context.getGraph().isSizeable())
		{
			return new MEditSizeHandle(this, context);
		}
		else
		{
			return null;
		}
	}

	/** 
	 * A redirecting editor. 
	 */
	public static class MEditRedirectingEditor extends JGraphpadRedirectingEditor
	{

		/**
		 * Returns a new graphcellEditor.
		 * 
		 * @return the editor that edits embedded components
		 */
		protected GraphCellEditor createGraphCellEditor()
		{
			return new RealCellEditor();
		}

		protected void determineOffset(JGraph graph, Object value, boolean sel)
		{
			// The embedded component is placed at the cell origin, with no icon and no offset.
			editingIcon = null;
			offsetX = 0;
			offsetY = 0;
		}

		/**
		 * Graph Cell Editor class.
		 */
		class RealCellEditor extends AbstractCellEditor implements GraphCellEditor
		{
			JComponent componentValue = null;

			JGraphpadBusinessObject businessObj = null;

			JGraph editorsGraph = null;

			public Component getGraphCellEditorComponent(JGraph graph, Object cell, boolean isSelected)
			{
				editorsGraph = graph;
				Rectangle2D bounds = graph.getCellBounds(cell);
				Object value = graph.getModel().getValue(cell);
				if (value instanceof JGraphpadBusinessObject && ((JGraphpadBusinessObject) value).isComponent())
				{
					businessObj = (JGraphpadBusinessObject) value;
					// Editing works on a clone, so the model's own value is not touched while the
					// editor is open.
					value = businessObj.clone();
					double scale = graph.getScale();
					double width = bounds.getWidth() * scale;
					double height = bounds.getHeight() * scale;
					// The scaled size is truncated to whole pixels, e.g. a width of 100.7 at scale
					// 1.5 gives 151.05 and then 151.
					Dimension dim = new Dimension((int) width, (int) height);
					componentValue = (JComponent) ((JGraphpadBusinessObject) value).getValue();
					componentValue.invalidate();

					if (componentValue instanceof JComponent)
					{
						JComponent bo = componentValue;
						bo.setMaximumSize(dim);
						bo.setPreferredSize(dim);
						bo.setMinimumSize(dim);
					}
					if (componentValue instanceof JTree)
					{
						((JTree) componentValue).setSelectionInterval(0, 0);
					}
					if (componentValue instanceof JComponent)
					{
						JComponent comp = componentValue;
						// Enter is bound both for the focused component and as an ancestor of the
						// focused component, so it stops editing wherever focus sits inside the
						// component.
						comp.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
								"enter");
						comp.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "enter");
						comp.getActionMap().put("enter", new AbstractAction()
						{
							public void actionPerformed(ActionEvent e)
							{
								stopCellEditing();
							}
						});
					}
					if (componentValue instanceof MEditGraph)
					{

						// An embedded MEditGraph is expected only for a business object that also
						// implements CompositeBusinessObjectInterface, or this cast fails. The
						// region is deep-copied through serialization, so Region must be
						// Serializable and the inner model gets its own copy.
						CompositeBusinessObjectInterface co = (CompositeBusinessObjectInterface) businessObj;

						// Clone the region
						Region clonedRegion = (Region) SerializationUtils.clone(co.getRegion());
						// Set the cloned region in the bo
						MEditGraph meditGraph = (MEditGraph) componentValue;
						MEditDefaultGraphModel model = (MEditDefaultGraphModel) meditGraph.getModel();
						model.getCompositeBo().setRegion(clonedRegion);
						model.getCompositeBo().setCell(co.getCell());

						meditGraph.setScale(scale);
						if (graph instanceof MEditGraph)
						{
							// Moving inside the embedded graph is allowed only when editing was
							// started from the menu. An outer graph of another type leaves the
							// setting as it is.
							meditGraph.setMoveable(((MEditGraph) graph).isEditingFromMenu());
						}
						// The embedded graph holds focus-manager focus while editing, and cleanup
						// hands it back to the outer graph.
						JGraphpadFocusManager.getCurrentGraphFocusManager().setFocusedGraph(meditGraph);
						meditGraph.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					}
					return componentValue;
				}
				return null;
			}

			public Object getCellEditorValue()
			{
				return componentValue;
			}

			public boolean stopCellEditing()
			{
				// Stopping first ends any editing inside the embedded graph so its pending edit is
				// committed. It then resets scale, selection and moving, and cleanup marks the
				// object modified.
				if (componentValue instanceof JTree)
				{
					((JTree) componentValue).clearSelection();
				}
				else if (componentValue instanceof JGraph)
				{
					((JGraph) componentValue).stopEditing();
					((JGraph) componentValue).setScale(1);
					((JGraph) componentValue).clearSelection();
					((JGraph) componentValue).setMoveable(false);
					if (businessObj != null && businessObj instanceof CompositeBusinessObjectInterface)
					{
						cleanup((CompositeBusinessObjectInterface) businessObj, true);
					}
				}
				return super.stopCellEditing();
			}

			public void cancelCellEditing()
			{
				// Cancelling skips the inner stopEditing and passes false, so the object is marked
				// unmodified.
				if (componentValue instanceof JTree)
				{
					((JTree) componentValue).clearSelection();
				}
				else if (componentValue instanceof JGraph)
				{
					((JGraph) componentValue).setScale(1);
					((JGraph) componentValue).clearSelection();
					((JGraph) componentValue).setMoveable(false);
					if (businessObj != null && businessObj instanceof CompositeBusinessObjectInterface)
					{
						cleanup((CompositeBusinessObjectInterface) businessObj, false);
					}
				}
				super.cancelCellEditing();
			}

			public boolean shouldSelectCell(EventObject event)
			{
				componentValue.requestFocus();
				return super.shouldSelectCell(event);
			}

			private void cleanup(CompositeBusinessObjectInterface bo, boolean isModified)
			{
				// The order is: set the flag, hand focus back to the outer graph, clean the cloned
				// model and detach it from the channel resolver, and only then dispose of the
				// original business object. componentValue must be an MEditGraph here.
				bo.setModified(isModified);
				// Restore focused graph instance
				JGraphpadFocusManager.getCurrentGraphFocusManager().setFocusedGraph(editorsGraph);

				MEditGraph meditGraph = (MEditGraph) componentValue;
				MEditDefaultGraphModel model = (MEditDefaultGraphModel) meditGraph.getModel();
				CompositeBusinessObjectInterface clonedBo = model.getCompositeBo();
				clonedBo.getModel().clean();
				ChannelResolverFactory.getChannelResolver().detach(clonedBo.getModel());
				MirandaEditorFactory.disposeOfBusinessObject(bo);
			}

		}
	}

	/** 
	 * A class used to hold the bounds and dimensions of a vertex being resized
	 */
	public static class Bounds
	{
		/**
		 * The values are in graph coordinates. Width and height may be negative between
		 * computeBounds and applyMinimalRules.
		 */
		double left;
		double right;
		double top;
		double bottom;
		double width;
		double height;
	}

	public static class MEditSizeHandle extends VertexView.SizeHandle
	{
		/**
		 * -1.0 marks the ratio as not yet captured. It is taken at the first constrained drag and
		 * reset on release.
		 */
		double initialSizeRatio = -1.0;

		/** Constructs a MEditSizeHandle object.
		 * 
		 * @param vertexview The view to render the handle for.
		 * @param ctx The context this handle is used in.
		 */
		public MEditSizeHandle(VertexView vertexview, GraphContext ctx)
		{
			super(vertexview, ctx);
		}

		public boolean isConstrainedSizeEvent(MouseEvent e)
		{
			return e.isShiftDown();
		}

		protected void computeBounds(MouseEvent event, Bounds bounds)
		{
			bounds.left = initialBounds.getX();
			bounds.right = initialBounds.getX() + initialBounds.getWidth();
			bounds.top = initialBounds.getY();
			bounds.bottom = initialBounds.getY() + initialBounds.getHeight();
			// The mouse point is snapped to the grid and converted to graph coordinates before
			// use.
			Point2D p = graph.fromScreen(graph.snap((Point2D) event.getPoint().clone()));

			// Keep the point at non-negative coordinates
			p.setLocation(Math.max(0, p.getX()), Math.max(0, p.getY()));

			// Compute Top or Bottom
			if (index > RIGHT_HANDLE)
			{
				// Handles 5 to 7 form the bottom row and 0 to 2 the top row. The side handles 3
				// and 4 leave top and bottom untouched.
				bounds.bottom = p.getY();
			}
			else if (index < LEFT_HANDLE)
			{
				bounds.top = p.getY();
			}

			// Compute Left or Right
			if (index == TOP_LEFT_HANDLE || index == LEFT_HANDLE || index == BOTTOM_LEFT_HANDLE)
			{
				// Handles 0, 3 and 5 move the left edge, and 2, 4 and 7 move the right edge.
				// Handles 1 and 6 leave both.
				bounds.left = p.getX();
			}
			else if (index == TOP_RIGHT_HANDLE || index == RIGHT_HANDLE || index == BOTTOM_RIGHT_HANDLE)
			{
				bounds.right = p.getX();
			}

			// Compute Width and Height
			bounds.width = bounds.right - bounds.left;
			// Dragging past the opposite edge makes a size negative. With left 100 and right 200,
			// dragging the left handle to 250 gives width -50, which applyMinimalRules turns back.
			bounds.height = bounds.bottom - bounds.top;
		}

		protected void applyConstraint(MouseEvent event, Bounds bounds)
		{
			// Constrain Width & Height
			if ((index == TOP_LEFT_HANDLE || index == TOP_RIGHT_HANDLE || index == BOTTOM_LEFT_HANDLE || index == BOTTOM_RIGHT_HANDLE)
					&& (isConstrainedSizeEvent(event) || GraphConstants.isConstrained(vertex.getAllAttributes())))
			{
				// Only corner handles reach here. Bottom-left recomputes height, top-right and
				// bottom-right recompute width, and top-left recomputes height and moves the top
				// so the bottom edge stays put.
				CompositeBusinessObjectInterface composite = null;
				if (vertex.getCell() != null)
				{
					DefaultGraphCell cell = (DefaultGraphCell) vertex.getCell();
					if (cell.getUserObject() instanceof CompositeBusinessObjectInterface)
					{
						composite = (CompositeBusinessObjectInterface) cell.getUserObject();
					}
				}

				if (initialSizeRatio == -1.0)
				{
					// The ratio is height over width of the bounds when the drag began, e.g. 200
					// wide and 100 high gives 0.5. A zero initial width leaves no finite ratio.
					initialSizeRatio = initialBounds.getHeight() / initialBounds.getWidth();
				}

				if (index == LEFT_HANDLE || index == RIGHT_HANDLE || index == BOTTOM_LEFT_HANDLE)
				{
					// Constrain across width
					double height = calculateDimension(bounds.width, bounds.height, initialSizeRatio, composite,
							HEIGHT_DIMENSION);
					bounds.height = height;
				}
				else if (index == TOP_HANDLE || index == BOTTOM_HANDLE || index == TOP_RIGHT_HANDLE || index == BOTTOM_RIGHT_HANDLE)
				{
					// Constrain across height
					double width = calculateDimension(bounds.width, bounds.height, initialSizeRatio, composite,
							WIDTH_DIMENSION);
					bounds.width = width;
				}
				else
				// TOP_LEFT_HANDLE
				{
					// Constrain across width
					double height = calculateDimension(bounds.width, bounds.height, initialSizeRatio, composite,
							HEIGHT_DIMENSION);
					bounds.height = height;
					// Correct Top
					bounds.top = bounds.bottom - bounds.height;
				}
			}

		}

		protected void applyMinimalRules(MouseEvent event, Bounds bounds)
		{

			// Correct - Negative bounds
			if (bounds.width < 0)
			{
				// A negative size moves the edge back, e.g. left 250 with width -50 becomes left
				// 200 with width 50.
				bounds.left += bounds.width;
				bounds.width = Math.abs(bounds.width);
			}
			if (bounds.height < 0)
			{
				bounds.top += bounds.height;
				bounds.height = Math.abs(bounds.height);
			}

			Dimension2D snap_d = graph.snap(new Dimension((int) Math.round(bounds.width), (int) Math.round(bounds
					.height)));
			// Snapped sizes below one become 1, so a vertex never collapses to zero size.
			bounds.width = snap_d.getWidth() > 0 ? snap_d.getWidth() : 1;
			bounds.height = snap_d.getHeight() > 0 ? snap_d.getHeight() : 1;

			// Constrain to composite bounds
			if (vertex.getCell() != null)
			{
				DefaultGraphCell cell = (DefaultGraphCell) vertex.getCell();
				if (cell.getUserObject() instanceof WidgetBusinessObjectInterface)
				{
					WidgetBusinessObjectInterface wbo = (WidgetBusinessObjectInterface) cell.getUserObject();
					CompositeBusinessObjectInterface cbo = wbo.getParentCompositeBo();
					if (cbo != null)
					{
						Rectangle2D compositeBounds = cbo.getGraphBounds();
						applyLimit(bounds, compositeBounds);
					}
				}
				else if (cell.getUserObject() instanceof ZonePreviewBusinessObjectInterface)
				{
					Rectangle2D graphBounds = ((ZonePreviewBusinessObjectInterface) cell.getUserObject()).getParent()
							.getBounds();
					applyLimit(bounds, graphBounds);
				}
			}
		}

		/**
		 * Limits the width/height so the bounds stay inside the given parent bounds
		 * @param bounds the bounds to limit
		 * @param limit the parent bounds
		 */
		private void applyLimit(Bounds bounds, Rectangle2D limit)
		{
			// The limit's width and height serve as the far edge, so the bounds are measured from
			// the parent's origin. A limit width of 400 with left 350 cuts a width of 100 to 50.
			// This runs after snapping, so the result may be off the grid.
			if (bounds.width > (limit.getWidth()) - bounds.left)
			{
				bounds.width = (limit.getWidth()) - bounds.left;
			}
			if (bounds.height > (limit.getHeight()) - bounds.top)
			{
				bounds.height = (limit.getHeight()) - bounds.top;
			}
		}

		/**
		 * Computes the current bounds. This method invokes three methods on the MEditSizeHandle, in following order: computeBounds, applyConstraint and applyMinimalRules.
		 *
		 * @param event: The current operational <code>MouseEvent</code> object.
		 * @return The computed bounds.
		 */
		protected Rectangle2D computeBounds(MouseEvent event)
		{
			// The aspect ratio is applied to the raw drag, then flipping, snapping and the parent
			// limit follow, so the limit wins over the ratio.
			Bounds bounds = new Bounds();
			computeBounds(event, bounds);
			applyConstraint(event, bounds);
			applyMinimalRules(event, bounds);
			return new Rectangle2D.Double(bounds.left, bounds.top, bounds.width, bounds.height);
		}

		/** Registers the current bounds when the mouse button is released. 
		 */
		public void mouseReleased(MouseEvent e)
		{
			// Get latest bounds and reset settings
			if (index != -1)
			{
				// An index of -1 means no handle was grabbed, and nothing is written.
				cachedBounds = computeBounds(e);
				vertex.setBounds(cachedBounds);
				// Store the resize flags on the vertex and its descendants
				CellView[] views = new CellView[] { vertex };
				views = AbstractCellView.getDescendantViews(views);
				// The flags go to the vertex and all its descendants in one layout-cache edit.
				// With the shown isConstrainedSizeEvent, both flags carry the Shift state.
				Map attributes = GraphConstants.createAttributes(views, null);
				for (CellView view : views)
				{
					Map map = (Map) attributes.get(view.getCell());
					map.put(KEEP_ASPECTRATIO, isConstrainedSizeEvent(e));
					map.put(KEEP_BOUNDS, e.isShiftDown());
				}
				graph.getGraphLayoutCache().edit(attributes, null, null, null);
			}
			e.consume();
			cachedBounds = null;
			// Resetting these makes the next drag capture fresh initial bounds and a fresh ratio.
			initialBounds = null;
			firstDrag = true;
			initialSizeRatio = -1.0;
		}

	}

	/**
	 * Calculates the width or height that keeps the aspect ratio, taking an embedded video of a composite into account.
	 *
	 * @param width the current width
	 * @param height the current height
	 * @param sizeRatio the initial height/width ratio
	 * @param composite the composite being resized, or null
	 * @param dimension WIDTH_DIMENSION or HEIGHT_DIMENSION
	 * @return the calculated dimension
	 */
	public static double calculateDimension(double width, double height, double sizeRatio,
			CompositeBusinessObjectInterface composite, int dimension)
	{
		double retval = 0;
		// Calculate the dimensions
		double calcHeight = sizeRatio * width;
		double calcWidth = height / sizeRatio;

		if (composite == null)
		{
			if (dimension == WIDTH_DIMENSION)
			{
				retval = calcWidth;
			}
			else
			{
				retval = calcHeight;
			}
		}
		else
		{
			// The composite's value must be an MEditGraph.
			MEditGraph graph = (MEditGraph) composite.getValue();
			Rectangle2D compositeBounds = GraphConstants.getBounds(composite.getCell().getAttributes());
			// TODO Check if its really a video
			// We have to calculate the dimensions
			// Get the composite's bounds
			// Get the embeded video's bounds
			Object[] cells = graph.getRoots();
			Rectangle2D videoBounds = null;
			int videoCount = 0;
			boolean allRelative = false;
			for (Object cell2 : cells)
			{
				Object userObj = ((DefaultGraphCell) cell2).getUserObject();
				// Only root cells whose tool name is videoTool count, and the scan stops at a
				// second video.
				if (userObj instanceof WidgetBusinessObjectInterface && ((WidgetBusinessObjectInterface) userObj).getToolName().equals(VIDEO_TOOL_NAME))
				{
					// If count is already 1 then we have 2 video, case we cannot handle.
					if (videoCount == 1)
					{
						videoCount++;
						break;
					}
					allRelative = isAllRelative(((WidgetBusinessObjectInterface) userObj).getRegion());
					videoBounds = GraphConstants
							.getBounds(((WidgetBusinessObjectInterface) userObj).getCell().getAttributes());
					videoCount++;
				}
			}

			// Currently we handle only one video in a composite, with a region that is not all relative
			if (!allRelative && videoCount != 0 && videoCount <= 1 && videoBounds != null)
			{

				// With exactly one video whose region is not all relative, the margin around the
				// video stays fixed and only the video scales at its own ratio, so sizeRatio is
				// ignored. A 400 by 300 composite with a 320 by 240 video keeps margins of 80 and
				// 60, so a new width of 480 gives a 400 by 300 video and a total height of 360.
				double videoRatio = videoBounds.getWidth() / videoBounds.getHeight();
				double residualWidth = compositeBounds.getWidth() - videoBounds.getWidth();
				double residualHeight = compositeBounds.getHeight() - videoBounds.getHeight();

				if (dimension == WIDTH_DIMENSION)
				{
					double newVideoHeight = height - residualHeight;
					double newVideoWidth = newVideoHeight * videoRatio;
					double newTotalWidth = residualWidth + newVideoWidth;
					retval = newTotalWidth;
				}
				else
				{
					double newVideoWidth = width - residualWidth;
					double newVideoHeight = newVideoWidth / videoRatio;
					double newTotalHeight = residualHeight + newVideoHeight;
					retval = newTotalHeight;
				}
			}
			else
			{
				// Just return the standard dimension
				if (dimension == WIDTH_DIMENSION)
				{
					retval = calcWidth;
				}
				else
				{
					retval = calcHeight;
				}
			}
		}
		return retval;
	}

	/**
	 * This is true when every edge and size of the region is relative or auto. Reference offsets
	 * count only when their reference point is set.
	 */
	public static boolean isAllRelative(Region region)
	{
		boolean retval = true;
		retval &= region.getTop().isRelative() || region.getTop().isAuto();
		retval &= region.getBottom().isRelative() || region.getBottom().isAuto();
		retval &= region.getLeft().isRelative() || region.getLeft().isAuto();
		retval &= region.getRight().isRelative() || region.getRight().isAuto();
		retval &= region.getWidth().isRelative() || region.getWidth().isAuto();
		retval &= region.getHeight().isRelative() || region.getHeight().isAuto();
		if (region.getRefPoint() != null)
		{
			retval &= region.getRefXOffset().isRelative() || region.getRefXOffset().isAuto();
			retval &= region.getRefYOffset().isRelative() || region.getRefYOffset().isAuto();
		}
		if (region.getOthRefPoint() != null)
		{
			retval &= region.getOthRefXOffset().isRelative() || region.getOthRefXOffset().isAuto();
			retval &= region.getOthRefYOffset().isRelative() || region.getOthRefYOffset().isAuto();
		}
		return retval;
	}
}
