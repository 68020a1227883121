package com.briberia.adapter.vroom.server.mbeans;

import com.briberia.adapter.vroom.proxy.mbeans.WallControlServiceMBean;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.management.JmxConnectionManager;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.executive.NativeSupport;

import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.TabularData;
import javax.management.remote.JMXServiceURL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LocalXAdmin extends XAdmin
{
    private final static Log log = LogFactory.getLog(LocalXAdmin.class);

    static
    {
        try
        {
            JMXServiceURL url = MBeanUtils.getURL("127.0.0.1", "8086");
            RuntimeMXBean runtime = JmxConnectionManager.getInstance().getMBeanProxy(url, ManagementFactory.RUNTIME_MXBEAN_NAME, RuntimeMXBean.class,2000);
            TabularData sysProps = (TabularData)runtime.getSystemProperties();
            // The system-properties table is indexed by property name, and the row's "value" item
            // holds the property value.
            CompositeData compositeData = sysProps.get(new Object[]{"com.briberia.monako.konnector.FrameModelId"});
            NativeInfo.setFrameModelId((String) compositeData.get("value"));
        }
        catch (Exception e)
        {
            log.warn("Error updating remote config", e );
        }
    }

    public LocalXAdmin()
    {
        super();
    }

    @Override
    public void saveConfigToHW()
    {
    }

    @Override
    public void apply()
    {
        // The slot this code runs in decides whether the config is built for frame A.
        int hardSlot = NativeSupport.getOurSlotId();
        boolean frameA = isSlotInFrameA(hardSlot);

        String config = buildConfigString(frameA);

        // Contact the remote WallControlService mbean
        try
        {
            JMXServiceURL url = MBeanUtils.getURL("127.0.0.1", "8086");
            WallControlServiceMBean wallControl = JmxConnectionManager.getInstance().getMBeanProxy(url,
                                                                                                   WallControlServiceMBean.MBEAN_NAME, WallControlServiceMBean.class,2000);
                                                                                        
            // Both calls go to the WallControlService over the local JMX endpoint. A failure in
            // either is logged and the changed flag is left set.
            wallControl.updateSystemConfig(config);
            wallControl.kyagb("pepper");
        }
        catch (Exception e)
        {
            log.warn("Error updating remote config", e );
            // Returning here leaves the machine-config changed flag set, so a later apply still
            // sees the change as pending.
            return;
        }

        // Now reset the changed flag.
        if (kxSystemProperties.getMachineConfig().isChanged())
            kxSystemProperties.getMachineConfig().resetChanged();
    }
    
}
