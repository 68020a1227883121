/*
 * Holds one set of decoded protocol tables. There is a single engineering source map, a single
 * output tally table, and per-suite tables of logical sources and VPE input and output
 * contributions. Each add method keys the table by its own getSuite(), so a second table for the
 * same suite replaces the first. Getters return the live maps, so callers can change their
 * contents. toString prints every section on separate lines.
 */
package com.briberia.adapters.agent.ethernettally.model;

import com.briberia.adapters.agent.ethernettally.protocol.EngineeringSourceMap;
import com.briberia.adapters.agent.ethernettally.protocol.LogicalSourceMap;
import com.briberia.adapters.agent.ethernettally.protocol.OutputTally;
import com.briberia.adapters.agent.ethernettally.protocol.VPEInputContribution;
import com.briberia.adapters.agent.ethernettally.protocol.VPEOutputContribution;

import java.util.HashMap;
import java.util.Map;

public class ETPDataSet {

    /**
     * Single table, null until set; toString then prints "null".
     */
    private EngineeringSourceMap engineeringSourceMap;
    /**
     * Keyed by suite number. Being a HashMap, it is not iterated in suite order, so toString may
     * list suites in any order.
     */
    private Map<Integer, LogicalSourceMap> logicalSourceBySuiteMap = new HashMap<Integer, LogicalSourceMap>();
    private Map<Integer, VPEInputContribution> vpeInputContributionBySuiteMap = new HashMap<Integer, VPEInputContribution>();
    private Map<Integer, VPEOutputContribution> vpeOutputContributionBySuiteMap = new HashMap<Integer, VPEOutputContribution>();
    private OutputTally outputTallyMap;


    public EngineeringSourceMap getEngineeringSourceMap() {
        return engineeringSourceMap;
    }

    public void setEngineeringSourceMap(EngineeringSourceMap engineeringSourceMap) {
        this.engineeringSourceMap = engineeringSourceMap;
    }

    /**
     * Returns the live map; entries added through it bypass addLogicalSourceMap but behave the
     * same.
     */
    public Map<Integer, LogicalSourceMap> getLogicalSourceBySuiteMap() {
        return logicalSourceBySuiteMap;
    }

    /**
     * Later tables for an already known suite overwrite earlier ones.
     */
    public void addLogicalSourceMap(LogicalSourceMap logicalSourceMap) {
        logicalSourceBySuiteMap.put(logicalSourceMap.getSuite(), logicalSourceMap);
    }

    public Map<Integer, VPEInputContribution> getVpeInputContributionBySuiteMap() {
        return vpeInputContributionBySuiteMap;
    }

    /**
     * Same replace-by-suite rule as the logical source tables.
     */
    public void addVPEInputContribution(VPEInputContribution vpeInputContribution) {
        vpeInputContributionBySuiteMap.put(vpeInputContribution.getSuite(), vpeInputContribution);
    }

    public Map<Integer, VPEOutputContribution> getVpeOutputContributionBySuiteMap() {
        return vpeOutputContributionBySuiteMap;
    }

    public void addVPEOutputContribution(VPEOutputContribution vpeOutputContribution) {
        vpeOutputContributionBySuiteMap.put(vpeOutputContribution.getSuite(), vpeOutputContribution);
    }

    public OutputTally getOutputTallyMap() {
        return outputTallyMap;
    }

    public void setOutputTallyMap(OutputTally outputTallyMap) {
        // Like the engineering source map, one table per data set; setting it again replaces it.
        this.outputTallyMap = outputTallyMap;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer("ETPDataSet:");
        buffer.append('\n');
        buffer.append("EngineeringSourceMap=");
        buffer.append(engineeringSourceMap);
        buffer.append('\n');
        buffer.append("logicalSourceMap=");
        // Each suite's table starts on its own line after the "logicalSourceMap=" header, and an
        // empty map leaves only the header.
        for (LogicalSourceMap logicalSourceMap : getLogicalSourceBySuiteMap().values()) {
            buffer.append('\n');
            buffer.append(logicalSourceMap);
        }
        buffer.append('\n');
        buffer.append("outputTallyMap=");
        buffer.append(outputTallyMap);
        buffer.append('\n');
        buffer.append("vpeInputContribution=");
        for (VPEInputContribution vpeInputContribution : getVpeInputContributionBySuiteMap().values()) {
            buffer.append('\n');
            buffer.append(vpeInputContribution);
        }
        buffer.append('\n');
        buffer.append("vpeOutputContribution=");
        for (VPEOutputContribution vpeOutputContribution : getVpeOutputContributionBySuiteMap().values()) {
            buffer.append('\n');
            buffer.append(vpeOutputContribution);
        }
        // Nothing follows the last VPE output table, so the text has no trailing newline.
        return buffer.toString();
    }
}
