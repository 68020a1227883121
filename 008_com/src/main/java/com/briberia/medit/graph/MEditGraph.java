package com.briberia.medit.graph;

import com.jgraph.pad.graph.JGraphpadGraph;
import com.jgraph.pad.util.JGraphpadFocusManager;
import com.briberia.commons.region.Layout;
import com.briberia.medit.MEdit;
import com.briberia.medit.persistence.FederationPersisterManager;
import com.briberia.medit.plugins.common.HeadInfo;
import com.briberia.medit.util.MEditSharedConstants;
import com.briberia.medit.util.XEditKeyboard;
import com.briberia.medit.util.kxgateway.KxGatewayImpl;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BinaryHolder;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.layout.HeadLessLayoutBean;
import com.briberia.monako.data.bean.layout.HeadThumbnailBean;
import com.briberia.monako.data.bean.layout.MultiHeadLayoutBean;
import com.briberia.monako.data.bean.room.RoomBean;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.KeyStroke;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.GraphLayoutCache;

/**
 * Custom JGraph graph handling keyboard and mouse wheel interaction
 * and the generation of layout thumbnails.
 * 
 */
public class MEditGraph extends JGraphpadGraph {

    private static final long serialVersionUID = -5302021299042022440L;

    private static final Log log = LogFactory.getLog(MEditGraph.class);

    public static final String HEADLESS_CHANGE_NOTIFICATION = "headlessChange";

    public static final String LAYOUT_WIDTH = "smilLayoutWidth";
    public static final String LAYOUT_HEIGHT = "smilLayoutHeight";
    public static final String LAYOUT_THUMBNAIL_FRIENDLYNAME_PREFIX = "Layout";

    public static final String CLONE_SRC = "cloneSource";

    private CellNameManagerInterface cellNameManager = null;

    private MEditGraphBusinessObject userObj = null;

    private boolean editingFromMenu = false;
    
    protected boolean moveOverMax = false;
    
    /**
     * Volatile because the flag is written by the caller without the lock and read by the worker
     * thread inside its loop.
     */
    private volatile boolean stopThumbnailGeneration = false;
    
    private final Object thumbnailGenerationLock = new Object();
    
    /**
     * Number of the latest save, guarded by thumbnailGenerationLock.
     */
    private int thumbnailGenerationCount = 0;
    
    /**
     *  Associated layout object defines the original layout settings
     */
    private Layout layoutRegion; 

    private Map<String, BinaryHolder> previewImages = new HashMap<String,BinaryHolder>();

    /**
     * Hands finished thumbnails from the worker thread to getPreviewImages. It is cleared at the
     * start of each save.
     */
    private BlockingQueue<BinaryThumbnail> bqPreviewImages = new LinkedBlockingQueue<BinaryThumbnail>();

    /**
     * Queued by the worker thread when a generation run ends.
     */
    private final BinaryThumbnail thumbnailsDone = new BinaryThumbnail(null, null);

    /**
     * Queue item pairing the map key with its PNG data. Multi-head keys are the thumbnail UUID
     * plus "_HeadID_" and the head id, and headless keys are the plain UUID.
     */
    private class BinaryThumbnail {
        
        private final String thumbnailURL;
        
        private final BinaryHolder binaryImage;
        
        BinaryThumbnail(String thumbnailURL, BinaryHolder binaryImage) {
            this.thumbnailURL = thumbnailURL;
            this.binaryImage = binaryImage;
        }
        
        public String getThumbnailURL() {
            return thumbnailURL;
        }
        
        public BinaryHolder getBinaryImage() {
            return binaryImage;
        }
    }
    
    public MEditGraph(GraphLayoutCache cache) {
        super(cache);

        this.userObj = createMEditGraphBusinessObject();
        updateBgColorProperty(MEditSharedConstants.VERY_DARK_GRAY);

        addKeyListener(new MEditGraphKeyAdapter());
        addMouseWheelListener(new MEditMouseWheelListener());
        
        // Zoom actions are registered only when an editor exists. Without one, the key bindings
        // below stay bound to names that have no action and do nothing.
        if (MEdit.editor != null) {
            this.getActionMap().put(
                        "zoomIn",
                        MEdit.editor.getKit().getAction("zoomIn"));
            this.getActionMap().put(
                        "zoomOut",
                        MEdit.editor.getKit().getAction("zoomOut"));
        }
        // Zoom in is Ctrl+Shift+Equals, the keys that type '+' on common layouts.
        this.getInputMap().put(
                    KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS,
                                InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK),
                    "zoomIn");
        this.getInputMap().put(
                    KeyStroke.getKeyStroke("control MINUS"),
                    "zoomOut");
    }

    protected MEditGraphBusinessObject createMEditGraphBusinessObject() {
        return new MEditGraphBusinessObject(this);
    }

    public CellNameManagerInterface getCellNameManager() {
        return cellNameManager;
    }

    /**
     * Returns true if it is a headless setup.
     * 
     * @return true if the graph is a headless setup
     */
    public boolean isHeadless() {
        return ((MEditDefaultGraphModel) getModel()).isHeadless();
    }

    /**
     * Defines this graph as a headless setup or not.
     */
    public void setHeadless(boolean headless) {
        boolean oldValue = isHeadless();
        ((MEditDefaultGraphModel) getModel()).setHeadless(headless);
        // Set default background color to white
        this.userObj.putProperty("backgroundColor", Color.WHITE);
        // Listeners receive the old and new headless flag. The background is set to white
        // whichever value was passed.
        JGraphpadFocusManager.getCurrentGraphFocusManager().propertyChange(
                    new PropertyChangeEvent(this, HEADLESS_CHANGE_NOTIFICATION, oldValue, isHeadless()));
    }

    public MEditGraphBusinessObject getUserObject() {
        return userObj;
    }

    public void setUserObject(MEditGraphBusinessObject userObj) {
        this.userObj = userObj;
    }

    /**
     * Update the background color property of the userobject
     * 
     * @param bgColor
     */
    public void updateBgColorProperty(Color bgColor) {
        // userObj may be null after setUserObject(null), so the color is stored only when it is
        // present.
        if (null != userObj) {
            this.userObj.putProperty("backgroundColor", bgColor);
        }
    }

    public List getWidgetList() {
        return ((MEditDefaultGraphModel) getModel()).getBusinessObjectList(WidgetBusinessObjectInterface.class);
    }

    public List getCompositeList() {
        return ((MEditDefaultGraphModel) getModel()).getCompositeList();
    }

    public void setEditingFromMenu(boolean editingFromMenu) {
        this.editingFromMenu = editingFromMenu;
    }

    public boolean isEditingFromMenu() {
        return this.editingFromMenu;
    }

    /**
     * @return the Associated layout
     */
    public Layout getLayoutRegion() {
        return layoutRegion;
    }


    /**
     * @param layoutRegion the Associated layout
     */
    public void setLayoutRegion(Layout layoutRegion) {
        this.layoutRegion = layoutRegion;
    }

    @Override
    public Rectangle2D snap(Rectangle2D r) {
        // Snaps to multiples of the on-screen grid step and then to whole pixels. For example,
        // with gridSize 10 and scale 1.5 the step is 15, so x=37 becomes round(2.47)*15 = 30. A
        // width under half a step becomes 0.
        if (gridEnabled && r != null) {
            double sgs = gridSize * getScale();
            r.setFrame(
                        Math.round(Math.round(r.getX() / sgs) * sgs),
                        Math.round(Math.round(r.getY() / sgs) * sgs),
                        Math.round(Math.round(r.getWidth() / sgs) * sgs),
                        Math.round(Math.round(r.getHeight() / sgs) * sgs));
        }
        return r;
    }

    @Override
    public Dimension2D snap(Dimension2D d) {
        if (gridEnabled && d != null) {
            double sgs = gridSize * getScale();
            d.setSize(
                        Math.round(Math.round(d.getWidth() / sgs) * sgs),
                        Math.round(Math.round(d.getHeight() / sgs) * sgs));
        }
        return d;
    }

    @Override
    public boolean isOpaque() {
        if (null != this.getModel()) {
            // A composite model paints without an opaque background so whatever is behind it stays
            // visible.
            if (((MEditDefaultGraphModel) this.getModel()).isCompositeModel() == true) {
                return false;
            }
        }

        return super.isOpaque();
    }

    public boolean isCompositeGraph() {
        return ((MEditDefaultGraphModel) this.getModel()).isCompositeModel();
    }

    /**
     * This method overwrites the toolTip text depending on the widget type.
     */
    @Override
    public String getToolTipText(MouseEvent event) {
        if (null != event) {
            // For a composite cell, the event point is turned into graph coordinates by dividing
            // by the scale, then shifted by the composite's origin to address its sub-graph. For
            // example, x=300 at scale 2 inside a composite at x=100 gives 50.
            Object cell = this.getFirstCellForLocation(event.getX(), event.getY());
            if (cell instanceof DefaultGraphCell) {
                Object userObj = ((DefaultGraphCell) cell).getUserObject();
                CompositeBusinessObjectInterface cbo = null;
                if (userObj instanceof CompositeBusinessObjectInterface) {
                    // Cast userObject to cbo
                    cbo = (CompositeBusinessObjectInterface) userObj;
                    // Get the sub-graph
                    MEditGraph graph = (MEditGraph) cbo.getValue();
                    Rectangle2D cboBounds = cbo.getGraphBounds();

                    // Transform the event coordinates into graph coordinates
                    double relativeX = event.getX() / this.getScale() - cboBounds.getX();
                    double relativeY = event.getY() / this.getScale() - cboBounds.getY();

                    cell = graph.getFirstCellForLocation(relativeX, relativeY);
                    if (cell instanceof DefaultGraphCell) {
                        userObj = ((DefaultGraphCell) cell).getUserObject();
                        if (userObj instanceof WidgetBusinessObjectInterface) {
                            WidgetBusinessObjectInterface wbo = (WidgetBusinessObjectInterface) userObj;
                            return wbo.getTooltip(relativeX, relativeY);
                        }
                    }
                } else if (userObj instanceof WidgetBusinessObjectInterface) {
                    WidgetBusinessObjectInterface wbo = (WidgetBusinessObjectInterface) userObj;
                    return wbo.getTooltip(
                                event.getX() / this.getScale(),
                                event.getY() / this.getScale());
                }
            }
        }
        return null;
    }

    /**
     * @return the moveOverMax
     */
    public boolean isMoveOverMax() {
        return moveOverMax;
    }

    /**
     * @param moveOverMax the moveOverMax to set
     */
    public void setMoveOverMax(boolean moveOverMax) {
        this.moveOverMax = moveOverMax;
    }

    /**
     * Keyadpater used to catch key stroke action usefull for moving selected widget
     * 
     */
    public class MEditGraphKeyAdapter extends KeyAdapter {

        @Override
        public void keyPressed(KeyEvent e) {
            // Any modifier key makes the graph ignore the event, so Ctrl or Shift with the arrows
            // does not move cells.
            if (! MEditGraph.this.isEnabled() || ! MEditGraph.this.isEditable() || e.getModifiers() != 0) {
                return;
            }

            switch (e.getKeyCode()) {
                // initiate move
                case KeyEvent.VK_SPACE:
                    // The hand cursor is shown only while space is the only key down. Any other
                    // key held at the same time keeps the default cursor.
                    if (XEditKeyboard.getInstance().isOnlyKeyDown(KeyEvent.VK_SPACE) ) {
                        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                    } else {
                        setCursor(Cursor.getDefaultCursor());
                    }
                    break;

                // grid movement
                case KeyEvent.VK_LEFT:
                    MEdit.editor.getKit().getAction("moveCellsLeft").actionPerformed(new ActionEvent(this, e.getID(), "moveCellsLeft"));
                    break;

                case KeyEvent.VK_UP:
                    MEdit.editor.getKit().getAction("moveCellsUp").actionPerformed(new ActionEvent(this, e.getID(), "moveCellsUp"));
                    break;

                case KeyEvent.VK_RIGHT:
                    MEdit.editor.getKit().getAction("moveCellsRight").actionPerformed(new ActionEvent(this, e.getID(), "moveCellsRight"));
                    break;

                case KeyEvent.VK_DOWN:
                    MEdit.editor.getKit().getAction("moveCellsDown").actionPerformed(new ActionEvent(this, e.getID(), "moveCellsDown"));
                    break;

                default:
                    break;
            }
        }

        @Override
        public void keyReleased(KeyEvent e) {
            if (! MEditGraph.this.isEnabled() || ! MEditGraph.this.isEditable() || e.getModifiers() != 0) {
                return;
            }
            switch (e.getKeyCode()) {
                // release space key release dragging
                case KeyEvent.VK_SPACE:
                    MEditGraph.this.setCursor(Cursor.getDefaultCursor());
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 
     * Basic listener for mouse wheel.
     * When CTRL is pressed it modify the current zoom
     * 
     */
    public class MEditMouseWheelListener implements MouseWheelListener {

        /*
         * With CTRL held, wheel up zooms in and wheel down zooms out.
         */
        public void mouseWheelMoved(MouseWheelEvent e) {
            // Ctrl is read from the shared keyboard state, not from the event modifiers. A
            // rotation of zero falls into the zoom-out branch.
            if (XEditKeyboard.getInstance().isKeyDown(KeyEvent.VK_CONTROL) ) {
                // Negative rotation (wheel away from user) zooms in
                int notches = e.getWheelRotation();
                if (notches < 0) {
                    MEdit.editor.getKit().getAction("zoomIn").actionPerformed(new ActionEvent(this, e.getID(), "zoomIn"));
                } else {
                    MEdit.editor.getKit().getAction("zoomOut").actionPerformed(new ActionEvent(this, e.getID(), "zoomOut"));
                }
            }
        }
    }

    /**
     * Painting uses the graph's own scale, so scaleFactor brings the drawing down to currentScale.
     * For example, at scale 1.5 the factor is 1/(1.5/0.75) = 0.5, giving an effective 0.75, which
     * matches the image size computed from currentScale = 0.75. At scale 0.5 nothing is rescaled.
     */
    private BufferedImage getPaintsGraphics(double currentScale) {
        // The scale used for the thumbnails is not higher than three quarters
        // of the original size; higher zoom levels are scaled down when painting.
        double scaleFactor = 1.0; 
        if (this.getScale() > 0.75) {
            scaleFactor = 1 / (this.getScale() / 0.75);
        }
         
        log.debug("Thumbnail: currentScale="+currentScale);
        
        MEditDefaultGraphModel model = (MEditDefaultGraphModel) this.getModel();
        Rectangle2D headsBounds = model.getTotalHeadsBounds();
        // The image covers only the total head bounds at currentScale. For example, heads spanning
        // 1920x1080 at 0.75 give a 1440x810 image.
        int width = (int) (headsBounds.getWidth() * currentScale);
        int height = (int) (headsBounds.getHeight() * currentScale);
        
        log.debug("Thumbnail: width="+width+" height="+height);
        BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        
        Graphics2D g2d = (Graphics2D) bi.getGraphics();
        if (scaleFactor != 1.0) {
            g2d.scale(scaleFactor, scaleFactor);
        }
        this.paint(g2d);
        g2d.dispose();
        return bi;
    }

    /**
     * Returns min(scale, 0.75): 1.2 gives 0.75 and 0.4 gives 0.4. The same value must be used for
     * both the image size and the crop coordinates.
     */
    private double getCurrentScale() {
        // The scale used for the thumbnails is capped at three quarters of the original size
        double currentScale;
        if (this.getScale() > 0.75) {
            currentScale = 0.75;
        } else {
            currentScale = this.getScale();
        }
        return currentScale;
    }

    /**
     * Generates a thumbnail preview for this graph and associates it with either
     * the layout, or all heads.
     * 
     * @param bean
     * @param previousLayoutName The friendlyName of the layout previous to this save
     *        operation. This is used in case of renaming.
     * @param currentScale
     * @param bi The generated BufferedImage of the graph.
     */
    private void generateThumbnailPreview(Bean bean, String previousLayoutName, double currentScale, BufferedImage bi) {
        MEditDefaultGraphModel model = (MEditDefaultGraphModel) this.getModel();
        BinaryHolder previewImage = null;
        synchronized(thumbnailGenerationLock)
        {
            // A new run clears the flag only once it holds the lock. A cancel raised before that
            // point is overwritten here; a run superseded by a newer save before it starts is
            // skipped by its task.
            this.stopThumbnailGeneration = false;
            try {

                log.debug("Generating thumbnail...");
                if (bean instanceof MultiHeadLayoutBean) {
                    // One picture for all heads
                    MultiHeadLayoutBean layout = (MultiHeadLayoutBean) bean;

                    String path = "/" + layout.getUUID();
                    List<DefaultGraphCell> heads = model.getHeadList();
                    Set<Integer> processedHeadLogicalIds = new TreeSet<Integer>();
                    for (DefaultGraphCell head : heads) {
                        // Cancellation is checked once per head and only in the multi-head branch.
                        // Thumbnails already saved for earlier heads stay saved, and the headless
                        // branch always runs to the end.
                        if( stopThumbnailGeneration )
                        {
                            log.debug("Thumbnail generation aborted.");
                            // abandon the thumbnail generation task
                            return;
                        }
                        log.debug("Next thumbnail...");
                        HeadBusinessObjectInterface headBo = (HeadBusinessObjectInterface) head.getUserObject();
                        
                        Integer logicalId = headBo.getHead().getLogicalID();
                        processedHeadLogicalIds.add(logicalId);
                        
                        // Each head gets a sub-picture from the whole BufferedImage
                        previewImage = this.getThumbnailBinaryData(headBo.getGraphBounds(), currentScale, bi);
                        for (HeadInfo headInfo : headBo.getHead().getHeadInfos()) {
                            // Only head infos that are assigned and, unless the cluster is
                            // editable, on the local frame get a thumbnail.
                            if(headInfo.isUnassigned()) { // don't try to create thumbnails for incomplete hardware 
                                continue; 
                            }
                            String frameName = headInfo.getFrameName();
                            boolean localFrame = FederationPersisterManager.getFederationPersister().isLocalFrame(frameName);
                            
                            // if it's not a local frame and the cluster does not let us change the remote frames
                            if(!localFrame && !FederationPersisterManager.getFederationPersister().isClusterEditable()) {
                                continue;
                            }
                            
                            int headId = HeadBean.getHeadID(headInfo.getSlotNumber(), headInfo.getHeadNumber());
                            String uuid = this.saveThumbnail(frameName, headId, path, layout.getFriendlyName(), previousLayoutName, previewImage); 
                            // An empty uuid means saveThumbnail failed or the frame was
                            // unreachable, so nothing is queued for that frame.
                            if( ! StringUtils.isEmpty(uuid)) {
                                this.bqPreviewImages.add(new BinaryThumbnail(uuid + "_HeadID_"+Integer.toString(headId), previewImage));
                            }
                        }
                    }
                    
                    // Second pass: room heads that have no cell in this graph get a null image.
                    // saveThumbnail then either renames their existing thumbnail or creates a
                    // placeholder.
                    if(FederationPersisterManager.getFederationPersister().isClusterEditable()) {
                        String roomUuid = layout.getRoomUUID();
                        BeanDAO<RoomBean> roomDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM);
                        RoomBean room = roomDao.retrieve(roomUuid);
                        for (final HeadBean head : room.getHeads() ) {
                            int logicalId = head.getLogicalID();
                            if( processedHeadLogicalIds.contains(logicalId) ) {
                                continue;
                            }
                            
                            for (final HeadBean.LayerHead layerHead : head.listLayerHeads() ) {
                                // Not actually assigned, skip it.
                                if( layerHead.getHeadId() == -1 && layerHead.getFrameName().equals("") ) {
                                    continue;
                                }
                                this.saveThumbnail(layerHead.getFrameName(), layerHead.getHeadId(), path, layout.getFriendlyName(), previousLayoutName, null);
                            }
                        }
                    }
                } else if (bean instanceof HeadLessLayoutBean) {
                    // One picture per layout. The layout bean will be used instead of a head.
                    HeadLessLayoutBean bean1 = (HeadLessLayoutBean) bean;
        
                    // Only the first headless layout cell is used. If there is none, get(0) throws
                    // and the catch below only prints the stack trace.
                    DefaultGraphCell cell = model.getHeadlesslayouts().get(0);
                    HeadlessLayoutBusinessObjectInterface headlessLayout = (HeadlessLayoutBusinessObjectInterface) cell.getUserObject();
                    BinaryHolder binary = getThumbnailBinaryData(headlessLayout.getGraphBounds(), currentScale, bi);
        
                    BeanDAO<HeadThumbnailBean> thumbnailDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.HEADTHUMBNAIL_BEAN);
        
                    String newName = LAYOUT_THUMBNAIL_FRIENDLYNAME_PREFIX + "/" + bean1.getFriendlyName();
        
                    // Take into account the fact that the layout may have been renamed
                    String oldName = null;
                    if (!StringUtils.isEmpty(previousLayoutName)) {
                        oldName = LAYOUT_THUMBNAIL_FRIENDLYNAME_PREFIX + "/" + previousLayoutName;
                    }
                    // After a rename the record is looked up under the old name and then rewritten
                    // under the new one.
                    String nameToLookFor = (oldName != null ? oldName : newName);
        
                    String path = "/" + bean1.getUUID();
        
                    HeadThumbnailBean thumbnail = new HeadThumbnailBean();
                    boolean exists = false;
                    List<HeadThumbnailBean> beans = new ArrayList<HeadThumbnailBean>(thumbnailDao
                            .getAllBeans(new StringBuilder()
                                    .append("and path='")
                                    .append(path)
                                    .append("'")
                                    .append("and friendlyName='")
                                    .append(StringUtils.replace(nameToLookFor, "'", "''"))
                                    .append("'")
                                    .toString()));
                    // Only the first match is kept. Extra records with the same path and name are
                    // deleted so the lookup stays unique.
                    if (beans != null && beans.size() >= 1) {
                        thumbnail = beans.remove(0);
                        exists = true;
                        // If there were doubles deletes them
                        if (beans.size() > 0) {
                            log.info("Thumbnail was not unique, doubles will be deleted for name: " + nameToLookFor);
                            thumbnailDao.delete(beans, true);
                        }
                    }
                    thumbnail.setFriendlyName(newName);
                    thumbnail.setPath(path);
                    thumbnail.setBinary(binary);
        
                    if (exists) {
                        thumbnailDao.update(thumbnail);
                    } else {
                        thumbnailDao.create(thumbnail);
                    }
                    
                    // Queued under the bean UUID, so the headless case yields one map entry.
                    bqPreviewImages.add(new BinaryThumbnail(thumbnail.getUUID(), binary));
                }
                log.debug("Thumbnails Generated.");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Marks the end of this run for getPreviewImages
                bqPreviewImages.add(thumbnailsDone);
            }
        }
    }

    /**
     * Method that saves the thumbnail(s) of the LayoutEditor.
     * 
     * @param bean The Bean used to store the information. Can be MultiHeadLayoutBean
     *        or HeadLessLayoutBean. 
     * @param previousLayoutName The friendlyName of the layout previous to this save
     *        operation. This is used in case of renaming.
     * @throws InterruptedException
     */
    public void saveThumnail(final Bean bean, final String previousLayoutName) throws InterruptedException {
        // Make sure loading or unloading cancels the "save thumbnail" progress
        // before making changes to the object to work on
        this.stopThumbnailGeneration = true;
        // The cancel flag is raised before taking the lock so that a generation already running on
        // another thread can see it between heads, return and release the lock. Without it this
        // call could wait until a full multi-head pass had finished.
        synchronized (this.thumbnailGenerationLock) {
            this.bqPreviewImages.clear();
            final double currentScale = this.getCurrentScale();
            // The image is painted on the calling thread, before the worker starts, so the worker
            // only crops and stores pixels and never paints the graph itself.
            final BufferedImage bi = this.getPaintsGraphics(currentScale);
            final int generation = ++this.thumbnailGenerationCount;
            Runnable thumbnailGenerationTask = new Runnable() {
                public void run() {
                    synchronized (thumbnailGenerationLock) {
                        // A newer save has replaced this one before it started
                        if (generation != thumbnailGenerationCount) {
                            return;
                        }
                        generateThumbnailPreview(bean, previousLayoutName, currentScale, bi);
                    }
                }
            };
            final Thread thread = new Thread(thumbnailGenerationTask);
            thread.start();
        }
    }

    /**
     * Collects queued entries until the worker marks the end of its run. Each poll waits at most 5
     * seconds, and the loop stops early with whatever has arrived once the queue stays empty that
     * long. Entries pile up across calls until resetThumbnails clears them.
     */
    public Map<String, BinaryHolder> getPreviewImages() throws InterruptedException {
        BinaryThumbnail bThumbnail = null;
        // In the multi-head case one head can queue one entry per assigned frame, or none at all,
        // so collection ends at the end-of-run marker.
        while(true) {
            bThumbnail = bqPreviewImages.poll(5, TimeUnit.SECONDS);
            if (null != bThumbnail && bThumbnail != thumbnailsDone) {
                this.previewImages.put(bThumbnail.getThumbnailURL(), bThumbnail.getBinaryImage());
            } else {
                break;
            }
        }
        
        return this.previewImages;
    }

    /**
     * Allows deleting stored preview images.
     */
    public void resetThumbnails() {
        this.previewImages.clear();
    }

    /**
     * Creates a preview image for the given area.
     * 
     * @param bounds The area to copy the preview image from.
     * @param scaleFactor The scale factor the whole BufferedImage was generated with.
     * @param bi The (BufferedImage) graph to extract the piece from.
     * @return A holder object containing the piece of the input graph.
     * @throws IOException
     */
    private BinaryHolder getThumbnailBinaryData(Rectangle2D bounds, double scaleFactor, BufferedImage bi) throws IOException {

        // Bounds are in graph coordinates and are multiplied by the scale the whole image was
        // painted with. For example, bounds (1920, 0, 1920, 1080) at 0.5 give a crop at x=960 that
        // is 960x540. Width and height are capped at the image size, but x and y are not.
        int x = (int) (bounds.getX() * scaleFactor);
        int y = (int) (bounds.getY() * scaleFactor);
        int headWidth = Math.min((int) (bounds.getWidth() * scaleFactor), bi.getWidth());
        int headHeight = Math.min((int) (bounds.getHeight() * scaleFactor), bi.getHeight());
        
        BufferedImage bufferedImage = bi.getSubimage(x, y, headWidth, headHeight);
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        // Each crop is stored as PNG bytes.
        ImageIO.write(bufferedImage, "png", output);

        BinaryHolder binary = new BinaryHolder();
        binary.setBinaryData(output.toByteArray());

        return binary;
    }
    
    /**
     * Create an empty binary holder.
     * 
     * @return a holder with a small dark gray PNG image
     * @throws IOException
     */
    private BinaryHolder getEmptyThumbnailBinaryData() throws IOException {
        // A 16x9 image cropped at scale 1.0, so the crop is the whole image.
        java.awt.Rectangle bounds = new Rectangle(16,9);
        BufferedImage image = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(MEditSharedConstants.DARK_GRAY);
        graphics.fillRect(0, 0, bounds.width, bounds.height);
        graphics.dispose();
        
        return this.getThumbnailBinaryData(bounds.getBounds2D(), 1.0, image);
    }

    /**
     * 
     * @param frameName
     * @param headId Used when saving multiple layouts in the same frame for each head.
     * @param path
     * @param layoutName
     * @param previousLayoutName
     * @param previewImage
     * @return the UUID of the saved thumbnail, or an empty string if it could not be saved
     * @throws IOException
     */
    private String saveThumbnail(String frameName, int headId, String path, String layoutName, String previousLayoutName, 
                               BinaryHolder previewImage) throws IOException {
        // Used only for the log message when frameName is empty.
        String localFrameFriendlyName = StringUtils.isEmpty(frameName) ? "local" : frameName;
        try {
            String frameIp = null;
            boolean localFrame = FederationPersisterManager.getFederationPersister().isLocalFrame(frameName);
            if(!localFrame) {
                frameIp = FederationPersisterManager.getFederationPersister().getFrameIp(frameName);
                // A remote frame is checked for reachability only when the persister is not
                // offline. If it cannot be reached, "" is returned without any write.
                if(!FederationPersisterManager.getFederationPersister().isOffline() && !KxGatewayImpl.getInstance(frameIp).isAvailable()) {
                    log.error("Unable to save thumbnail on frame "+frameName+". It might be offline.");
                    return "";
                }
            }
                
            // frameIp stays null for the local frame, so the DAO is requested with a null address
            // in that case.
            BeanDAO<HeadThumbnailBean> thumbnailDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.HEADTHUMBNAIL_BEAN,frameIp);
            // The head id is part of the name so that layouts sharing a frame keep one thumbnail
            // per head, for example "Layout/Main#HeadId=3".
            String newName = LAYOUT_THUMBNAIL_FRIENDLYNAME_PREFIX + "/" + layoutName + "#HeadId=" + headId;

            // Take into account the fact that the layout may have been renamed
            String oldName = null;
            if (!StringUtils.isEmpty(previousLayoutName)) {
                oldName = LAYOUT_THUMBNAIL_FRIENDLYNAME_PREFIX + "/" + previousLayoutName + "#HeadId=" + headId;
            }
            String nameToLookFor = (oldName != null ? oldName : newName);
            String escapedName = StringUtils.replace(nameToLookFor, "'", "''");

            HeadThumbnailBean thumbnail = new HeadThumbnailBean();
            boolean exists = false;
            List<HeadThumbnailBean> beans = new ArrayList<HeadThumbnailBean>(thumbnailDao.getAllBeans("and friendlyName='" + escapedName + "'"));
            if (beans != null && beans.size() >= 1) {
                thumbnail = beans.remove(0);
                exists = true;
                // If there were doubles deletes them
                if (beans.size() > 0) {
                    log.info("Thumbnail was not unique, doubles will be deleted for name: " + nameToLookFor);
                    thumbnailDao.delete(beans, true);
                }
            } 
            
            // There is no information previously existing, we create an empty one
            if( ! exists && previewImage == null ) {
                previewImage = getEmptyThumbnailBinaryData();
            }
            
            // Replace the preview image when one is given
            if( previewImage != null ) {
                thumbnail.setBinary(previewImage);
            } else {
                // No new image: only a rename of the existing thumbnail is needed
                if( previousLayoutName == null ) {
                    return thumbnail.getUUID();
                }
            }
            
            thumbnail.setFriendlyName(newName);
            thumbnail.setPath(path);
            thumbnail.setHeadId(headId);
            
            boolean create = true;
            // Create or update is decided by the old name together with the new path. A record
            // found under another path is written as a new record with a fresh UUID, and the
            // original is left in place.
            List<HeadThumbnailBean> beansWithSamePath = new ArrayList<HeadThumbnailBean>(thumbnailDao.getAllBeans("and path='" + path + "' and friendlyName='"+escapedName+"'"));
            if (beansWithSamePath != null && beansWithSamePath.size() > 0) {
                create = false;
            }
            
            if (create) {
                thumbnail.setUUID(thumbnailDao.generateUUID());
                thumbnailDao.create(thumbnail);
            } else {
                thumbnailDao.update(thumbnail);
            }
            
            return thumbnail.getUUID();
        } catch(Exception e) {
            // All failures, including remote DAO errors, are logged and turned into an empty
            // return value instead of being thrown.
            log.error("Unable to save the thumbnail on system "+localFrameFriendlyName+" for layout "+layoutName+" and headId "+headId+".",e);
        }
        return "";
    }
}
