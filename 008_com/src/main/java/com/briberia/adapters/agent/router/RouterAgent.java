/*
 * Runs the router management service. On init it loads the router configuration and the system
 * graph configuration, loads both into the RouterManager singleton, and starts that manager with a
 * periodic data update sender. It then opens the protocol socket servers, which all share one
 * command handler, and registers JMX beans for remote router management and system graph analysis.
 * As the manager's save listener it upserts router and system graph config as XML under fixed
 * UUIDs. reload compares those stored forms with the running state and fully restarts the agent
 * only when they differ.
 */
package com.briberia.adapters.agent.router;

import com.briberia.adapter.gsmservice.GSMServerFactory;
import com.briberia.adapter.vroom.ServicesManager;
import com.briberia.adapters.agent.router.config.InternalRouterLegacyConfigHandler;
import com.briberia.adapters.agent.router.config.RouterConfigUtil;
import com.briberia.adapters.agent.router.config.RouterReferenceTableLegacyConfigHandler;
import com.briberia.adapters.agent.router.monitorwall.ChannelTableEquipment;
import com.briberia.adapters.agent.router.monitorwall.MonitorWallEquipment;
import com.briberia.adapters.agent.router.monitorwall.MonitorWallRouterConnectionMediator;
import com.briberia.adapters.agent.spi.AbstractAgent;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.icontrol.ndac.router.common.RouterCommandHandler;
import com.briberia.icontrol.ndac.router.protocol.network.NetworkModularSocketThreadServer;
import com.briberia.icontrol.ndac.router.protocol.nvision.NVisionNP0016SocketThreadServer;
import com.briberia.icontrol.ndac.router.protocol.nvision.NvisionNP0016UDPSocketThreadServer;
import com.briberia.icontrol.ndac.router.protocol.probel.ProbelSWP02SocketThreadServer;
import com.briberia.icontrol.ndac.router.protocol.probel.ProbelSWP08SocketThreadServer;
import com.briberia.icontrol.ndac.router.server.LocalRouterCommandHandler;
import com.briberia.icontrol.routers.common.service.RouterManager;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.routers.configurator.RouterManagerSystemGraphData;
import com.briberia.icontrol.socket.DatagramSocketThreadServer;
import com.briberia.icontrol.socket.SocketThreadServer;
import com.briberia.icontrol.system.Equipment;
import com.briberia.icontrol.system.SystemGraph;
import com.briberia.icontrol.system.SystemGraphConfigHelper;
import com.briberia.icontrol.system.config.SystemGraphConfigParser;
import com.briberia.icontrol.system.config.SystemGraphData;
import com.briberia.icontrol.system.remote.RemoteSystemGraphAnalyser;
import com.briberia.icontrol.system.remote.RemoteSystemGraphAnalyserMBean;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.router.RouterConfigBean;
import com.briberia.monako.data.bean.systemgraph.SystemGraphConfigBean;
import com.briberia.monako.sam.hat.spi.EquipmentPhysicalConfiguration;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.InstanceAlreadyExistsException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Agent lifecycle is constructor (JMX and factory properties), then init (config, manager,
 * sockets, beans), then stop; reload may repeat stop and start.
 */
public class RouterAgent extends AbstractAgent implements com.briberia.icontrol.routers.common.service.RouterManager.SaveListener {
  private static final Log log = LogFactory.getLog(RouterAgent.class);

  /**
   * One handler is shared by every socket server started in startNDAC. stop disposes it and sets
   * it to null, and init recreates it when null, so the agent can be started again after a stop.
   */
  private RouterCommandHandler m_commandHandler = new LocalRouterCommandHandler();

  private SocketThreadServer m_probelSWP08Adapter;
  private SocketThreadServer m_probelSWP02Adapter;
  private SocketThreadServer m_networkModularAdapter;
  private SocketThreadServer m_nvisionEthernetAdapter;
  private DatagramSocketThreadServer m_nvisionNP0016UDPAdapter;
  /**
   * Read once at construction: Boolean.getBoolean is true only when the system property
   * "Enable_UDP_NP0016_NDAC" equals "true", ignoring case. startNDAC and stopNDAC both test this
   * same field, so the UDP server is stopped exactly when it was started.
   */
  private boolean m_enableUDPNP0016 = Boolean.getBoolean("Enable_UDP_NP0016_NDAC");
  private MonitorWallRouterConnectionMediator m_monitorWallRouterConnectionMediator;

  /**
   * Stays null unless the JINI registration runs; stop checks for null before stopping it.
   */
  private KxConfigService routerService = null;

  /**
   * The two system properties are set before any other work, so later lookups of those property
   * names resolve to these class names.
   */
  public RouterAgent() {
    super();

    //register equipment factory
    System.setProperty("com.briberia.icontrol.system.EquipmentFactoryManager.factoryImpl", "com.briberia.adapters.agent.router.KXRouterRuntimeEquipmentFactory");
    //Ensure class name of RouterService
    System.setProperty("com.briberia.RouterServiceClass", "com.briberia.adapters.agent.router.RouterServiceJMX");

    try {
      // If a bean with this name is already registered in the MBean server, the handler below
      // unregisters it and registers the current singleton in its place. Any other failure aborts
      // construction with a RuntimeException.
      MBeanUtils.registerMBean(RemoteRouterManager.getInstance(), RemoteRouterManagerMBean.MBEAN_NAME, RemoteRouterManagerMBean.class);
    } catch (InstanceAlreadyExistsException e) {
      try {
        MBeanUtils.unregisterMBean(RemoteRouterManagerMBean.MBEAN_NAME);
        MBeanUtils.registerMBean(RemoteRouterManager.getInstance(), RemoteRouterManagerMBean.MBEAN_NAME, RemoteRouterManagerMBean.class);
      } catch (Exception e1) {
        throw new RuntimeException("Cannot re-register the RouterManagerJMX" , e1);
      }
    } catch (Exception e) {
      throw new RuntimeException("Cannot register the RouterManagerJMX" , e);
    }
  }

  /**
   * Startup order matters: the config is loaded, the RouterManager is filled and started, then the
   * NDAC sockets open (they need matrix and level IDs from the config), then the analyser bean is
   * registered, and the save listener is set last. Any exception rolls back the sockets and the
   * manager and is rethrown as ServiceException.
   */
  public void init(Map params) throws ServiceException {
    // Becomes true only once startNDAC returns. The catch block uses it because stopNDAC calls
    // stop on the adapter fields without null checks.
    boolean ndacStarted = false;
    try {
      GSMServerFactory.getInstance().initializeCodebaseAndDiscovery();

      log.info("RouterAgent starting...");
      // Source order is frame config, then the merged config of connected routers, then the
      // default config; see loadStaticRouterConfig.
      RouterManagerData routerManagerStaticData = loadStaticRouterConfig();
      SystemGraphData systemGraphData = loadSystemGraphData();
      InternalRouterLegacyConfigHandler legacyConfigHandler = null;
      // A null here covers both "no stored graph" and "stored graph failed to parse". The graph is
      // then built from the router data, and the internal router is added from the equipment's
      // physical configuration. legacyConfigHandler is non-null only on this path, and startNDAC
      // uses it as a fallback source of matrix and level IDs.
      if(systemGraphData == null) { // create system graph data from router manager static data, i.e. probably no config in DB, i.e. not a legacy DB import.
        systemGraphData = SystemGraphConfigHelper.createSystemGraphData(routerManagerStaticData);
        legacyConfigHandler = new InternalRouterLegacyConfigHandler(routerManagerStaticData, systemGraphData);
        EquipmentPhysicalConfiguration equipment = com.briberia.adapter.vroom.ServicesManager.getInstance().getConfig();
        legacyConfigHandler.updateConfigWithInternalRouter(equipment);
      }

      loadRouterManagerData(RouterManager.getInstance(), routerManagerStaticData, systemGraphData);
      RouterManager.getInstance().start();
      // When the property is absent, 10000 is passed to startDataUpdateSender. A non-numeric value
      // makes Long.parseLong throw NumberFormatException, which the catch below turns into a
      // failed start.
      String updateFrequenceValue = System.getProperty("RouterConfigDataClientUpdateFrequence");
      if(updateFrequenceValue==null){
        RouterManager.getInstance().startDataUpdateSender(10000);
      } else {
        RouterManager.getInstance().startDataUpdateSender(Long.parseLong(updateFrequenceValue));
      }

      log.info("RouterAgent started");

      log.info("Starting NDAC...");
      // Needed after a stop, which leaves m_commandHandler null.
      if(m_commandHandler == null) {
        m_commandHandler = new LocalRouterCommandHandler();
      }

      startNDAC(legacyConfigHandler);
      ndacStarted = true;
      log.info("NDAC started");

      log.info("Starting remote SystemGraphAnalyser...");
      RemoteSystemGraphAnalyser systemGraphAnalyser = new RemoteSystemGraphAnalyser(RouterManager.getInstance());
      MBeanUtils.registerMBean(systemGraphAnalyser, RemoteSystemGraphAnalyser.MBEAN_NAME, RemoteSystemGraphAnalyserMBean.class );
      log.info("Remote SystemGraphAnalyser started");

      // Boolean.parseBoolean returns false for null, so the JINI service is registered only when
      // the property is set to "true".
      if (Boolean.parseBoolean(System.getProperty("RegisterRouterServiceWithJINI"))) {
        registerConfigServiceWithJINI();
      }
      RouterManager.getInstance().setSaveListener(this);

    } catch (Exception e) {
      log.fatal("Cannot start RouterAgent", e);
      if (ndacStarted) {
        stopNDAC();
      }
      RouterManager.getInstance().stop();
      throw new ServiceException(e);
    }
  }

  private void registerConfigServiceWithJINI() {
    String hostIP;
    String hostName;
    try {
      hostIP = NativeInfo.getFrameIPAddress();
      hostName = NativeInfo.getFrameName();
    }
    catch (Exception uhex) {
      log.error("init", uhex);
      hostIP = "127.0.0.1";
      hostName = "localhost";
    }
    try {
      routerService = new KxConfigService(this);
      routerService.init(hostIP, hostName);
    } catch (RemoteException e) {
      log.debug("registerRouterServiceWithJINI - Remote exception initializing routerService");
    }
  }

  /**
   * Picks the matrix/level pair in priority order. A stored RouterConfigBean wins only when both
   * IDs differ from -1, the "unset" value. Otherwise the legacy handler's IDs are used, and
   * otherwise 0/0. Example: a stored bean with IDs 3/-1 is ignored, so a present legacy handler
   * supplies both values.
   */
  private void startNDAC(InternalRouterLegacyConfigHandler legacyConfigHandler) {
    int matrixID;
    int levelID;

    RouterConfigBean routerConfig = RouterConfigUtil.getRouterConfigBean();
    if(routerConfig != null && routerConfig.getInternalRouterLogicalID() != -1 && routerConfig.getInternalRouterLogicalLevelID() != -1) { // legacy config existing in DB
      matrixID = routerConfig.getInternalRouterLogicalID();
      levelID = routerConfig.getInternalRouterLogicalLevelID();
    }
    else if(legacyConfigHandler != null) { // default config
      matrixID = legacyConfigHandler.getRouterID();
      levelID = legacyConfigHandler.getLevelID();
    }
    else { // default config
      log.error("Router config has no router/levelID and there is no InternalRouterConfigBean. This is not normal when loading a legacy DB. Will use router/levelID=0/0");
      matrixID = 0;
      levelID = 0;
    }

    // SWP08 takes no IDs and SWP02 takes both matrix and level. The network modular and NVision
    // servers take only the matrix ID.
    m_probelSWP08Adapter = new ProbelSWP08SocketThreadServer(m_commandHandler);
    m_probelSWP08Adapter.listenSocket();

    m_probelSWP02Adapter = new ProbelSWP02SocketThreadServer(matrixID, levelID, m_commandHandler);
    m_probelSWP02Adapter.listenSocket();

    m_networkModularAdapter = new NetworkModularSocketThreadServer(matrixID, m_commandHandler);
    m_networkModularAdapter.listenSocket();

    m_nvisionEthernetAdapter = new NVisionNP0016SocketThreadServer(matrixID, m_commandHandler);
    m_nvisionEthernetAdapter.listenSocket();


    if (m_enableUDPNP0016) {
      m_nvisionNP0016UDPAdapter = new NvisionNP0016UDPSocketThreadServer(matrixID, m_commandHandler);
      m_nvisionNP0016UDPAdapter.listenSocket();
    }
  }

  /**
   * Must be called only after startNDAC has run, since each adapter field is dereferenced
   * directly.
   */
  private void stopNDAC() {
    m_probelSWP08Adapter.stop();
    m_probelSWP02Adapter.stop();
    m_networkModularAdapter.stop();
    m_nvisionEthernetAdapter.stop();
    if (m_enableUDPNP0016) {
      m_nvisionNP0016UDPAdapter.stop();
    }
  }

  /**
   * The graph is built, and the legacy reference table is loaded into it, before it is installed
   * on the manager. The monitor wall equipment is then added to that same graph, and logical
   * routers are added last, after the graph is in place.
   */
  private void loadRouterManagerData(RouterManager routerManager, RouterManagerData data, SystemGraphData systemGraphData) throws Exception {
    routerManager.setRouterManagerName(data.getRouterManagerName());
    routerManager.addFrameTypes(data);
    routerManager.addPhysicalRouters(data);
    SystemGraph systemGraph = SystemGraph.createSystemGraph(systemGraphData);

    RouterReferenceTableLegacyConfigHandler routerReferenceTableLegacyConfigHandler = new RouterReferenceTableLegacyConfigHandler(data, systemGraph);
    routerReferenceTableLegacyConfigHandler.loadLegacyRouterReferenceTable();

    routerManager.setSystemGraph(systemGraph);
    initMonitorWallRouter(systemGraph);

    routerManager.addLogicalRouters(data);
  }

  /**
   * Equipment is looked up by the names "ChannelTableEquipement" and "MonitorWallEquipment" and
   * added only when missing, so a graph that already has them keeps its own instances. The
   * mediator is then rebuilt on this graph each time the manager data is loaded.
   */
  private void initMonitorWallRouter(SystemGraph systemGraph) {
    // Check if ChannelTableEquipement() is already within the SystemGraph. -> If not add the equipement.
    Equipment channelTableEquipement = systemGraph.getEquipment("ChannelTableEquipement");
    if(channelTableEquipement == null){
      channelTableEquipement = new ChannelTableEquipment();
      systemGraph.addEquipment(channelTableEquipement);
    }
    // Check if MonitorWallEquipment() is already within the SystemGraph. -> If not add the equipement.
    Equipment monitorWallEquipment = systemGraph.getEquipment("MonitorWallEquipment");
    if(monitorWallEquipment == null){
      monitorWallEquipment = new MonitorWallEquipment(0);
      systemGraph.addEquipment(monitorWallEquipment);
    }

    m_monitorWallRouterConnectionMediator = new MonitorWallRouterConnectionMediator(systemGraph);
  }

  /**
   * Keeps only the port mappings whose slot currently has a connected router. Example: mappings
   * for slots 1, 2 and 3 with a router only on slot 2 pass just slot 2's list to the merge. The
   * frame model ID selects which mappings apply.
   */
  private RouterManagerData getMergedConfig() {
    //Retrieve list of connected physical routers.
    String frameType = NativeInfo.getFrameModelId();
    Map<Integer, List<String>> portMappings = RouterConfigUtil.getPortMappings(frameType);
    List<Integer> slotsWithRouter = ServicesManager.getInstance().getSlotsWithConnectedRouter();
    Map<Integer, List<String>> connectedConfigs = new HashMap<Integer, List<String>>();
    for (Map.Entry<Integer, List<String>> mapEntry : portMappings.entrySet()) {
      if (slotsWithRouter.contains(mapEntry.getKey())) {
        connectedConfigs.put(mapEntry.getKey(), mapEntry.getValue());
      }
    }

    return RouterConfigUtil.getMergedConfig(connectedConfigs, "Routers");

  }

  /**
   * Returns null both when no "SystemGraphConfig" bean exists and when reading or parsing fails
   * (the failure is logged). Callers treat either case as "no stored graph" and regenerate one
   * from the router data.
   */
  public static SystemGraphData loadSystemGraphData() {
    try{
      BeanDAO<SystemGraphConfigBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.SYSTEM_GRAPH_CONFIG);
      SystemGraphConfigBean systemGraphConfig = dao.retrieve("SystemGraphConfig");
      String xml = systemGraphConfig.getText().getString();
      if( log.isDebugEnabled() ) {
    	  log.debug("Got system graph config : " + xml);
      }
      StringReader in = new StringReader(xml);
      SystemGraphConfigParser parser = new SystemGraphConfigParser();
      parser.doParse(in);
      return parser.getSystemGraphData();
    }catch(NotFoundException e) {
      return null;
    }catch(Exception e) {
      log.error("Error loading system graph config.", e);
    }
    return null;
  }

  /**
   * Each fallback runs only if the previous source returned null.
   */
  private RouterManagerData loadStaticRouterConfig() {
    RouterManagerData frameConfig = RouterConfigUtil.getFrameConfig();
    if (frameConfig == null) {
        frameConfig = getMergedConfig();
    }
    if (frameConfig == null) {
        frameConfig = RouterConfigUtil.getDefaultConfig();
    }
    return frameConfig;
  }

  /**
   * Same config resolution as init, but without touching sockets or beans. Data is loaded before
   * the manager is stopped, so the running manager is replaced only once new data exists. On any
   * exception the manager is left stopped.
   */
  protected void loadRouterManagerFromDBAndRestart() throws ServiceException {
    try {
      RouterManagerData routerManagerStaticData = loadStaticRouterConfig();
      SystemGraphData systemGraphData = loadSystemGraphData();
      if(systemGraphData == null) {
        systemGraphData = SystemGraphConfigHelper.createSystemGraphData(routerManagerStaticData);
        InternalRouterLegacyConfigHandler legacyConfigHandler = new InternalRouterLegacyConfigHandler(routerManagerStaticData, systemGraphData);
        legacyConfigHandler.updateConfigWithInternalRouter(ServicesManager.getInstance().getConfig());
      }
      RouterManager.getInstance().stop();
      loadRouterManagerData(RouterManager.getInstance(), routerManagerStaticData, systemGraphData);
      RouterManager.getInstance().start();
    } catch (Exception e) {
      log.fatal("Cannot start RouterAgent", e);
      RouterManager.getInstance().stop();
      throw new ServiceException(e);
    }
  }

  /**
   * A full stop and start is done only when hasConfigurationChanged reports a difference.
   * Synchronized, so concurrent reloads cannot interleave their stop and start.
   */
  public synchronized void reload(String[] args) throws ServiceException {
    if(hasConfigurationChanged()){
      log.warn("Router configuration has changed, reloading RouterAgent.");
      stop();
      start(args);
    }
  }

  /**
   * Compares by serializing the stored and running data to text with saveConfig. Router data is
   * checked first; an IOException while serializing counts as a change. The system graph is
   * compared only when a stored graph exists and is a different object from the running one. With
   * no stored graph, only the router data decides.
   */
  private boolean hasConfigurationChanged() {
    // Check RouterManagerData.
    RouterManagerData storedRouterData = loadStaticRouterConfig();
    RouterManagerData currentRouterData = RouterManager.getInstance().getRouterManagerData();
    StringWriter storedDataStringWriter = new StringWriter();
    PrintWriter storedDataPrintWriter = new PrintWriter(storedDataStringWriter);
    StringWriter currentDataStringWriter = new StringWriter();
    PrintWriter currentDataPrintWriter = new PrintWriter(currentDataStringWriter);
    try {
      storedRouterData.saveConfig(storedDataPrintWriter);
      currentRouterData.saveConfig(currentDataPrintWriter);
      String storedDataString = storedDataStringWriter.getBuffer().toString();
      String currentDataString = currentDataStringWriter.getBuffer().toString();
      if (!StringUtils.equals(storedDataString, currentDataString)){
        log.info("RouterManagerData is different.");
        log.debug(storedDataString);
        log.debug(currentDataString);
        return true;
      }
    } catch (IOException e) {
      log.error("Unable to generate RouterManagerData objects.", e);
      return true;
    }
    // Check SystemGraphData
    SystemGraphData storedSystemGraphData = loadSystemGraphData();
    SystemGraphData currentSystemGraphData = RouterManager.getInstance().getSystemGraph().getSystemGraphData();
    if( storedSystemGraphData != null && storedSystemGraphData != currentSystemGraphData ) {
      storedDataStringWriter = new StringWriter();
      storedDataPrintWriter = new PrintWriter(storedDataStringWriter);
      currentDataStringWriter = new StringWriter();
      currentDataPrintWriter = new PrintWriter(currentDataStringWriter);
      storedSystemGraphData.saveConfig(storedDataPrintWriter);
      currentSystemGraphData.saveConfig(currentDataPrintWriter);
      String storedDataString = storedDataStringWriter.getBuffer().toString();
      String currentDataString = currentDataStringWriter.getBuffer().toString();
      if (!StringUtils.equals(storedDataString, currentDataString)){
        log.info("SystemGraphData is different.");
        log.debug(storedDataString);
        log.debug(currentDataString);
        return true;
      }
    }
    return false;
  }

  /**
   * Teardown order: parent stop, analyser bean (a failure is logged at debug and ignored),
   * sockets, command handler, JINI service, RouterManager, then the monitor wall mediator. Nulling
   * the handler and the mediator lets a later init create new ones.
   */
  @Override
  public void stop() {
    super.stop();
    log.info("Remote SystemGraphAnalyser shutdown process...");
    try{
      MBeanUtils.unregisterMBean(RemoteSystemGraphAnalyser.MBEAN_NAME);
    }catch(Exception e){
      log.debug("Can't unregister RemoteSystemGraphAnalyser", e);
    }
    log.info("NDAC shutdown process...");
    // stopNDAC dereferences every adapter, so this relies on init having reached startNDAC.
    stopNDAC();
    if (m_commandHandler != null) {
      m_commandHandler.dispose();
    }
    m_commandHandler = null;
    log.info("RouterService shutdown process...");
    if (routerService != null) {
      routerService.stop();
    }
    log.info("RouterAgent shutdown process...");
    RouterManager.getInstance().stop();
    log.info("MonitorWallRouter shutdown process...");
    if(m_monitorWallRouterConnectionMediator != null) {
      m_monitorWallRouterConnectionMediator.clean();
      m_monitorWallRouterConnectionMediator = null;
    }
  }

  /**
   * Upserts the router config under UUID "RouterConfig": it retrieves and updates the bean, or
   * creates it on NotFoundException. Errors are logged, not thrown. The system graph is saved even
   * if the router save failed, but only when the data is a RouterManagerSystemGraphData, which
   * carries a graph.
   */
  public void save(RouterManagerData routerManagerData) {
    if (log.isDebugEnabled()) {
      log.debug("save -");
    }

    try {
      StringWriter writer = new StringWriter();
      PrintWriter out = new PrintWriter(writer);
      routerManagerData.saveConfig(out);

      String configUUID = "RouterConfig";
      String xml = writer.getBuffer().toString();
      if( log.isInfoEnabled() ) {
        log.info("Will save router config '" + configUUID + "'");
        log.debug(xml);
      }
      BeanDAO<RouterConfigBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROUTER_CONFIG);

      try{
        RouterConfigBean configBean = dao.retrieve(configUUID);
        configBean.getText().setString(xml);
        dao.update(configBean);
      } catch (NotFoundException e) {
        RouterConfigBean configBean = new RouterConfigBean();
        configBean.setUUID(configUUID);
        configBean.getText().setString(xml);
        dao.create(configBean);
      }

    } catch (Exception e) {
      log.error("save - problem saving RouterManagerData", e);
    }

    if( routerManagerData instanceof RouterManagerSystemGraphData ) {
      try {
        saveSystemGraphConfig(((RouterManagerSystemGraphData)routerManagerData).getM_systemGraphData());
      } catch( Exception e ) {
        log.error("save - problem saving SystemGraphData", e);
      }
    }
  }

  /**
   * Same upsert pattern under "SystemGraphConfig", the UUID that loadSystemGraphData reads back.
   * Exceptions propagate to save, which logs them.
   */
  private void saveSystemGraphConfig(SystemGraphData systemGraphData) throws Exception {
    String configUUID = "SystemGraphConfig";
    StringWriter writer = new StringWriter();
    PrintWriter out = new PrintWriter(writer);
    systemGraphData.saveConfig(out);

    String xml = writer.getBuffer().toString();
    if( log.isInfoEnabled() ) {
      log.info("Will save system graph config '" + configUUID + "'");
      log.debug(xml);
    }
    BeanDAO<SystemGraphConfigBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.SYSTEM_GRAPH_CONFIG);

    try{
      SystemGraphConfigBean configBean = dao.retrieve(configUUID);
      configBean.getText().setString(xml);
      dao.update(configBean);
    } catch (NotFoundException e) {
      SystemGraphConfigBean configBean = new SystemGraphConfigBean();
      configBean.setUUID(configUUID);
      configBean.getText().setString(xml);
      dao.create(configBean);
    }
  }
}
