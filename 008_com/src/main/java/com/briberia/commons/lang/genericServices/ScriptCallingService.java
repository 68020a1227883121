package com.briberia.commons.lang.genericServices;

import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.lang.ServiceUtil;
import com.briberia.commons.lang.Serviceable;
import com.briberia.commons.process.ProcessUtil;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The purpose of this service wrapper is to be a framework friendly mechanism to call scripts. The script path is to be passed as an
 * argument to the start method.
 */
public class ScriptCallingService implements Serviceable {

  private static final Log log = LogFactory.getLog(ScriptCallingService.class);

  private static final String SCRIPT_KEY = "Script";

  /**
   * The start arguments are turned into a key/value map, and the path under the "Script" key is
   * run. No process handle is kept, so stop and reload have nothing to act on.
   */
  @Override
  public void start(String[] args) throws ServiceException {

    // With no arguments, the service only logs a warning and starts nothing.
    if (args.length == 0) {

      log.warn("No parameters passed to script calling service. Nothing to do.");

      return;

    }

    Map<String, String> scriptParameters = ServiceUtil.convertStartParam(args);

    if (!scriptParameters.containsKey(SCRIPT_KEY)) {

      log.warn("Script calling service was not given valid parameters: " + scriptParameters.toString());

      return;

    }

    ProcessUtil.loadProcess(scriptParameters.get(SCRIPT_KEY), "ScriptCallingService");
  }

  @Override
  public void stop() {
    // Nothing to do.
  }

  @Override
  public void reload(String[] args) throws ServiceException {
    // Nothing to do.
  }

}
