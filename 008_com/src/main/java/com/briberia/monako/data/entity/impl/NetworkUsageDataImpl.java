/*
 * Measures the throughput of one Ethernet adapter by running shell commands and reading their
 * output, then grades that throughput into status levels. The constructor picks the adapter from
 * the card slot. It decides whether the adapter is Mellanox from the sysfs vendor id and the
 * loaded mlx5_core module, reads the link speed with ethtool, and builds the sar line pattern.
 * Unless on a development system, it then starts a thread that runs run(). run() picks mellanoxRun
 * or legacyRun. Each keeps updating the two volatile usage fields, which getNetworkUsage and
 * getNetworkStatus read from other threads.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.NetworkUsageData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class NetworkUsageDataImpl extends AbstractProbingData implements NetworkUsageData, Runnable {

    private static Log log = LogFactory.getLog(NetworkUsageDataImpl.class);

    /**
     * Usage in Mbit/s from which a non-Mellanox adapter is in warning state.
     */
    private static final int NETWORK_USAGE_WARNING_THRESHOLD = 700;

    /**
     * Fraction of the adapter maximum bandwidth from which a Mellanox adapter is in warning state.
     */
    private static final double MELLANOX_NETWORK_USAGE_WARNING_THRESHOLD = 0.95;

    /**
     * Usage in Mbit/s from which a non-Mellanox adapter is in error state.
     */
    private static final int NETWORK_USAGE_ERROR_THRESHOLD = 900;

    /**
     * Fraction of the adapter maximum bandwidth from which a Mellanox adapter is in error state.
     */
    private static final double MELLANOX_NETWORK_USAGE_ERROR_THRESHOLD = 0.99;

    /**
     * Mellanox vendor is 0x15b3 as read from /sys/class
     */
    private static final String MELLANOX_VENDOR_ID = "0x15b3";
    /**
     * Put this variable to volatile so that the reads are also volative to avoid using local
     * hardware read and write cache.
     */
    private volatile String networkUsage = "";
    /**
     * Usage in Mbit/s, written only by the grabber thread and read by getNetworkStatus; stays 0
     * until the first matching output line arrives.
     */
    private volatile double networkUsageRawValue = 0;
    private final Pattern networkUsagePattern;

    private boolean isMellanox;
    /**
     * Link speed in Mbit/s from ethtool, or -1 when the speed is reported as Unknown or could not
     * be read or parsed.
     */
    private Double networkMaxBandwidth;
    private String networkAdapterName;

    /**
     * Rounds to a whole number with no grouping and appends the literal suffix, so 12.6 is
     * formatted as "13 Mbit/s".
     */
    DecimalFormat networkFormatter = new DecimalFormat("###### Mbit/s");

    private volatile int counter = 0;

    public NetworkUsageDataImpl(URINode aURI, String theId, String friendlyName, Writer writer,
            DataRegistry theRegistry) {
        super(aURI, DataClassEnum.NETWORK_USAGE, theId, friendlyName, null, writer, theRegistry,
                null);

        try {
            // The slot id minus 3 gives the interface index, so slot 5 maps to "eth2"; a slot id
            // that is not numeric falls back to eth0.
            networkAdapterName = "eth" + (getHardSlotIdFromUri() - 3);
        } catch (NumberFormatException e) {
            networkAdapterName = "eth0";
        }

        // readVendor runs first, so lsmod is only queried when the vendor id already matches.
        isMellanox = readVendor() && isMellanoxActive();
        // Must follow the adapter name assignment because the ethtool command is built from that
        // name.
        networkMaxBandwidth = getMaxBandwidth();

        // Matches a 'sar -n DEV' line of the adapter and captures its third numeric column
        networkUsagePattern =
                Pattern
                        .compile("\\d+:\\d+:\\d+\\s+" + networkAdapterName
                                + "(?:\\s+\\d+\\.\\d+){2}(\\s+\\d+\\.\\d+)(?:\\s+\\d+\\.\\d+){4}");

        // On development systems no thread is started, so usage stays "" and the raw value stays
        // 0.
        if (!NativeInfo.isDevelopmentSystem()) {
            // Declare the consuming thread that will read the
            // return of bash command
            Thread networkUsageThread = new Thread(this, "Network Usage Grabber Thread");
            networkUsageThread.start();
        }
    }

    /**
     * @return the value of networkUsage
     */
    @Override
    public String getNetworkUsage() {
        return networkUsage;
    }

    /**
     * Returns 0 for normal, 1 for warning and 2 for error. For a Mellanox adapter at 10000 Mbit/s,
     * warning starts at 9500 and error at 9900. For any other adapter, 750 Mbit/s gives 1.
     */
    public byte getNetworkStatus() {
        if (isMellanox) {
            if (networkUsageRawValue < (networkMaxBandwidth * MELLANOX_NETWORK_USAGE_WARNING_THRESHOLD)) {
                return 0;
            } else if (networkUsageRawValue < (networkMaxBandwidth * MELLANOX_NETWORK_USAGE_ERROR_THRESHOLD)) {
                return 1;
            } else {
                return 2;
            }
        } else {
            if (networkUsageRawValue < NETWORK_USAGE_WARNING_THRESHOLD) {
                return 0;
            } else if (networkUsageRawValue < NETWORK_USAGE_ERROR_THRESHOLD) {
                return 1;
            } else {
                return 2;
            }
        }

    }

    /**
     * True when lsmod filtered for mlx5_core prints at least one non-empty line; any exec or read
     * failure gives false.
     */
    private boolean isMellanoxActive() {
        String[] command = {"bash", "-c", "lsmod | grep -i mlx5_core"};
        String line = "";
        try {
            Process p = Runtime.getRuntime().exec(command);
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            line = in.readLine();
            in.close();
        } catch (Exception e) {
            log.warn("Error during execution of command " + Arrays.toString(command), e);
            return false;
        }
        return StringUtils.isNotEmpty(line);
    }

    /**
     * Takes the first speed line, such as "Speed: 10000Mb/s", and parses the text between ':' and
     * the first 'M', which is " 10000"; parseDouble ignores the surrounding spaces. No output
     * gives a null line, whose exception is caught and turned into -1.
     */
    private Double getMaxBandwidth() {
        String[] command = {"bash", "-c", "ethtool " + networkAdapterName + " | grep -i speed"};
        String line = "";
        try {
            Process p = Runtime.getRuntime().exec(command);
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            line = in.readLine();
            in.close();
            if (line.contains("Unknown")) {
                return -1d;
            }
            return Double.parseDouble(line.substring(line.indexOf(':') + 1, line.indexOf("M")));
        } catch (Exception e) {
            log.warn("Error during execution of command " + Arrays.toString(command), e);
            return -1d;
        }
    }

    /**
     * Compares the first line of the sysfs vendor file with the Mellanox id; missing output yields
     * null, which does not match.
     */
    private boolean readVendor() {
        String[] command = {"bash", "-c", "cat /sys/class/net/" + networkAdapterName + "/device/vendor"};
        String line = "";
        try {
            Process p = Runtime.getRuntime().exec(command);
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            line = in.readLine();
            in.close();
        } catch (Exception e) {
            log.warn("Error during execution of command " + Arrays.toString(command), e);
            return false;
        }

        return StringUtils.equals(line, MELLANOX_VENDOR_ID);
    }

    /**
     * sar reports every 5 seconds and keeps running, so this loop blocks until the process output
     * ends or a read fails. Each line for this adapter overwrites the previous reading.
     */
    private void legacyRun() {
        String[] command = {"bash", "-c", "sar -n DEV -u 5"};
        String line = "";
        try {
            Process p = Runtime.getRuntime().exec(command);
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            while ((line = in.readLine()) != null) {
                Matcher networkUsageMatcher = networkUsagePattern.matcher(line);
                if (networkUsageMatcher.matches()) {
                    // Kbyte to Mbit
                    networkUsageRawValue = Double.parseDouble(networkUsageMatcher.group(1)) / 1024 * 8;
                    networkUsage = networkFormatter.format(networkUsageRawValue);
                }
            }
            in.close();
        } catch (Exception e) {
            log.warn("Error during execution of command " + Arrays.toString(command), e);
        }
    }

    /**
     * Reads mlnx_perf output at a 5 second interval and uses only the rx_prio0_byte lines, whose
     * figure is already in Mbps.
     */
    private void mellanoxRun() {
        String[] command = {"bash", "-c", "mlnx_perf -t 5 -i" + networkAdapterName};
        String line = "";
        try {
            Process p = Runtime.getRuntime().exec(command);
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            while ((line = in.readLine()) != null) {
                if (line.contains("rx_prio0_byte")) {
                    // The text between '=' and "Mbps" has its commas removed, so "= 1,234 Mbps"
                    // parses as 1234.
                    networkUsageRawValue = Double.parseDouble(line.substring(line.indexOf('=') + 1, line.indexOf("Mbps")).replace(",", ""));
                    networkUsage = networkFormatter.format(networkUsageRawValue);
                }
            }
            in.close();
        } catch (Exception e) {
            log.warn("Error during execution of command " + Arrays.toString(command), e);
        }
    }

    /**
     * Body of the grabber thread; it returns, ending the thread, once the chosen command's output
     * ends or fails.
     */
    @Override
    public void run() {
        if (isMellanox) {
            mellanoxRun();
        } else {
            legacyRun();
        }
    }
}
