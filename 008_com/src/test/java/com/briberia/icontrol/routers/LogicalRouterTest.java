/*
 * Exercises the logical router service with a small in-memory router whose crosspoint listener
 * appends every notified command to `told`, so each test can check both the status it reads back
 * and what listeners heard. The tests cover a plain take and the rules that refuse one: locks,
 * lock expiry, exclusions, unassigned sources and disabled levels. Further tests cover monitors
 * that follow a destination and salvos that apply all or nothing. The last two load configuration
 * into the `RouterManager` singleton: one maps onto a physical level, the other checks service
 * replacement on reload. That singleton is stopped after every test.
 */
package com.briberia.icontrol.routers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.MonitoringOutput;
import com.briberia.icontrol.routers.common.Salvo;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.commands.CrosspointCommandImpl;
import com.briberia.icontrol.routers.common.config.StaticRouterConfigParser;
import com.briberia.icontrol.routers.common.listeners.CrosspointListener;
import com.briberia.icontrol.routers.common.service.LogicalLevelImpl;
import com.briberia.icontrol.routers.common.service.LogicalRouterImpl;
import com.briberia.icontrol.routers.common.service.PhysicalLevel;
import com.briberia.icontrol.routers.common.service.RouterManager;
import com.briberia.icontrol.routers.common.service.RouterService;
import com.briberia.icontrol.routers.configurator.LogicalLevelData;
import com.briberia.icontrol.routers.configurator.LogicalRouterData;
import com.briberia.icontrol.routers.configurator.PhysicalLevelData;
import com.briberia.icontrol.routers.configurator.PhysicalPortData;
import com.briberia.icontrol.routers.configurator.PhysicalRouterData;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.routers.exceptions.DisabledLevelException;
import com.briberia.icontrol.routers.exceptions.ExclusionException;
import com.briberia.icontrol.routers.exceptions.LockException;
import com.briberia.icontrol.routers.exceptions.UnassignedSourceException;
import com.briberia.icontrol.routers.system.PhysicalRouterLevelEquipmentData;
import com.briberia.icontrol.routers.system.ICRouterRuntimeEquipmentFactory;
import com.briberia.icontrol.system.EquipmentFactoryManager;
import com.briberia.icontrol.system.SystemGraph;
import com.briberia.icontrol.system.SystemGraphConfigHelper;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class LogicalRouterTest
{
  /**
   * Filled by the listener in call order. JUnit builds a new test instance for each test method,
   * so the list starts empty in every test.
   */
  private final List<CrosspointCommand> told = new ArrayList<CrosspointCommand>();

  /**
   * Sizes are passed as 8 and 4. The tests use destinations 0 to 3 and find source 8 unassigned.
   * The level number 5 is the one every take names in `new int[] { 5 }`.
   */
  private LogicalRouterImpl router()
  {
    LogicalRouterImpl r = new LogicalRouterImpl(1, "R", 8, 4);
    r.addLevel(new LogicalLevelImpl(5, "Video", 8, 4));
    r.addCrosspointListener(new CrosspointListener()
    {
      public void handleCrosspoint(CrosspointCommand command)
      {
        told.add(command);
      }
    });
    return r;
  }

  @After
  public void tearDown()
  {
    // Runs even for tests that never start the manager, so routers started by the configuration
    // tests do not stay running into the next test.
    RouterManager.getInstance().stop();
  }

  @Test
  public void takeSetsCrosspointTellsListenersAndReadsBack() throws Exception
  {
    LogicalRouter r = router();
    // Argument order is source, destination, levels, user: source 3 to destination 2 reads back as
    // `{ 3 }`, one entry for the single level, and yields exactly one notified command with type
    // 0.
    r.setCrosspoints(3, 2, new int[] { 5 }, "op");
    assertArrayEquals(new int[] { 3 }, r.getCrosspointStatus(2));
    assertEquals(1, told.size());
    assertEquals(3, told.get(0).getSource());
    assertEquals(2, told.get(0).getDest());
    assertEquals(0, told.get(0).getType());
  }

  @Test
  public void takeRulesLockExclusionLevelAndRange() throws Exception
  {
    LogicalRouter r = router();
    // A lock with a null expiry stays until unlocked. Bob's take on destination 1 is refused,
    // alice's own take passes, and after the unlock bob's take of source 4 goes through.
    r.lockCrosspoints(1, new int[] { 5 }, "alice", null);
    expect(LockException.class, r, 0, 1, "bob");
    r.setCrosspoints(0, 1, new int[] { 5 }, "alice");
    r.unlockCrosspoints(1, new int[] { 5 });
    r.setCrosspoints(4, 1, new int[] { 5 }, "bob");

    // The expiry is one minute in the past, so alice's lock on destination 0 no longer blocks
    // bob's take.
    Calendar past = Calendar.getInstance();
    past.add(Calendar.MINUTE, -1);
    r.lockCrosspoints(0, new int[] { 5 }, "alice", past);
    r.setCrosspoints(4, 0, new int[] { 5 }, "bob"); // expired lock

    // The exclusion binds source 6 to destination 3 and refuses the take even with a null user.
    // Once removed, the same take succeeds.
    r.setExclusion(6, 3, new int[] { 5 }, "not on air");
    expect(ExclusionException.class, r, 6, 3, null);
    r.removeExclusion(6, 3);
    r.setCrosspoints(6, 3, new int[] { 5 }, null);

    // Source 8 is refused as unassigned. After level 5 is disabled, even valid source 1 is
    // refused, so destination 0 keeps source 4.
    expect(UnassignedSourceException.class, r, 8, 0, null);
    r.setLevelEnabled(5, false);
    expect(DisabledLevelException.class, r, 1, 0, null);
    // Row 0 holds one entry per destination: 0 has 4 from bob's take after the expiry, 1 has 4
    // from bob's take after the unlock, 2 was never taken so it reads -1, and 3 has 6.
    assertArrayEquals(new int[] { 4, 4, -1, 6 }, r.getAllCrosspointsStatus()[0]);
  }

  @Test
  public void anonymousLockLetsAnonymousTakes() throws Exception
  {
    LogicalRouter r = router();
    // A lock with a null user lets a take that names no user through, using the overload without a
    // user. Named user bob is refused, leaving source 2 on destination 1.
    r.lockCrosspoints(1, new int[] { 5 }, null, null);
    r.setCrosspoints(2, 1, new int[] { 5 });
    expect(LockException.class, r, 3, 1, "bob");
    assertEquals(2, r.getCrosspointStatus(1)[0]);
  }

  /** A monitor following a destination is routed, and told, when that destination's source changes. */
  @Test
  public void monitorFollowsItsCurrentDestination() throws Exception
  {
    LogicalRouter r = router();
    // Destination 3 is the one the assertions read as this monitor's output.
    MonitoringOutput m = new MonitoringOutput("mon", 5, 3);
    r.addMonitor(m);
    r.setMonitorCurrentDest(m, 1, -1);
    // The take on destination 1 also routes source 6 to destination 3. The command notified last
    // is for destination 3, so the monitor's route is reported after the take itself.
    r.setCrosspoints(6, 1, new int[] { 5 });
    assertEquals(6, r.getCrosspointStatus(3)[0]);
    assertEquals(6, m.getSource());
    assertEquals(3, told.get(told.size() - 1).getDest());
  }

  /**
   * Requires the exact exception class, so a subclass fails the assertion. The `AssertionError`
   * from `fail` is an `Error`, not an `Exception`, so it escapes the catch and fails the test.
   */
  private static void expect(Class<?> type, LogicalRouter r, int source, int dest, String user) throws Exception
  {
    try
    {
      r.setCrosspoints(source, dest, new int[] { 5 }, user);
      fail("expected " + type.getSimpleName());
    }
    catch (Exception e)
    {
      assertEquals(type, e.getClass());
    }
  }

  @Test
  public void salvoAppliesAllItsTakesOrNone() throws Exception
  {
    LogicalRouter r = router();
    Salvo s = new Salvo("news");
    // Source 1 to destination 0 and source 2 to destination 1, both on level 5, as the final
    // status `{ 1, 2, -1, -1 }` confirms.
    s.addCrosspoint(new CrosspointCommandImpl(1, 0, 5));
    s.addCrosspoint(new CrosspointCommandImpl(2, 1, 5));
    r.addSalvo("studio", s);
    // The lock on destination 1 refuses the whole salvo. Destination 0 stays at -1, showing that
    // the first command was not applied either.
    r.lockCrosspoints(1, new int[] { 5 }, "alice", null);
    try
    {
      r.takeSalvo("studio", "news", false, null);
      fail("destination 1 is locked");
    }
    catch (LockException expected)
    {
    }
    assertEquals(-1, r.getCrosspointStatus(0)[0]);
    r.unlockCrosspoints(1, new int[] { 5 });
    // Alice's lock was removed just before, so the lock `getLocks` returns afterwards can only
    // come from this take with the flag set to true.
    r.takeSalvo("studio", "news", true, null);
    assertArrayEquals(new int[] { 1, 2, -1, -1 }, r.getAllCrosspointsStatus()[0]);
    assertNotNull(r.getLocks().next());
  }

  /** A configuration saved and read back runs a logical router mapped onto a physical level. */
  @Test
  public void configuredLogicalLevelTakesThroughPhysicalRouter() throws Exception
  {
    // Physical router P has level 7. Logical router L is later fetched as number 3, has four
    // source labels and two destinations, and is mapped onto level 7 through the equipment UUID.
    RouterManagerData data = new RouterManagerData("RM");
    PhysicalRouterData pr = new PhysicalRouterData("P", "", false, false, false);
    pr.addLevel(new PhysicalLevelData("pv", 7, new String[4], new String[4], 1, 0, null, false, false, -1));
    data.addPhysicalRouter(pr);
    LogicalRouterData lr = new LogicalRouterData("L", 4, 2, 3, false, false, false, false);
    String uuid = PhysicalRouterLevelEquipmentData.getEquipmentUUID("P", 7);
    // logical destinations 0 and 1 are physical outputs 3 and 2
    lr.addLevel(new LogicalLevelData("Video", 0, new String[] { "Cam1", "Cam2", "VT", "GFX" }, new String[2], null,
                                     new PhysicalPortData[] { new PhysicalPortData(uuid, "out4"), new PhysicalPortData(uuid, "out3") },
                                     new String[] { uuid }, false, false));
    data.addLogicalRouter(lr);
    data.checkValidity();

    // The configuration is saved, parsed and saved again, and the two texts must match. The
    // running system is then built from the parsed copy, not from the original data.
    StringWriter xml = new StringWriter();
    data.saveConfig(new PrintWriter(xml));
    StaticRouterConfigParser parser = new StaticRouterConfigParser();
    parser.doParse(new StringReader(xml.toString()));
    RouterManagerData read = parser.getRouterManagerData();
    StringWriter again = new StringWriter();
    read.saveConfig(new PrintWriter(again));
    assertEquals(xml.toString(), again.toString());

    // The factory property is set before the manager builds equipment. Physical routers come
    // first, then the system graph built from the parsed data, then logical routers that resolve
    // their ports against it, then start.
    System.setProperty(EquipmentFactoryManager.FACTORY_PROPERTY, ICRouterRuntimeEquipmentFactory.class.getName());
    RouterManager m = RouterManager.getInstance();
    m.addPhysicalRouters(read);
    m.setSystemGraph(SystemGraph.createSystemGraph(SystemGraphConfigHelper.createSystemGraphData(read)));
    m.addLogicalRouters(read);
    m.start();
    PhysicalLevel physical = (PhysicalLevel) m.getPhysicalLevelOwner(7).getLevel(7);

    LogicalRouter l = m.getLogicalRouter(3);
    assertEquals("VT", l.getSourceLabels(0)[2]);
    // This level is numbered 0, unlike level 5 in the in-memory router. Source 2, labelled VT,
    // taken to logical destination 0 shows on physical destination 3, while logical destination 1
    // stays at -1.
    l.setCrosspoints(2, 0, new int[] { 0 }, null);
    assertEquals(2, physical.getDestStatus(3));
    assertEquals(2, l.getCrosspointStatus(0)[0]);
    assertEquals(-1, l.getCrosspointStatus(1)[0]);
  }

  /** Loading a router again stops its old service before the new one is published under the same name. */
  @Test
  public void reloadReplacesTheRouterService() throws Exception
  {
    RouterManagerData data = new RouterManagerData("RM");
    LogicalRouterData lr = new LogicalRouterData("L", 4, 2, 3, false, false, false, false);
    lr.addLevel(new LogicalLevelData("Video", 0, null, null, null, null, null, false, false));
    data.addLogicalRouter(lr);
    // Selects the recording service class by name. The property is cleared in `finally` so later
    // loads use the default service class.
    System.setProperty("com.briberia.RouterServiceClass", RecordingService.class.getName());
    try
    {
      RouterManager.getInstance().loadRouterManagerData(data);
      RouterManager.getInstance().loadRouterManagerData(data);
    }
    finally
    {
      System.clearProperty("com.briberia.RouterServiceClass");
    }
    // The same data is loaded twice. The first service is stopped before the second is
    // initialised. `init` records the token and `stop` records the router name, and both read L.
    assertEquals(Arrays.asList("init L", "stop L", "init L"), RecordingService.events);
  }

  /**
   * Public and static with a constructor taking the router, so it can be created from the class
   * name held in the system property.
   */
  public static class RecordingService implements RouterService
  {
    /**
     * Static, so the services from both loads append to one list. It is never cleared, so it also
     * keeps entries from any earlier run in the same JVM.
     */
    static final List<String> events = new ArrayList<String>();
    private final LogicalRouter router;

    public RecordingService(LogicalRouter router)
    {
      this.router = router;
    }

    public LogicalRouter getRouter()
    {
      return router;
    }

    public void init(String parent, String token)
    {
      events.add("init " + token);
    }

    public void stopService()
    {
      events.add("stop " + router.getRouterName());
    }
  }
}
