package com.briberia.adapter.vroom.server.mbeans;

import com.briberia.adapter.vroom.VroomException;
import com.briberia.adapter.vroom.data.LayoutNode;
import com.briberia.adapter.vroom.message.Message;
import com.briberia.adapter.vroom.message.Result;
import com.briberia.commons.management.Pokable;

import java.net.URI;
import java.net.URL;
import java.util.List;

import javax.management.NotificationEmitter;

import org.apache.commons.lang.ClassUtils;

public interface LayoutManagerMBean extends NotificationEmitter, Pokable
{
    /** The default unified JMX connection string */
    public final static String DEFAULT_JMX_URL = "service:jmx:rmi:///jndi/rmi://localhost:8086/jmxrmi";

    /**
     * Notification type strings are matched by listeners, so renaming one silently breaks every
     * subscriber that filters on it.
     */
    public final static String NOTIFICATION_TYPE_LAYOUT_CONTENT_CHANGED = "layoutContentChanged";

    public final static String NOTIFICATION_TYPE_LAYOUT_NAME_CHANGED = "layoutNameChanged";

    public final static String NOTIFICATION_TYPE_LOADING_LAYOUT = "loadingLayout";

    /**
     * Resolves to "com.briberia.adapter.vroom.server.mbeans:name=LayoutManagement". Moving the
     * interface to another package changes the registered name.
     */
    public static final String MBEAN_NAME = ClassUtils.getPackageName(LayoutManagerMBean.class) + ":name=LayoutManagement";

    /**
     * Sets the head to the specific layout r.e. each head of the layout (identified by the keys in the heads props
     * structure) gets now sized and placed within the layout accordingly.
     * 
     * @param name
     *            the name of the layout
     * @throws VroomException 
     */
    public void loadLayout(String fullscreenUrl, String name) throws VroomException;

    /**
     * Same as loadLayout(fullscreenUrl, name), but aimed at a single head identified by headId
     * within frameName.
     */
    public void loadLayout(String fullscreenUrl, String name, int headId, String frameName) throws VroomException;

    /**
     * Loads a layout identified by the name given
     * 
     * @param layoutBeanName
     *            the bean's name to load
     * @throws VroomException 
     */
    public void loadLayoutByName(String layoutBeanName, String eventUuid) throws VroomException;

    /**
     * Head-targeted variant of loadLayoutByName, taking the same frame and head pair as
     * loadLayout.
     */
    public void loadLayoutByName(String layoutBeanName, String eventUuid, int headId, String frameName) throws VroomException;

    /**
     * Saves the current {@link LayoutType}.
     * 
     * @param eventUuid
     * @param layoutUrl
     */
    public void saveCurrentLayoutUrl(String eventUuid, String layoutUrl);

    /**
     * Saves a {@link LayoutType} to the persistence layer.
     * 
     * @param layoutName
     * @param layoutXml
     * @throws VroomException 
     */
    public void saveLayout(String layoutName, String layoutXml) throws VroomException;

    /**
     * Load a {@link LayoutType} from the persistence layer.
     * 
     * @param layoutName
     * @return
     */
    public String retreiveLayout(String layoutName);

    /**
     * Lists the layouts currently loaded/supported
     * 
     * @return list of layouts
     */
    public String[] getLayoutList(String roomBeanName);

    /**
     * Lists the fullscreen layouts currently loaded/supported
     * 
     * @return list of fullscreen layouts
     */
    public String[] getFullScreenLayoutList();

    public String[] getFullScreenLayoutListFromZone( String layoutUrl );
    
    public String[] getFullScreenLayoutListFromRoom( String roomBeanName );

    /**
     * Return current layout name
     * 
     * @param eventUuid
     * @return
     */
    public String getCurrentLayoutName(String eventUuid) throws VroomException;

    /**
     * Returns the current layout url. Needed for the z-order calculation, since the layout url stores the
     * z-order information of the display widget panes.
     * 
     * @param eventUuid
     *            The uuid of the event the layout is requested from.
     * @return
     * @throws VroomException 
     */
    public String getCurrentLayoutUrl(String eventUuid) throws VroomException;

    /**
     * Return current fullscreen name
     * 
     * @param eventUuid
     * @param frameName
     * @return
     */
    public String getCurrentFullScreenLayoutName(String eventUuid, String frameName) throws VroomException;

    /**
     * Notifies the CTRL room that a new layout has been set
     */
    public void currentLayoutChangedNotification(String roomBeanName, String fullscreenBeanName);

    /**
     * 
     * @param itemBean
     * @param hostIndex
     * @param layoutName
     * @return
     * @throws VroomException 
     */
    public String showFullscreen(String itemBean, URI hostIndex, String layoutName) throws VroomException;

    /**
     * Takes the layout by URL instead of leaving it to be resolved from the event.
     */
    public String showFullscreen(URL layoutUrl, String itemBean, URI hostIndex, String layoutName) throws VroomException;

    /**
     * Removes the fullscreen on the desired host/display
     * 
     * @param eventUuid
     * @param layoutName
     * @throws VroomException 
     */
    public void hideFullscreen(String eventUuid, String layoutName) throws VroomException;

    public LayoutNode getLayoutDescriptors();

    public boolean test();

    /**
     * @deprecated The current messaging mechanism is under review.
     * 
     * @param message
     * @param headId
     * @return the {@link Result} of the dispatch
     */
    @Deprecated
    public Result dispatchMessageToHead(Message message, int headId);

    /**
     * The variant to use instead of the deprecated one, since a head ID alone does not say which
     * frame the head is in.
     */
    public Result dispatchMessageToHead(Message message, int headId, String frameName);

    /**
     * Returns one Result for each head the message was sent to.
     */
    public List<Result> dispatchMessageToRoom(Message message, String eventUuid);

    public List<Result> dispatchMessageToFrame(final Message message); 

    /**
     * Sets the video border color for the desired head of the passed frame.
     * @param eventUuid
     * @param frameName
     * @param headId
     * @param color
     */
    public void setVideoBorderColor(String eventUuid, String frameName, String headId, String color);
    
    /**
     * Sets the video border color for head(s) of the passed frame.
     * @param eventUuid
     * @param frameName
     * @param name
     */
    public void setVideoBorderColor(String eventUuid, String frameName, String name);
}
