/*
 * Collects host health readings in the background and exposes each one as display text plus a
 * numeric status. The constructor starts two long-running threads that read the continuous output
 * of sar and free. For each probe the frame model supports, it also schedules periodic
 * shell-command tasks on one shared thread, for GPU usage and temperature, per-CPU temperature and
 * power-supply state. Each grabber parses the command output with the regex patterns and writes
 * volatile fields. The getters only read those fields and map raw values to 0, 1 or 2 against the
 * threshold constants, with 3 or empty text where a probe is unsupported. On a development system
 * nothing is collected, so the fields keep their initial values.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.SysInfoData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.resources.FrameModel;
import com.briberia.monako.resources.FrameModelFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class SysInfoDataImpl extends AbstractProbingData implements SysInfoData {

    private static final Logger log = Logger.getLogger(SysInfoDataImpl.class);

    /**
     * Resolved once when the class loads; it selects the command set used by the CPU temperature
     * and PSU grabbers.
     */
    private static final NativeInfo.PlatformModel platformModel = NativeInfo.getKIPPlatformModel();
    /**
     * Also resolved at class load. The constructor queries it to decide which tasks to schedule,
     * and most getters query it to decide whether a reading applies.
     */
    private static final FrameModel frameModel = FrameModelFactory.getModel(NativeInfo.getFrameModelId());

    /**
     * Text returned by the string getters when the frame model does not support the probe, instead
     * of a stale or initial reading.
     */
    private static final String NOT_APPLICABLE = "";


    /**
     * Usage thresholds are percentages, so the getters multiply the stored 0-to-1 fraction by 100
     * before comparing. Temperature thresholds are compared directly against degrees as parsed. A
     * value below the warning threshold gives status 0, below the error threshold 1, otherwise 2.
     */
    private static final int CPU_USAGE_WARNING_THRESHOLD = 70;
    private static final int CPU_USAGE_ERROR_THRESHOLD = 90;

    private static final int CPU_TEMPERATURE_WARNING_THRESHOLD = 85;
    private static final int CPU_TEMPERATURE_ERROR_THRESHOLD = 100;

    private static final int GPU_TEMPERATURE_WARNING_THRESHOLD = 90;
    private static final int GPU_TEMPERATURE_ERROR_THRESHOLD = 100;
    private static final int GPU_USAGE_WARNING_THRESHOLD = 70;
    private static final int GPU_USAGE_ERROR_THRESHOLD = 90;

    private static final int MEMORY_USAGE_WARNING_THRESHOLD = 70;
    private static final int MEMORY_USAGE_ERROR_THRESHOLD = 90;

    // The captured group is the last column of sar's "all" line (%idle)
    private static final Pattern cpuUsagePattern = Pattern.compile(
            "\\d+:\\d+:\\d+\\s+all(?:\\s+\\d+\\.\\d+){5}(\\s+\\d+\\.\\d+)");

    /**
     * Matches a whole 'Mem:' line of free output and captures its first number, the total, which
     * must be followed by exactly five more numeric columns; with -b the values are bytes.
     */
    private static final Pattern memoryTotalPattern = Pattern.compile(
            "Mem:\\s+(\\d+)(?:\\s+\\d+){5}"
    );

    /**
     * Matches the '-/+ buffers/cache:' line and captures its first number, the used memory
     * excluding buffers and cache.
     */
    private static final Pattern memoryUsagePattern = Pattern.compile(
            "-/\\+\\s+buffers/cache:\\s+(\\d+)\\s+\\d+"
    );

    /**
     * Both GPU patterns must match a whole line. Surrounding spaces are allowed but no extra text.
     * The usage group is an integer percent and the temperature group whole degrees before C.
     */
    private static final Pattern gpuUsagePattern = Pattern.compile("^\\s*Gpu\\s*:\\s*(\\d+)\\s*%\\s*$");
    private static final Pattern gpuTemperaturePattern =
            Pattern.compile("^\\s*GPU\\sCurrent\\sTemp\\s*:\\s*(\\d+)\\s*C\\s*$");

    /**
     * Used for the single-supply SNMP models: a line ending in 'INTEGER: ' followed only by zeros
     * counts as a good supply.
     */
    private static final Pattern psuStatusPattern1 =
            Pattern.compile("^.*INTEGER:\\s0*$");

    /**
     * Used where the SNMP reading reports the text 'healthy(2)' for a good supply.
     */
    private static final Pattern psuStatusPattern2 =
            Pattern.compile("^.*INTEGER:\\shealthy\\(2\\)$");

    /**
     * Used with ipmitool sdr output; a supply is good when its line ends with 'Presence detected'.
     */
    private static final Pattern psuStatusPattern3 =
            Pattern.compile(".*Presence detected\\s*$");


    /**
     * Readings are volatile because grabber threads write them while other threads call the
     * getters; each write is visible to later reads without locking.
     */
    private volatile String cpuUsage = "";
    /**
     * Fraction of CPU in use, from 0 to 1, derived from sar's idle column.
     */
    private volatile double cpuUsageRawValue = 0;

    /**
     * One entry per processor index, 0 and 1. setCPUTemperature replaces these arrays whole rather
     * than changing them in place.
     */
    private volatile String[] cpuTemperature = new String[]{"", ""};
    // -1 marks a reading that could not be obtained
    private volatile double[] cpuTemperatureRawValue = new double[2];

    private volatile String gpuUsage = "";
    private volatile double gpuUsageRawValue;

    private volatile String gpuTemperature = "";
    private volatile double gpuTemperatureRawValue;

    private volatile String memoryUsage = "";
    private volatile long memoryUsageRawValue = 0;
    /**
     * Starts at 1 rather than 0, so getMemoryStatus does not divide by zero before free reports a
     * total; with usage 0 the ratio is 0 and the status is 0.
     */
    private volatile long memoryTotalRawValue = 1;

    /**
     * 0 when every queried supply matched its pattern, 1 otherwise, and 2 for platforms without a
     * PSU command.
     */
    private volatile byte psuStatus = 0;

    public SysInfoDataImpl(
            URINode aURI, String theId, String friendlyName,
            Writer writer, DataRegistry theRegistry) {
        super(aURI, DataClassEnum.SYS_INFO, theId, friendlyName, null, writer, theRegistry, null);

        // On a development system no grabber starts, so readings stay at empty text, zero usage
        // and PSU status 0.
        if (!NativeInfo.isDevelopmentSystem()) {
            // These two grabbers get dedicated threads rather than scheduled tasks, because each
            // stays blocked reading a command that keeps printing.
            Thread cpuThread = new Thread(new CPUUsageGrabber(), "CPU Usage Grabber Thread");
            cpuThread.start();

            Thread memoryThread = new Thread(new MemoryGrabber(), "Memory Grabber Thread");
            memoryThread.start();

            if (frameModel.isProbeSupported(FrameModel.Probe.GPU)
                    || frameModel.isProbeSupported(FrameModel.Probe.CPU)
                    || frameModel.isProbeSupported(FrameModel.Probe.PSU)) {
                // One single-thread executor serves all scheduled grabbers, so their runs never
                // overlap; a slow command delays the others rather than running alongside them.
                ScheduledExecutorService scheduledExecutor =
                        Executors.newSingleThreadScheduledExecutor(
                                new ThreadFactory() {
                                    @Override
                                    public Thread newThread(Runnable r) {
                                        return new Thread(r, "SysInfo Grabber Thread");
                                    }
                                }
                        );

                if (frameModel.isProbeSupported(FrameModel.Probe.GPU)) {
                    // GPU usage and temperature each refresh every 3 seconds, starting
                    // immediately.
                    scheduledExecutor.scheduleAtFixedRate(
                            new GPUUsageGrabber(), 0, 3, TimeUnit.SECONDS);
                    scheduledExecutor.scheduleAtFixedRate(
                            new GPUTemperatureGrabber(), 0, 3, TimeUnit.SECONDS);
                }

                if (frameModel.isProbeSupported(FrameModel.Probe.CPU)) {
                    // One task per processor index. Both share the executor thread, so their
                    // clone-and-replace updates in setCPUTemperature run one after the other, and
                    // neither overwrites the other's slot.
                    scheduledExecutor.scheduleAtFixedRate(
                            new CPUTemperatureGrabber(0), 0, 3, TimeUnit.SECONDS);
                    scheduledExecutor.scheduleAtFixedRate(
                            new CPUTemperatureGrabber(1), 0, 3, TimeUnit.SECONDS);
                }

                if (frameModel.isProbeSupported(FrameModel.Probe.PSU)) {
                    // Power-supply state is polled every 10 seconds, less often than the other
                    // probes.
                    scheduledExecutor.scheduleAtFixedRate(
                            new PSUStatusGrabber(), 0, 10, TimeUnit.SECONDS);
                }
            }
        }

    }

    @Override
    public String getCPUUsage() {
        return cpuUsage;
    }

    /**
     * Example: sar reports 25.00 idle, so cpuUsageRawValue is 0.75. 75 is not below 70 but is
     * below 90, giving 1.
     */
    @Override
    public byte getCPUStatus() {
        if (cpuUsageRawValue * 100 < CPU_USAGE_WARNING_THRESHOLD) {
            return 0;
        } else if (cpuUsageRawValue * 100 < CPU_USAGE_ERROR_THRESHOLD) {
            return 1;
        } else return 2;
    }

    /**
     * procNumber must be 0 or 1, the size of cpuTemperature; when the CPU probe is supported, any
     * other index throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public String getCPUTemperature(int procNumber) {
        return
                frameModel.isProbeSupported(FrameModel.Probe.CPU) ?
                        cpuTemperature[procNumber] : NOT_APPLICABLE;
    }

    /**
     * Returns 3 when the probe is unsupported or the last reading was -1. Example: 88 is at least
     * 85 but below 100, giving 1; exactly 100 gives 2.
     */
    @Override
    public byte getCPUTemperatureStatus(int procNumber) {
        if (!frameModel.isProbeSupported(FrameModel.Probe.CPU)
                || cpuTemperatureRawValue[procNumber] == -1) {
            return 3;
        }
        if (cpuTemperatureRawValue[procNumber] < CPU_TEMPERATURE_WARNING_THRESHOLD) {
            return 0;
        } else if (cpuTemperatureRawValue[procNumber] < CPU_TEMPERATURE_ERROR_THRESHOLD) {
            return 1;
        } else return 2;
    }

    @Override
    public String getMemoryUsage() {
        return memoryUsage;
    }

    /**
     * Integer arithmetic on longs: 6,000,000,000 used of 8,000,000,000 bytes gives 600,000,000,000
     * / 8,000,000,000 = 75, so status 1. The fraction is truncated, so 69.9% compares as 69.
     */
    @Override
    public byte getMemoryStatus() {
        if (memoryUsageRawValue * 100 / memoryTotalRawValue < MEMORY_USAGE_WARNING_THRESHOLD) {
            return 0;
        } else if (memoryUsageRawValue * 100 / memoryTotalRawValue < MEMORY_USAGE_ERROR_THRESHOLD) {
            return 1;
        } else return 2;
    }

    @Override
    public String getGPUUsage() {
        return
                frameModel.isProbeSupported(FrameModel.Probe.GPU) ?
                gpuUsage : NOT_APPLICABLE;
    }

    /**
     * Example: 'Gpu : 45 %' stores 0.45 and 45 is below 70, giving 0. A result of 3 means the
     * frame model has no GPU probe.
     */
    @Override
    public byte getGPUStatus() {
        if (!frameModel.isProbeSupported(FrameModel.Probe.GPU)) {
            return 3;
        }
        if (gpuUsageRawValue * 100 < GPU_USAGE_WARNING_THRESHOLD) {
            return 0;
        } else if (gpuUsageRawValue * 100 < GPU_USAGE_ERROR_THRESHOLD) {
            return 1;
        } else return 2;
    }

    @Override
    public String getGPUTemp() {
        return
                frameModel.isProbeSupported(FrameModel.Probe.GPU) ?
                gpuTemperature : NOT_APPLICABLE;
    }

    /**
     * Example: a reading of 92 C is at least 90 and below 100, giving 1.
     */
    @Override
    public byte getGPUTempStatus() {
        if (!frameModel.isProbeSupported(FrameModel.Probe.GPU)) {
            return 3;
        }
        if (gpuTemperatureRawValue < GPU_TEMPERATURE_WARNING_THRESHOLD) {
            return 0;
        } else if (gpuTemperatureRawValue < GPU_TEMPERATURE_ERROR_THRESHOLD) {
            return 1;
        } else return 2;
    }

    /**
     * Unlike the other status getters, an unsupported PSU probe reports 2, not 3.
     */
    @Override
    public byte getPSUStatus() {
        return
                frameModel.isProbeSupported(FrameModel.Probe.PSU) ?
                psuStatus : 2;

    }

    /**
     * Copies both arrays, changes one slot and publishes the copies through the volatile fields. A
     * reader therefore holds either the old array or the new one, never one being modified. The
     * raw array is published before the text array.
     */
    private void setCPUTemperature(int procNumber, double rawValue, String text) {
        double[] rawValues = cpuTemperatureRawValue.clone();
        rawValues[procNumber] = rawValue;
        String[] texts = cpuTemperature.clone();
        texts[procNumber] = text;
        cpuTemperatureRawValue = rawValues;
        cpuTemperature = texts;
    }

    private class CPUUsageGrabber implements Runnable {

        @Override
        public void run() {
            // Created locally on each run, so no formatter is shared between threads. The percent
            // instance multiplies by 100, so 0.75 prints as 75% in the default locale.
            NumberFormat percentFormatter = NumberFormat.getPercentInstance();
            percentFormatter.setMaximumFractionDigits(2);

            // sar -u 30 prints one CPU sample every 30 seconds with no sample count. The loop
            // below therefore updates usage twice a minute and does not return while sar runs.
            String[] command = new String[]{"bash", "-c", "sar -u 30"};
            try {
                Process process = Runtime.getRuntime().exec(command);
                BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;

                while ((line = in.readLine()) != null) {
                    Matcher cpuUsageMatcher = cpuUsagePattern.matcher(line);

                    // Only timestamped 'all' lines match; headers and other lines are skipped.
                    // Idle 25.00 becomes 1 - 0.25 = 0.75.
                    if (cpuUsageMatcher.matches()) {
                        cpuUsageRawValue = (1 - Double.parseDouble(cpuUsageMatcher.group(1)) / 100);
                        cpuUsage = percentFormatter.format(cpuUsageRawValue);
                    }
                }
                in.close();
            } catch (IOException e) {
                // An IOException from starting sar or reading its output ends this thread. Nothing
                // in this class restarts it, so usage keeps its last value.
                log.warn("Error during the execution of " + Arrays.toString(command), e);
            }
        }
    }

    private class CPUTemperatureGrabber implements Runnable {
        /**
         * Index into the temperature arrays, 0 or 1; the ipmitool sensor name uses it plus one.
         */
        int procNumber;

        public CPUTemperatureGrabber(int procNumber) {
            this.procNumber = procNumber;
        }

        @Override
        public void run() {
            // Pattern '###.#' with the fraction maximum raised to 2 renders 67.25 as 67.25°C and
            // 67 as 67°C.
            DecimalFormat temperatureFormatter = new DecimalFormat("###.#°C");
            temperatureFormatter.setMaximumFractionDigits(2);

            String[] command;
            // The two listed models ask ipmitool for sensor 'CPU1 Temp' or 'CPU2 Temp' and keep
            // the fourth field of its 'Sensor Reading' line. Other models call
            // cpu_temperature.bash with the zero-based index.
            switch (platformModel) {
                case KIP_X120:
                case KIP_X320:
                    command = new String[]{
                            "bash", "-c",
                            "/usr/sbin/ipmitool sensor get \"CPU" + (procNumber + 1) +
                                    " Temp\" | grep 'Sensor Reading' | awk '{print $4}'"};
                    break;
                default:
                    command = new String[]{"bash", "-c", "cpu_temperature.bash " + procNumber};
            }

            try {
                Process p = Runtime.getRuntime().exec(command);
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(p.getInputStream()));

                try {
                    // Output is read only after the pipeline exits with status 0. A nonzero exit
                    // records -1 and empty text, which getCPUTemperatureStatus reports as 3.
                    if (p.waitFor()==0) {
                        String line;
                        while ((line = in.readLine()) != null) {
                            // Each output line must be a plain number and overwrites the previous
                            // one, so the last line wins. A non-numeric line throws
                            // NumberFormatException, caught below, which keeps the value from
                            // earlier lines or the previous run.
                            double rawValue = Double.parseDouble(line);
                            setCPUTemperature(procNumber, rawValue, temperatureFormatter.format(rawValue));
                        }
                    } else {
                        setCPUTemperature(procNumber, -1, "");
                    }
                } finally {
                    // Closed whether parsing succeeds or throws.
                    in.close();
                }
            } catch (Exception e) {
                // Any exception, including interruption while waiting, is only logged. The run
                // therefore ends normally and the fixed-rate schedule keeps running it.
                log.warn("Error during execution of command " + Arrays.toString(command), e);
            }
        }
    }

    private class GPUUsageGrabber implements Runnable {

        @Override
        public void run() {
            NumberFormat percentFormatter = NumberFormat.getPercentInstance();
            percentFormatter.setMaximumFractionDigits(2);

            // Unlike sar, this command exits after one report, so the loop ends with its output.
            String[] command = new String[]{"bash", "-c", "/opt/bin/nvidia-smi --query -d UTILIZATION"};

            try {
                Process p = Runtime.getRuntime().exec(command);
                BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
                String line;

                while ((line = in.readLine()) != null) {
                    Matcher gpuUsageMatcher = gpuUsagePattern.matcher(line);

                    // Each matching line overwrites the value, so the last match is kept. Example:
                    // 'Gpu : 45 %' gives 0.45, shown as 45%.
                    if (gpuUsageMatcher.matches()) {
                        gpuUsageRawValue = Double.parseDouble(gpuUsageMatcher.group(1)) / 100;
                        gpuUsage = percentFormatter.format(gpuUsageRawValue);
                    }
                }
                in.close();
            } catch (Exception e) {
                log.warn("Error during the execution of command " + Arrays.toString(command), e);
            }

        }
    }

    private class GPUTemperatureGrabber implements Runnable {

        @Override
        public void run() {
            DecimalFormat temperatureFormatter = new DecimalFormat("###.#°C");
            temperatureFormatter.setMaximumFractionDigits(2);

            String[] command = new String[]{"bash", "-c", "/opt/bin/nvidia-smi --query -d TEMPERATURE"};

            try {
                Process p = Runtime.getRuntime().exec(command);
                BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
                String line;

                while ((line = in.readLine()) != null) {
                    Matcher gpuTemperatureMatcher = gpuTemperaturePattern.matcher(line);

                    // Stops at the first matching line, so only the first reported temperature is
                    // kept and the rest of the output is not read before the stream is closed.
                    if (gpuTemperatureMatcher.matches()) {
                        gpuTemperatureRawValue = Double.parseDouble(gpuTemperatureMatcher.group(1));
                        gpuTemperature = temperatureFormatter.format(gpuTemperatureRawValue);
                        break;
                    }
                }
                in.close();
            } catch (Exception e) {
                log.warn("Error during execution of command " + Arrays.toString(command), e);
            }

        }
    }

    /**
     * Reads free's repeating report for as long as the command runs, keeping the total and used
     * bytes plus a text summary.
     */
    private class MemoryGrabber implements Runnable {

        /**
         * Scales bytes by the largest power of the unit not above them. Example with si false:
         * 1536 gives exp 1, prefix 'Ki' and '1.5 KiB'; 6442450944 gives exp 3 and '6.0 GiB'.
         * Values below the unit print as plain bytes.
         */
        public String humanReadableByteCount(long bytes, boolean si) {
            int unit = si ? 1000 : 1024;
            if (bytes < unit) return bytes + " B";
            // The floor of the logarithm base unit picks the prefix: exp 1 selects the first
            // character, up to exp 6 for E.
            int exp = (int) (Math.log(bytes) / Math.log(unit));
            String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
            return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
        }

        @Override
        public void run() {
            // free -b -s 5 prints a new report in bytes every 5 seconds until stopped. In each
            // report the Mem line comes before the buffers/cache line, so the total is updated
            // before the usage text that uses it.
            String[] command = new String[]{"bash", "-c", "free -b -s 5"};
            try {
                Process p = Runtime.getRuntime().exec(command);

                BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
                String line;
                while ((line = in.readLine()) != null) {
                    Matcher memoryTotalMatcher = memoryTotalPattern.matcher(line);
                    Matcher memoryUsageMatcher = memoryUsagePattern.matcher(line);

                    // A line that matches the total pattern is not tested against the usage
                    // pattern. Only the usage line rebuilds the text; 6,000,000,000 of
                    // 8,000,000,000 bytes becomes '5.6 GiB/7.5 GiB'.
                    if (memoryTotalMatcher.matches()) {
                        memoryTotalRawValue = Long.parseLong(memoryTotalMatcher.group(1));

                    } else if (memoryUsageMatcher.matches()) {
                        memoryUsageRawValue = Long.parseLong(memoryUsageMatcher.group(1));
                        memoryUsage = humanReadableByteCount(memoryUsageRawValue, false) +
                                "/" + humanReadableByteCount(memoryTotalRawValue, false);
                    }
                }

                in.close();
            } catch (Exception e) {
                log.warn("Error during execution of command " + Arrays.toString(command), e);
            }

        }
    }

    private class PSUStatusGrabber implements Runnable {

        @Override
        public void run() {
            // Each platform branch picks one pattern. The arrays hold one command per supply slot,
            // and a null second command leaves that slot at 0.
            Pattern psuStatusPattern = null;
            byte[] psuStatuses = new byte[]{0, 0};
            String[][] commands = new String[][]{null, null};

            log.debug("Platform model: " + platformModel.getDisplayString());
            try {
                // Models with two supplies query both slots through ipmitool or SNMP, while the
                // single-command models fill only slot 0.
                switch (platformModel) {
                    case KIP_X120:
                    case KIP_X320:
                        commands[0] = new String[]{
                                "bash", "-c",
                                "ipmitool sdr type \"Power supply\" | grep \"PS1\" 2>&1"
                        };
                        commands[1] = new String[]{
                                "bash", "-c",
                                "ipmitool sdr type \"Power supply\" | grep \"PS2\" 2>&1"
                        };
                        psuStatusPattern = psuStatusPattern3;
                        break;
                    case KIP_X300:
                        commands[0] = new String[]{
                                "bash", "-c",
                                "export HOME=/root && snmpget -Pu -v1 -cpublic localhost:1161 " +
                                        "SUPERMICRO-HEALTH-MIB:smHealthMonitorReading.24 2>&1"
                        };
                        psuStatusPattern = psuStatusPattern1;
                        break;
                    case KIP_X100:
                        commands[0] = new String[]{
                                "bash", "-c",
                                "export HOME=/root && snmpget -Pu -v1 -cpublic localhost:1161 " +
                                        "SUPERMICRO-HEALTH-MIB:smHealthMonitorReading.19 2>&1"
                        };
                        psuStatusPattern = psuStatusPattern1;
                        break;
                    case KIP_X110:
                    case KIP_X310:
                        commands[0] = new String[]{
                                "bash", "-c",
                                "export HOME=/root && snmpget -Pu -v1 -cpublic localhost:1161 " +
                                        "INTEL-SERVER-BASEBOARD7:powerSupplyStatus.1 2>&1"
                        };
                        commands[1] = new String[]{
                                "bash", "-c",
                                "export HOME=/root && snmpget -Pu -v1 -cpublic localhost:1161 " +
                                        "INTEL-SERVER-BASEBOARD7:powerSupplyStatus.2 2>&1"
                        };
                        psuStatusPattern = psuStatusPattern2;
                        break;
                    // Unknown platforms get status 2 and no command runs.
                    default:
                        psuStatus = 2;
                        return;
                }
                // Each output line of a command sets that slot, so the last line wins, and a
                // command that prints nothing leaves its slot at 0. The SNMP commands redirect
                // stderr into the output, so an error message fails the pattern and marks the slot
                // 1.
                for (int i=0; i<commands.length; i++) {
                    if (commands[i] != null) {
                        Process process = Runtime.getRuntime().exec(commands[i]);
                        BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
                        String line;
                        while ((line = in.readLine()) != null) {
                            log.debug(line);
                            Matcher psuStatusMatcher = psuStatusPattern.matcher(line);

                            if (psuStatusMatcher.matches()) {
                                log.debug("PSU " + (i+1) + ": OK");
                                psuStatuses[i] = 0;
                            } else {
                                log.debug("PSU " + (i+1) + ": ERROR");
                                psuStatuses[i] = 1;
                            }
                        }
                        in.close();
                    }
                }
                // Example: slot 0 matched and slot 1 ended on an unmatched line, giving 0 and 1,
                // so the combined status is 1.
                if (psuStatuses[0] == 0 && psuStatuses[1] == 0) {
                    psuStatus = 0;
                } else {
                    psuStatus = 1;
                }
            } catch (IOException e) {
                // On an IOException psuStatus keeps its previous value and the task stays
                // scheduled.
                log.warn("Error during the execution of " + Arrays.toString(commands[0]), e);
            }
        }
    }
}
